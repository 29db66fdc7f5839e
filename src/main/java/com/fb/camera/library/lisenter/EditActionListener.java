package com.fb.camera.library.lisenter;

/**
 * Cancel and confirm of the video edit panel.
 */
public interface EditActionListener {
    void cancelEdit();

    void ensureEdit();
}
