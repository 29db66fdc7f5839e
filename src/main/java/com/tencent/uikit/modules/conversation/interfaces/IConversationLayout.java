/*
 * What the conversation screen offers its host: its title bar and conversation list, pinning or
 * deleting the conversation at a position, and taking a new cursor.
 */
package com.tencent.uikit.modules.conversation.interfaces;

import android.database.Cursor;

import com.tencent.uikit.component.TitleBarLayout;
import com.tencent.uikit.modules.conversation.ConversationListLayout;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;

/**
 * The conversation screen: a title bar over the conversation list.
 */
public interface IConversationLayout {
    void setParentLayout(Object parent);

    TitleBarLayout getTitleBar();

    ConversationListLayout getConversationList();

    void setConversationTop(int position, ConversationInfo conversation);

    void deleteConversation(int position, ConversationInfo conversation);

    void changeCursor(Cursor cursor);
}
