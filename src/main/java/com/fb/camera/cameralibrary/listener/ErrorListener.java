package com.fb.camera.cameralibrary.listener;

/**
 * The camera could not be opened, or sound could not be recorded.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
