/*
 * Stores a video-generation progress value and shows it in a dialog whose view is built in code: a
 * 0 to 100 horizontal bar, a percent label and a stop button. setProgress may be called before or
 * after the view exists, because the value is kept and applied when onCreateView builds the
 * widgets. The stop listener is read only in onCreateView, so it must be set before the dialog is
 * shown.
 */
package com.fb.camera.library.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fb.R;

/**
 * Progress dialog of a video being generated: the percent done and a stop button.
 */
public class VideoWorkProgressFragment extends DialogFragment {
    private View.OnClickListener mStopListener;
    private int mProgress;
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    public void setOnClickStopListener(View.OnClickListener listener) {
        this.mStopListener = listener;
    }

    /** Percent done, 0 to 100. */
    public void setProgress(int progress) {
        // Kept so that a value set before the view exists can be applied in onCreateView.
        mProgress = progress;
        // Null until onCreateView has run; mProgressText is created right after it, so checking
        // one covers both.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressText.setText(progress + "%");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        mProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 lets the percent be passed to the bar unchanged.
        mProgressBar.setMax(100);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressText = new TextView(getActivity());
        layout.addView(mProgressText);
        Button stop = new Button(getActivity());
        stop.setText(R.string.edit_stop);
        stop.setOnClickListener(mStopListener);
        layout.addView(stop);
        // Applies the last stored percent, so the dialog opens at the current value rather than at
        // 0.
        setProgress(mProgress);
        return layout;
    }
}
