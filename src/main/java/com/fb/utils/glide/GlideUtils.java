/*
 * Each static loader builds one Glide request, tied to the given context's lifecycle, into an
 * ImageView or a Target. Some apply a cross-fade, a size override, a circle crop or a disk-cache
 * rule. The cache-clearing methods go through the shared instance from getInstance. options turns
 * a placeholder/error pair into RequestOptions, with -1 meaning none.
 */
package com.fb.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Picture loading through Glide: placeholders, sizes, circles, gifs and the caches.
 */
public class GlideUtils {
    private static GlideUtils instance;

    public static synchronized GlideUtils getInstance() {
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public static void loadImg(Context context, ImageView imageView, String url) {
        // A plain load with Glide's default caching and the view's own size.
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads with a fade-in. */
    public static void loadImgdoAnim(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /** placeholder shows while loading, error when it fails; -1 for none. */
    public static void loadImgdoAnim(Context context, ImageView imageView, String url, int placeholder, int error) {
        // For example, a placeholder resource with error -1 shows that placeholder while loading
        // and nothing extra on failure.
        Glide.with(context).load(url).apply(options(placeholder, error))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadImgdoAnim(Context context, ImageView imageView, String url, int placeholder, int error, int width, int height) {
        // Decodes at width x height instead of the view's measured size.
        Glide.with(context).load(url).apply(options(placeholder, error).override(width, height))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadImgdoAnim(Context context, ImageView imageView, String url, RequestListener<Drawable> listener) {
        // The listener hears of success or failure before the view is set. This overload has no
        // cross-fade.
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    public static void loadImgdoAnim(Context context, ImageView imageView, String url, int width, int height, RequestListener<Drawable> listener) {
        Glide.with(context).load(url).apply(new RequestOptions().override(width, height)).listener(listener).into(imageView);
    }

    /** Loads the original picture, kept in the disk cache as downloaded. */
    public static void loadImgdoAnimAsSource(Context context, ImageView imageView, String url) {
        // DATA keeps only the downloaded bytes on disk, not resized versions.
        Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
    }

    public static void loadImgdoAnimTarget(Context context, String url, int width, int height, Target<Drawable> target) {
        // The result goes to the caller's Target, not to a view, so the caller decides how the
        // drawable is used.
        Glide.with(context).load(url).apply(new RequestOptions().override(width, height)).into(target);
    }

    public static void loadCircleImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** A still picture, also for gifs and videos (their first frame). */
    public static void loadImageAsBitmap(Context context, ImageView imageView, String url) {
        // asBitmap gives a still image, so a gif or video shows its first frame.
        Glide.with(context).asBitmap().load(url).into(imageView);
    }

    public static void loadImageAsGif(Context context, ImageView imageView, String url) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /** To be called off the main thread, as Glide requires. */
    public void clearDiskCache(Context context) {
        // Glide throws if this runs on the main thread.
        Glide.get(context).clearDiskCache();
    }

    public void clearMemory(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }

    private static RequestOptions options(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        // -1 skips the option, leaving Glide's default of no placeholder or error picture.
        if (placeholder != -1) {
            options = options.placeholder(placeholder);
        }
        if (error != -1) {
            options = options.error(error);
        }
        return options;
    }
}
