package com.fb.utils;

/**
 * Checks used before writing to the database.
 */
public class Utility {

    /** true when there is something to write: the value is not null. */
    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
