/*
 * Supplies the Oracle-specific SQL templates by reading them from the oracle.properties resource
 * through the shared properties helper.
 */
package com.beldetia.example;

import com.beldetia.spi.ijc.db.SqlTemplatesProvider;
import com.beldetia.spi.ijc.db.SqlTemplatesSupport;

import java.io.IOException;
import java.util.Map;

/** Oracle's templates, registered for the RDBMS id "oracle". */
public final class OracleTemplates extends SqlTemplatesProvider {

    @Override
    public Map<? extends String, ? extends String> getTemplates() throws IOException {
        // A missing resource makes this throw IllegalArgumentException, as the support test shows.
        return SqlTemplatesSupport.fromProperties(OracleTemplates.class, "oracle.properties");
    }
}
