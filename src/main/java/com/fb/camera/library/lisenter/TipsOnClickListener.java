package com.fb.camera.library.lisenter;

/**
 * Buttons of a tips dialog: ensure and cancel.
 */
public interface TipsOnClickListener {
    void OnEnsure();

    void OnCancle();
}
