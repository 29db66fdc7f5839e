package com.fb.camera.library.lisenter;

/**
 * The capture button: a tap takes a picture, a hold records (too short a hold is dropped).
 */
public interface CaptureLisenter {
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);
}
