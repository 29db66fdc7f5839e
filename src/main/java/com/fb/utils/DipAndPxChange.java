/*
 * Passes each conversion straight to DensityUtil, so both classes give identical numbers.
 */
package com.fb.utils;

import android.content.Context;

/**
 * dp and px conversions.
 */
public class DipAndPxChange {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return DensityUtil.px2dip(context, pxValue);
    }
}
