/*
 * Serves SQL text by ID for one RDBMS, merged from every template provider found in that handle's
 * plugin lookup. The merged map is built lazily on first use, under a read/write lock. A lookup
 * listener clears it whenever the provider set changes, so the next call rebuilds it. Instances
 * are cached on the handle, one per RDBMS.
 */
package com.beldetia.api.ijc.db;

import com.beldetia.spi.ijc.db.SqlTemplatesProvider;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.WeakListeners;

import static com.google.common.base.Preconditions.checkState;

/** Allows getting SQL code for specific RDBMS.
 * This class is thread-safe.
 * 
 */
@ThreadSafe
public final class SqlTemplates {
    
    public static synchronized SqlTemplates get(DbHandle handle){
        SqlTemplates sqlt = (SqlTemplates)handle.getClientProperty(SqlTemplates.class);
        if (sqlt==null) {
            sqlt = new SqlTemplates(DbLookup.getLookup(handle));
            handle.putClientProperty(SqlTemplates.class, sqlt);
        }
        return sqlt;
    }
    
    public String getSql(String id, String defaultTemplate){
        rl.lock();
        try {
            if (templates==null) {
                // The read lock cannot be upgraded, so it is dropped before taking the write lock;
                // holding both would deadlock.
                rl.unlock();
                wl.lock();
                try {
                    // Checked again because another thread may have rebuilt the map while this one
                    // waited for the write lock.
                    if (templates==null) {
                        templates = reload();
                    }
                } finally {
                    // The read lock is taken before the write lock is released, so the listener
                    // cannot clear the map before it is read below.
                    rl.lock();
                    wl.unlock();
                }
            }
            // containsKey lets an ID that is present with a null value return null rather than the
            // default.
            return templates.containsKey(id) ? templates.get(id) : defaultTemplate;
        } finally {
            rl.unlock();
        }
    }
    
    public String getSql(String id) {
        return getSql(id, null);
    }
    
    public String getSql(String id, String defaultTemplate, Object... arguments){
        String sql = getSql(id, defaultTemplate);
        // A null or empty template is returned unformatted. Otherwise, for example, "DROP TABLE
        // {0}" with "T" gives "DROP TABLE T", and literal single quotes must be doubled for
        // MessageFormat.
        if (Strings.isNullOrEmpty(sql)) {
            return sql;
        }
        return MessageFormat.format(sql, arguments);
    }
    
    private static final Logger LOG = Logger.getLogger(SqlTemplates.class.getName());
    
    @GuardedBy("rwl")
    private final Lookup lookup;
    
    @GuardedBy("rwl")
    private final LookupListener tracker = new LookupListener(){
        @Override
        public void resultChanged(LookupEvent ev) {
            wl.lock();
            try {
                // Clearing forces the next getSql call to rebuild from the current providers.
                templates = null;
            } finally {
                wl.unlock();
            }
        }
    };
    
    @GuardedBy("rwl")
    private Lookup.Result<SqlTemplatesProvider> result;
    
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock rl = rwl.readLock();
    private final ReentrantReadWriteLock.WriteLock wl = rwl.writeLock();
    
    @GuardedBy("rwl")
    private Map<? extends String, ? extends String> templates;
     
     private SqlTemplates(Lookup lookup){
         this.lookup = lookup;
     }
     
     private Map<? extends String, ? extends String> reload(){
         // Callers must hold the write lock, because this writes result and is read under the
         // lock.
         checkState(wl.isHeldByCurrentThread(), "reload() without write lock");
         if (result==null) {
             result = lookup.lookup(new Lookup.Template<SqlTemplatesProvider>(SqlTemplatesProvider.class));
             // The lookup result is created once and holds the listener only weakly, so this
             // registration alone does not keep the instance alive.
             result.addLookupListener(WeakListeners.create(LookupListener.class, tracker, result));
         }
         Map<String, String> map = Maps.newHashMap();
         for (SqlTemplatesProvider p : result.allInstances()) {
             Map<? extends String, ? extends String> tmpl;
             try {
                 tmpl = p.getTemplates();
             } catch(Throwable t) {
                 LOG.log(Level.WARNING, null, t);
                 continue;
             }
             for (Map.Entry<? extends String, ? extends String> e : tmpl.entrySet()) {
                 // On a duplicate ID the first provider in lookup order wins.
                 if (!map.containsKey(e.getKey())) {
                     map.put(e.getKey(), e.getValue());
                 }
             }
         }
         return map;
     }
}
