/*
 * Declares one callback per room event; each method only receives values and returns nothing, so
 * all handling of an event lies in the class that implements this interface.
 */
package com.fb.trtc.trtclive;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * The room events a screen gets from TRTCCloudManager.
 */
public interface TRTCCloudManagerListener {
    /** result: the time taken in ms when entering succeeded, a negative error code otherwise. */
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onUserEnter(String userId);

    void onUserExit(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    /**
     * Volumes arrive as a list of the SDK's TRTCVolumeInfo entries plus one separate overall
     * volume value.
     */
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onStatistics(TRTCStatistics statistics);

    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    /**
     * The local quality comes as a single TRTCQuality, while remote qualities come as a separate
     * list.
     */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onAudioEffectFinished(int effectId, int code);

    /**
     * The body arrives as raw bytes next to cmdId and seq; decoding it is up to the implementer.
     */
    void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message);

    void onRecvSEIMsg(String userId, byte[] data);
}
