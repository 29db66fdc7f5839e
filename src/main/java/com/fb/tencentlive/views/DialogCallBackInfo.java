package com.fb.tencentlive.views;

import com.fb.camera.library.lisenter.TipsOnClickListener;

/**
 * The yes and no answers of a tips dialog (DialogUtil.showPostTips): yes is its ensure button,
 * no its cancel button.
 */
public abstract class DialogCallBackInfo implements TipsOnClickListener {
    public abstract void onYesButton();

    public abstract void onNoButton();

    @Override
    public void OnEnsure() {
        onYesButton();
    }

    @Override
    public void OnCancle() {
        onNoButton();
    }
}
