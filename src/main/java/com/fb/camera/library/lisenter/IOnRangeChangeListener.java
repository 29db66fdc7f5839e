package com.fb.camera.library.lisenter;

/**
 * The cut range slider: touched, and let go with the handle (cmd) at pos.
 */
public interface IOnRangeChangeListener {
    void onKeyDown();

    void onKeyUp(int cmd, int pos);
}
