/*
 * Builds in code a dialog with a horizontal progress bar and a percent label below it. Callers
 * show it, push percentages through setCustonProgress and dismiss it. The show and dismiss helpers
 * do nothing when the dialog is already in that state.
 */
package com.fb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows how far the compressing of a video has come, in percent.
 */
public class CustomVideoDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView percentText;

    public CustomVideoDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 20);
        layout.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 lets a percent map straight onto the bar: for example, 45 fills 45% and the
        // label reads "45%".
        progressBar.setMax(100);
        percentText = new TextView(context);
        percentText.setGravity(Gravity.CENTER);
        // The bar width is 200 dp, converted to pixels for this screen's density.
        layout.addView(progressBar, new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 200), LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(percentText);
        setContentView(layout);
        // Starting at 0 makes the label read "0%" before any update arrives.
        setCustonProgress(0);
    }

    public void customShow() {
        if (!isShowing()) {
            show();
        }
    }

    public void customDimiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setCanCancle(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setCustonProgress(int percent) {
        progressBar.setProgress(percent);
        // The label is not clamped, so 120 prints "120%", while the bar keeps within 0 to 100.
        percentText.setText(percent + "%");
    }
}
