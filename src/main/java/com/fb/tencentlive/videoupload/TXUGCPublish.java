/*
 * Uploads a video with an optional cover, or a single media file, as one multipart POST, and
 * reports progress and the result to the matching listener. publishVideo and publishMedia check
 * the path on the caller's thread, then start a thread that calls upload. upload writes the
 * signature part and each file part through writeFile, then parses the host's JSON reply. Progress
 * and completion are posted through a main-looper Handler, so listeners run on the main thread.
 * canclePublish uses mCanceled and the open connection, which it shares with the upload thread, to
 * stop an upload.
 */
package com.fb.tencentlive.videoupload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Publishes a video (with its cover) or a single media file to the video host. The files go in
 * one multipart POST with the signature; the host answers
 * {"code":0,"message":"","data":{"fileId":"…","videoUrl":"…","coverUrl":"…","mediaUrl":"…"}}.
 * Work runs on a background thread; progress and the result reach the listener on the main
 * thread.
 */
public class TXUGCPublish {
    static final String PUBLISH_URL = "https://video.example/ugc/publish";
    private static final String BOUNDARY = "----TXUGCPublishBoundary";

    private final Handler mHandler;
    private TXUGCPublishTypeDef.ITXVideoPublishListener mVideoListener;
    private TXUGCPublishTypeDef.ITXMediaPublishListener mMediaListener;
    /**
     * Volatile because canclePublish sets it on one thread while the upload thread checks it
     * between chunks. Each publish call resets it to false, so a cancel made before publishing has
     * no effect.
     */
    private volatile boolean mCanceled;
    /**
     * The connection currently being written, kept here so canclePublish can disconnect it from
     * another thread; it is null when no request is open.
     */
    private volatile HttpURLConnection mConnection;

    public TXUGCPublish(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mVideoListener = listener;
    }

    public void setListener(TXUGCPublishTypeDef.ITXMediaPublishListener listener) {
        mMediaListener = listener;
    }

    /**
     * Returns 0 when the upload started, else a PUBLISH_RESULT_* code (also sent to the listener).
     */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        // A null param counts as a missing path, so it gives PUBLISH_RESULT_PARAM_ERROR instead of
        // a NullPointerException.
        int check = check(param == null ? null : param.videoPath);
        if (check != TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
            result.retCode = check;
            result.descMsg = check == TXUGCPublishTypeDef.PUBLISH_RESULT_PARAM_ERROR ? "no video path" : "video file not found";
            // The failure is also posted to the listener, so it arrives later on the main thread
            // even though the code is returned at once.
            completeVideo(result);
            return check;
        }
        mCanceled = false;
        new Thread("TXUGCPublish") {
            @Override
            public void run() {
                // A cover path that is empty, or that is not an existing file, is dropped, and the
                // video is then sent without a cover instead of failing.
                File cover = TextUtils.isEmpty(param.coverPath) ? null : new File(param.coverPath);
                if (cover != null && !cover.isFile()) {
                    cover = null;
                }
                try {
                    JSONObject data = upload(param.signature, "video", new File(param.videoPath), cover, true);
                    // Missing fields read as empty strings, because optString defaults to "".
                    result.videoId = data.optString("fileId");
                    result.videoURL = data.optString("videoUrl");
                    result.coverURL = data.optString("coverUrl");
                    result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
                } catch (PublishException e) {
                    result.retCode = e.code;
                    result.descMsg = e.getMessage();
                }
                completeVideo(result);
            }
        }.start();
        return 0;
    }

    /**
     * Returns 0 when the upload started, else a PUBLISH_RESULT_* code (also sent to the listener).
     */
    public int publishMedia(final TXUGCPublishTypeDef.TXMediaPublishParam param) {
        final TXUGCPublishTypeDef.TXMediaPublishResult result = new TXUGCPublishTypeDef.TXMediaPublishResult();
        int check = check(param == null ? null : param.mediaPath);
        if (check != TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
            result.retCode = check;
            result.descMsg = check == TXUGCPublishTypeDef.PUBLISH_RESULT_PARAM_ERROR ? "no media path" : "media file not found";
            completeMedia(result);
            return check;
        }
        mCanceled = false;
        new Thread("TXUGCPublish") {
            @Override
            public void run() {
                try {
                    JSONObject data = upload(param.signature, "media", new File(param.mediaPath), null, false);
                    result.mediaId = data.optString("fileId");
                    result.mediaURL = data.optString("mediaUrl");
                    result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
                } catch (PublishException e) {
                    result.retCode = e.code;
                    result.descMsg = e.getMessage();
                }
                completeMedia(result);
            }
        }.start();
        return 0;
    }

    /**
     * Stops a running upload; its listener then gets PUBLISH_RESULT_CANCELED.
     */
    public void canclePublish() {
        // The flag is set before disconnecting. A write or read that then throws is reported as
        // PUBLISH_RESULT_CANCELED rather than PUBLISH_RESULT_UPLOAD_FAILED, and a cancel made
        // before the connection opens is caught by the per-chunk check in writeFile.
        mCanceled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * A null or empty path gives PUBLISH_RESULT_PARAM_ERROR (1001). A path that is not a regular
     * file, a directory included, gives PUBLISH_RESULT_FILE_NOT_EXIST (1002).
     */
    private static int check(String path) {
        if (TextUtils.isEmpty(path)) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_PARAM_ERROR;
        }
        return new File(path).isFile() ? TXUGCPublishTypeDef.PUBLISH_RESULT_OK : TXUGCPublishTypeDef.PUBLISH_RESULT_FILE_NOT_EXIST;
    }

    private JSONObject upload(String signature, String name, File file, File cover, final boolean isVideo) throws PublishException {
        // Progress covers both files: a 3 MB video with a 1 MB cover gives a total of 4 MB, and
        // the cover's bytes are counted on from 3 MB.
        final long total = file.length() + (cover == null ? 0 : cover.length());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(PUBLISH_URL).openConnection();
            mConnection = connection;
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Chunked streaming lets HttpURLConnection send the body as it is written instead of
            // holding the whole file in memory, so the progress reports follow the bytes actually
            // handed to the network.
            connection.setChunkedStreamingMode(64 * 1024);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            // Each part opens with "--" plus the boundary, then its headers and a blank line. The
            // signature goes as a plain form field, and it is empty when null.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"signature\"\r\n\r\n"
                    + (signature == null ? "" : signature) + "\r\n").getBytes("UTF-8"));
            long sent = writeFile(out, name, file, 0, total, isVideo);
            if (cover != null) {
                writeFile(out, "cover", cover, sent, total, isVideo);
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            int http = connection.getResponseCode();
            if (http != HttpURLConnection.HTTP_OK) {
                throw new PublishException(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED, "http " + http);
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            // A reply with no code field counts as a failure with code -1. Any non-zero code is
            // passed through as the result code, together with the host's message.
            int code = json.optInt("code", -1);
            if (code != 0) {
                throw new PublishException(code, json.optString("message"));
            }
            // A reply without data gives an empty object, so callers read empty strings instead of
            // hitting null.
            return json.optJSONObject("data") == null ? new JSONObject() : json.optJSONObject("data");
        } catch (PublishException e) {
            throw e;
        } catch (Exception e) {
            // After a cancel, any I/O or JSON failure is reported as a cancel, because
            // disconnecting makes the pending stream call throw.
            if (mCanceled) {
                throw new PublishException(TXUGCPublishTypeDef.PUBLISH_RESULT_CANCELED, "canceled");
            }
            throw new PublishException(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED, String.valueOf(e.getMessage()));
        } finally {
            // Cleared before disconnecting, so a later cancel does not touch a finished
            // connection.
            mConnection = null;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes one file part and returns the running byte count. The count starts from sent, so the
     * cover's bytes continue the video's count.
     */
    private long writeFile(OutputStream out, String name, File file, long sent, long total, boolean isVideo) throws Exception {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Checked once per chunk, so a cancel takes effect within one 64 KiB write.
                if (mCanceled) {
                    throw new PublishException(TXUGCPublishTypeDef.PUBLISH_RESULT_CANCELED, "canceled");
                }
                out.write(buffer, 0, n);
                sent += n;
                progress(sent, total, isVideo);
            }
        } finally {
            in.close();
        }
        // The CRLF ends the part's content before the next boundary line.
        out.write("\r\n".getBytes("UTF-8"));
        return sent;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * isVideo picks the listener. The values are captured as finals because the runnable runs
     * later, on the main thread.
     */
    private void progress(final long sent, final long total, final boolean isVideo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isVideo && mVideoListener != null) {
                    mVideoListener.onPublishProgress(sent, total);
                } else if (!isVideo && mMediaListener != null) {
                    mMediaListener.onMediaPublishProgress(sent, total);
                }
            }
        });
    }

    private void completeVideo(final TXUGCPublishTypeDef.TXPublishResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoListener != null) {
                    mVideoListener.onPublishComplete(result);
                }
            }
        });
    }

    private void completeMedia(final TXUGCPublishTypeDef.TXMediaPublishResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMediaListener != null) {
                    mMediaListener.onMediaPublishComplete(result);
                }
            }
        });
    }

    private static class PublishException extends Exception {
        final int code;

        PublishException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
