/*
 * Keeps one toast with a large centered text view for the whole process; each letter replaces the
 * text and shows that same toast again.
 */
package com.fb.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the letter touched on the contact index large in the middle of the screen.
 */
public class LetterToast {
    private static LetterToast instance;
    private final Toast toast;
    private final TextView letterView;

    private LetterToast(Context context) {
        letterView = new TextView(context);
        letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        letterView.setTextColor(Color.WHITE);
        // Translucent black, alpha 0x99.
        letterView.setBackgroundColor(0x99000000);
        letterView.setGravity(Gravity.CENTER);
        int size = DensityUtil.dip2px(context, 80);
        letterView.setWidth(size);
        letterView.setHeight(size);
        toast = new Toast(context);
        toast.setView(letterView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static synchronized LetterToast getInstance(Context context) {
        if (instance == null) {
            // Built on the application context so the held toast keeps no screen alive; later
            // calls ignore their context.
            instance = new LetterToast(context.getApplicationContext());
        }
        return instance;
    }

    public void showToast(String letter) {
        letterView.setText(letter);
        toast.show();
    }
}
