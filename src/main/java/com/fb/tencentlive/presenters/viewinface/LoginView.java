/*
 * Receives the outcome of an IM login started by LoginHelper.
 */
package com.fb.tencentlive.presenters.viewinface;

public interface LoginView extends MvpView{
    void loginSucc();
    void loginFail(String module, int errCode, String errMsg);
}
