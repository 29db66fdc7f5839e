// Stand-in for the oldest Tencent IM SDK (package com.tencent): joins and quits groups through
// the in-memory IM service of com.tencent.imsdk.v2.
package com.tencent;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Forwards group joins and quits to V2TIMManager, adapting each TIMCallBack to a V2TIMCallback, or
 * passing null through as null.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        V2TIMManager.getInstance().joinGroup(groupId, reason, wrap(callBack));
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        V2TIMManager.getInstance().quitGroup(groupId, wrap(callBack));
    }

    private static V2TIMCallback wrap(final TIMCallBack callBack) {
        return callBack == null ? null : new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        };
    }
}
