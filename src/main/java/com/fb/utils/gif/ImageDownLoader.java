package com.fb.utils.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.fb.utils.ImageUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.Header;

public class ImageDownLoader {
    private Context mContext;
    /**
     * File store addressed by the stripped key; shared by both download paths and both showCache
     * methods.
     */
    private FileUtils fileUtils;

    public interface onImageLoaderListener {

        /**
         * gifPath receives the original URL, not the stripped cache key.
         */
        void onImageLoader(byte[] bytes, String gifPath);

        void onImageLoader(Bitmap bitmap, String gifPath);

        void onFailure();

        /**
         * 下载进度回调
         * @param count 已下载字节数
         * @param callbckCount 总字节数
         */
        void onLoaderProgress(int count, int callbckCount);
    }

    // LruCache 内存缓存,最近最少使用的先回收
    private LruCache<String, byte[]> mMemoryCache;
    /**
     * Kept apart from the byte cache, but uses the same key format and the same byte limit.
     */
    private LruCache<String, Bitmap> mMemoryCacheForBitmap;

    public ImageDownLoader(Context mContext) {
         // 最大内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
         // 取1/8
        int mCacheSize = maxMemory / 8;
        // Kept for dipToPX when corners are rounded.
        this.mContext = mContext;

        // 初始化Byte内存缓存
        mMemoryCache = new LruCache<String, byte[]>(mCacheSize) {

            // Each entry counts as its length in bytes, so the cache capacity is a number of bytes.
            // For example, a 256 MB heap gives a limit of 33,554,432 bytes.
            @Override
            protected int sizeOf(String key, byte[] value) {
                //在每次存入缓存的时候调用
                return value.length;
            }
        };

        // 初始化bitmap内存缓存
        mMemoryCacheForBitmap = new LruCache<String, Bitmap>(mCacheSize) {
            // As with the byte cache, the limit counts the bytes of each bitmap's pixels.
            @Override
            protected int sizeOf(String key,Bitmap value) {
              return value.getByteCount();
            }
        };

        fileUtils = new FileUtils(mContext);
    }

    public void addByteToMemoryCache(String key, byte[] ds) {
        // The null check matters because androidx LruCache rejects null values, and the lookup
        // leaves an existing entry in place while marking it recently used.
        if (getByteFromMemCache(key) == null && ds != null) {
            mMemoryCache.put(key, ds);
        }
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCacheForBitmap.put(key, bitmap);
        }
    }

    public byte[] getByteFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
    
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCacheForBitmap.get(key);
    }

    /**
     * 先查缓存,命中则直接返回;否则异步下载,结果通过listener回调
     * @param url 下载地址
     * @return 缓存中的数据,未命中时返回null
     */
    public byte[] downloadImage(final String url, final onImageLoaderListener listener) {
        // 替换非字母和数字字符
        final String subUrl = url.replaceAll("[^\\w]", "");

        // On a hit the bytes are returned directly and the listener is not called.
        byte[] bytes = showCacheByte(subUrl);
        if (bytes != null) {
            return bytes;
        }
        // The Handler binds to the calling thread's Looper, so onImageLoader runs on that thread;
        // the caller therefore needs a Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                listener.onImageLoader((byte[]) msg.obj, url);
            }
        };

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The file is written before the memory put; an IOException skips the memory
                    // cache, but the listener still receives the bytes.
                    fileUtils.savaByte(subUrl, bytes);
                    addByteToMemoryCache(subUrl, bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Message message = handler.obtainMessage();
                message.obj = bytes;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure and progress callbacks go straight to the listener without passing
                // through the Handler.
                listener.onFailure();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                listener.onLoaderProgress(bytesWritten, totalSize);
            }
        });

        // Null means the result will arrive later through the listener.
        return null;
    }

    /**
     * 需要显示圆角将needCorner置为true
     * 
     * @param url 图片URL
     * @param imageView 显示图片的控件
     * @param needCorner 是否需要显示为圆角
     * */
    public void downloadImageBitmap(String url, ImageView imageView, boolean needCorner) {
        // 替换非字母和数字字符
        String subUrl = url.replaceAll("[^\\w]", "");

        Bitmap bitmap = showCacheBitmap(subUrl);
        if (bitmap != null) {
            if (needCorner) {
                // The radius is 10 dp in pixels; when the bitmap was cached by the task with
                // needCorner set, it is already rounded before this call.
                bitmap = ImageUtils.toRoundCorner(bitmap, ImageDownLoader.dipToPX(mContext,10));
            }
            imageView.setImageBitmap(bitmap);
        } else {
            // strings[0] is the full URL for the retriever, and strings[1] is the key used to
            // cache the frame.
            new LoadVideoFirstFrameTask(imageView, needCorner).execute(url, subUrl);
        }
    }

    public static int dipToPX(Context context,float dip) {
        // The cast truncates; for example, 10 dp at density 2.75 gives 27.5, stored as 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
    
    /**
     * 异步线程加载视频第一帧图片
     * */
    class LoadVideoFirstFrameTask extends AsyncTask<String, Integer, Bitmap>  {

        String subUrl;
        ImageView imgView;
        boolean needCorner;

        LoadVideoFirstFrameTask(ImageView imageView, boolean needCorner) {
            this.imgView = imageView;
            this.needCorner = needCorner;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Set on the background thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            subUrl = strings[1];
            Bitmap bitmap = getVideoThumbnail(strings[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                if (needCorner) {
                    bitmap = ImageUtils.toRoundCorner(bitmap, ImageDownLoader.dipToPX(mContext,10));
                }
                imgView.setImageBitmap(bitmap);
                // The stored bitmap is the rounded one whenever needCorner was true.
                addBitmapToMemoryCache(subUrl, bitmap);
                FileUtils.savaVideoBitmap(subUrl, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(path);
            // A negative time asks the retriever for any frame it treats as representative.
            bitmap = media.getFrameAtTime(-1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever's resources are freed on failure too.
                media.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    public byte[] showCacheByte(String url) {
        if (getByteFromMemCache(url) != null) {
            return getByteFromMemCache(url);
        }
        // A zero-length file counts as a miss, so the download runs again.
        if (fileUtils.isFileExists(url) && fileUtils.getFileSize(url) != 0) {
            String absoluteUrl = FileUtils.getStorageDirectory() + url;
            // isFileExists and getFileSize take the bare key, while getByte takes the storage
            // directory joined with the key.
            byte[] data = fileUtils.getByte(absoluteUrl);

            // 将Sdcard中的图片添加到内存中缓存
            addByteToMemoryCache(url, data);
            // The file's bytes are now in memory, so the next lookup skips the disk.
            return data;
        }

        return null;
    }

    /**
     * 首先在缓存中查找，存在则取出 不存在在文件中查找，如果找到相应图片则取出并放入缓存中 否则返回null
     *
     * @param url 去除特殊字符后的图片地址
     * @return 找到的图片,未找到时返回null
     */
    public Bitmap showCacheBitmap(String url) {
        if (getBitmapFromMemCache(url) != null) {
            return getBitmapFromMemCache(url);
        }
        // Same disk fallback as showCacheByte, decoding to a Bitmap instead of raw bytes.
        if (fileUtils.isFileExists(url) && fileUtils.getFileSize(url) != 0) {
            String absoluteUrl = FileUtils.getStorageDirectory() + url;
            Bitmap bitmap = fileUtils.getBitmap(absoluteUrl);

            // 将Sdcard中的图片添加到内存中缓存
            addBitmapToMemoryCache(url, bitmap);
            return bitmap;
        }

        return null;
    }
}
