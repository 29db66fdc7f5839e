// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): group data lives in the IM cloud, so
// every call answers "not available".
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.notAvailable(callback);
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        V2TIMManager.notAvailable(callback);
    }

    public void kickGroupMember(String groupID, java.util.List<String> memberList, String reason, V2TIMCallback callback) {
        V2TIMManager.notAvailable(callback);
    }
}
