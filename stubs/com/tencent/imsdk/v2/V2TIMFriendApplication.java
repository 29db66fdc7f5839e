// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): an application to be the login user's friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {
    String userID;
    String addSource;

    /** Who applied. */
    public String getUserID() {
        return userID;
    }

    public String getAddSource() {
        return addSource;
    }
}
