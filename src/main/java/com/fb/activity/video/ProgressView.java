/*
 * Draws recording progress from a MediaObject's parts and announces duration thresholds through
 * broadcasts. A Handler loop starts when the view is attached and stops when it is detached; while
 * it runs, it redraws the view every 300 ms. Each redraw runs onDraw. onDraw sums the part
 * durations, sends the min and max broadcasts at most once each until resetTimeStatus clears them,
 * and then paints the bars. setData and setMaxDuration must be called before drawing, because bar
 * widths are divided by mMaxDuration.
 */
package com.fb.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.fb.R;
import com.yixia.camera.model.MediaObject;

/**
 * Recording progress bar drawn as two bars that grow from both edges toward the center. It also
 * broadcasts "action_record_video_record" when the parts together reach the minimum or maximum
 * duration.
 */
public class ProgressView extends View {

    private Paint mProgressLeftPaint;
    private Paint mProgressRightPaint;
    private boolean mActiveState;
    /**
     * Set on detach so that a tick already being handled does not schedule the next one; cleared
     * again on attach.
     */
    private boolean mStop;

    /**
     * Set by start and cleared by stop; only the HANDLER_INVALIDATE_RECORDING case reads it.
     */
    private boolean mProgressChanged;
    private MediaObject mMediaObject;

    private int mMaxDuration;
    private int mMinDuration;
    private Context mContext;
    /**
     * Latches that limit each threshold broadcast to one per recording; resetTimeStatus clears
     * both.
     */
    private boolean isSendMinTimeMessage=false;
    private boolean isSendMaxTimeMessage=false;
    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        mProgressLeftPaint = new Paint();
        mProgressRightPaint = new Paint();
        setBackgroundColor(getResources().getColor(R.color.camera_progress));
        mProgressLeftPaint.setColor(getResources().getColor(R.color.camera_bg));
        mProgressLeftPaint.setStyle(Paint.Style.FILL);
        mProgressRightPaint.setColor(getResources().getColor(R.color.camera_bg));
        mProgressRightPaint.setStyle(Paint.Style.FILL);
    }

    private final int HANDLER_INVALIDATE_ACTIVE = 0;

    private final int HANDLER_INVALIDATE_RECORDING = 1;

    /**
     * The ACTIVE case reschedules itself every 300 ms while mStop is false, so the bars repaint as
     * parts grow without outside calls to invalidate.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_INVALIDATE_ACTIVE:
                    invalidate();
                    mActiveState = !mActiveState;
                    if (!mStop)
                        sendEmptyMessageDelayed(HANDLER_INVALIDATE_ACTIVE, 300);
                    break;

                case HANDLER_INVALIDATE_RECORDING:
                    invalidate();
                    // While recording is marked active, a RECORDING message feeds into the regular
                    // ACTIVE redraw loop after 50 ms.
                    if (mProgressChanged)
                        sendEmptyMessageDelayed(HANDLER_INVALIDATE_ACTIVE, 50);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int right = 0;
        int width = getMeasuredWidth();
        int high = getMeasuredHeight();
        // The checks use the running total of the parts' durations. The broadcasts go out from
        // onDraw, so they fire only when a frame is drawn.
        if (mMediaObject != null && mMediaObject.getMedaParts() != null) {
            int total = 0;
            for (MediaObject.MediaPart part : mMediaObject.getMedaParts()) {
                int time = part.getDuration();
                total += time;
                // mMinDuration defaults to 0, so if it is never set, the min broadcast goes out on
                // the first part drawn.
                if(total>=mMinDuration && !isSendMinTimeMessage){
                    isSendMinTimeMessage=true;
                    //发送自定义广播
                    Intent intent = new Intent();
                    intent.setAction("action_record_video_record");
                    intent.putExtra("currentStatus", 0);
                    mContext.sendBroadcast(intent);
                }
                if(total>=mMaxDuration && !isSendMaxTimeMessage){
                    isSendMaxTimeMessage=true;
                    //发送自定义广播
                    Intent intent = new Intent();
                    intent.setAction("action_record_video_record");
                    intent.putExtra("currentStatus", 1);
                    mContext.sendBroadcast(intent);
                }
                // Half of each part goes to each side, so a total equal to mMaxDuration fills
                // width/2 from each edge. Example: width 1000, mMaxDuration 10000, one part of
                // 2000: time becomes 1000, which gives 100 px, so the rects span 0..100 and
                // 900..1000.
                time = time / 2;
                // Each part grows inward from both edges, meeting at the middle
                int left = right;
                right = left + (int) (time * 1.0F / mMaxDuration * width);
                // Overshoot past the max is clamped so the bars meet at the middle instead of
                // crossing; later parts then draw zero-width rects.
                if (right >= width/2) {
                    right = width/2;
                }
                canvas.drawRect(left, 0, right, high, mProgressLeftPaint);
                // The right bar mirrors the left one, spanning from width - right to the edge.
                canvas.drawRect(width-right, 0, width, high, mProgressRightPaint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the redraw loop that onDetachedFromWindow stopped.
        mStop = false;
        mHandler.sendEmptyMessage(HANDLER_INVALIDATE_ACTIVE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mStop = true;
        // Removing pending ticks together with setting mStop ends the loop even if a tick is being
        // dispatched.
        mHandler.removeMessages(HANDLER_INVALIDATE_ACTIVE);
    }

    public void setData(MediaObject object) {
        mMediaObject = object;
    }

    public void setMaxDuration(int duration) {
        mMaxDuration = duration;
    }

    public void setMinDuration(int duration) {
        mMinDuration = duration;
    }

    public void start() {
        mProgressChanged = true;
    }

    public void stop() {
        mProgressChanged = false;
    }

    public void setBackColor(int color){
        mProgressLeftPaint.setColor(color);
        mProgressRightPaint.setColor(color);
    }

    /**
     * Call before a new recording so that the min and max broadcasts can fire again.
     */
    public void resetTimeStatus(){
        isSendMinTimeMessage = false;
        isSendMaxTimeMessage = false;
    }
}
