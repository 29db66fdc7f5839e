package com.fb.camera.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Results of the camera view: a picture taken, or a video recorded (its path and first frame).
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
