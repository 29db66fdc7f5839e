// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): builds messages, sends them through the
// in-memory IM service (V2TIMManager), reads a conversation's history and marks it read.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds text, custom and location messages, and hands sends, listeners, history paging and read
 * marks to V2TIMManager's in-memory conversations rather than to the IM server.
 */
public class V2TIMMessageManager {
    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION;
        message.locationElem = new V2TIMLocationElem();
        message.locationElem.desc = desc;
        message.locationElem.longitude = longitude;
        message.locationElem.latitude = latitude;
        return message;
    }

    /** To the receiver, or to the group when groupID is given; onlineUserOnly keeps it out of the history. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // priority and offlinePushInfo are dropped here, while the real SDK uses them to rank
        // group messages and to build offline push notifications.
        return V2TIMManager.send(message, receiver, groupID, onlineUserOnly, callback);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.addListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.removeListener(listener);
    }

    /** Up to count messages before lastMsg (or the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(userID, null, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(null, groupID, count, lastMsg, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(userID, null, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(null, groupID, callback);
    }

    private static void history(String userID, String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            if (V2TIMManager.loginUser == null) {
                V2TIMManager.error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<V2TIMMessage> all = V2TIMManager.conversation(V2TIMManager.loginUser, userID, groupID).messages;
            int end = lastMsg == null ? all.size() : Math.max(0, all.indexOf(lastMsg));
            page.addAll(all.subList(Math.max(0, end - count), end));
        }
        Collections.reverse(page);
        V2TIMManager.value(callback, page);
    }

    private static void markRead(String userID, String groupID, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (V2TIMManager.loginUser == null) {
                V2TIMManager.error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMManager.conversation(V2TIMManager.loginUser, userID, groupID).unreadCount = 0;
        }
        V2TIMManager.success(callback);
    }
}
