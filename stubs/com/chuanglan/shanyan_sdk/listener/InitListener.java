// Stand-in for the one-key (carrier number) sign-in SDK (com.chuanglan.shanyan_sdk).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
