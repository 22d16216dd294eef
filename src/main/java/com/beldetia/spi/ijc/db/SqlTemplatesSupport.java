/*
 * Loads a properties resource found relative to a class and returns its entries as a string map,
 * usable as a provider's templates.
 */
package com.beldetia.spi.ijc.db;

import com.google.common.collect.Maps;
import com.google.common.io.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

public final class SqlTemplatesSupport {
   
    public static Map<? extends String, ? extends String> fromProperties(Class<?> contextClass, String propertiesResource) throws IOException {
        URL url = Resources.getResource(contextClass, propertiesResource);
        InputStream is = url.openStream();
        try {
            Properties props = new Properties();
            // The stream is closed in the finally block even if parsing fails.
            props.load(is);
            return Maps.fromProperties(props);
        } finally {
            is.close();
        }
    }
    
    private SqlTemplatesSupport(){
    }
}
