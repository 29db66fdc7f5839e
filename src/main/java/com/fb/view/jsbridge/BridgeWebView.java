/*
 * Each side keeps its own handlers by name and its own pending callbacks by id. An empty id means
 * no answer is wanted. The script is injected after each page finishes loading. Page calls arrive
 * through the JavascriptInterface and are posted to the main thread before they touch the maps or
 * handlers. Until the script exists, native calls are ignored by the page's guard.
 */
package com.fb.view.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a two-way bridge between the page and native code. Each loaded page gets
 * window.WebViewJavascriptBridge with callHandler(name, data, callback) and
 * registerHandler(name, handler). Page calls reach the native handler registered under that
 * name (or the default handler); callHandler here calls a handler the page registered, and its
 * answer comes back to the CallBackFunction. Callbacks run on the main thread.
 */
public class BridgeWebView extends WebView {

	/**
	 * The leading guard returns if the bridge already exists, so injecting twice keeps the page's
	 * handlers and pending callbacks. Page callback ids are 'js_' plus a counter. The ready event
	 * tells page code that the bridge can be used.
	 */
	private static final String JS_BRIDGE = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var cbs={},hs={},n=0;window.WebViewJavascriptBridge={"
			+ "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++n);cbs[id]=cb;}"
			+ "_FBBridge.send(name,data==null?null:String(data),id);},"
			+ "registerHandler:function(name,h){hs[name]=h;},"
			+ "_handleResponse:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}},"
			+ "_handleMessageFromNative:function(name,data,id){var h=hs[name];"
			+ "if(h){h(data,function(r){if(id)_FBBridge.respond(id,r==null?null:String(r));});}}};"
			+ "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

	private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BridgeHandler defaultHandler = new DefaultHandler();
	/**
	 * Counts up so each pending native callback gets a distinct "native_" id.
	 */
	private long uniqueId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JsInterface(), "_FBBridge");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Injected on every finished load, because a newly loaded page has a new window
				// without the bridge.
				evaluateJavascript(JS_BRIDGE, null);
			}
		});
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		String id = "";
		if (callBack != null) {
			// An id is created only when there is a callback. The page answers only for a
			// non-empty id.
			id = "native_" + (++uniqueId);
			responseCallbacks.put(id, callBack);
		}
		// JSONObject.quote turns the name, data and id into valid JavaScript string literals, so
		// quotes or newlines in data cannot break the call.
		evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
				+ JSONObject.quote(handlerName) + "," + quoteOrNull(data) + "," + JSONObject.quote(id) + ");", null);
	}

	private static String quoteOrNull(String s) {
		return s == null ? "null" : JSONObject.quote(s);
	}

	private class JsInterface {

		@JavascriptInterface
		public void send(final String handlerName, final String data, final String callbackId) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = messageHandlers.get(handlerName);
					// Falls back to the default handler. If that is null too, the message is
					// dropped.
					if (handler == null) handler = defaultHandler;
					if (handler == null) return;
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(final String response) {
							// The page passes an empty id when it has no callback, so nothing is
							// sent back.
							if (callbackId == null || callbackId.length() == 0) return;
							// Posted again because the handler may answer from any thread, and the
							// answer goes through evaluateJavascript.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									evaluateJavascript("WebViewJavascriptBridge._handleResponse("
											+ JSONObject.quote(callbackId) + "," + quoteOrNull(response) + ");", null);
								}
							});
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void respond(final String callbackId, final String data) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// remove means each callback fires at most once. Ids that are unknown or
					// already answered are ignored.
					CallBackFunction callBack = responseCallbacks.remove(callbackId);
					if (callBack != null) callBack.onCallBack(data);
				}
			});
		}
	}
}
