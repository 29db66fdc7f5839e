// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): offline push needs the IM cloud, so
// every call answers "not available".
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    public void doForeground(V2TIMCallback callback) {
        V2TIMManager.notAvailable(callback);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        V2TIMManager.notAvailable(callback);
    }
}
