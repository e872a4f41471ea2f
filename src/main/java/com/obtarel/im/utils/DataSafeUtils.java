package com.obtarel.im.utils;

/**
 * Null-safe checks for values from intents and beans.
 */
public class DataSafeUtils {

    /**
     * True for null and for empty text.
     */
    public static boolean isEmpty(Object value) {
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }
}
