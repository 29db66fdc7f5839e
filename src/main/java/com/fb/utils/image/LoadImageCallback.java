package com.fb.utils.image;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Progress and result of an image load by FBImageCache. Callers override the calls they need.
 */
public class LoadImageCallback {

    /** Loading started; for a download, value is the bytes already there. */
    public void startload(int value) {
    }

    public void updateProgress(int current, int total) {
    }

    public void loarderSuccess(int status, Bitmap bitmap) {
    }

    /** A gif or another image given as its bytes. */
    public void loarderSuccess(InputStream stream) {
    }

    public void loarderFail() {
    }
}
