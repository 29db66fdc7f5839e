/*
 * Shows a centred, non-cancelable dialog with two buttons from one static instance that the static
 * methods create, reuse and clear. show builds the content and wires the buttons, dimiss hides the
 * dialog and drops the reference, and isDialogShowing reports its state. All three read the same
 * static field.
 */
package com.fb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fb.R;

public class MatcherPwdDialog extends Dialog {
    private static MatcherPwdDialog dialog;

    public MatcherPwdDialog(Context context) {
        super(context);
    }

    public MatcherPwdDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MatcherPwdDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static MatcherPwdDialog show(Context context, View.OnClickListener onClickListener) {
        // An instance owned by another screen is discarded. If the context is not an Activity the
        // owner stays null, so an existing instance is always rebuilt.
        if (dialog != null && dialog.getOwnerActivity() != context) {
            dimiss();
        }
        if (dialog == null) {
            dialog = new MatcherPwdDialog(context, R.style.Custom_Progress);
            if (context instanceof Activity) dialog.setOwnerActivity((Activity) context);
        }
        try {
            dialog.setTitle("");
            // Content and listeners are set again on every call, so a reused instance takes the
            // latest onClickListener.
            dialog.setContentView(R.layout.layout_matchreg_dialog);
            TextView tvNow = (TextView) dialog.findViewById(R.id.now);
            TextView tvLater = (TextView) dialog.findViewById(R.id.delay);

            // Back presses and outside touches do not cancel; the cancel listener runs only if
            // cancel() is called directly.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MatcherPwdDialog.dimiss();
                }
            });

            // The dialog is dismissed and cleared before the listener runs, so a listener that
            // calls show gets a fresh instance.
            tvNow.setOnClickListener(v -> {
                dimiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });

            tvLater.setOnClickListener(v -> dimiss());

            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Dims the screen behind the window to 60%.
            lp.dimAmount = 0.6f;
            dialog.getWindow().setAttributes(lp);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static void dimiss() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Nulling the field makes the next show create a new dialog instead of reusing
                // this one.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }
}
