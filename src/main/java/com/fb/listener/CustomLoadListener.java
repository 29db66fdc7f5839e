/*
 * Glide load outcome callbacks, split into a Drawable pair and a GifDrawable pair. In each pair,
 * success receives the loaded resource and failure receives the error, along with the request
 * model, target and first-resource flag.
 */
package com.fb.listener;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

public interface CustomLoadListener {

    void loadSuccess(Drawable resource, Object model, Target<Drawable> target,
                     DataSource dataSource, boolean isFirstResource);

    void loadFailed(GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource);

    /**
     * The GIF variants type the model as String and report whether the result came from the memory
     * cache instead of passing a DataSource.
     */
    void loadGifSuccess(GifDrawable resource, String model, Target<GifDrawable> target,
                        boolean isFromMemoryCache, boolean isFirstResource);

    void loadGifFailed(Exception e, String model, Target<GifDrawable> target,
                       boolean isFirstResource);
}
