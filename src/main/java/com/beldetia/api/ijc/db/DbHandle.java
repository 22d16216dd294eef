package com.beldetia.api.ijc.db;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.Map;

import static com.google.common.base.Objects.equal;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/** Defines small collection of methods intended to hold DB related tools.
 * Each instance of this class is associated with some {@code RDBMS id}.
 * 
 */
public final class DbHandle {
    
    /** Obtains {@code DbHandle} instance which is intended to work with
     * specified database URI. All URIs for the same RDBMS (like
     * Oracle, or Postgres) return same handle, so client could cache any tool
     * obtained from that handle and reuse it, regardless how many connections
     * client has.
     * 
     * @param uri JDBC URI
     * @return non-{@code null} handle
     * @throws NullPointerException none of arguments can be {@code null}.
     * @throws IllegalStateException for malformed URI.
     */
    public static DbHandle forUri(String uri){
        // A null URI is rejected here with NullPointerException; a malformed one fails below with
        // IllegalStateException.
        checkNotNull(uri, "uri");
        // Parts beyond the third are ignored. For example, "jdbc:oracle:thin:x" gives "jdbc",
        // "oracle", "thin" and the handle key "oracle".
        Iterable<String> uriParts = Splitter.on(":").split(uri);
        String uriSchema = Iterables.get(uriParts, 0, null);
        String rdbmsType = Iterables.get(uriParts, 1, null);
        // A missing part becomes null. "jdbc:oracle" therefore fails below, while "jdbc:oracle:"
        // passes with an empty third part.
        String driverSpecific = Iterables.get(uriParts, 2, null);
        checkState(equal("jdbc", uriSchema), "Not 'jdbc:' URI: "+uri);
        checkState(!Strings.isNullOrEmpty(rdbmsType), "Not 'jdbc:<rdbms>:' URI: "+uri);
        checkState(driverSpecific!=null, "Not 'jdbc:<rdbms>:' URI: "+uri);
        // HANDLES is a plain HashMap, so every access must hold this lock. This keeps exactly one
        // handle per exact, case-sensitive RDBMS type.
        synchronized (HANDLES) {
            DbHandle dbh = HANDLES.get(rdbmsType);
            if (dbh==null) {
                dbh = new DbHandle(rdbmsType);
                HANDLES.put(rdbmsType, dbh);
            }
            return dbh;
        }
    }
    
    public String getRdbmsType(){
        return rdbmsType;
    }
    
    public Object getClientProperty(Object key){
        checkNotNull(key, "key");
        // An absent key and a key stored with a null value both return null.
        com.google.common.base.Optional<? extends Object> optional = clientProperties.get(key);
        return optional==null ? null : optional.orNull();
    }
    
    public void putClientProperty(Object key, Object value){
        checkNotNull(key, "key");
        // Null values are wrapped as absent Optionals, because a concurrent map rejects null
        // values.
        clientProperties.put(key, com.google.common.base.Optional.fromNullable(value));
    }
    
    /**
     * Guarded by synchronizing on itself. Entries are never removed.
     */
    private static final Map<String, DbHandle> HANDLES = Maps.newHashMap();
    private final String rdbmsType;
    private final Map<Object, com.google.common.base.Optional<Object>> clientProperties = Maps.newConcurrentMap();
    
    private DbHandle(String rdbmsType){
        this.rdbmsType = rdbmsType;
    }
}
