/*
 * Each key names a file under getStorageDirectory. The save, exists and size methods take a key,
 * while getByte and getBitmap take a full path, so callers pass getStorageDirectory() + key to
 * read back what they saved.
 */
package com.fb.utils.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fb.data.ConstantValues;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The disk cache of downloaded gif bytes and video thumbnails: one file per key in the storage
 * directory.
 */
public class FileUtils {
    private final Context mContext;

    public FileUtils(Context context) {
        mContext = context;
    }

    public static String getRootPath() {
        return com.fb.utils.FileUtils.getRootPath();
    }

    /** The cache folder, ending with "/". */
    public static String getStorageDirectory() {
        // The folder is created on every call. Its result is not checked.
        String dir = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/gif/";
        new File(dir).mkdirs();
        return dir;
    }

    public void savaByte(String key, byte[] bytes) throws IOException {
        // Null data writes nothing and creates no file.
        if (bytes == null) {
            return;
        }
        File file = new File(getStorageDirectory() + key);
        // Creates the parent folders, so a key may contain subfolders.
        file.getParentFile().mkdirs();
        // Overwrites any file already stored under the key.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    public static void savaVideoBitmap(String key, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        File file = new File(getStorageDirectory() + key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public boolean isFileExists(String key) {
        return new File(getStorageDirectory() + key).exists();
    }

    public long getFileSize(String key) {
        // Gives 0 when no file exists for the key.
        return new File(getStorageDirectory() + key).length();
    }

    /** The bytes of the file at path, null when it cannot be read. */
    public byte[] getByte(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives null.
            return null;
        }
    }

    public Bitmap getBitmap(String path) {
        // Gives null when the file cannot be decoded as a picture.
        return BitmapFactory.decodeFile(path);
    }
}
