/*
 * Wraps one MediaRecorder per instance, and getInstanse always makes a fresh one whatever flag it
 * gets. recordChat sets the recorder up for microphone input to an AMR-NB file and starts it, stop
 * ends the recording once, and release frees the recorder, after which the instance cannot be used
 * again.
 */
package com.fb.utils;

import android.media.MediaRecorder;

/**
 * Records the microphone into an AMR file (the compressed mode; the uncompressed one is unused).
 */
public class ExtAudioRecorder {
    private final MediaRecorder mediaRecorder = new MediaRecorder();
    private boolean recording;

    public static ExtAudioRecorder getInstanse(boolean compressed) {
        return new ExtAudioRecorder();
    }

    /** Starts recording into path. */
    public static void recordChat(ExtAudioRecorder recorder, String path) {
        try {
            // These calls follow the order MediaRecorder requires: source, format, encoder, file,
            // prepare, start.
            recorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.mediaRecorder.setOutputFile(path);
            recorder.mediaRecorder.prepare();
            recorder.mediaRecorder.start();
            // The flag is set only after start succeeds; on any failure it stays false, so a later
            // stop does nothing.
            recorder.recording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (recording) {
            recording = false;
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // when called right after start; the exception is only printed.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        mediaRecorder.release();
    }
}
