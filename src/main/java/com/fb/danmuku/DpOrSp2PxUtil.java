package com.fb.danmuku;

import android.content.Context;

/**
 * dp and sp to pixel conversion by the display's density.
 */
public class DpOrSp2PxUtil {

	public static int dp2pxConvertInt(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2pxConvertInt(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
