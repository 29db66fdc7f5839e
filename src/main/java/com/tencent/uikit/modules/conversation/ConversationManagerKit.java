package com.tencent.uikit.modules.conversation;

import com.tencent.uikit.base.IUIKitCallBack;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the conversation list and the unread total. The list is what this device has: the IM
 * cloud's conversations can't be fetched here (the IM SDK is a stand-in), so a load starts from an
 * empty list that the screen then fills with its own entries. Pinned conversations stay first, in
 * the order they were pinned.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private ConversationProvider mProvider = new ConversationProvider(new ArrayList<ConversationInfo>());
    private final List<MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();
    private int mUnreadTotal;

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        mProvider = new ConversationProvider(new ArrayList<ConversationInfo>());
        if (callBack != null) {
            callBack.onSuccess(mProvider);
        }
    }

    /**
     * Replaces the conversation with the same id in place, or adds a new one as the newest, right
     * after the pinned ones; then recounts the unread total.
     */
    public void updateConversations(ConversationInfo info) {
        List<ConversationInfo> list = mProvider.getDataSource();
        int index = mProvider.indexOf(info.getId());
        if (index >= 0) {
            list.set(index, info);
        } else {
            list.add(topCount(list), info);
        }
        int total = 0;
        for (ConversationInfo item : list) {
            total += item.getUnRead();
        }
        mProvider.updateAdapter();
        setmUnreadTotal(total);
    }

    /** Pins the conversation after the pinned ones, or unpins it to just after them. */
    public void setConversationTop(int index, ConversationInfo conversation) {
        List<ConversationInfo> list = mProvider.getDataSource();
        int current = list.indexOf(conversation);
        if (current < 0) {
            return;
        }
        list.remove(current);
        conversation.setTop(!conversation.isTop());
        list.add(topCount(list), conversation);
        mProvider.updateAdapter();
    }

    public void deleteConversation(int index, ConversationInfo conversation) {
        if (mProvider.getDataSource().remove(conversation)) {
            mProvider.updateAdapter();
        }
    }

    public int getUnreadTotal() {
        return mUnreadTotal;
    }

    public void setmUnreadTotal(int unreadTotal) {
        mUnreadTotal = unreadTotal;
        for (MessageUnreadWatcher watcher : new ArrayList<>(mUnreadWatchers)) {
            watcher.updateUnread(mUnreadTotal);
        }
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
            watcher.updateUnread(mUnreadTotal);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        mUnreadWatchers.remove(watcher);
    }

    private static int topCount(List<ConversationInfo> list) {
        int count = 0;
        for (ConversationInfo info : list) {
            if (info.isTop()) {
                count++;
            }
        }
        return count;
    }
}
