/*
 * Stacks three child views vertically and wires them to the IM SDK message manager. initDefault
 * must run before setChatInfo, because setChatInfo writes to the title bar and message list that
 * initDefault creates. setChatInfo then requests recent history and registers the receive
 * listener. Typed messages come back from InputLayout into sendMessage, which adds the row, sends
 * the message, and redraws that row from the send callback. exitChat unregisters the listener and
 * empties the list.
 */
package com.tencent.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.component.AudioPlayer;
import com.tencent.uikit.component.TitleBarLayout;
import com.tencent.uikit.base.ITitleBarLayout;
import com.tencent.uikit.modules.chat.base.ChatInfo;
import com.tencent.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.uikit.modules.message.MessageInfo;
import com.tencent.uikit.modules.message.MessageInfoUtil;
import com.tencent.uikit.utils.ToastUtil;

import java.util.List;

/**
 * A chat screen: title bar, message list and input. It opens on the chat's latest messages, shows
 * each message that arrives in it, and marks the chat read. A message is shown at once and sent
 * through the IM SDK to the chat's user or group; its row then shows whether sending worked.
 */
public class ChatLayout extends LinearLayout {
    private TitleBarLayout mTitleBar;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    /**
     * Number of past messages setChatInfo asks the SDK for, in either chat type.
     */
    private static final int HISTORY_COUNT = 20;
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // mChatInfo is checked first because isGroup reads it. In a group chat the message's
            // group id must match. In a one-to-one chat the message must have no group id and its
            // sender must match; otherwise null is compared and the message is skipped. Example: a
            // group message arriving while a one-to-one chat is open carries a group id, so it is
            // dropped.
            if (mChatInfo != null && mChatInfo.getId().equals(isGroup() ? msg.getGroupID()
                    : msg.getGroupID() == null ? msg.getSender() : null)) {
                mMessageLayout.addMessage(MessageInfoUtil.createMessageInfo(msg));
                // The chat is on screen, so each arriving message marks the whole chat read again.
                markRead();
            }
        }
    };

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the title bar, list and input; a second call starts them afresh. */
    public void initDefault() {
        // Unregistering before rebuilding means no incoming messages reach the list until
        // setChatInfo registers the listener again. removeAllViews drops the children from any
        // earlier call.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        removeAllViews();
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(getContext());
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMessageLayout = new MessageLayout(getContext());
        // Height 0 with weight 1 gives the message list all the height left after the title bar
        // and input.
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(getContext());
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo messageInfo) {
                // Typed messages are new, so retry is false and each one gets a fresh row.
                ChatLayout.this.sendMessage(messageInfo, false);
            }
        });
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        // Relies on initDefault having created mTitleBar and mMessageLayout.
        mTitleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        mMessageLayout.setGroup(isGroup());
        V2TIMValueCallback<List<V2TIMMessage>> history = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // The rows are appended from the end of the list back to the start. The SDK lists
                // history newest first, so this puts the oldest message at the top and the newest
                // at the bottom.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    mMessageLayout.addMessage(MessageInfoUtil.createMessageInfo(messages.get(i)));
                }
                // Once the history is shown, the chat is marked read.
                markRead();
            }

            @Override
            public void onError(int code, String desc) {
                // Errors appear as the SDK's description followed by its code in parentheses.
                ToastUtil.toastLongMessage(desc + " (" + code + ")");
            }
        };
        if (isGroup()) {
            // Passing null as the last message asks for history starting from the newest message.
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), HISTORY_COUNT, null, history);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), HISTORY_COUNT, null, history);
        }
        // The listener is added on each setChatInfo call. It is removed only in initDefault and
        // exitChat.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    private boolean isGroup() {
        // Any type other than V2TIM_GROUP, including the default C2C, is treated as one-to-one.
        return mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    /** Marks the chat read, then brings the conversation list's unread counts up to date. */
    private void markRead() {
        V2TIMCallback refresh = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The conversation list is refreshed only after the SDK confirms the read, so its
                // unread counts include it. A failed mark-read does nothing.
                ConversationManagerKit.getInstance().refresh();
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mChatInfo.getId(), refresh);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatInfo.getId(), refresh);
        }
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    /** Shows the message (unless it is a retry of one already shown) and sends it. */
    public void sendMessage(final MessageInfo messageInfo, boolean retry) {
        // Nothing is shown or sent before setChatInfo has run, or for a null message.
        if (mChatInfo == null || messageInfo == null) {
            return;
        }
        // Setting the status before drawing means a retried row loses its failure mark while it
        // sends again.
        messageInfo.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (retry) {
            // A retry redraws the existing row, which updateMessage finds by the same MessageInfo.
            // Calling addMessage here would append a duplicate row.
            mMessageLayout.updateMessage(messageInfo);
        } else {
            mMessageLayout.addMessage(messageInfo);
        }
        boolean group = isGroup();
        // Exactly one target is filled: the user id for a one-to-one chat, or the group id for a
        // group. The false and null are the online-only flag and the offline push info.
        V2TIMManager.getMessageManager().sendMessage(messageInfo.getTimMessage(), group ? null : mChatInfo.getId(),
                group ? mChatInfo.getId() : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        // Success and failure both redraw the same row. Only a failure adds a
                        // toast, and its row then shows the failure mark.
                        messageInfo.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        mMessageLayout.updateMessage(messageInfo);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        messageInfo.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        mMessageLayout.updateMessage(messageInfo);
                        ToastUtil.toastLongMessage(desc + " (" + code + ")");
                    }
                });
    }

    /** Leaving the chat: playback stops and the list is cleared. */
    public void exitChat() {
        // Matches the add in setChatInfo, so a closed chat stops receiving rows. The null check
        // covers exitChat being called before initDefault.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        AudioPlayer.getInstance().stopPlay();
        if (mMessageLayout != null) {
            mMessageLayout.clear();
        }
    }
}
