package com.tencent.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * The IM events TUIKit hands to the listeners added with TUIKit.addIMEventListener. Each hook is
 * empty, so a listener overrides only what it needs.
 */
public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onWifiNeedAuth(String name) {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
