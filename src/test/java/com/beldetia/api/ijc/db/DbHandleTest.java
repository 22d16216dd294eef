/*
 * Checks how DbHandle.forUri takes an RDBMS type from a JDBC URI, hands out one shared handle per
 * type, rejects malformed URIs and keeps client properties separately for each handle.
 */
package com.beldetia.api.ijc.db;

import org.junit.Test;

import static org.junit.Assert.*;

public class DbHandleTest {

    @Test
    public void forUriGivesOneHandlePerRdbmsType() {
        // The type is the text after "jdbc:" up to the next colon, so both "handle" URIs map to
        // the same instance while "handle2" gets its own.
        DbHandle handle = DbHandle.forUri("jdbc:handle:thin:@host:1521:db");
        assertEquals("handle", handle.getRdbmsType());
        assertSame(handle, DbHandle.forUri("jdbc:handle://other/db"));
        assertNotSame(handle, DbHandle.forUri("jdbc:handle2://other/db"));
    }

    @Test
    public void forUriRefusesMalformedUris() {
        // Empty input, a non-jdbc scheme, an empty type and a type with no closing colon each fail
        // with IllegalStateException.
        for (String uri : new String[]{"", "odbc:handle:x", "jdbc::x", "jdbc:handle"}) {
            try {
                DbHandle.forUri(uri);
                fail("accepted " + uri);
            } catch (IllegalStateException expected) {
            }
        }
        try {
            DbHandle.forUri(null);
            fail("accepted null");
        } catch (NullPointerException expected) {
        }
        // A closing colon with nothing after it is enough to name the type.
        assertEquals("oracle", DbHandle.forUri("jdbc:oracle:").getRdbmsType());
    }

    @Test
    public void clientPropertiesAreKeptPerHandle() {
        DbHandle handle = DbHandle.forUri("jdbc:props:");
        handle.putClientProperty("tool", "cached");
        assertEquals("cached", handle.getClientProperty("tool"));
        assertNull(DbHandle.forUri("jdbc:props2:").getClientProperty("tool"));
        // Putting null clears the property.
        handle.putClientProperty("tool", null);
        assertNull(handle.getClientProperty("tool"));
    }
}
