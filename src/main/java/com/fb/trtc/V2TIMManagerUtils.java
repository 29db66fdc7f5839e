package com.fb.trtc;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Group calls the live rooms make on the IM SDK: creating the room's chat group and sending text
 * into it.
 */
public class V2TIMManagerUtils {

    /**
     * Creates a group of groupType (e.g. "AVChatRoom") with the given id and name. The callback gets
     * the group id on success, or the SDK's error code (10021: taken by another user, 10025: already
     * created by this user).
     */
    public static void createGroup(String groupType, String groupId, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMManager.getInstance().createGroup(groupType, groupId, groupName, callback);
    }

    /**
     * Sends text to the group groupId with the given priority (V2TIMMessage.V2TIM_PRIORITY_*).
     */
    public static void sendGroupTextMessage(String text, String groupId, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, priority, callback);
    }
}
