/*
 * Builds paths under root + "/freebao/", with the root taken from ConstantValues, and creates the
 * folder each time a path is asked for. It also offers file helpers for creating, checking,
 * deleting, copying, sizing, reading picture and media metadata, saving pictures, and downloading
 * over HTTP. Generated names use a timestamp or a random UUID. The three download methods share
 * one private routine that streams the response into a file and reports progress through an
 * optional callback. The getInstance object is needed only for saveBitmap; everything else is
 * static.
 */
package com.fb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.format.Formatter;

import com.fb.data.ConstantValues;
import com.fb.listener.VideoDownInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Files under the app folder (root + "/freebao/..."): paths, copies, downloads and sizes.
 */
public class FileUtils {
    private static FileUtils instance;

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** The storage root the app folder lies in; makes the app folders on the way. */
    public static String getRootPath() {
        String root = ConstantValues.getInstance().FREEBAO_PATH;
        // The result of mkdirs is ignored, so a folder that could not be made shows up only later,
        // when a file is written.
        new File(root + "/freebao").mkdirs();
        return root;
    }

    private static String folder(String name) {
        // mkdirs runs on every call, so a folder deleted in the meantime comes back; the trailing
        // slash lets callers append a file name.
        String path = getRootPath() + "/freebao/" + name + "/";
        new File(path).mkdirs();
        return path;
    }

    public static String getTimeString() {
        // The time has second resolution, so two calls within the same second give the same
        // string, and getCompressVideoPath can then repeat a name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    /** The recorded video (isVideo) or its cover picture, named by the time given. */
    public static String getRecordVideoPath(boolean isVideo, String timeStr) {
        // Given the same timeStr, the video and its cover sit side by side as TXVideo_<t>.mp4 and
        // TXVideo_<t>.jpg.
        return folder("video") + "TXVideo_" + timeStr + (isVideo ? ".mp4" : ".jpg");
    }

    /** The folder that recorded and edited videos are written into (their callers name the files). */
    public static String getVideoPath() {
        return folder("video");
    }

    public static String getCompressVideoPath() {
        return folder("video") + "compress_" + getTimeString() + ".mp4";
    }

    public static String getChatVoiceName() {
        // The random UUID name gives a new path on every call, in the voice folder rather than
        // lataudio.
        return folder("voice") + UUID.randomUUID() + ".amr";
    }

    public static String getLocalVoicePath() {
        return folder("lataudio");
    }

    public static String getVoiceFilename() {
        return getLocalVoicePath() + UUID.randomUUID() + ".amr";
    }

    public static void deleteTransVoiceFiles() {
        // Empties lataudio but keeps the folder itself.
        deleteDir(getLocalVoicePath());
    }

    public static void CreateFile(String folder) {
        if (folder != null) {
            new File(folder).mkdirs();
        }
    }

    /** Makes the file and its folder. */
    public static File createFile(String path) {
        File file = new File(path);
        // The path must include a folder, because a bare name has no parent here.
        file.getParentFile().mkdirs();
        try {
            // An existing file is left untouched; an IO failure is only printed and the File is
            // still returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean isFileExit(String path) {
        return path != null && new File(path).exists();
    }

    /** A file that exists and is not empty. */
    public static boolean checkFile(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /** Whether the video is small enough to upload without compressing (at most 10 MB). */
    public static boolean checkFileSize(String path) {
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a missing file has length 0 and so
        // passes.
        return new File(path).length() <= 10 * 1024 * 1024;
    }

    /** Whether the file is larger than maxBytes. */
    public static boolean checkFileSize(String path, long maxBytes) {
        // This overload has the opposite sense: true means too large.
        return new File(path).length() > maxBytes;
    }

    public static void delFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                // Folders are left alone; only plain files are removed.
                file.delete();
            }
        }
    }

    /** Deletes the folder's content, keeping the folder. */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles gives null for a missing path or a plain file, and then nothing is deleted.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recursing first empties the subfolder, since File.delete fails on a folder that
                // still has content.
                deleteDir(f.getPath());
            }
            f.delete();
        }
    }

    /** Deletes the folder with its content. */
    public static void delFolder(String path) {
        deleteDir(path);
        new File(path).delete();
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            // The target and its folders are created only after the source opened, so a missing
            // source leaves no empty target behind.
            createFile(to);
            try (OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies 8 KB at a time and returns true only when the loop finishes; any IO error
                // gives false and may leave a partial target.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** "1.5MB"-style text of a byte count. */
    public static String FormentFileSize(long size) {
        // Each unit prints two decimals: 1536 gives "1.50KB" and 1572864 gives "1.50MB", while
        // values under 1024 print plainly, such as "512B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }

    public static String formatSize(Context context, String path) {
        // The platform formatter follows the device's locale for units and separators.
        return Formatter.formatFileSize(context, new File(path).length());
    }

    /** Width and height of a picture file, without decoding it. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the bounds are filled and no pixels are allocated; an
        // undecodable file leaves -1 for both values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The picture at a local path, null when there is none. */
    public static Bitmap getLocalBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Length of a media file in ms. */
    public static long getRingDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds milliseconds as a decimal string; a missing key or any
            // failure gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Releasing in finally frees the retriever whether or not reading succeeded.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Saves a video thumbnail under freebao_img; its path, or null with no bitmap. */
    public static String saveThumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = folder("freebao_img") + UUID.randomUUID() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(createFile(path))) {
            // Written as JPEG at quality 90; the UUID name makes every call write a new file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves a picture to the gallery folder and lets the media store know. */
    public void saveBitmap(Context context, String name, Bitmap bitmap, boolean isGif) {
        if (bitmap == null) {
            return;
        }
        // Keeps only what follows the last '/', so a URL or path becomes a bare file name; with no
        // '/', lastIndexOf gives -1 and the whole name stays.
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        if (!fileName.contains(".")) {
            // Only a name without any dot gets an extension added.
            fileName += isGif ? ".gif" : ".jpg";
        }
        String path = folder("freebao_img") + fileName;
        try (FileOutputStream out = new FileOutputStream(createFile(path))) {
            // Bitmap.compress has no GIF format, so for isGif the bytes are written as PNG, and as
            // JPEG otherwise, both at quality 100.
            bitmap.compress(isGif ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            FuncUtil.scanPhoto(context, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean download(String url, File file, VideoDownInterface callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s between reads; either timeout reaches the caller as an
        // IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // Any status of 400 or above returns false before the file is touched; redirects within
        // the same protocol are followed by HttpURLConnection before this check.
        if (conn.getResponseCode() >= 400) {
            conn.disconnect();
            return false;
        }
        // This is -1 when the server sends no length, and that -1 is passed to maxProgress as it
        // is.
        long total = conn.getContentLength();
        if (callback != null) {
            callback.maxProgress(total);
        }
        // The target folder is made here, and an existing file is overwritten from the start.
        file.getParentFile().mkdirs();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (callback != null) {
                    // Progress is the running byte count after each chunk, on the same scale as
                    // the total reported above.
                    callback.updateProgress(done);
                }
            }
        } finally {
            // The connection is closed even when the copy throws; the exception still propagates
            // to the caller.
            conn.disconnect();
        }
        return true;
    }

    /** Downloads url into folder/fileName; false when the server did not give it. */
    public static boolean saveFile(String folder, String fileName, String url) throws IOException {
        // Runs without a progress callback, and IO errors propagate to the caller, unlike in
        // copyFile.
        return download(url, new File(folder, fileName), null);
    }

    public static boolean saveVideoFile(String folder, String fileName, String url, VideoDownInterface callback) throws IOException {
        return download(url, new File(folder, fileName), callback);
    }

    public static boolean saveGifFile(File file, String url, Context context) throws IOException {
        boolean ok = download(url, file, null);
        if (ok) {
            // The gallery scan runs only after a successful download.
            FuncUtil.scanPhoto(context, file.getPath());
        }
        return ok;
    }
}
