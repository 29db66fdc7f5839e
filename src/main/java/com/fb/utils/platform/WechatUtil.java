/*
 * Creates a single WeChat API handle bound to the application context and APP_ID, uses it to check
 * for an installed WeChat and to register the app, and holds one listener for the sign-in code.
 */
package com.fb.utils.platform;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat handle used for sign-in; the code WeChat sends back reaches the listener set here.
 */
public class WechatUtil {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static IWXAPI api;
    private static OnReceiveCodeListener codeListener;

    public interface OnReceiveCodeListener {
        void onReceiveCode(String code);
    }

    public static IWXAPI getWXAPIInstance(Context context) {
        if (api == null) {
            // The true argument makes the SDK check the app signature.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        }
        return api;
    }

    public static boolean isWeChatInstalled(Context context) {
        return getWXAPIInstance(context).isWXAppInstalled();
    }

    /**
     * Registration with APP_ID comes before this app can call WeChat.
     */
    public static void regToWx(Context context) {
        getWXAPIInstance(context).registerApp(APP_ID);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null clears it.
     */
    public static void setOnReceiveCodeListener(OnReceiveCodeListener listener) {
        codeListener = listener;
    }
}
