package com.tencent.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.base.IUIKitCallBack;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the conversation list and the unread total. A load reads the login user's IM
 * conversations (none before the IM login), which the screen then joins with its own entries;
 * refresh brings them up to date after a login, a new message or a read. Pinned conversations stay
 * first, in the order they were pinned.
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

    public void loadConversation(final IUIKitCallBack callBack) {
        final ConversationProvider provider = new ConversationProvider(new ArrayList<ConversationInfo>());
        mProvider = provider;
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            if (callBack != null) {
                callBack.onSuccess(provider);
            }
            return;
        }
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    provider.getDataSource().add(info(conversation));
                }
                if (callBack != null) {
                    callBack.onSuccess(provider);
                }
                recount();
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("ConversationManagerKit", code, desc);
                }
            }
        });
    }

    /** Updates the list with the login user's IM conversations, oldest first, so the newest ends on top. */
    public void refresh() {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            return;
        }
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<V2TIMConversation> list = result.getConversationList();
                for (int i = list.size() - 1; i >= 0; i--) {
                    updateConversations(info(list.get(i)));
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private static ConversationInfo info(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setType(group ? ConversationInfo.TYPE_GROUP : V2TIMConversation.V2TIM_C2C);
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setTitle(conversation.getShowName());
        info.setUnRead(conversation.getUnreadCount());
        if (conversation.getLastMessage() != null) {
            info.setContent(MessageInfoUtil.text(conversation.getLastMessage()));
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
        }
        return info;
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
        mProvider.updateAdapter();
        recount();
    }

    private void recount() {
        int total = 0;
        for (ConversationInfo item : mProvider.getDataSource()) {
            total += item.getUnRead();
        }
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

    /** Drops the row, recounts the unread total and deletes the conversation on the IM server. */
    public void deleteConversation(int index, ConversationInfo conversation) {
        if (mProvider.getDataSource().remove(conversation)) {
            mProvider.updateAdapter();
            recount();
        }
        V2TIMManager.getConversationManager().deleteConversation((conversation.isGroup() ? "group_" : "c2c_") + conversation.getId(), null);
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
