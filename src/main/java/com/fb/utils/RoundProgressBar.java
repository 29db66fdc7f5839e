package com.fb.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress of an upload; the same ring as the course level one.
 */
public class RoundProgressBar extends com.fb.view.course.RoundProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
