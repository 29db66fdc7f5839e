/*
 * Closes the screen when the user swipes right from near the left edge, and it checks this in
 * dispatchTouchEvent before any child sees the touch. A down within 24 dp of the left edge starts
 * tracking, and a cancel stops it. The matching up finishes the screen if the sideways travel is
 * larger than the touch slop and a third of the window width, and also larger than the vertical
 * travel. Every other event goes on to the normal dispatch.
 */
package com.fb.utils.swipeback;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fb.activity.BaseActivity;

/**
 * Base screen that closes when the user swipes right from its left edge.
 */
public class SwipeBackActivity extends BaseActivity {
    private boolean swipeBackEnable = true;
    /**
     * True only from a down inside the edge strip until its up or cancel.
     */
    private boolean tracking;
    private float downX, downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            // Converts 24 dp to pixels, e.g. 72 px at density 3.
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = ev.getX() <= edge;
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        int width = getWindow().getDecorView().getWidth();
                        // Example: on a 1080 px wide window the finger must move more than 360 px
                        // to the right, and less up or down than across.
                        if (dx > ViewConfiguration.get(this).getScaledTouchSlop() && dx > width / 3f && dy < dx) {
                            finish();
                            // The up is consumed here, so children never receive it on a closing
                            // screen.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
