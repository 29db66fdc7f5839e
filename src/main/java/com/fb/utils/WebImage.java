package com.fb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fb.utils.emoji.EmojiUtil;

import java.io.InputStream;

/**
 * A built-in emoji picture, read from the app's assets ("emoji/&lt;code&gt;.png").
 */
public class WebImage {
    private final String code;
    private final Context context;

    public WebImage(String code, Context context) {
        this.code = code;
        this.context = context;
    }

    /** The picture, or null when the assets hold none for this code. */
    public Bitmap getBitmap() {
        try (InputStream in = context.getAssets().open(EmojiUtil.getEmojiPath(code))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
