// Stand-in for Tencent's short-video SDK (com.tencent.ugc), a camera recording engine (a device)
// that can't run here: the preview shows nothing; a recording hands the code a short file at the
// video path and a plain cover picture at the cover path, whose facts (the time recorded)
// TXVideoInfoReader then reads back.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.TXUGCSimpleConfig config;
    private String videoPath;
    private String coverPath;
    private boolean recording;
    private long startedAt;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        this.config = config;
    }

    public void stopCameraPreview() {
    }

    public boolean switchCamera(boolean isFront) {
        if (config != null) {
            config.isFront = isFront;
        }
        return true;
    }

    /**
     * Always false here; the real recorder reports whether the torch switched.
     */
    public boolean toggleTorch(boolean enable) {
        return false;
    }

    public int startRecord(String videoPath, String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        recording = true;
        // No onRecordProgress is sent here; the real recorder reports the time recorded as it
        // goes.
        startedAt = SystemClock.elapsedRealtime();
        return TXRecordCommon.RECORD_RESULT_OK;
    }

    public int stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        long duration = SystemClock.elapsedRealtime() - startedAt;
        boolean written = TXVideoInfoReader.getInstance().writeClip(videoPath, coverPath, duration);
        result.retCode = written ? TXRecordCommon.RECORD_RESULT_OK : TXRecordCommon.RECORD_RESULT_FAILED;
        result.descMsg = written ? "" : "can't write " + videoPath;
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordComplete(result);
                }
            }
        });
        return 0;
    }

    public void stopBGM() {
    }

    public TXUGCPartsManager getPartsManager() {
        // Its part list stays empty here; the real manager lists each recorded part.
        return partsManager;
    }
}
