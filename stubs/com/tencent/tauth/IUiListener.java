// Stand-in for Tencent's QQ sign-in SDK (com.tencent.tauth): the outcome of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
