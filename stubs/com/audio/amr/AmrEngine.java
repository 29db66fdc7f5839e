// Stand-in for a native AMR-NB speech encoder (com.audio.amr). No AMR encoder is served for the
// JVM, and writing one would outgrow its two callers, so each 160-sample frame (20 ms at 8 kHz)
// is written as AMR's one-byte NO_DATA frame: the stream stays a valid AMR file of the right
// length, without the speech.
package com.audio.amr;

public class AmrEngine {
    /** Samples per AMR-NB frame. */
    public static final int FRAME_SAMPLES = 160;
    /** Frame header of frame type 15 (NO_DATA) with the quality bit set. */
    private static final byte NO_DATA_FRAME = 0x7C;

    private static boolean initialized;

    public static synchronized void init() {
        initialized = true;
    }

    public static synchronized void release() {
        initialized = false;
    }

    public static int getFrameSize() {
        return FRAME_SAMPLES;
    }

    /** Encodes one frame of pcm into out; returns the number of bytes written, 0 if not ready. */
    public static synchronized int encode(short[] pcm, byte[] out) {
        if (!initialized || pcm == null || out == null || out.length < 1) {
            return 0;
        }
        out[0] = NO_DATA_FRAME;
        return 1;
    }
}
