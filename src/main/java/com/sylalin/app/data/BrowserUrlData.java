/*
 * Serializable wrapper around one map, so the link parameters can travel in an intent extra.
 */
package com.sylalin.app.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The query parameters of a store link opened in the browser (id, val_first_id, val_second_id,
 * num), handed to the order screen as an intent extra.
 */
public class BrowserUrlData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Callers fill the map through getProtocolData; the field is final, but the map itself stays
     * mutable.
     */
    private final HashMap<String, Object> protocolData = new HashMap<String, Object>();

    public HashMap<String, Object> getProtocolData() {
        return protocolData;
    }
}
