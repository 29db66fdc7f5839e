package com.fb.camera.library.lisenter;

/**
 * Switch of the capture screen between picture and video.
 */
public interface CaptureTxtLisenter {
    void setCamera();

    void setVideo();
}
