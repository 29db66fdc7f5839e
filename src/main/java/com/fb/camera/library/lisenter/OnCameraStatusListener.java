package com.fb.camera.library.lisenter;

import android.graphics.Bitmap;

/**
 * Told when the camera preview took a picture: its bytes, the bitmap and the thumbnail's path.
 */
public interface OnCameraStatusListener {
    void onCameraStopped(byte[] data, Bitmap bitmap, String thumbBitmapUrl);
}
