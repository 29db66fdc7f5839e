// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the IM cloud can't be reached here.
// Listeners are kept so the app can register them at start, and local work (building messages)
// is done, but login, sending and every query of the cloud answer "not available" on the main
// thread, as the real SDK answers a failed call.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final int ERR_NOT_AVAILABLE = 6013;
    public static final String DESC_NOT_AVAILABLE = "IM service not available";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();
    private boolean initialized;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public boolean initSDK(android.content.Context context, int sdkAppID) {
        initialized = sdkAppID != 0;
        return initialized;
    }

    public void unInitSDK() {
        initialized = false;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        notAvailable(callback);
    }

    public void logout(V2TIMCallback callback) {
        notAvailable(callback);
    }

    /** Nobody is logged in, as login never succeeds here. */
    public String getLoginUser() {
        return null;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        notAvailable(callback);
        return null;
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        notAvailable(callback);
        return null;
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        notAvailable(callback);
        return null;
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        notAvailable(callback);
        return null;
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        notAvailable(callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        notAvailable(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        notAvailable(callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        notAvailable(callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        notAvailable(callback);
    }

    static void notAvailable(final V2TIMCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERR_NOT_AVAILABLE, DESC_NOT_AVAILABLE);
                }
            });
        }
    }

    static void notAvailable(final V2TIMValueCallback<?> callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERR_NOT_AVAILABLE, DESC_NOT_AVAILABLE);
                }
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
