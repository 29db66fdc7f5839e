// Stand-in for Tencent's audio/video engine (com.tencent.av.sdk), a media engine that can't run
// here: the context only hands out its audio and video controls; stopping and destroying it
// release nothing.
package com.tencent.av.sdk;

import android.content.Context;

public class AVContext {
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public static AVContext createInstance(Context context, boolean isTestEnv) {
        return new AVContext();
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public void stop() {
    }

    public void destroy() {
    }
}
