// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): told when its user is put offline by a
// login of the same user on another device (see V2TIMManager).
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }
}
