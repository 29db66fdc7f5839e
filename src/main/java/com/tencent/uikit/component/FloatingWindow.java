package com.tencent.uikit.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A small window over other apps that keeps showing a view (the call's video) after the screen is
 * left; setTopApp brings the app back to the front.
 */
public class FloatingWindow {
    private WindowManager mWindowManager;
    private View mView;

    public void showFloatingWindowView(Activity activity, View view) {
        dismiss();
        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.END;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            mWindowManager.addView(view, params);
            mView = view;
        } catch (RuntimeException e) {
            // No permission to draw over other apps: no floating window.
            mView = null;
        }
    }

    public void dismiss() {
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeView(mView);
        }
        mView = null;
    }

    public void setTopApp(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        }
        dismiss();
    }
}
