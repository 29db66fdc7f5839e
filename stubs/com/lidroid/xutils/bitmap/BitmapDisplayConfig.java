// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig (xUtils 2 is not served by
// a registry): how one display request is loaded and decoded.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {

    private BitmapSize bitmapMaxSize = BitmapSize.ZERO;
    private Drawable loadingDrawable;
    private boolean onlyStream;
    private boolean showOriginal;
    private boolean useMaxExpiredTime;

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize == null ? BitmapSize.ZERO : bitmapMaxSize;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public boolean isOnlyStream() {
        return onlyStream;
    }

    public void setOnlyStream(boolean onlyStream) {
        this.onlyStream = onlyStream;
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    /** The disk cache keeps files until they are deleted, so this flag only records the request. */
    public void setUseMaxExpiredTime(boolean useMaxExpiredTime) {
        this.useMaxExpiredTime = useMaxExpiredTime;
    }
}
