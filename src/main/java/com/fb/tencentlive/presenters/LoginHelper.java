/*
 * Presenter that logs the user in and out of IM through TUIKit and reports login results to an
 * optional LoginView. imLogin hands the user id and signature to TUIKit.login, and its callback
 * tells the view of success or failure when a view is set. hasLogin is static and reads the
 * current login user straight from TIMManager, independent of any instance.
 */
package com.fb.tencentlive.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.fb.tencentlive.presenters.viewinface.LoginView;
import com.tencent.imsdk.TIMManager;
import com.tencent.uikit.TUIKit;
import com.tencent.uikit.base.IUIKitCallBack;

public class LoginHelper extends Presenter {
    private Context mContext;
    private LoginView mLoginView;

    public LoginHelper(Context context){
        this.mContext = context;
    }
    public LoginHelper(Context context,LoginView loginView){
        this.mContext = context;
        this.mLoginView = loginView;
    }

      /*************************** IM ******************************/
    // 通过UISDK来进行IM的登录

    public void imLogin(String murm, String sig){
        TUIKit.login(murm, sig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

                // The view is null when the one-argument constructor was used or after onDestory,
                // so both callbacks check before notifying.
                if (mLoginView != null){
                    mLoginView.loginSucc();
                }

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

                if (mLoginView != null){
                    mLoginView.loginFail(module, errCode, errMsg);
                }
            }
        });
    }

    public void imLogout() {
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });

    }

    @Override
    public void onDestory() {
        mLoginView=null;
        mContext=null;
    }

    // 查询是否已登录
    public static boolean hasLogin() {
        // A null or empty login user name means no one is signed in.
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

}
