// Stand-in for a native WebRTC noise suppressor (com.audio.webrtc). The native library can't be
// had here, so the samples pass through unchanged.
package com.audio.webrtc;

public class WebRTCEngine {
    private static int sampleRate;

    public static synchronized void init(int rate) {
        sampleRate = rate;
    }

    public static synchronized void release() {
        sampleRate = 0;
    }

    /** Copies in to out, as many samples as both hold. */
    public static void ns(short[] in, short[] out) {
        if (in == null || out == null) {
            return;
        }
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }
}
