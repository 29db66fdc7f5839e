/*
 * Result callback carrying an error code and info; failure also passes an id.
 */
package com.fb.tencentlive.presenters.viewinface;

public interface SMsgResultCallback {
    public void onSuccess(int errCode, String errInfo);

    public void onFailure(int errCode, String errInfo, final String id);
}
