package com.fb.utils;

import android.content.Intent;
import android.os.Bundle;

/**
 * Debug output.
 */
public class Utils {

    /** Logs each extra of the intent as key=value. */
    public static void printBundle(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            LogUtil.logI("bundle: none");
            return;
        }
        for (String key : bundle.keySet()) {
            LogUtil.logI("bundle: " + key + "=" + bundle.get(key));
        }
    }
}
