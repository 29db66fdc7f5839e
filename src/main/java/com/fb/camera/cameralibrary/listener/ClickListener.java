package com.fb.camera.cameralibrary.listener;

/**
 * The camera view's top buttons: the left one (the album) and close.
 */
public interface ClickListener {
    void onClick();

    void onCloseClick();
}
