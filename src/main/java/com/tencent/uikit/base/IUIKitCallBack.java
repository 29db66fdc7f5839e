package com.tencent.uikit.base;

/**
 * The outcome of a kit call: data on success, or the failing module with its code and message.
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
