/*
 * Builds one combined plugin lookup per database handle and stores it on that handle, so later
 * calls for any URI of the same RDBMS reuse it. RDBMS-specific sources are placed ahead of common
 * ones. Static synchronization keeps two threads from building separate lookups for one handle.
 */
package com.beldetia.api.ijc.db;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/** Allows finding plugin instances for specific RDBMS. Plugins for specific RDBMS types
 * can be registered at "META-INF/namedservices/rdbms/{@code RDBMS_ID}", common plugins
 * at "META-INF/namedservices/rdbms" location.
 */
public final class DbLookup {
    
    public static synchronized Lookup getLookup(DbHandle handle){
        Lookup lookup = (Lookup)handle.getClientProperty(DbLookup.class);
        if (lookup==null) {
            ArrayList<Lookup> lookups = Lists.newArrayList();
            Lookup pathLookup = Lookups.forPath("rdbms/"+handle.getRdbmsType());
            // Each provider registered under the RDBMS path contributes its own lookup. Providers
            // go ahead of the folder's plain instances, and ProxyLookup consults its delegates in
            // array order.
            Iterables.addAll(lookups, Iterables.transform(pathLookup.lookupAll(Lookup.Provider.class), P2L));
            lookups.add(pathLookup);
            Lookup rootLookup = Lookups.forPath("rdbms");
            // Common providers and the common folder follow, so a specific registration is found
            // before a common one.
            Iterables.addAll(lookups, Iterables.transform(rootLookup.lookupAll(Lookup.Provider.class), P2L));
            lookups.add(rootLookup);
            lookup = new ProxyLookup(lookups.toArray(new Lookup[lookups.size()]));
            // Keyed by this class so it cannot clash with other tools caching on the same handle.
            handle.putClientProperty(DbLookup.class, lookup);
        }
        return lookup;
    }
    
    private static final Function<Lookup.Provider, Lookup> P2L = new Function<Lookup.Provider, Lookup>(){
        @Override
        public Lookup apply(Lookup.Provider provider) {
            return provider.getLookup();
        }
    };
    
    private DbLookup(){
    }
    
}
