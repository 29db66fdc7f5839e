/*
 * Builds one equal-width TextView per title and links them to a ViewPager through a listener added
 * in setViewPager. Pager scroll events update lineOffset, which dispatchDraw turns into a coloured
 * bar drawn after the children. Page selections recolour the titles, and all three pager events
 * are passed on to the PageChangeListener when one is set.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of page titles over a ViewPager. The title of the current page is highlighted and a line
 * under the titles follows the pager while it scrolls; a tap on a title turns to its page. Page
 * events are passed on to the PageChangeListener.
 */
public class ViewPagerIndicator extends LinearLayout {

    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Protected so a subclass can recolour. They are read when titles are built and on each
     * highlight or draw, so a subclass should set them in its constructor.
     */
    protected int colorNormal = 0xFF777777;
    protected int colorSelected = 0xFF1E88E5;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    /** The line's place in tabs: 1.5 is half way between the second and third title. */
    private float lineOffset;
    private ViewPager viewPager;
    private PageChangeListener listener;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        lineHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * New titles start in colorNormal, and the highlight is only reapplied on the next page
     * selection or setViewPager call. Each title's click listener reads viewPager when tapped, so
     * titles built before setViewPager still work.
     */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(colorNormal);
            final int index = i;
            title.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            });
            // A width of 0 with weight 1 gives every title the same width, which dispatchDraw
            // relies on when it divides the width by the child count.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        // A listener is added on each call, so calling this twice on one pager passes on every
        // event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Page 1 with offset 0.5 moves the line half way to page 2.
                moveLine(position + positionOffset);
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        viewPager.setCurrentItem(position);
        highlight(position);
        moveLine(position);
    }

    private void moveLine(float offset) {
        lineOffset = offset;
        invalidate();
    }

    private void highlight(int position) {
        // Each child is cast to TextView, which holds as long as only setTabItemTitles adds
        // children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? colorSelected : colorNormal);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        // A width of 900 with three titles gives 300 px tabs, and a lineOffset of 1.5 puts the bar
        // from 450 to 750.
        float left = lineOffset * tabWidth;
        linePaint.setColor(colorSelected);
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
