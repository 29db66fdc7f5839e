/*
 * What a conversation list adapter offers: binding to a provider's list, reading one entry, and
 * inserting or removing an entry at a position.
 */
package com.tencent.uikit.modules.conversation.interfaces;

import com.tencent.uikit.modules.conversation.ConversationProvider;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;

/**
 * Shows the conversations a ConversationProvider holds.
 */
public interface IConversationAdapter {
    void setDataProvider(ConversationProvider provider);

    ConversationInfo getItem(int position);

    void addItem(int position, ConversationInfo info);

    void removeItem(int position);
}
