/*
 * Turns bytes, files, resources and streams into bitmaps and bitmaps or views back into files. The
 * file and stream decoders shrink large pictures by sampling: a bounds-only pass reads the size,
 * the sample doubles until the result fits, then a second decode makes the pixels. Rounding and
 * view capture draw into a new ARGB_8888 bitmap instead of changing the input.
 */
package com.fb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, rounding and saving.
 */
public class ImageUtils {

    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        return getBitmapFromByteArray(bytes);
    }

    public static Bitmap getBitmapFromByteArray(byte[] bytes) {
        // Null or empty input gives null without calling the decoder.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getBitmapFromFilePath(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** A local picture scaled down to fit about width x height. */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // A width or height of 0 or less skips sampling and decodes at full size; otherwise both
        // halved sides must still reach the request for the sample to double.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a stream with at most maxPixels pixels: the sample size starts at startSample and
     * doubles, for at most maxTries decodes (out of memory counts as a failed try).
     */
    public static Bitmap getBitmapFromStream(int maxPixels, InputStream is, int startSample, int maxTries) throws IOException {
        // The stream is read whole into memory so it can be decoded twice; it is not closed here.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = Math.max(1, startSample);
        // Sides are divided as integers per sample: with maxPixels 1,000,000 and a 4000x3000
        // picture, sample 1 gives 12,000,000, 2 gives 3,000,000, and 4 gives 750,000 and stops.
        // The long cast keeps the product from overflowing.
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        for (int i = 0; i < maxTries; i++) {
            options.inSampleSize = sample;
            try {
                // Only OutOfMemoryError retries with a doubled sample; a null decode returns null
                // at once, and maxTries of 0 or less returns null without decoding.
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError e) {
                sample *= 2;
            }
        }
        return null;
    }

    public static void setImageRes(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /** Shows the picture file at path. */
    public static void setImageRes(ImageView imageView, String path) {
        imageView.setImageBitmap(getBitmapFromFilePath(path));
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Clears the new bitmap to transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // SRC_IN keeps the picture's pixels only where the rounded mask was drawn, so the corners,
        // rounded by pixels in both directions, stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Draws the view into a PNG at path + name; the file's path, or null when it failed. */
    public static String viewSaveToImage(View view, String path, String name) {
        // Falls back to the measured size for a view that hasn't been laid out yet.
        int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(path);
        // Creates the folder when missing; a failure to open the file lands in the catch and
        // returns null.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
