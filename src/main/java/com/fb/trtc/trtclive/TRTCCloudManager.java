/*
 * Wraps one TRTCCloud for a screen: each SDK event reaches mCloudListener, which logs some and
 * passes the rest to the screen's listener when one is set. initTRTCManager installs that listener
 * and must run before enterRoom, or onEnterRoom and the user events are lost. enterRoom and
 * startLocalPreview read VideoConfig and AudioConfig from ConfigHelper when called, so later
 * changes there apply only on the next call. destroy detaches both listeners; leaving the room is
 * the separate exitRoom call.
 */
package com.fb.trtc.trtclive;

import android.content.Context;
import android.os.Bundle;

import com.fb.trtc.feature.AudioConfig;
import com.fb.trtc.feature.VideoConfig;
import com.fb.utils.LogUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Runs one TRTC room for a screen: local camera and microphone, entering and leaving the room
 * with the given params and scene, and the SDK's events handed on to the screen's
 * TRTCCloudManagerListener. The video and audio settings come from ConfigHelper.
 */
public class TRTCCloudManager {
    /**
     * Passed to enableAudioVolumeEvaluation, so volume reports reach onUserVoiceVolume at about
     * this interval in milliseconds.
     */
    private static final int VOLUME_EVALUATION_INTERVAL_MS = 300;

    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private final int mAppScene;
    /**
     * Null before setTRTCListener and after destroy; every forwarding callback checks it, so
     * events in those spans are dropped.
     */
    private TRTCCloudManagerListener mListener;
    /**
     * startLocalPreview returns without doing anything while this is null.
     */
    private TXCloudVideoView mLocalPreviewView;
    /** The app hands in its own frames, so the camera is not opened. */
    private boolean mCustomCapture;
    /**
     * Kept because switchCamera only toggles the camera; a later startLocalPreview then reopens
     * the camera that was switched to, starting with the front one.
     */
    private boolean mFrontCamera = true;

    private final TRTCCloudListener mCloudListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Logged even when no screen listener is set, so errors are not lost silently.
            LogUtil.logI("TRTC onError " + errCode + " " + errMsg);
            if (mListener != null) mListener.onError(errCode, errMsg, extraInfo);
        }

        @Override
        public void onEnterRoom(long result) {
            if (mListener != null) mListener.onEnterRoom(result);
        }

        @Override
        public void onExitRoom(int reason) {
            if (mListener != null) mListener.onExitRoom(reason);
        }

        // Only logged; the role change result is not passed to the screen.
        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            LogUtil.logI("TRTC onSwitchRole " + errCode + " " + errMsg);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (mListener != null) mListener.onUserEnter(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (mListener != null) mListener.onUserExit(userId, reason);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (mListener != null) mListener.onUserVideoAvailable(userId, available);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (mListener != null) mListener.onUserSubStreamAvailable(userId, available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (mListener != null) mListener.onUserAudioAvailable(userId, available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (mListener != null) mListener.onFirstVideoFrame(userId, streamType, width, height);
        }

        // Fires only after initTRTCManager has turned on volume evaluation.
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (mListener != null) mListener.onUserVoiceVolume(userVolumes, totalVolume);
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            if (mListener != null) mListener.onStatistics(statistics);
        }

        // errCode tells whether the link to the other room succeeded; the screen decides what to
        // do with it.
        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            if (mListener != null) mListener.onConnectOtherRoom(userId, errCode, errMsg);
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            if (mListener != null) mListener.onDisConnectOtherRoom(errCode, errMsg);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (mListener != null) mListener.onNetworkQuality(localQuality, remoteQuality);
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            if (mListener != null) mListener.onAudioEffectFinished(effectId, code);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
            if (mListener != null) mListener.onRecvCustomCmdMsg(userId, cmdId, seq, message);
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            if (mListener != null) mListener.onRecvSEIMsg(userId, data);
        }

        // Only logged; the screen is not told whether a mixed stream layout was accepted.
        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
            LogUtil.logI("TRTC onSetMixTranscodingConfig " + errCode + " " + errMsg);
        }
    };

    public TRTCCloudManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
        mAppScene = appScene;
    }

    public void setTRTCListener(TRTCCloudManagerListener listener) {
        mListener = listener;
    }

    /**
     * Takes the SDK's events and says which remote streams are received without being asked for.
     */
    public void initTRTCManager(boolean customCapture, boolean receivedAudio, boolean receivedVideo) {
        mCustomCapture = customCapture;
        // Listener first, so events raised by the following calls and by enterRoom already reach
        // mCloudListener.
        mTRTCCloud.setListener(mCloudListener);
        // Sets whether remote audio and video are received automatically without a per-user
        // request.
        mTRTCCloud.setDefaultStreamRecvMode(receivedAudio, receivedVideo);
        mTRTCCloud.enableAudioVolumeEvaluation(VOLUME_EVALUATION_INTERVAL_MS);
    }

    public void setSystemVolumeType(int type) {
        mTRTCCloud.setSystemVolumeType(type);
    }

    /** Hands free plays through the speaker, otherwise through the earpiece. */
    public void enableAudioHandFree(boolean handFree) {
        mTRTCCloud.setAudioRoute(handFree ? TRTCCloudDef.TRTCAudioRouteSpeakerphone
                : TRTCCloudDef.TRTCAudioRouteEarpiece);
    }

    public void enableEarMonitoring(boolean enable) {
        ConfigHelper.getInstance().getAudioConfig().setEnableEarMonitoring(enable);
        mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    public void startLocalAudio() {
        mTRTCCloud.startLocalAudio();
    }

    public void stopLocalAudio() {
        mTRTCCloud.stopLocalAudio();
    }

    public void setLocalPreviewView(TXCloudVideoView view) {
        mLocalPreviewView = view;
    }

    public void startLocalPreview() {
        // With custom capture the app supplies frames itself, so the camera must not be opened
        // here.
        if (mCustomCapture || mLocalPreviewView == null) {
            return;
        }
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        // Read on each start, so a fill mode changed in VideoConfig shows on the next preview
        // start.
        mTRTCCloud.setLocalViewFillMode(videoConfig.isVideoFillMode() ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
                : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        mTRTCCloud.startLocalPreview(mFrontCamera, mLocalPreviewView);
    }

    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    public void switchCamera() {
        // Flipped before the SDK call so the flag matches the camera now in use.
        mFrontCamera = !mFrontCamera;
        mTRTCCloud.switchCamera();
    }

    /**
     * Applies the shared settings (picture orientation, whether the picture and the microphone are
     * sent) and enters the room; the result comes in onEnterRoom.
     */
    public void enterRoom() {
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        // Portrait when VideoConfig is vertical, landscape otherwise; the same flag sets the mixed
        // canvas orientation in TRTCRemoteUserManager.
        encParam.videoResolutionMode = videoConfig.isVideoVertical() ? TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
                : TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        mTRTCCloud.setVideoEncoderParam(encParam);
        // Inverted flags: publishVideo false gives muteLocalVideo(true), so the picture is not
        // sent; enableAudio false mutes the microphone the same way.
        mTRTCCloud.muteLocalVideo(!videoConfig.isPublishVideo());
        mTRTCCloud.muteLocalAudio(!audioConfig.isEnableAudio());
        // Done after the encoder and mute settings so the room starts with them; the result
        // arrives through onEnterRoom.
        mTRTCCloud.enterRoom(mTRTCParams, mAppScene);
    }

    public void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    public void destroy() {
        // Listener removed first so no SDK event reaches a screen that is going away.
        mTRTCCloud.setListener(null);
        mListener = null;
        mLocalPreviewView = null;
    }
}
