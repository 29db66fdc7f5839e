package com.fb.trtc.trtclive;

import com.fb.trtc.feature.AudioConfig;
import com.fb.trtc.feature.PkConfig;
import com.fb.trtc.feature.VideoConfig;

/**
 * The one place the TRTC settings live, so the screen that sets them and TRTCCloudManager that
 * applies them read the same objects.
 */
public class ConfigHelper {
    private static ConfigHelper sInstance;

    private final VideoConfig mVideoConfig = new VideoConfig();
    private final AudioConfig mAudioConfig = new AudioConfig();
    private final PkConfig mPkConfig = new PkConfig();

    public static synchronized ConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigHelper();
        }
        return sInstance;
    }

    public VideoConfig getVideoConfig() {
        return mVideoConfig;
    }

    public AudioConfig getAudioConfig() {
        return mAudioConfig;
    }

    public PkConfig getPkConfig() {
        return mPkConfig;
    }
}
