package com.fb.trtc.feature;

/**
 * Local audio settings of a TRTC room, shared through ConfigHelper: whether the microphone is
 * captured, whether the speaker hears himself (ear monitoring), and whether the room's audio is
 * being recorded.
 */
public class AudioConfig {
    private boolean mEnableAudio = true;
    private boolean mEnableEarMonitoring = false;
    private boolean mRecording = false;

    public boolean isEnableAudio() {
        return mEnableAudio;
    }

    public void setEnableAudio(boolean enableAudio) {
        mEnableAudio = enableAudio;
    }

    public boolean isEnableEarMonitoring() {
        return mEnableEarMonitoring;
    }

    public void setEnableEarMonitoring(boolean enableEarMonitoring) {
        mEnableEarMonitoring = enableEarMonitoring;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }
}
