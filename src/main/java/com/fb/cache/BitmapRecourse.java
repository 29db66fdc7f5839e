/*
 * Lazily loads a fixed set of drawable bitmaps and caches them in static fields so the same Bitmap
 * instances are reused. Each getter decodes its drawable through ImageUtils on its first call and
 * returns the cached instance afterwards. initBitmap calls every getter once to load all six up
 * front. The Context is only used on the first call for each bitmap.
 */
package com.fb.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.fb.R;
import com.fb.utils.ImageUtils;

public class BitmapRecourse {
	/**
	 * Static fields keep their bitmaps for the life of the process; nothing in this class clears
	 * them.
	 */
	private static Bitmap defaultBitmap;
	private static Bitmap errorBitmap;
	private static Bitmap bitmapSelected;
	private static Bitmap bitmapUnSelected;
	private static Bitmap bitmapFaceDefault;
    //动圈广播
	private static Bitmap postDftBitmap;

	public static void initBitmap(Context context) {
        getDefaultBitmap(context);
		getErrorBitmap(context);
		getBitmapSelected(context);
		getBitmapUnSelected(context);
		getBitmapFaceDefault(context);
        getPostDefaultBitmap(context);
	}

	public static Bitmap getDefaultBitmap(Context context) {
		// If ImageUtils.getBitmap returns null, the field stays null and the next call tries the
		// load again; the same holds for every getter here.
		if (defaultBitmap == null)
			defaultBitmap = ImageUtils.getBitmap(context,
					R.drawable.pic_frame);

		return defaultBitmap;
	}
    //动圈的图片
    public static Bitmap getPostDefaultBitmap(Context context) {
        if (postDftBitmap == null)
            postDftBitmap = ImageUtils.getBitmap(context,
                    R.drawable.trans_image);

        return postDftBitmap;
    }
	public static Bitmap getErrorBitmap(Context context) {
		if (errorBitmap == null)
			errorBitmap = ImageUtils.getBitmap(context, R.drawable.error_image);
		return errorBitmap;
	}

	public static Bitmap getBitmapSelected(Context context) {
		if (bitmapSelected == null)
			bitmapSelected = ImageUtils.getBitmap(context,
					R.drawable.page_focused);
		return bitmapSelected;
	}

	public static Bitmap getBitmapUnSelected(Context context) {
		if (bitmapUnSelected == null)
			bitmapUnSelected = ImageUtils.getBitmap(context,
					R.drawable.page_unfocused);
		return bitmapUnSelected;
	}

	public static Bitmap getBitmapFaceDefault(Context context) {
		if (bitmapFaceDefault == null)
			bitmapFaceDefault = ImageUtils.getBitmap(context,
					R.drawable.default_face);
		return bitmapFaceDefault;
	}
}
