/*
 * Keeps a single static loading dialog. show first tears down and clears any previous one, then
 * builds a new dialog with the given message, cancel flag and listener and shows it. dimiss
 * dismisses the current one and forgets it.
 */
package com.fb.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.fb.R;

/**
 * The one loading dialog of the app: a spinner with a message. A new show replaces the one shown.
 */
public class CustomProgressDialog extends Dialog {
    private static CustomProgressDialog customProgressDialog;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.custom_progress_dialog);
    }

    public static CustomProgressDialog show(Context context, CharSequence message, boolean cancelable,
                                            DialogInterface.OnCancelListener cancelListener) {
        // Dismissing first means at most one of these dialogs is referenced, and none is left
        // orphaned on screen.
        dimiss();
        try {
            customProgressDialog = new CustomProgressDialog(context);
            TextView msgView = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
            if (msgView != null) {
                msgView.setText(message);
            }
            customProgressDialog.setCancelable(cancelable);
            // Touching outside never cancels, even with cancelable true; only the back key can.
            customProgressDialog.setCanceledOnTouchOutside(false);
            customProgressDialog.setOnCancelListener(cancelListener);
            customProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customProgressDialog;
    }

    public static void dimiss() {
        if (customProgressDialog != null) {
            try {
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even when dismiss threw, so the next show starts fresh.
            customProgressDialog = null;
        }
    }
}
