// Stand-in for the older Tencent IM SDK (com.tencent.imsdk): the IM cloud can't be reached here.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user as the IM manager knows it: nobody, since IM login is not available. */
    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }
}
