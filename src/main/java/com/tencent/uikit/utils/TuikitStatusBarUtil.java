/*
 * Sets an activity's status bar to a colour darkened by alpha; does nothing below Lollipop or
 * without an activity.
 */
package com.tencent.uikit.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Colours the status bar; alpha (0-255) darkens the colour towards black.
 */
public class TuikitStatusBarUtil {
    public static void setColor(Activity activity, int color, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The window must draw system bar backgrounds and not be translucent for the colour to
        // show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(darken(color, alpha));
    }

    /**
     * Scales each channel by 1 - alpha/255, rounded: alpha 128 turns red 200 into 100, 255 or more
     * gives black, and 0 or less returns the colour unchanged.
     */
    static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float a = 1 - Math.min(alpha, 255) / 255f;
        return Color.argb(0xff, (int) (Color.red(color) * a + .5), (int) (Color.green(color) * a + .5),
                (int) (Color.blue(color) * a + .5));
    }
}
