/*
 * Turns touches on one button into picture and recording events. ACTION_DOWN posts startRecord on
 * the main-thread handler, and ACTION_UP or ACTION_CANCEL removes it or ends the recording. The
 * tick runnable counts the seconds on the button and ends the recording at duration. These three
 * paths share the recording flag and recordStart, and endRecord clears the flag and stops the
 * tick. The photo and video labels set the features and tell the CaptureTxtLisenter.
 */
package com.fb.camera.library.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.camera.camerautil.TCConstants;
import com.fb.camera.library.lisenter.CaptureLisenter;
import com.fb.camera.library.lisenter.CaptureTxtLisenter;

/**
 * The capture controls: a tip line, the capture button and the photo/video switch. A tap on the
 * button takes a picture where the features allow it; a hold records until let go or until the
 * duration is reached, and a hold shorter than VIDEO_RECORD_SHORT_TIME reports recordShort.
 * Features are TCConstants.BUTTON_STATE_ONLY_CAPTURE (257), _ONLY_RECORDER (258) or _BOTH (259).
 */
public class CaptureLayout extends LinearLayout {
    /**
     * In the both-ways mode a hold must last 500 ms before recording starts; letting go earlier
     * takes a picture instead.
     */
    private static final long LONG_PRESS = 500L;

    private final TextView tipText;
    private final Button captureBtn;
    private final LinearLayout switchLayout;
    private final TextView photoTxt;
    private final TextView videoTxt;
    /**
     * Bound to the main looper, so startRecord, tick and the tip hider run on the UI thread and
     * may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CaptureLisenter mCaptureLisenter;
    private CaptureTxtLisenter mChangeListener;
    private int duration = TCConstants.VIDEO_RECORD_TIME;
    private int features = TCConstants.BUTTON_STATE_BOTH;
    private boolean recording = false;
    /**
     * Taken from elapsedRealtime, which keeps counting steadily when the wall clock is changed.
     */
    private long recordStart = 0;

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            recording = true;
            recordStart = SystemClock.elapsedRealtime();
            if (mCaptureLisenter != null) {
                mCaptureLisenter.recordStart();
            }
            // Posted at once, so the button shows 0 right after recording starts.
            handler.post(tick);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once endRecord has run, even if one tick was already queued.
            if (!recording) {
                return;
            }
            long time = SystemClock.elapsedRealtime() - recordStart;
            // Whole seconds, rounded down: 2350 ms elapsed shows 2.
            captureBtn.setText(String.valueOf(time / 1000));
            if (time >= duration) {
                // Passes duration rather than the measured time, so the reported length is exactly
                // the limit. For example, after setDuration(10000) a tick at 10080 ms reports
                // 10000.
                endRecord(duration);
            } else {
                handler.postDelayed(tick, 100L);
            }
        }
    };

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tipText = new TextView(context);
        tipText.setTextColor(0xFFFFFFFF);
        addView(tipText);
        captureBtn = new Button(context);
        captureBtn.setText(R.string.record_camera);
        addView(captureBtn);
        switchLayout = new LinearLayout(context);
        photoTxt = new TextView(context);
        photoTxt.setText(R.string.capture_mode_photo);
        photoTxt.setPadding(20, 10, 20, 10);
        videoTxt = new TextView(context);
        videoTxt.setText(R.string.capture_mode_video);
        videoTxt.setPadding(20, 10, 20, 10);
        switchLayout.addView(photoTxt);
        switchLayout.addView(videoTxt);
        addView(switchLayout);
        photoTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonFeatures(TCConstants.BUTTON_STATE_ONLY_CAPTURE);
                if (mChangeListener != null) {
                    mChangeListener.setCamera();
                }
            }
        });
        videoTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonFeatures(TCConstants.BUTTON_STATE_ONLY_RECORDER);
                if (mChangeListener != null) {
                    mChangeListener.setVideo();
                }
            }
        });
        captureBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (features != TCConstants.BUTTON_STATE_ONLY_CAPTURE) {
                            // Only-recorder mode starts at once (delay 0), and both-ways mode
                            // waits LONG_PRESS. Only-capture posts nothing, so a hold in that mode
                            // never records.
                            handler.postDelayed(startRecord, features == TCConstants.BUTTON_STATE_ONLY_RECORDER ? 0 : LONG_PRESS);
                        }
                        // Consuming DOWN is what makes Android deliver the later UP or CANCEL of
                        // this gesture to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A release within the delay cancels the pending start, so no recording
                        // begins.
                        handler.removeCallbacks(startRecord);
                        if (recording) {
                            endRecord(SystemClock.elapsedRealtime() - recordStart);
                        } else if (features != TCConstants.BUTTON_STATE_ONLY_RECORDER && mCaptureLisenter != null) {
                            mCaptureLisenter.takePictures();
                        }
                        return true;
                    // A cancelled gesture ends a running recording like a release does, but it
                    // never takes a picture.
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(startRecord);
                        if (recording) {
                            endRecord(SystemClock.elapsedRealtime() - recordStart);
                        }
                        return true;
                }
                return false;
            }
        });
        // Applies the default features so the text and highlights match before any caller changes
        // them.
        setButtonFeatures(features);
    }

    private void endRecord(long time) {
        recording = false;
        handler.removeCallbacks(tick);
        // The button goes back to its video label whatever the features are.
        captureBtn.setText(R.string.record_camera_video);
        if (mCaptureLisenter == null) {
            return;
        }
        // A hold released below VIDEO_RECORD_SHORT_TIME ms goes to recordShort, and any longer one
        // goes to recordEnd with the same time.
        if (time < TCConstants.VIDEO_RECORD_SHORT_TIME) {
            mCaptureLisenter.recordShort(time);
        } else {
            mCaptureLisenter.recordEnd(time);
        }
    }

    /** The longest recording in ms. */
    public void setDuration(int duration) {
        // Compared in ms against the elapsed time on each tick, so a change takes effect on the
        // next tick.
        this.duration = duration;
    }

    public void setButtonFeatures(int features) {
        this.features = features;
        captureBtn.setText(features == TCConstants.BUTTON_STATE_ONLY_CAPTURE ? R.string.record_camera : R.string.record_camera_video);
        // The both-ways value selects neither label.
        photoTxt.setSelected(features == TCConstants.BUTTON_STATE_ONLY_CAPTURE);
        videoTxt.setSelected(features == TCConstants.BUTTON_STATE_ONLY_RECORDER);
    }

    /** With photoOnly the photo/video switch is hidden and the button only takes pictures. */
    public void setViewVisiable(boolean photoOnly) {
        // Passing false only shows the switch; the features stay as they were.
        switchLayout.setVisibility(photoOnly ? GONE : VISIBLE);
        if (photoOnly) {
            setButtonFeatures(TCConstants.BUTTON_STATE_ONLY_CAPTURE);
        }
    }

    public void setChangeListener(CaptureTxtLisenter listener) {
        this.mChangeListener = listener;
    }

    public void setmCaptureLisenter(CaptureLisenter listener) {
        this.mCaptureLisenter = listener;
    }

    /** Shows text on the tip line, fading it in; with hideAfter it goes again after two seconds. */
    public void setTextWithAnimation(String text, boolean hideAfter) {
        tipText.setText(text);
        tipText.setVisibility(VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300L);
        tipText.startAnimation(fadeIn);
        if (hideAfter) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the tip's space, so the button below does not move.
                    tipText.setVisibility(INVISIBLE);
                }
            }, 2000L);
        }
    }

    public void setTipVisiable(boolean visible) {
        tipText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(VISIBLE);
    }
}
