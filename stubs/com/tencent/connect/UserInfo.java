// Stand-in for Tencent's QQ sign-in SDK (com.tencent.connect): reading the QQ profile needs the
// QQ service, which can't be reached here, so it answers the listener with an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(Tencent.ERROR_NOT_AVAILABLE, "QQ profile not available", null));
                }
            }
        });
    }
}
