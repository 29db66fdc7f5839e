package com.tencent.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Locale;

/**
 * Builds the messages this user sends, and the rows of messages read from the IM SDK.
 */
public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        return build(V2TIMManager.getMessageManager().createTextMessage(text), text);
    }

    public static MessageInfo buildCustomMessage(String data) {
        return build(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes()), data);
    }

    public static MessageInfo buildLocationMessage(double longitude, double latitude) {
        String desc = String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        return build(V2TIMManager.getMessageManager().createLocationMessage(desc, longitude, latitude), desc);
    }

    /** A message from the IM SDK (history or just received) as the chat shows it. */
    public static MessageInfo createMessageInfo(V2TIMMessage message) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setSelf(message.isSelf());
        info.setFromUser(message.getSender());
        info.setExtra(text(message));
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        return info;
    }

    /** The text a message shows: its text, its place, or its custom data. */
    public static String text(V2TIMMessage message) {
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return message.getTextElem().getText();
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
            return message.getLocationElem().getDesc();
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return new String(message.getCustomElem().getData());
        }
        return "";
    }

    private static MessageInfo build(V2TIMMessage message, String extra) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setExtra(extra);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }
}
