package com.beldetia.example;

import com.beldetia.spi.ijc.db.SqlTemplatesProvider;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/** Templates for every RDBMS, registered for all of them. */
public final class CommonTemplates extends SqlTemplatesProvider {

    @Override
    public Map<? extends String, ? extends String> getTemplates() {
        return ImmutableMap.of("first.rows", "SELECT * FROM {0} LIMIT ?");
    }
}
