package com.fb.camera.library.lisenter;

import com.fb.camera.library.view.EditPannel;

/**
 * A command of the video edit panel with its parameters.
 */
public interface IOnEditCmdListener {
    void onCmd(int cmd, EditPannel.EditParams params, int param);
}
