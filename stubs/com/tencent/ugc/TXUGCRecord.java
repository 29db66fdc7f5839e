// Stand-in for Tencent's short-video SDK (com.tencent.ugc), a camera recording engine that can't
// run here: the preview shows nothing, and a recording that starts answers with a failed result
// when it stops.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.TXUGCSimpleConfig config;
    private String videoPath;
    private String coverPath;
    private boolean recording;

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

    public boolean toggleTorch(boolean enable) {
        return false;
    }

    public int startRecord(String videoPath, String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        recording = true;
        return TXRecordCommon.RECORD_RESULT_OK;
    }

    public int stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
        result.descMsg = "camera recording not available";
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
        return partsManager;
    }
}
