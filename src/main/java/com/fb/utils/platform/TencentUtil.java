/*
 * Creates the QQ SDK handle once and hands out the same handle afterwards.
 */
package com.fb.utils.platform;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * The QQ handle used for sign-in and sharing.
 */
public class TencentUtil {
    public static final String APP_ID = "YOUR_QQ_APP_ID";

    private static Tencent tencent;

    public static Tencent getTencentInstance(Context context) {
        if (tencent == null) {
            // Uses the application context, so the cached handle never holds on to an activity.
            tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        }
        return tencent;
    }
}
