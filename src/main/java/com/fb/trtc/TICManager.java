/*
 * Singleton bridge between the IM SDK and the classroom screens. A classroom is the IM group whose
 * id is the class id in decimal. The constructor registers one simple message listener with the IM
 * SDK. That listener passes one-to-one messages to every registered TICMessageListener, and passes
 * group messages only when they come from the group in mGroupId. joinClassroom sets mGroupId once
 * the group join succeeds, quitClassroom clears it, and sending to the group requires it to be
 * set. Both listener lists are copy-on-write, so they can change while a message is being
 * delivered.
 */
package com.fb.trtc;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Interactive classroom over the IM SDK: a classroom is the IM group named by its class id.
 * Joining it joins that group; group and one-to-one messages go out through the IM SDK, and the
 * messages it receives are handed to the registered message listeners.
 */
public class TICManager {
    public static final String MODULE_IMSDK = "IMSDK";

    /** Result of an asynchronous call; module names the SDK that failed. */
    public interface TICCallback<T> {
        void onSuccess(T data);

        void onError(String module, int errCode, String errMsg);
    }

    public interface TICIMStatusListener {
        void onTICForceOffline();

        void onTICUserSigExpired();
    }

    public interface TICMessageListener {
        void onTICRecvTextMessage(String fromUserId, String text);

        void onTICRecvCustomMessage(String fromUserId, byte[] data);

        void onTICRecvGroupTextMessage(String fromUserId, String text);

        void onTICRecvGroupCustomMessage(String fromUserId, byte[] data);

        void onTICRecvMessage(TIMMessage message);
    }

    public interface TICEventListener {
        void onTICUserVideoAvailable(String userId, boolean available);

        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        void onTICMemberJoin(List<String> userList);

        void onTICMemberQuit(List<String> userList);

        void onTICVideoDisconnect(int errCode, String errMsg);

        void onTICClassroomDestroy();

        void onTICSendOfflineRecordInfo(int code, String desc);
    }

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile TICManager sInstance;

    /**
     * Copy-on-write: each loop runs over a snapshot, so a listener may remove itself while it is
     * being called.
     */
    private final List<TICMessageListener> mMessageListeners = new CopyOnWriteArrayList<TICMessageListener>();
    private final List<TICEventListener> mEventListeners = new CopyOnWriteArrayList<TICEventListener>();
    /** The IM group of the classroom joined last; null outside a classroom. */
    private String mGroupId;

    private final V2TIMSimpleMsgListener mMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            for (TICMessageListener l : mMessageListeners) {
                l.onTICRecvTextMessage(sender.getUserID(), text);
            }
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            for (TICMessageListener l : mMessageListeners) {
                l.onTICRecvCustomMessage(sender.getUserID(), customData);
            }
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            // Outside a classroom mGroupId is null, so every group message is dropped; messages
            // from groups other than the joined one are dropped as well.
            if (!groupID.equals(mGroupId)) {
                return;
            }
            for (TICMessageListener l : mMessageListeners) {
                l.onTICRecvGroupTextMessage(sender.getUserID(), text);
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (!groupID.equals(mGroupId)) {
                return;
            }
            for (TICMessageListener l : mMessageListeners) {
                l.onTICRecvGroupCustomMessage(sender.getUserID(), customData);
            }
        }
    };

    public static TICManager getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads from each creating an instance and registering the message
        // listener twice.
        if (sInstance == null) {
            synchronized (TICManager.class) {
                if (sInstance == null) {
                    sInstance = new TICManager();
                }
            }
        }
        return sInstance;
    }

    private TICManager() {
        // Registered once for the singleton's lifetime; no method of this class removes it.
        V2TIMManager.getInstance().addSimpleMsgListener(mMsgListener);
    }

    public void addIMMessageListener(TICMessageListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets every message once.
        if (listener != null && !mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }
    }

    public void removeIMMessageListener(TICMessageListener listener) {
        mMessageListeners.remove(listener);
    }

    public void addEventListener(TICEventListener listener) {
        if (listener != null && !mEventListeners.contains(listener)) {
            mEventListeners.add(listener);
        }
    }

    public void removeEventListener(TICEventListener listener) {
        mEventListeners.remove(listener);
    }

    /**
     * Joins the IM group of option.classId; the callback gets the class id on success.
     */
    public void joinClassroom(final TICClassroomOption option, final TICCallback callback) {
        // A missing option, or a negative classId such as the default -1, fails at once with code
        // -1 and the IM SDK is never called.
        if (option == null || option.classId < 0) {
            if (callback != null) {
                callback.onError(MODULE_IMSDK, -1, "invalid classId");
            }
            return;
        }
        // The group id is the class id in decimal: classId 1024 joins group "1024".
        final String groupId = String.valueOf(option.classId);
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // mGroupId changes only after the join succeeds, so a failed join leaves the
                // previous classroom as the current one.
                mGroupId = groupId;
                if (callback != null) {
                    callback.onSuccess(option.classId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE_IMSDK, code, desc);
                }
            }
        });
    }

    /**
     * Leaves the current classroom's group and tells the event listeners the classroom is gone
     * for this user. clearBoard has no board to clear here.
     */
    public void quitClassroom(boolean clearBoard, final TICCallback callback) {
        // Captured because mGroupId is cleared before the asynchronous quit finishes.
        final String groupId = mGroupId;
        if (groupId == null) {
            if (callback != null) {
                callback.onError(MODULE_IMSDK, -1, "not in a classroom");
            }
            return;
        }
        // Cleared before the quit completes, so group messages and group sends stop at once.
        mGroupId = null;
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Only a successful quit notifies the event listeners. The callback then gets the
                // group id string, not the numeric class id.
                for (TICEventListener l : mEventListeners) {
                    l.onTICClassroomDestroy();
                }
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the old group is restored, unless a join that succeeded in the
                // meantime has already set a new one.
                if (mGroupId == null) {
                    mGroupId = groupId;
                }
                if (callback != null) {
                    callback.onError(MODULE_IMSDK, code, desc);
                }
            }
        });
    }

    /**
     * Sends text one-to-one to userId.
     */
    public void sendTextMessage(String userId, String text, final TICCallback<TIMMessage> callback) {
        // Works without a joined classroom. The IM SDK call takes the text first and the receiver
        // second.
        V2TIMManager.getInstance().sendC2CTextMessage(text, userId, messageCallback(callback));
    }

    /**
     * Sends text to the current classroom's group.
     */
    public void sendGroupTextMessage(String text, final TICCallback callback) {
        // With no joined classroom the call fails at once with code -1.
        if (mGroupId == null) {
            if (callback != null) {
                callback.onError(MODULE_IMSDK, -1, "not in a classroom");
            }
            return;
        }
        V2TIMManager.getInstance().sendGroupTextMessage(text, mGroupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, messageCallback(callback));
    }

    /**
     * Adapts the IM SDK's send result to a TICCallback: errors are tagged with MODULE_IMSDK and
     * pass on the IM error code and text, and a null callback is skipped.
     */
    private V2TIMValueCallback<V2TIMMessage> messageCallback(final TICCallback callback) {
        return new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (callback != null) {
                    callback.onSuccess(new TIMMessage());
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE_IMSDK, code, desc);
                }
            }
        };
    }
}
