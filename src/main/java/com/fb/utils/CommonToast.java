/*
 * Shows short text messages as toasts built from custom layouts and centred on screen. showToast
 * inflates a fresh layout and Toast on every call, while showLetterToast keeps one static Toast
 * and reuses it across calls.
 */
package com.fb.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;

public class CommonToast {
    private static CommonToast commonToast;
    private static Toast mToast;

    /**
     * Returns the stored commonToast when set, otherwise a new instance.
     */
    public static CommonToast getInstance() {
        if (null == commonToast)
            return new CommonToast();
        return commonToast;
    }

    public void showToast(Context context, String txt, boolean shortTime) {
        LinearLayout myLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_toast_layout, null);
        TextView mTextView = myLayout.findViewById(R.id.text);
        mTextView.setText(txt);
        Toast toast = new Toast(context);
        toast.setView(myLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (shortTime)
            toast.setDuration(Toast.LENGTH_SHORT);
        else
            toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 显示字母的 toast
     */
    public static void showLetterToast(Context context, String txt) {
        LinearLayout myLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.letter_toast_layout, null);
        TextView mTextView = myLayout.findViewById(R.id.text);
        mTextView.setText(txt);

        // The first call creates mToast with makeText and the plain text; later calls give that
        // same Toast the inflated letter layout and centre it.
        if (mToast == null) {
            mToast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
        } else {
            mToast.setView(myLayout);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

}
