/*
 * Wraps one private preferences file, named by SP_NAME, for string and boolean values; the
 * instance methods and the static helpers use the same file, so either can read what the other
 * stored.
 */
package com.fb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value settings (device id, live stream languages, ...).
 */
public class SelfSharedPreference {
    public static final String SP_NAME = "freebao_self";
    private final SharedPreferences sp;

    public SelfSharedPreference(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** "" when not set. */
    public String getKeyStr(String key) {
        return sp.getString(key, "");
    }

    public void setKeyStr(String key, String value) {
        // commit writes synchronously and reports success; the result is not used here.
        sp.edit().putString(key, value).commit();
    }

    /** A live stream setting; read back with getKeyStr. */
    public void setKeyLive(String key, String value) {
        // Stored in the same file as any other string.
        setKeyStr(key, value);
    }

    public boolean getKeyBoolean(String key) {
        // Unset keys read as false.
        return sp.getBoolean(key, false);
    }

    public void setKeyBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
