// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack (xUtils 2 is not
// served by a registry): what BitmapUtils.display reports, on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.InputStream;

public abstract class BitmapLoadCallBack<T extends View> {

    public void onLoading(T container, String uri, BitmapDisplayConfig config, long current, long total) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    /** Called instead of the bitmap form when the config asks for the raw stream only. */
    public void onLoadCompleted(T container, String uri, InputStream stream, BitmapDisplayConfig config, BitmapLoadFrom from) {
    }

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
