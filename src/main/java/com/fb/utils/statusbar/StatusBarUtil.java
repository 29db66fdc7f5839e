/*
 * Colours an activity's status bar, darkening the colour by an alpha, switches the bar's text and
 * icons between dark and light, and reads the bar height from the platform's dimension.
 */
package com.fb.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and text colour of an activity's window.
 */
public class StatusBarUtil {
    /**
     * Darkens the colour by about 44% toward black, since 112 / 255 is about 0.44.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * @param statusBarAlpha 0 (colour as given) to 255 (black)
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds and must not be translucent for
        // setStatusBarColor to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    /**
     * @param colorRes colour resource of the bar
     * @param dark     true for dark text and icons
     */
    public static void setBar(Activity activity, int colorRes, boolean dark) {
        // Alpha 0 keeps the resource colour unchanged.
        setColor(activity, activity.getResources().getColor(colorRes), 0);
        setTextTitleBar(activity, dark);
    }

    /**
     * @param dark true: black text and icons; false: white
     */
    public static void setTextTitleBar(Activity activity, boolean dark) {
        // The light status bar flag exists from Android M onward. On older versions the text
        // colour is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Starts from the current flags, so only this one bit changes and other system UI
            // settings are kept.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's own dimension by name. If it isn't found, 0 is returned.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Scales each channel toward black by 1 - alpha/255 and rounds. For 0xFF8040 with alpha 112, a
     * is about 0.561, giving red 143, green 72 and blue 36. The result is fully opaque whatever
     * the input's alpha.
     */
    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
