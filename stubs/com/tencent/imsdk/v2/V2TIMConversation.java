// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): one user's conversation with a user
// or a group, with its messages, the last one and how many are unread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    int unreadCount;
    final List<V2TIMMessage> messages = new ArrayList<>();

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** The group's name, else the friend's remark, the user's nickname or id. */
    public String getShowName() {
        synchronized (V2TIMManager.class) {
            if (groupID != null) {
                V2TIMManager.Group g = V2TIMManager.groups.get(groupID);
                return g != null && g.name != null ? g.name : groupID;
            }
            V2TIMManager.User me = V2TIMManager.users.get(V2TIMManager.loginUser);
            V2TIMFriendInfo friend = me == null ? null : me.friends.get(userID);
            if (friend != null && friend.friendRemark != null) {
                return friend.friendRemark;
            }
            String nick = V2TIMManager.user(userID).profile.nickName;
            return nick != null ? nick : userID;
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
