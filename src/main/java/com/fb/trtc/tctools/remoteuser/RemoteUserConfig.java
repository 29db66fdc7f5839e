package com.fb.trtc.tctools.remoteuser;

/**
 * What is known of one remote stream of a room: whose it is, which stream (big, small or sub),
 * whether its picture is shown now and how it fills its view.
 */
public class RemoteUserConfig {
    private final String mUserId;
    private final int mStreamType;
    private boolean mEnableVideo;
    private boolean mFillMode = true;

    public RemoteUserConfig(String userId, int streamType) {
        mUserId = userId;
        mStreamType = streamType;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public boolean isEnableVideo() {
        return mEnableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
    }

    public boolean isFillMode() {
        return mFillMode;
    }

    public void setFillMode(boolean fillMode) {
        mFillMode = fillMode;
    }
}
