package com.fb.view.jsbridge;

/**
 * Native handler the page calls by name; it answers through the function.
 */
public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
