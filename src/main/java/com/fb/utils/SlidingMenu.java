package com.fb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A side menu that the user drags in from the left over the content. Its one child holds the menu
 * first and the content after it; the menu starts hidden, and a released drag snaps it fully
 * open or closed.
 */
public class SlidingMenu extends HorizontalScrollView {
    private OnSlideMenuListener listener;
    private boolean firstLayout = true;
    private boolean open;

    public interface OnSlideMenuListener {
        void showSlideAnim();

        void hideSlideAnim();
    }

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlideMenuListener(OnSlideMenuListener listener) {
        this.listener = listener;
    }

    private int menuWidth() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    /** The menu and the content each take the whole width, side by side in the one child. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup row = getChildCount() == 0 ? null : (ViewGroup) getChildAt(0);
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            row.getChildAt(i).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstLayout || changed) {
            firstLayout = false;
            scrollTo(open ? 0 : menuWidth(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean nowOpen = getScrollX() < menuWidth() / 2;
            smoothScrollTo(nowOpen ? 0 : menuWidth(), 0);
            if (nowOpen != open) {
                open = nowOpen;
                if (listener != null) {
                    if (open) listener.showSlideAnim();
                    else listener.hideSlideAnim();
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
