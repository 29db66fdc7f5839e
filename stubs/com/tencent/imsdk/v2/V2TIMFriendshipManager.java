// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): friendships live in the IM cloud, so
// every call answers "not available".
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {
    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        V2TIMManager.notAvailable(callback);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager.notAvailable(callback);
    }

    public void getBlackList(V2TIMValueCallback<java.util.List<V2TIMFriendInfo>> callback) {
        V2TIMManager.notAvailable(callback);
    }
}
