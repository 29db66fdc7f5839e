/*
 * Vertical scroll view that lets its children keep drags that move more sideways than up or down.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PostScrollView extends ScrollView {

    public PostScrollView(Context context) {
        super(context);
    }

    public PostScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PostScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float mDistanceX;
    float deltaY;
    float initTouchX;
    float initTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float currTouchX = ev.getX();
                float currTouchY = ev.getY();

                mDistanceX = Math.abs(currTouchX - initTouchX);
                deltaY = Math.abs(currTouchY - initTouchY);

                // Distances are measured from the gesture's start on every move: after 30 px
                // across and 10 px down the event is not intercepted, while equal distances fall
                // through to the normal ScrollView decision.
                if (mDistanceX > deltaY) {//X方向位移大于Y方向位移,不拦截事件,交给子view处理
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Each gesture's start point is recorded here, and the down event still goes to
                // super so that scrolling can begin later.
                mDistanceX = 0;
                deltaY = 0;
                initTouchX = ev.getX();
                initTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
