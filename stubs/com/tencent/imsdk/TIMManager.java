// Stand-in for the older Tencent IM SDK (com.tencent.imsdk): asks the IM service of com.tencent.imsdk.v2.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user, or null. */
    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }
}
