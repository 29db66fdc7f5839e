/*
 * Caches drawables decoded from raw resources, keyed by resource id, in an LRU cache whose limit
 * is a byte count; each entry is weighted by its stream's available() count. A miss decodes the
 * resource and caches it. If decoding fails, Resources.getDrawable is used and nothing is cached.
 */
package com.fb.utils.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import java.io.InputStream;

public class FBDrawableCache {
    LruCache<Integer, CacheDrawable> mDrawableCache;
    
    /**
     * @param maxByte 要占用的最大byte数
     */
    public FBDrawableCache(int maxByte){
        // Each entry's weight is its stored size, so maxByte bounds the sum of those sizes.
        mDrawableCache = new LruCache<Integer, CacheDrawable>(maxByte) {
            @Override
            protected int sizeOf(Integer key, CacheDrawable value) {
                if (value != null){
                    return value.size;
                }else{
                    return super.sizeOf(key,value);             
                }
            }
        };
    }
    
    public Drawable getDrawable(Context c, int resId){
        // Negative ids return null before any lookup.
        if(resId < 0){
            return null;
        }
        Drawable d = null;
        CacheDrawable cacheDrawable = mDrawableCache.get(resId);
        if (cacheDrawable == null){
            cacheDrawable = new CacheDrawable();
            InputStream inputStream = c.getResources().openRawResource(resId);
            int size = 0;
            try {
                size = inputStream.available();
                d = BitmapDrawable.createFromStream(inputStream, null);
                inputStream.close();
            } catch (Exception e) {
            }

            if (d != null){
                cacheDrawable.size = size;
                cacheDrawable.drawable = d;
                mDrawableCache.put(resId, cacheDrawable);
            }else{  // 如果本地都加载不出来，则从aapt里拿
                // This fallback result is not cached, so each call for such an id repeats it.
                d = c.getResources().getDrawable(resId);
            }
        }else{
            d = cacheDrawable.drawable;
        }
        return d;
    }
    
    class CacheDrawable{
        Drawable drawable;
        int resId;
        int size;
    }
}
