/*
 * Both helpers use the application context from MyApp, so no activity is needed.
 */
package com.fb.utils;

import android.content.Context;
import android.widget.Toast;

import com.fb.MyApp;

/**
 * Toasts and sizes that need no screen at hand.
 */
public class UiUtils {

    public static void showToast(String text) {
        Toast.makeText(MyApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static int getStatusBarHeight() {
        Context context = MyApp.getContext();
        // Looks up the platform's status_bar_height dimension. An id of 0 means it was not found,
        // and the height is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
