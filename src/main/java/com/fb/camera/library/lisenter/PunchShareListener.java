package com.fb.camera.library.lisenter;

/**
 * Share targets of the punch result dialog; imgPath is the saved share picture.
 */
public interface PunchShareListener {
    void shareFreeBao(String imgPath);

    void shareFriends(String imgPath);
}
