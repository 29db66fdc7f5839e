// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a group member with its role.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    int role;

    public int getRole() {
        return role;
    }
}
