/*
 * Checks that fromProperties turns a properties resource into a map of its entries, empty values
 * included, and rejects a resource it cannot find.
 */
package com.beldetia.spi.ijc.db;

import com.google.common.collect.ImmutableMap;

import org.junit.Test;

import static org.junit.Assert.*;

public class SqlTemplatesSupportTest {

    @Test
    public void fromPropertiesReadsTheResource() throws Exception {
        // The empty value of "empty" is kept as an entry.
        assertEquals(ImmutableMap.of("shared", "select {0} from specific", "empty", ""),
                SqlTemplatesSupport.fromProperties(SqlTemplatesSupportTest.class, "/com/beldetia/api/ijc/db/specific.properties"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void fromPropertiesRefusesAMissingResource() throws Exception {
        // The missing resource surfaces as IllegalArgumentException rather than IOException.
        SqlTemplatesSupport.fromProperties(SqlTemplatesSupportTest.class, "missing.properties");
    }
}
