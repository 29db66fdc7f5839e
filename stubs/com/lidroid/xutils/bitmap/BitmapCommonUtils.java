// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapCommonUtils (xUtils 2 is not served by a
// registry): the decode bounds for a view.
package com.lidroid.xutils.bitmap;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapCommonUtils {

    private BitmapCommonUtils() {
    }

    /**
     * Each side is the given maximum when positive, else the view's measured size, else its
     * layout size, else the screen's.
     */
    public static BitmapSize optimizeMaxSizeByView(View view, int maxImageWidth, int maxImageHeight) {
        int width = maxImageWidth;
        int height = maxImageHeight;
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (width <= 0) {
                width = view.getWidth() > 0 ? view.getWidth() : (params != null ? params.width : 0);
            }
            if (height <= 0) {
                height = view.getHeight() > 0 ? view.getHeight() : (params != null ? params.height : 0);
            }
        }
        if (width <= 0 || height <= 0) {
            DisplayMetrics dm = view != null ? view.getResources().getDisplayMetrics() : null;
            if (width <= 0) {
                width = dm != null ? dm.widthPixels : 0;
            }
            if (height <= 0) {
                height = dm != null ? dm.heightPixels : 0;
            }
        }
        return new BitmapSize(width, height);
    }
}
