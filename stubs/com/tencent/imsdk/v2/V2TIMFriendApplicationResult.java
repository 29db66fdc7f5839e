// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the pending friend applications.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplicationResult {
    int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }
}
