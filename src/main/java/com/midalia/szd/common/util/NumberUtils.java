package com.midalia.szd.common.util;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public class NumberUtils {

    /**
     * Returns 0 for null, empty or non-numeric text.
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
