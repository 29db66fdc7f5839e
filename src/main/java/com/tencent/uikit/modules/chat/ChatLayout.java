package com.tencent.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.uikit.component.AudioPlayer;
import com.tencent.uikit.component.TitleBarLayout;
import com.tencent.uikit.base.ITitleBarLayout;
import com.tencent.uikit.modules.chat.base.ChatInfo;
import com.tencent.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.uikit.modules.message.MessageInfo;
import com.tencent.uikit.utils.ToastUtil;

/**
 * A chat screen: title bar, message list and input. A message is shown at once and sent through
 * the IM SDK to the chat's user or group; its row then shows whether sending worked.
 */
public class ChatLayout extends LinearLayout {
    private TitleBarLayout mTitleBar;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private ChatInfo mChatInfo;

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the title bar, list and input; a second call starts them afresh. */
    public void initDefault() {
        removeAllViews();
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(getContext());
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMessageLayout = new MessageLayout(getContext());
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(getContext());
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo messageInfo) {
                ChatLayout.this.sendMessage(messageInfo, false);
            }
        });
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mTitleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        mMessageLayout.setGroup(chatInfo.getType() == V2TIMConversation.V2TIM_GROUP);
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
        if (mChatInfo == null || messageInfo == null) {
            return;
        }
        messageInfo.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (retry) {
            mMessageLayout.updateMessage(messageInfo);
        } else {
            mMessageLayout.addMessage(messageInfo);
        }
        boolean group = mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
        V2TIMManager.getMessageManager().sendMessage(messageInfo.getTimMessage(), group ? null : mChatInfo.getId(),
                group ? mChatInfo.getId() : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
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
        AudioPlayer.getInstance().stopPlay();
        if (mMessageLayout != null) {
            mMessageLayout.clear();
        }
    }
}
