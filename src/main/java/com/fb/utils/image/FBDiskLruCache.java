/*
 * Keeps a size-limited cache of files in one directory, one file per key, named from a prefix, the
 * URL-encoded key and a suffix. An access-ordered map from key to file path records use order,
 * while two counters track the entry count and the total bytes. After each successful put,
 * flushCache deletes least recently used files until both limits hold or four have gone. Lookups
 * that miss the map check whether the key's derived file already exists on disk and, if so,
 * register it, so files from earlier runs are adopted lazily. Reads and writes lock the map, and
 * instances come from openCache, which returns null for an unusable directory.
 */
package com.fb.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.fb.utils.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以文件为存储介质的，硬盘上的cache。<p>
 * 
 * 以下是使用demo
 * <pre>
 * <code>
 *   FBDiskLruCache cache = FBDiskLruCache.openCache(MainActivity.this, new File(Environment.getExternalStorageDirectory(), "multi_404520"),(long)(10*1024*1024));
 *   if (!cache.containsKey(key)){
 *      cache.put(key, inputSteam);
 *   }
 *   Bitmap bitmap = cache.get(key);
 * </code>
 * </pre>
 */
public class FBDiskLruCache {

    /**
     * At most this many entries are evicted per flush, so one put can leave the cache above its
     * limits until later puts.
     */
    private final int MAX_REMOVALS = 4;
    private final int INITIAL_CAPACITY = 32;
    private final float LOAD_FACTOR = 0.75f;
    private static final String CACHE_FILENAME_PREFIX = "cache_";
    
    // 追加在缓存文件名末尾的后缀
    private static final String SUFFIX = "_fb";
    private final int IO_BUFFER_SIZE = 4096;
    
    /**
     * cacheSize mirrors the map size; cacheByteSize sums each file's length as measured when it
     * was registered, and eviction subtracts the length read at deletion.
     */
    private int cacheSize = 0;
    private int cacheByteSize = 0;
    private final int maxCacheItemSize = 500; 
    private long maxCacheByteSize = 1024 * 1024 * 100; // 100 MB default
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private int mCompressQuality = 100;

    /**
     * Access order (true) means every get moves the key to the end, so the iterator's first entry
     * is the least recently used one, which flushCache evicts.
     */
    private final Map<String, String> mLinkedHashMap = Collections.synchronizedMap(
            new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));
    private final File mCacheDir;

    /**
     * Restricts clearing to files with the cache prefix, so other files in the same directory are
     * kept.
     */
    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };

    /**
     * Instances come only from openCache, which checks the directory first.
     */
    private FBDiskLruCache(final File cacheDir, long maxByteSize) {
        mCacheDir = cacheDir;
        this.maxCacheByteSize = maxByteSize;
    }

    /**
     * @param cacheDir 开发者指定一个目录作为cache目录
     * @param maxByteSize cache目录总共最大存储空间
     * @return 目录不可写时返回null
     */
    public static FBDiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
        // if folder not exist, create.
        if (!cacheDir.exists()) {
            // The mkdirs result is not checked; the isDirectory and canWrite test below decides
            // whether a cache is returned.
            cacheDir.mkdirs();
        }

        Log.e("===cacheDir====",cacheDir.toString());
        Log.e("===cacheDir====",cacheDir.exists()+"=====cacheDir.exists()");
        Log.e("===cacheDir====",cacheDir.isDirectory()+"========cacheDir.isDirectory()");
        Log.e("===cacheDir====",cacheDir.isDirectory()+"==========cacheDir.canWrite()");
        // only a writable directory can be used as cache
        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            return new FBDiskLruCache(cacheDir, maxByteSize);

        } else {
            return null;
        }
    }

    /**
     * Does nothing when the key is already mapped. Otherwise it compresses with the current format
     * and quality into the key's file, overwriting any unregistered file at that path, then
     * registers the file and evicts. A failed compress or an IOException deletes the file.
     */
    public void put(String key, Bitmap bitmap) {
        synchronized (mLinkedHashMap) {
            if (mLinkedHashMap.get(key) == null) {
                final String file = createFilePath(mCacheDir, key);
                try {
                    if (writeBitmapToFile(bitmap, file)) {
                        put(key, file);
                        flushCache();
                    } else {
                        new File(file).delete();
                    }
                } catch (final IOException e) {
                    new File(file).delete();
                }
            }
        }
    }
    
    /**
     * 将数据流，按照key，写入到cache中。<br>
     * 并根据设置的最大值，刷新cache内数据。<br>
     * put时，不会对传入的InputStream进行close，由开发者负责关闭<br>
     */
    public void put(String key, InputStream data) {
        synchronized (mLinkedHashMap) {
            if (mLinkedHashMap.get(key) == null) {
                final String file = createFilePath(mCacheDir, key);
                try {
                    // writeInputstreamToFile either returns true or throws, so the only failure
                    // path is the catch, which removes the partial file; the stream is read to its
                    // end but left open.
                    if (writeInputstreamToFile(data, file)) {
                        put(key, file);
                        flushCache();
                    }
                } catch (final IOException e) {
                    new File(file).delete();
                }
            }
        }
    }
    
    /**
     * Callers hold the map lock and call this only for keys not yet mapped, so no file length is
     * counted twice. It does not evict; only the public put methods follow it with flushCache.
     */
    private void put(String key, String file) {
        mLinkedHashMap.put(key, file);
        cacheSize = mLinkedHashMap.size();
        File curFile = new File(file);
        long fileSize = curFile.length();
        cacheByteSize += fileSize;
    }
    
    // 根据设置的最大值，刷新cache内数据
    private void flushCache() {
        String key;
        String file;
        Map.Entry<String, String> eldestEntry;
        File eldestFile;
        long eldestFileSize;
        int count = 0;
        // Evicts while either limit is exceeded, at most MAX_REMOVALS per call. Example: if a put
        // brings the map to 502 entries while still under the byte limit, the two eldest entries
        // and their files are removed.
        while (count < MAX_REMOVALS && (cacheSize > maxCacheItemSize || cacheByteSize > maxCacheByteSize)) {
            // Iterating the synchronized map is allowed here because every caller already holds
            // its lock.
            eldestEntry = mLinkedHashMap.entrySet().iterator().next();
            key = eldestEntry.getKey();
            file = eldestEntry.getValue();
            eldestFile = new File(file);
            eldestFileSize = eldestFile.length();
            mLinkedHashMap.remove(key);
            eldestFile.delete();
            cacheSize = mLinkedHashMap.size();
            cacheByteSize -= eldestFileSize;
            count++;
        }
    }

    /**
     * A map hit decodes the mapped file. On a miss, a file already at the key's derived path is
     * registered without eviction and then decoded. Returns null when neither exists or when
     * decoding runs out of memory.
     */
    public Bitmap get(String key) {
        synchronized (mLinkedHashMap) {
            try{
            final String file = mLinkedHashMap.get(key);
            if (file == null) {
                final String existingFile = createFilePath(mCacheDir, key);
                if (new File(existingFile).exists()) {
                    put(key, existingFile);
                    return ImageUtils.getBitmapFromFilePath(existingFile);                    
                }
                return null;
            }
            return ImageUtils.getBitmapFromFilePath(file);
            }catch(OutOfMemoryError e){
                return null;
            }
        }
    }
    
    /**
     * 直接传入key值，得到File，可以用BitmapFactory.decodeFile(file.getAbsolutePath())解析
     */
    public File getFile(String key) {
        synchronized (mLinkedHashMap) {
        final String file = mLinkedHashMap.get(key);
        File cacheFile = file != null ? new File(file) : null;
        // When the key is unmapped or its mapped file is gone, the derived path is used instead;
        // the returned File may not exist, so callers must check exists().
        if (cacheFile == null || !cacheFile.exists()) {
             String existingFile = createFilePath(mCacheDir, key);
             cacheFile = new File(existingFile);
             if (cacheFile.exists() && !mLinkedHashMap.containsKey(key)){
                 put(key, existingFile);
             }
        }
        return cacheFile;
        }
    }

    /**
     * The caller owns the returned stream and must close it. A mapped file that no longer exists
     * yields null after its stack trace is printed, and an unmapped file found on disk is adopted
     * as in get.
     */
    public InputStream getInputStream(String key) {
        synchronized (mLinkedHashMap) {
            try{
            final String file = mLinkedHashMap.get(key);
            if (file == null) {
                final String existingFile = createFilePath(mCacheDir, key);
                if (new File(existingFile).exists()) {
                    put(key, existingFile);
                    return new FileInputStream(existingFile);
                }
                return null;
            }
            return new FileInputStream(file);
            }catch(OutOfMemoryError e){
                return null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * A hit on disk alone registers the file, so a later get or getFile finds it in the map.
     */
    public boolean containsKey(String key) {
        synchronized (mLinkedHashMap) {
        if (mLinkedHashMap.containsKey(key)) {
            return true;
        }
        final String existingFile = createFilePath(mCacheDir, key);
        if (new File(existingFile).exists()) {
            put(key, existingFile);
            return true;
        }
        return false;
        }
    }

    /**
     * Deletes each prefixed file in this cache's directory and resets the map and both counters
     * together under the lock.
     */
    public void clearCache() {
        synchronized (mLinkedHashMap) {
            clearCache(mCacheDir);
            mLinkedHashMap.clear();
            cacheSize = 0;
            cacheByteSize = 0;
        }
    }

    /**
     * Works only on the directory from getDiskCacheDir; an open instance keeps its map entries and
     * counters.
     */
    public static void clearCache(Context context, String uniqueName) {
        File cacheDir = getDiskCacheDir(context, uniqueName);
        clearCache(cacheDir);
    }

    private static void clearCache(File cacheDir) {
        // listFiles returns null when the directory is missing or cannot be listed, and then there
        // is nothing to delete.
        File[] files = cacheDir.listFiles(cacheFileFilter);
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Get the cache directory with the given name appended.
     *
     * @param context     The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Uses the app's external files subdirectory "mounted" when external storage is mounted
        // and that directory is available; otherwise it uses the internal cache directory.
        final String cachePath = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir("mounted") != null) ? context
                .getExternalFilesDir("mounted").toString() : context.getCacheDir().getPath();

        return new File(cachePath + File.separator + uniqueName);
    }
    
    /**
     * 可获得当前的缓存目录，外层进行File时候直接在该目录下即可。
     * @return 缓存目录
     */
    public static String getDiskCacheDirCustom(Context context) {
    	final String cachePath = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
    	&& context.getExternalFilesDir("mounted") != null) ? 
    	context.getExternalFilesDir("mounted").toString() : context.getCacheDir().getPath();
    	
    	return cachePath;
    	
    }

    /**
     * Builds the cache file path for a key by URL-encoding it.
     *
     * @param key The key used to store the file
     * @return The file path for the given key, or null if encoding fails
     */
    public static String createFilePath(File cacheDir, String key) {
    	String filePath = null;
        try {
        	filePath = cacheDir
                    .getAbsolutePath()
                    + File.separator
                    + CACHE_FILENAME_PREFIX
                    + URLEncoder.encode(key.replace("*", "") + SUFFIX, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return filePath;
    }
    
    public String createFilePath(String key) {
        return createFilePath(mCacheDir, key);
    }

    /**
     * Set file compress format and quality while writing Bitmap to cache file。<p>
     * 系统默认压缩方式：w=Bitmap.CompressFormat.PNG;q=100;
     */
    public void setCompressParams(Bitmap.CompressFormat w, int q) {
        // Applies only to bitmaps written by later put(String, Bitmap) calls.
        mCompressFormat = w;
        mCompressQuality = q;
    }

    private boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException, FileNotFoundException {
        OutputStream out = null;
        // Recreates the directory in case it was removed after the cache was opened.
        createFolder();
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), IO_BUFFER_SIZE);
            // The result of compress is returned as the success flag; the finally block closes the
            // stream on both success and exception.
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
    
    private boolean writeInputstreamToFile(InputStream data, String file) throws IOException, FileNotFoundException {
        OutputStream out = null;
        createFolder();
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), IO_BUFFER_SIZE);
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int readCount = 0;
            // Copies in 4096-byte chunks until read returns -1.
            while ((readCount = data.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
            }
            out.flush();
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
    
    private void createFolder() {
        mCacheDir.mkdirs();
    }
}
