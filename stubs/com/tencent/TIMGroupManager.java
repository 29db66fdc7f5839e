// Stand-in for the oldest Tencent IM SDK (package com.tencent): groups live in the IM cloud,
// which can't be reached here, so every call answers "not available" on the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        notAvailable(callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        notAvailable(callBack);
    }

    private static void notAvailable(final TIMCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(V2TIMManager.ERR_NOT_AVAILABLE, V2TIMManager.DESC_NOT_AVAILABLE);
            }
        });
    }
}
