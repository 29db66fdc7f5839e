// Stand-in for Tencent's real-time audio/video SDK (com.tencent.trtc), a media engine and cloud
// that can't run here: the calls are taken, and entering a room or switching role answers the
// listener with an error, as the real engine answers a room it cannot reach.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    public static final int ERR_NOT_AVAILABLE = -3308;
    public static final String DESC_NOT_AVAILABLE = "TRTC service not available";

    private static TRTCCloud instance;

    private TRTCCloudListener listener;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ERR_NOT_AVAILABLE, DESC_NOT_AVAILABLE, null);
                    listener.onEnterRoom(ERR_NOT_AVAILABLE);
                }
            }
        });
    }

    /** No room was ever entered, so there is nothing to leave and no exit event. */
    public void exitRoom() {
    }

    public void switchRole(final int role) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwitchRole(ERR_NOT_AVAILABLE, DESC_NOT_AVAILABLE);
                }
            }
        });
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void stopAllRemoteView() {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void switchCamera() {
    }

    public void setSystemVolumeType(int type) {
    }

    public void setAudioRoute(int route) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    /** Mixing runs in the cloud, which can't be reached: the listener gets the error. */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSetMixTranscodingConfig(ERR_NOT_AVAILABLE, DESC_NOT_AVAILABLE);
                }
            }
        });
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void stopBGM() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
