// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): offline push goes to a device's push
// service, which isn't here; switching it on and off answers success.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    public void doForeground(V2TIMCallback callback) {
        V2TIMManager.success(callback);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        V2TIMManager.success(callback);
    }
}
