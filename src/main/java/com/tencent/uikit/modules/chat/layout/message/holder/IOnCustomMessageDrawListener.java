package com.tencent.uikit.modules.chat.layout.message.holder;

import com.tencent.uikit.modules.message.MessageInfo;

/**
 * Draws a custom message's content into its row.
 */
public interface IOnCustomMessageDrawListener {
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
