/*
 * Checks that a handle's lookup lists providers registered for its RDBMS type ahead of those
 * registered for every type.
 */
package com.beldetia.api.ijc.db;

import com.beldetia.spi.ijc.db.SqlTemplatesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class DbLookupTest {

    @Test
    public void getLookupFindsRdbmsPluginsThenCommonOnes() {
        assertEquals(Arrays.<Class<?>>asList(TestProviders.Specific.class, TestProviders.Common.class),
                providerClasses("jdbc:lookup:"));
        // Nothing is registered for "nolookup", so only the common provider is left.
        assertEquals(Arrays.<Class<?>>asList(TestProviders.Common.class), providerClasses("jdbc:nolookup:"));
    }

    private static List<Class<?>> providerClasses(String uri) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Concrete classes are gathered in lookup order, so the assertion checks order as well as
        // membership.
        for (SqlTemplatesProvider p : DbLookup.getLookup(DbHandle.forUri(uri)).lookupAll(SqlTemplatesProvider.class)) {
            classes.add(p.getClass());
        }
        return classes;
    }
}
