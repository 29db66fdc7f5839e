package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page title row of the college and live tabs: a ViewPagerIndicator in their colours.
 */
public class ViewPagerIndicator_course extends ViewPagerIndicator {

    public ViewPagerIndicator_course(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator_course(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorNormal = 0xFF666666;
        colorSelected = 0xFFF57C00;
    }
}
