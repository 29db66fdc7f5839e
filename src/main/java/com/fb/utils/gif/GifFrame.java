package com.fb.utils.gif;

import android.graphics.Bitmap;

/**
 * One decoded frame of a gif and how long it shows, in ms.
 */
public class GifFrame {
    public Bitmap image;
    public int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
