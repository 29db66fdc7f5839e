package com.fb.utils.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.fb.MyApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows pictures from a url or a "file://" path through the universal image loader, cached in
 * memory and on disk.
 */
public class ImageLoaders {

    private static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(MyApp.getContext()));
        }
        return loader;
    }

    public static void setsendimg(String url, ImageView imageView) {
        loader().displayImage(url, imageView, new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    /** defaultRes shows while loading and when the picture can't be had. */
    public static void setsendimg(String url, ImageView imageView, int defaultRes) {
        loader().displayImage(url, imageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    /** Shows the picture in a crop view once it is loaded. */
    public static void setsendimg(String url, final CropImageView cropImageView) {
        loader().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                cropImageView.setImageBitmap(loadedImage);
            }
        });
    }

    /** Loads the picture on the calling thread; null when it can't be had. */
    public static Bitmap getDrawableByUrl(String url) {
        if (url == null) {
            return null;
        }
        return loader().loadImageSync(url, new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build());
    }
}
