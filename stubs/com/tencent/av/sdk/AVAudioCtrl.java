// Stand-in for Tencent's audio/video engine (com.tencent.av.sdk), a media engine that can't run
// here: no stream ever flows, so there is no quality to report.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    /** The engine's quality report; empty while no stream flows. */
    public String getQualityTips() {
        return "";
    }
}
