// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a small IM service kept in memory in
// this process. It holds users, their conversations and messages, friends, friend applications,
// blacklists and groups. Login takes the user id and the signature the stand-in backend issued
// (backend.Accounts). One process is one device: another login switches the device to that user,
// so two logins can talk; a listener belongs to the user logged in when it was added (or, if nobody
// was, to the next one who logs in), and gets what is sent to that user. A login of the user who is
// logged in, with a signature issued to another session (another device), puts the first login
// offline: its SDK listeners are told. initSDK (once per app start) starts the service empty.
// Answers come on the main thread, as the real SDK's do.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class V2TIMManager {
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_USER_SIG_EXPIRED = 6206;
    public static final int ERR_USER_SIG_INVALID = 6207;
    public static final int ERR_NO_PERMISSION = 10007;
    public static final int ERR_OWNER_CANNOT_QUIT = 10009;
    public static final int ERR_GROUP_NOT_FOUND = 10015;
    public static final int ERR_MUTED = 10017;
    /** The group id is taken by another user's group, or (ERR_GROUP_ID_USED_BY_ME) by one of the login user's. */
    public static final int ERR_GROUP_ID_USED = 10021;
    public static final int ERR_GROUP_ID_USED_BY_ME = 10025;
    public static final int ERR_IN_BLACKLIST = 20007;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    /** One user of the service, with what the service keeps for them. */
    static final class User {
        final V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
        final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
        final Map<String, V2TIMFriendInfo> friends = new LinkedHashMap<>();
        final Map<String, V2TIMFriendInfo> blackList = new LinkedHashMap<>();
        /** Applications to this user, by the applicant's id. */
        final Map<String, V2TIMFriendApplication> applications = new LinkedHashMap<>();
    }

    static final class Group {
        String groupID;
        String type;
        String name;
        final Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
        final Map<String, Long> mutedUntil = new HashMap<>();
    }

    /** A listener with the user it listens for (null until somebody logs in). */
    static final class Listener {
        final Object listener;
        String owner;

        Listener(Object listener, String owner) {
            this.listener = listener;
            this.owner = owner;
        }
    }

    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Group> groups = new HashMap<>();
    static final List<Listener> listeners = new ArrayList<>();
    static String loginUser;
    /** The session (device) the login user's signature was issued to. */
    private static String loginDevice;
    private static long lastSeq;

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

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    /** Starts the service empty: no users, groups, listeners or login. */
    public synchronized boolean initSDK(android.content.Context context, int sdkAppID) {
        users.clear();
        groups.clear();
        listeners.clear();
        loginUser = null;
        return sdkAppID != 0;
    }

    public synchronized void unInitSDK() {
        loginUser = null;
    }

    /** Signs the device in as userID with a signature the backend issued for that user. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                error(callback, ERR_INVALID_PARAMETERS, "userID and userSig are required");
                return;
            }
            int check = backend.Accounts.checkUserSig(userID, userSig);
            if (check != 0) {
                error(callback, check < 0 ? ERR_USER_SIG_EXPIRED : ERR_USER_SIG_INVALID,
                        check < 0 ? "userSig expired" : "userSig invalid");
                return;
            }
            String device = backend.Accounts.sigDevice(userSig);
            if (userID.equals(loginUser) && !device.equals(loginDevice)) {
                kick(userID);
            }
            user(userID);
            loginUser = userID;
            loginDevice = device;
            for (Listener l : listeners) {
                if (l.owner == null) {
                    l.owner = userID;
                }
            }
        }
        success(callback);
    }

    /** Tells the user's SDK listeners that another device logged in as the user. */
    private static void kick(final String userID) {
        for (final Listener l : listeners) {
            if (userID.equals(l.owner) && l.listener instanceof V2TIMSDKListener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((V2TIMSDKListener) l.listener).onKickedOffline();
                    }
                });
            }
        }
    }

    public void logout(V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                error(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            loginUser = null;
        }
        success(callback);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        addListener(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        addListener(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        removeListener(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(MESSAGE_MANAGER.createTextMessage(text), userID, null, false, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(MESSAGE_MANAGER.createCustomMessage(customData), userID, null, false, callback);
    }

    /**
     * The priority argument is ignored here, and the message reaches every other member. In the
     * real SDK, the priority decides which group messages are kept first when the group's message
     * rate is limited.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(MESSAGE_MANAGER.createTextMessage(text), null, groupID, false, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(MESSAGE_MANAGER.createCustomMessage(customData), null, groupID, false, callback);
    }

    /** Creates the group with the login user as its owner; an empty id gets a new one. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        Group g;
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                error(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(groupID)) {
                groupID = "@TGS#" + UUID.randomUUID().toString().substring(0, 8);
            }
            if (groups.containsKey(groupID)) {
                V2TIMGroupMemberFullInfo mine = groups.get(groupID).members.get(loginUser);
                boolean own = mine != null && mine.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
                error(callback, own ? ERR_GROUP_ID_USED_BY_ME : ERR_GROUP_ID_USED,
                        own ? "you already created this group" : "group id already used");
                return;
            }
            g = new Group();
            g.groupID = groupID;
            g.type = groupType;
            g.name = groupName;
            groups.put(groupID, g);
            addMember(g, loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        }
        value(callback, g.groupID);
    }

    /**
     * Here, any logged-in user joins an existing group at once, whatever the group's type, and the
     * message argument is ignored. The real service can refuse the request or hold it for an
     * admin's approval, depending on the group type.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            Group g = groups.get(groupID);
            if (loginUser == null || g == null) {
                error(callback, loginUser == null ? ERR_NOT_LOGGED_IN : ERR_GROUP_NOT_FOUND,
                        loginUser == null ? "not logged in" : "group not found");
                return;
            }
            if (!g.members.containsKey(loginUser)) {
                addMember(g, loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            }
        }
        success(callback);
    }

    /** A member leaves; the owner can't, it dismisses the group instead. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            Group g = member(groupID, callback);
            if (g == null) {
                return;
            }
            if (g.members.get(loginUser).role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                error(callback, ERR_OWNER_CANNOT_QUIT, "the owner can't quit the group");
                return;
            }
            g.members.remove(loginUser);
        }
        success(callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            Group g = member(groupID, callback);
            if (g == null) {
                return;
            }
            if (g.members.get(loginUser).role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                error(callback, ERR_NO_PERMISSION, "only the owner can dismiss the group");
                return;
            }
            groups.remove(groupID);
        }
        success(callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                error(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            // Only the nickname and face URL are copied here, and only when they are non-null. The
            // real SDK also writes the other profile fields the caller set.
            V2TIMUserFullInfo profile = users.get(loginUser).profile;
            if (info.nickName != null) {
                profile.nickName = info.nickName;
            }
            if (info.faceUrl != null) {
                profile.faceUrl = info.faceUrl;
            }
        }
        success(callback);
    }

    // ---- the service ----

    static User user(String userID) {
        User u = users.get(userID);
        if (u == null) {
            u = new User();
            u.profile.userID = userID;
            users.put(userID, u);
        }
        return u;
    }

    static void addMember(Group g, String userID, int role) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        m.userID = userID;
        m.nickName = user(userID).profile.nickName;
        m.role = role;
        g.members.put(userID, m);
    }

    /** The group, if the login user is in it; else answers the callback's error and gives null. */
    static Group member(String groupID, Object callback) {
        Group g = groups.get(groupID);
        if (loginUser == null) {
            error(callback, ERR_NOT_LOGGED_IN, "not logged in");
        } else if (g == null) {
            error(callback, ERR_GROUP_NOT_FOUND, "group not found");
        } else if (!g.members.containsKey(loginUser)) {
            error(callback, ERR_NO_PERMISSION, "not a member of the group");
        } else {
            return g;
        }
        return null;
    }

    /** The user's conversation with a user or group, made when first needed. */
    static V2TIMConversation conversation(String owner, String userID, String groupID) {
        User u = user(owner);
        String id = groupID != null ? "group_" + groupID : "c2c_" + userID;
        V2TIMConversation c = u.conversations.get(id);
        if (c == null) {
            c = new V2TIMConversation();
            c.conversationID = id;
            c.type = groupID != null ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
            c.userID = userID;
            c.groupID = groupID;
            u.conversations.put(id, c);
        }
        return c;
    }

    /**
     * Sends the message from the login user to a user or a group: it gets its id, sender and time,
     * is stored in the conversation of the sender and of each receiver (unless only online users
     * are to get it), where it is the last message and counts as unread for a receiver; then the
     * sender's callback gets it and each receiver's listeners.
     */
    static String send(final V2TIMMessage message, String receiver, String groupID, boolean onlineUserOnly,
                       V2TIMValueCallback<V2TIMMessage> callback) {
        final List<String> to = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                error(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return null;
            }
            if (message == null || TextUtils.isEmpty(receiver) == TextUtils.isEmpty(groupID)) {
                error(callback, ERR_INVALID_PARAMETERS, "a message needs one receiver or one group");
                return null;
            }
            if (groupID != null && !TextUtils.isEmpty(groupID)) {
                receiver = null;
                Group g = member(groupID, callback);
                if (g == null) {
                    return null;
                }
                Long until = g.mutedUntil.get(loginUser);
                if (until != null && until > System.currentTimeMillis()) {
                    error(callback, ERR_MUTED, "muted in this group");
                    return null;
                }
                to.addAll(g.members.keySet());
                to.remove(loginUser);
            } else {
                groupID = null;
                if (user(receiver).blackList.containsKey(loginUser)) {
                    error(callback, ERR_IN_BLACKLIST, "the receiver has blocked you");
                    return null;
                }
                to.add(receiver);
            }
            message.seq = ++lastSeq;
            message.msgID = "msg-" + message.seq;
            message.sender = loginUser;
            message.nickName = users.get(loginUser).profile.nickName;
            message.faceUrl = users.get(loginUser).profile.faceUrl;
            message.userID = receiver;
            message.groupID = groupID;
            message.timestamp = Math.max(System.currentTimeMillis() / 1000, message.timestamp);
            if (!onlineUserOnly) {
                store(conversation(loginUser, receiver, groupID), message, false);
                for (String r : to) {
                    store(conversation(r, groupID == null ? loginUser : null, groupID), message, true);
                }
            }
        }
        value(callback, message);
        for (String r : to) {
            deliver(r, message);
        }
        return message.msgID;
    }

    private static void store(V2TIMConversation c, V2TIMMessage message, boolean unread) {
        c.messages.add(message);
        if (unread) {
            c.unreadCount++;
        }
    }

    /** Hands the message to the receiver's listeners. */
    private static void deliver(final String receiver, final V2TIMMessage m) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Object> mine = new ArrayList<>();
                synchronized (V2TIMManager.class) {
                    for (Listener l : listeners) {
                        if (receiver.equals(l.owner)) {
                            mine.add(l.listener);
                        }
                    }
                }
                V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo();
                member.userID = m.sender;
                member.nickName = m.nickName;
                V2TIMUserInfo sender = new V2TIMUserInfo();
                sender.userID = m.sender;
                sender.nickName = m.nickName;
                sender.faceUrl = m.faceUrl;
                for (Object o : mine) {
                    if (o instanceof V2TIMAdvancedMsgListener) {
                        ((V2TIMAdvancedMsgListener) o).onRecvNewMessage(m);
                        continue;
                    }
                    if (!(o instanceof V2TIMSimpleMsgListener)) {
                        continue;
                    }
                    V2TIMSimpleMsgListener l = (V2TIMSimpleMsgListener) o;
                    boolean text = m.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
                    boolean custom = m.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
                    if (m.groupID == null && text) {
                        l.onRecvC2CTextMessage(m.msgID, sender, m.textElem.text);
                    } else if (m.groupID == null && custom) {
                        l.onRecvC2CCustomMessage(m.msgID, sender, m.customElem.data);
                    } else if (text) {
                        l.onRecvGroupTextMessage(m.msgID, m.groupID, member, m.textElem.text);
                    } else if (custom) {
                        l.onRecvGroupCustomMessage(m.msgID, m.groupID, member, m.customElem.data);
                    }
                }
            }
        });
    }

    static synchronized void addListener(Object listener) {
        if (listener == null) {
            return;
        }
        for (Listener l : listeners) {
            if (l.listener == listener) {
                return;
            }
        }
        listeners.add(new Listener(listener, loginUser));
    }

    static synchronized void removeListener(Object listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).listener == listener) {
                listeners.remove(i);
            }
        }
    }

    // ---- answers, on the main thread ----

    static void success(final V2TIMCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    static <T> void value(final V2TIMValueCallback<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    static void error(final Object callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof V2TIMCallback) {
                    ((V2TIMCallback) callback).onError(code, desc);
                } else {
                    ((V2TIMValueCallback<?>) callback).onError(code, desc);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
