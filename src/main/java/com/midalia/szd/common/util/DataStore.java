package com.midalia.szd.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands large objects (album picks, photo results) from one screen to the next within the process.
 */
public class DataStore {

    private static final Map<String, Object> store = new HashMap<String, Object>();

    public static synchronized void put(String key, Object value) {
        store.put(key, value);
    }

    public static synchronized Object get(String key) {
        return store.get(key);
    }
}
