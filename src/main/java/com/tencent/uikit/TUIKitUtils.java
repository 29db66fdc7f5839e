/*
 * Static helpers around the Tencent IM V2 SDK that send a friend request, open the app's chat
 * screen for a conversation, update the current user's profile and join a group; results go to the
 * caller's callback, are only logged, or are dropped.
 */
package com.tencent.uikit;

import android.content.Context;

import com.fb.contact.ChatActivity;
import com.fb.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;

public class TUIKitUtils {


    // 添加好友
    public static void addFriend(String id, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(id);
        // Each request's add source is set to "android" before it is handed to the friendship
        // manager.
        application.setAddSource("android");
        V2TIMManager.getFriendshipManager().addFriend(application, callback);
    }

    public static void openChatActivity(Context context, int chatType, String id, String name) {
        ConversationInfo conversationInfo = new ConversationInfo();
        // Only type, id and title are set on a fresh ConversationInfo; chatType is passed through
        // unchecked.
        conversationInfo.setType(chatType);
        conversationInfo.setId(id);
        conversationInfo.setTitle(name);
        ChatActivity.openActivity(context, conversationInfo);
    }

    public static void setSelfInfo(V2TIMUserFullInfo info) {
        // With a null callback the outcome of the profile update is neither reported nor logged.
        V2TIMManager.getInstance().setSelfInfo(info, null);
    }

    public static void joinRoom(String roomId) {
        // The join message is "desc:" followed by the room id, so room 42 sends "desc:42"; success
        // and failure are only logged, and callers get no result.
        V2TIMManager.getInstance().joinGroup(roomId, "desc:" + roomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logI("joinGroup onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.logI("joinGroup onError:" + code + "---" + desc);
            }
        });
    }
}
