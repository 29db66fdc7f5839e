/*
 * Prepares local pictures for upload or saving. The compress methods first read only the bounds to
 * pick a power-of-two sample size, decode at that reduced size and write a JPEG through
 * savePhotoToSDCard. compressUploadImage also scales to the cap and rotates by EXIF before saving,
 * and returns the source path when decoding or saving fails, so the caller has a path either way.
 */
package com.fb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files: size checks, compressing for upload, rotating and saving.
 */
public class ImageTool {
    /** Longest side of an uploaded picture. */
    public static final int UPLOAD_MAX_SIDE = 1280;
    /**
     * JPEG quality, 0 to 100, for upload copies.
     */
    public static final int UPLOAD_QUALITY = 80;

    /** Whether a picture is small enough to send as it is: 5 MB for posts, 2 MB otherwise. */
    public static boolean checkImageSize(String path, boolean isPost) {
        // 5 * 1024 * 1024 = 5,242,880 bytes for posts, 2,097,152 otherwise; a missing file fails
        // the check.
        long max = (isPost ? 5 : 2) * 1024 * 1024;
        File file = new File(path);
        return file.exists() && file.length() <= max;
    }

    /**
     * Doubles the sample while both halved sides stay at or above the request: 4000x3000 against
     * 640x640 passes 2 (2000x1500) and 4 (1000x750), stops at 8 (500x375) and returns 4. An
     * unreadable file reports -1 sides, giving 1.
     */
    private static int sampleSize(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes src at about reqWidth x reqHeight and saves it to dst at that JPEG quality. */
    public static Bitmap compressImg2(String src, String dst, int reqWidth, int reqHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds is false here, so pixels are decoded at 1/sample of each side.
        options.inSampleSize = sampleSize(src, reqWidth, reqHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap != null) {
            savePhotoToSDCard(bitmap, dst, quality);
        }
        return bitmap;
    }

    /**
     * Scales src down to UPLOAD_MAX_SIDE, turns it upright and saves it as a JPEG at dst; the path
     * to upload (src itself when it can't be read).
     */
    public static String compressUploadImage(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling against half the cap leaves room for the exact fit done by the scale step
        // below.
        options.inSampleSize = sampleSize(src, UPLOAD_MAX_SIDE / 2, UPLOAD_MAX_SIDE / 2);
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return src;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > UPLOAD_MAX_SIDE) {
            // Keeps the aspect ratio: a 1500x1000 decode gives scale 0.853 and becomes 1280x853.
            float scale = (float) UPLOAD_MAX_SIDE / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        bitmap = rotateBitmapLocal(src, bitmap);
        return savePhotoToSDCard(bitmap, dst, UPLOAD_QUALITY) ? dst : src;
    }

    /** Turns a bitmap decoded from path as its EXIF orientation says. */
    public static Bitmap rotateBitmapLocal(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            // Only the three pure rotations count; any other orientation, or EXIF that can't be
            // read, leaves degree at 0 and returns the bitmap as is.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap drawableToBitmapByBD(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
        // rejecting the size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing needs bounds set first, since the default bounds are empty.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean savePhotoToSDCard(Bitmap bitmap, String path) {
        return savePhotoToSDCard(bitmap, path, 100);
    }

    public static boolean savePhotoToSDCard(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Parent folders are created when missing; a failure surfaces as an IOException when
            // the stream opens.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns compress's own success flag; the stream closes either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
