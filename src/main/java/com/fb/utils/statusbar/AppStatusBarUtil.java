/*
 * Makes an activity's status bar transparent and lets the layout extend beneath it, optionally
 * switching the bar's text and icons to dark.
 */
package com.fb.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays the content under a transparent status bar.
 */
public class AppStatusBarUtil {

    public static void immersive(Activity activity) {
        immersive(activity, true);
    }

    /**
     * @param darkText true for dark status bar text and icons
     */
    public static void immersive(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        // The translucent flag would lay a scrim over the bar, so it is cleared before the colour
        // is set to transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content behind the bar, and LAYOUT_STABLE keeps the insets
        // steady. These flags replace any system UI flags set earlier.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
