/*
 * Lets album screens list pictures in a Robolectric test by standing in for the phone's image
 * table. install() empties the shared static list and registers this provider under the media
 * store's authority. addPicture() then writes a small solid-colour JPEG and puts its path at the
 * front of the list. query() turns the list into cursor rows when it is called, so pictures added
 * before the screen queries are the ones it sees.
 */
package com.fb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for the album tests: {@link #install()} registers it, {@link #addPicture}
 * writes a picture file and lists it, newest first, as Android's media store would.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Paths of the written pictures, newest at index 0. The list is static, so the provider
     * instance Robolectric creates and the static helpers both read it.
     */
    private static final List<String> pictures = new ArrayList<>();

    public static void install() {
        // Emptied first so that pictures from an earlier install are not listed again.
        pictures.clear();
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a plain picture of the colour at folder/name and lists it. */
    public static String addPicture(File folder, String name, int color) throws IOException {
        folder.mkdirs();
        File f = new File(folder, name);
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Inserting at 0 keeps the newest first: after a.jpg and then b.jpg, b.jpg is row 0.
        pictures.add(0, f.getPath());
        return f.getPath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        // Any other URI gets an empty cursor with the asked-for columns.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return c;
        for (int i = 0; i < pictures.size(); i++) {
            File f = new File(pictures.get(i));
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                String col = projection[k];
                // _ID is the list index, so the newest picture has id 0. SIZE is the file's length
                // in bytes, and any other column is null.
                row[k] = col.equals(MediaStore.Images.Media._ID) ? (Object) (long) i
                        : col.equals(MediaStore.Images.Media.DATA) ? f.getPath()
                        : col.equals(MediaStore.Images.Media.DISPLAY_NAME) ? f.getName()
                        : col.equals(MediaStore.Images.Media.SIZE) ? (Object) f.length() : null;
            }
            c.addRow(row);
        }
        return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
