package com.beldetia.api.ijc.db;

import com.beldetia.spi.ijc.db.SqlTemplatesProvider;
import com.beldetia.spi.ijc.db.SqlTemplatesSupport;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Map;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/** Plugins the tests register under src/test/resources/META-INF/namedservices/rdbms. */
public final class TestProviders {

    /** Registered for the RDBMS ids "lookup" and "tmpl"; reads its templates from properties. */
    public static final class Specific extends SqlTemplatesProvider {
        @Override
        public Map<? extends String, ? extends String> getTemplates() throws IOException {
            return SqlTemplatesSupport.fromProperties(Specific.class, "specific.properties");
        }
    }

    /** Registered for all RDBMS types. */
    public static final class Common extends SqlTemplatesProvider {
        @Override
        public Map<? extends String, ? extends String> getTemplates() {
            return ImmutableMap.of("shared", "select {0} from common", "common", "common {0}");
        }
    }

    /** Registered for the RDBMS id "failing". */
    public static final class Failing extends SqlTemplatesProvider {
        @Override
        public Map<? extends String, ? extends String> getTemplates() throws IOException {
            throw new IOException("broken provider");
        }
    }

    /** Registered as a Lookup.Provider for the RDBMS id "dynamic"; tests add providers to CONTENT. */
    public static final class Dynamic implements Lookup.Provider {
        public static final InstanceContent CONTENT = new InstanceContent();
        private static final Lookup LOOKUP = new AbstractLookup(CONTENT);

        @Override
        public Lookup getLookup() {
            return LOOKUP;
        }
    }

    private TestProviders() {
    }
}
