/*
 * Level-filtered wrapper over android.util.Log; d and i print only when the configured level's
 * ordinal reaches theirs.
 */
package com.fb.tencentlive.utils;

import android.util.Log;

public class SxbLog {

    // log level
    public enum SxbLogLevel {
        OFF,//不打印log
        ERROR,//错误log
        WARN,//警告log
        DEBUG,//debug调试log
        INFO//info打印log
    }

    /**
     * The default INFO has the highest ordinal, so both d and i print.
     */
    private static SxbLogLevel level = SxbLogLevel.INFO;

    public static void d(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.DEBUG.ordinal()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.INFO.ordinal()) {
            Log.i(tag, msg);
        }
    }


}
