/*
 * Posts every toast to the main looper, so callers on any thread may ask; the toast appears later,
 * not during the call.
 */
package com.tencent.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.uikit.TUIKit;

/**
 * Shows a toast on the main thread, whatever thread asks.
 */
public class ToastUtil {
    /**
     * Bound to the main looper once, when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    private static void toast(final String message, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs; without an app context the message is dropped.
                if (TUIKit.getAppContext() != null) {
                    Toast.makeText(TUIKit.getAppContext(), message, duration).show();
                }
            }
        });
    }
}
