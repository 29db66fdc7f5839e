// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a group's members, muting and removing
// them, in the in-memory IM service (V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 4;

    /** The members with the filter's role (owner 1, admins 2, common 4; 0 all), in one page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // nextSeq is ignored: every matching member comes back in this one result, whose nextSeq
        // stays 0. The real SDK gives 0 only when there are no more pages.
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        synchronized (V2TIMManager.class) {
            V2TIMManager.Group g = V2TIMManager.member(groupID, callback);
            if (g == null) {
                return;
            }
            for (V2TIMGroupMemberFullInfo m : g.members.values()) {
                if (filter == V2TIM_GROUP_MEMBER_FILTER_ALL || filter == role(m)) {
                    result.memberInfoList.add(m);
                }
            }
        }
        V2TIMManager.value(callback, result);
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            V2TIMManager.Group g = manager(groupID, userID, callback);
            if (g == null) {
                return;
            }
            g.mutedUntil.put(userID, System.currentTimeMillis() + seconds * 1000L);
        }
        V2TIMManager.success(callback);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            for (String userID : memberList) {
                if (manager(groupID, userID, callback) == null) {
                    return;
                }
            }
            V2TIMManager.groups.get(groupID).members.keySet().removeAll(memberList);
        }
        V2TIMManager.success(callback);
    }

    private static int role(V2TIMGroupMemberFullInfo m) {
        return m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER ? V2TIM_GROUP_MEMBER_FILTER_OWNER
                : m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN ? V2TIM_GROUP_MEMBER_FILTER_ADMIN
                : V2TIM_GROUP_MEMBER_FILTER_COMMON;
    }

    /** The group, if the login user may manage the member there (an owner or admin over a plain member). */
    private static V2TIMManager.Group manager(String groupID, String userID, Object callback) {
        V2TIMManager.Group g = V2TIMManager.member(groupID, callback);
        if (g == null) {
            return null;
        }
        V2TIMGroupMemberFullInfo target = g.members.get(userID);
        if (target == null || role(g.members.get(V2TIMManager.loginUser)) == V2TIM_GROUP_MEMBER_FILTER_COMMON
                || role(target) != V2TIM_GROUP_MEMBER_FILTER_COMMON) {
            V2TIMManager.error(callback, V2TIMManager.ERR_NO_PERMISSION, "no permission over this member");
            return null;
        }
        return g;
    }
}
