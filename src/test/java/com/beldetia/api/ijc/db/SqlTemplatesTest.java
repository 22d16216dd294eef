/*
 * Exercises SqlTemplates.get and getSql against the test providers: which template wins, when the
 * default is used, and how failing or changing providers are handled.
 */
package com.beldetia.api.ijc.db;

import com.beldetia.spi.ijc.db.SqlTemplatesProvider;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class SqlTemplatesTest {

    @Test
    public void getSqlFormatsTheRdbmsTemplateOverTheCommonOne() {
        SqlTemplates sqlt = SqlTemplates.get(DbHandle.forUri("jdbc:tmpl://host/db"));
        // Both Specific and Common define "shared"; the one registered for "tmpl" wins, and "x"
        // fills {0}.
        assertEquals("select x from specific", sqlt.getSql("shared", "default {0}", "x"));
        assertEquals("common y", sqlt.getSql("common", "default {0}", "y"));
        // With no template under the key, the given default is formatted instead.
        assertEquals("default z", sqlt.getSql("unknown", "default {0}", "z"));
        // Only Common serves "notmpl", and with no arguments {0} stays in the result.
        assertEquals("select {0} from common", SqlTemplates.get(DbHandle.forUri("jdbc:notmpl:")).getSql("shared"));
    }

    @Test
    public void nullOrEmptyTemplatesComeBackUnformatted() {
        SqlTemplates sqlt = SqlTemplates.get(DbHandle.forUri("jdbc:tmpl:"));
        // An empty template comes back as empty text rather than falling back to the default.
        assertEquals("", sqlt.getSql("empty", "default {0}", "x"));
        // A null default with no template gives null.
        assertNull(sqlt.getSql("unknown", null, "x"));
    }

    @Test
    public void providerThatThrowsIsSkipped() {
        // Failing throws IOException, yet Common's templates are still served.
        assertEquals("common x", SqlTemplates.get(DbHandle.forUri("jdbc:failing:")).getSql("common", null, "x"));
    }

    @Test
    public void templatesAreReReadWhenProvidersChange() {
        SqlTemplates sqlt = SqlTemplates.get(DbHandle.forUri("jdbc:dynamic:"));
        assertEquals("default", sqlt.getSql("added", "default"));
        // The "dynamic" lookup is backed by this content, so the same SqlTemplates must see a key
        // added after its first use.
        TestProviders.Dynamic.CONTENT.add(new SqlTemplatesProvider() {
            @Override
            public Map<? extends String, ? extends String> getTemplates() {
                return ImmutableMap.of("added", "select {0} from added");
            }
        });
        assertEquals("select x from added", sqlt.getSql("added", "default", "x"));
    }
}
