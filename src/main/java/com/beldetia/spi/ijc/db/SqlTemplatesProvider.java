package com.beldetia.spi.ijc.db;

import java.io.IOException;
import java.util.Map;

/**
 * Found through DbLookup. When two providers share an ID, the one found first wins.
 */
public abstract class SqlTemplatesProvider {
    
    protected SqlTemplatesProvider(){
    }
    
    /** Obtains map where the key (ID) represents specific task and the value is the
     * SQL code associated with ID.
     */
    public abstract Map<? extends String, ? extends String> getTemplates() throws IOException;
    
}
