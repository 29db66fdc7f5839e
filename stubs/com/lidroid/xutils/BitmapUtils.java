// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (xUtils 2 is not served by a registry): loads
// an image from a URL or a local path into a disk cache folder, decodes it within the config's
// bounds, keeps the decoded bitmaps in a memory cache and reports to the callback on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final File diskCacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memCache;

    public BitmapUtils(Context context, String diskCachePath) {
        diskCacheDir = new File(diskCachePath != null ? diskCachePath : context.getCacheDir().getAbsolutePath());
        diskCacheDir.mkdirs();
        memCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * A null callBack is not replaced by a default callback as xUtils does, so it throws as soon
     * as any outcome is reported.
     */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        if (uri == null || uri.length() == 0) {
            // Passes null as the drawable both here and on a failed load below, where xUtils
            // passes the config's load-failed drawable.
            callBack.onLoadFailed(container, uri, null);
            return;
        }
        if (!config.isOnlyStream()) {
            Bitmap cached = getBitmapFromMemCache(uri, config);
            if (cached != null) {
                callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
                return;
            }
        }
        if (container instanceof ImageView && config.getLoadingDrawable() != null) {
            ((ImageView) container).setImageDrawable(config.getLoadingDrawable());
        }
        // No earlier load into the same container is cancelled, unlike xUtils, which drops the
        // older task for a reused view, so a slow earlier load can still report after a newer one.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                    File file = getBitmapFileFromDiskCache(uri);
                    if (file == null) {
                        from = BitmapLoadFrom.URI;
                        file = fetch(container, uri, config, callBack);
                    }
                    if (config.isOnlyStream()) {
                        final InputStream stream = new FileInputStream(file);
                        final BitmapLoadFrom source = from;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoadCompleted(container, uri, stream, config, source);
                            }
                        });
                        return;
                    }
                    final Bitmap bitmap = decode(file, config.isShowOriginal() ? BitmapSize.ZERO : config.getBitmapMaxSize());
                    if (bitmap == null) {
                        throw new IllegalStateException("not an image: " + uri);
                    }
                    memCache.put(memKey(uri, config), bitmap);
                    final BitmapLoadFrom source = from;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoadCompleted(container, uri, bitmap, config, source);
                        }
                    });
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoadFailed(container, uri, null);
                        }
                    });
                }
            }
        });
    }

    /** The cached file for a URL, or the file itself for a local path; null when there is none. */
    public File getBitmapFileFromDiskCache(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        File local = localFile(uri);
        if (local != null) {
            return local.isFile() ? local : null;
        }
        File file = new File(diskCacheDir, md5(uri));
        return file.isFile() ? file : null;
    }

    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        if (uri == null) {
            return null;
        }
        return memCache.get(memKey(uri, config != null ? config : new BitmapDisplayConfig()));
    }

    private <T extends View> File fetch(final T container, final String uri, final BitmapDisplayConfig config,
                                        final BitmapLoadCallBack<T> callBack) throws Exception {
        if (localFile(uri) != null) {
            throw new java.io.FileNotFoundException(uri);
        }
        URLConnection connection = new URL(uri).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        final long total = connection.getContentLength();
        File target = new File(diskCacheDir, md5(uri));
        File part = new File(diskCacheDir, target.getName() + ".tmp");
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                final long done = current;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(container, uri, config, done, total > 0 ? total : done);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        if (!part.renameTo(target)) {
            throw new java.io.IOException("cannot store " + target);
        }
        return target;
    }

    private static Bitmap decode(File file, BitmapSize maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxSize.getWidth()
                    && options.outHeight / (sample * 2) >= maxSize.getHeight()) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static File localFile(String uri) {
        if (uri.startsWith("file://")) {
            return new File(uri.substring("file://".length()));
        }
        return uri.startsWith("/") ? new File(uri) : null;
    }

    private static String memKey(String uri, BitmapDisplayConfig config) {
        // An original decode and each size limit are cached apart.
        return uri + (config.isShowOriginal() ? "_original" : config.getBitmapMaxSize().toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
