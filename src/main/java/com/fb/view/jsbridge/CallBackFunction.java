package com.fb.view.jsbridge;

/**
 * Answer to a call that crossed the bridge.
 */
public interface CallBackFunction {
	void onCallBack(String data);
}
