package com.fb.camera.library.lisenter;

import android.widget.ImageView;

/**
 * Actions of the post editor: input bar buttons and the picture grid.
 */
public interface PostSendListener {
    void postAt();

    void postPacket();

    void postLocation();

    void itemDelete(int position, ImageView imageView);

    void itemEdit(int position);

    void itemAddPhoto();
}
