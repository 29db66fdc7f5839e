/*
 * Holds static state shared by the whole process for the IM SDK: the application context, the
 * config and a list of event listeners. init must run first. It starts the SDK and registers two
 * SDK listeners that pass new messages and forced logouts to every added listener, and each new
 * message also refreshes the conversation list. login and logout hand the SDK's result to an
 * optional callback and tag errors with the module name.
 */
package com.tencent.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.uikit.base.IMEventListener;
import com.tencent.uikit.base.IUIKitCallBack;
import com.tencent.uikit.config.TUIKitConfigs;
import com.tencent.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's entry point: starts the IM SDK with the app id, logs in and out through it, and keeps
 * the IM event listeners the screens add; each new message goes to them and updates the
 * conversation list, and a login of the same user elsewhere puts them offline.
 */
public class TUIKit {
    private static final String MODULE = "TUIKit";

    private static Context sAppContext;
    private static TUIKitConfigs sConfigs = new TUIKitConfigs();
    private static final List<IMEventListener> sIMEventListeners = new ArrayList<>();

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // The application context is kept when there is one, so the static field does not hold an
        // activity.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null config keeps the current one, which at first is the default instance.
        if (configs != null) {
            sConfigs = configs;
        }
        V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // Looping over a copy lets a listener add or remove listeners during its callback
                // without a concurrent-modification error.
                for (IMEventListener listener : new ArrayList<>(sIMEventListeners)) {
                    listener.onNewMessage(msg);
                }
                ConversationManagerKit.getInstance().refresh();
            }
        });
        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                for (IMEventListener listener : new ArrayList<>(sIMEventListeners)) {
                    listener.onForceOffline();
                }
            }
        });
    }

    public static void unInit() {
        V2TIMManager.getInstance().unInitSDK();
        sIMEventListeners.clear();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The conversation list is refreshed before the caller is told, and success
                // carries no data.
                ConversationManagerKit.getInstance().refresh();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE, code, desc);
                }
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE, code, desc);
                }
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Null and duplicates are ignored, so a listener added twice still gets each event once.
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sIMEventListeners.remove(listener);
    }
}
