package com.fb.view.jsbridge;

/**
 * Answers page calls to names no handler is registered for.
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("DefaultHandler response data");
		}
	}
}
