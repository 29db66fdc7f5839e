/*
 * Static getters and setters over private preference files. String and boolean calls take a file
 * name, with string overloads that default to SP_NAME; int and long calls only use SP_NAME. Every
 * write goes through apply, so it returns at once and reaches disk in the background.
 */
package com.fb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in shared preferences: in the app's default file, or in a named file.
 */
public class SharePreUtils {
    /**
     * Default file, separate from the one SelfSharedPreference uses.
     */
    public static final String SP_NAME = "freebao_share_pre";
    /** The course whose log file was checked last. */
    public static final String FILE_KEY = "file_key";
    /** 1 once the terms were accepted. */
    public static final String KEY_TERMS = "key_terms";
    /** "1" while the punch red dot shows. */
    public static final String REDDOT_KEY = "reddot_key";

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getValue(context, SP_NAME, key, defValue);
    }

    public static String getValue(Context context, String fileName, String key, String defValue) {
        return sp(context, fileName).getString(key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        putValue(context, SP_NAME, key, value);
    }

    public static void putValue(Context context, String fileName, String key, String value) {
        // apply updates memory first, so a getValue right after already returns the new value.
        sp(context, fileName).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String fileName, String key, boolean defValue) {
        return sp(context, fileName).getBoolean(key, defValue);
    }

    public static void putBooleanValue(Context context, String fileName, String key, boolean value) {
        sp(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key) {
        // Unset keys read as 0; a key stored under another type makes the read throw
        // ClassCastException.
        return sp(context, SP_NAME).getInt(key, 0);
    }

    public static void putIntValue(Context context, String key, int value) {
        sp(context, SP_NAME).edit().putInt(key, value).apply();
    }

    public static long getLongValue(Context context, String key) {
        return sp(context, SP_NAME).getLong(key, 0L);
    }

    public static void putLongValue(Context context, String key, long value) {
        sp(context, SP_NAME).edit().putLong(key, value).apply();
    }
}
