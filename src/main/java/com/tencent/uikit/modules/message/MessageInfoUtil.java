package com.tencent.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Locale;

/**
 * Builds the messages this user sends.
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
