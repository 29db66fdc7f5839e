package com.tencent.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * The part of a message row that a custom message draws into.
 */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
