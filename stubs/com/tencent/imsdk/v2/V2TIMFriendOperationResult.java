// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the outcome of a friend operation.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    public static final int ERR_ALREADY_FRIEND = 30515;
    public static final int ERR_IN_BLACKLIST = 30525;
    public static final int ERR_PENDING = 30539;

    String userID;
    int resultCode;
    String resultInfo;

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
