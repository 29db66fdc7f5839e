// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a group member's public profile.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;
    String nickName;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }
}
