package com.tencent.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

import com.tencent.uikit.modules.chat.ChatLayout;

/**
 * A custom input panel; it sends through the chat it is attached to.
 */
public class BaseInputFragment extends Fragment {
    private ChatLayout mChatLayout;

    public ChatLayout getChatLayout() {
        return mChatLayout;
    }

    public BaseInputFragment setChatLayout(ChatLayout chatLayout) {
        mChatLayout = chatLayout;
        return this;
    }
}
