package com.fb.trtc.feature;

/**
 * Local video settings of a TRTC room, shared through ConfigHelper. TRTCCloudManager reads them
 * when it enters the room: the orientation of the encoded picture, how the local preview fills its
 * view, and whether the camera picture is sent.
 */
public class VideoConfig {
    private boolean mEnableVideo = true;
    private boolean mPublishVideo = true;
    /** Portrait encoding (true) or landscape (false). */
    private boolean mVideoVertical = true;
    /** Fill the view and crop (true), or fit the whole picture in it (false). */
    private boolean mVideoFillMode = true;

    public boolean isEnableVideo() {
        return mEnableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
    }

    public boolean isPublishVideo() {
        return mPublishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        mPublishVideo = publishVideo;
    }

    public boolean isVideoVertical() {
        return mVideoVertical;
    }

    public void setVideoVertical(boolean videoVertical) {
        mVideoVertical = videoVertical;
    }

    public boolean isVideoFillMode() {
        return mVideoFillMode;
    }

    public void setVideoFillMode(boolean videoFillMode) {
        mVideoFillMode = videoFillMode;
    }
}
