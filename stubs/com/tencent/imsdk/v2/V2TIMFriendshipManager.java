// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the login user's friends, the friend
// applications to them and their blacklist, in the in-memory IM service (V2TIMManager). Adding a
// friend leaves an application with the other user, unless that user had applied first: then the
// two are friends at once.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        V2TIMFriendApplicationResult result = new V2TIMFriendApplicationResult();
        synchronized (V2TIMManager.class) {
            if (notLoggedIn(callback)) {
                return;
            }
            result.friendApplicationList.addAll(me().applications.values());
            // The unread count here is every pending application, read or not. The real SDK counts
            // only the unread ones.
            result.unreadCount = result.friendApplicationList.size();
        }
        V2TIMManager.value(callback, result);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult();
        synchronized (V2TIMManager.class) {
            if (notLoggedIn(callback)) {
                return;
            }
            String to = application.userID;
            if (to == null || to.isEmpty() || to.equals(V2TIMManager.loginUser)) {
                V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid user id");
                return;
            }
            result.userID = to;
            V2TIMManager.User other = V2TIMManager.user(to);
            if (me().friends.containsKey(to)) {
                result.resultCode = V2TIMFriendOperationResult.ERR_ALREADY_FRIEND;
                result.resultInfo = "already friends";
            } else if (other.blackList.containsKey(V2TIMManager.loginUser)) {
                result.resultCode = V2TIMFriendOperationResult.ERR_IN_BLACKLIST;
                result.resultInfo = "the user has blocked you";
            } else if (me().applications.containsKey(to)) {
                befriend(V2TIMManager.loginUser, to);
                result.resultInfo = "friends";
            } else {
                // In this stub, every add that reaches this branch waits for the other user to
                // accept. The real SDK first follows that user's allowType setting, which can also
                // add the friend at once or refuse outright.
                V2TIMFriendApplication a = new V2TIMFriendApplication();
                a.userID = V2TIMManager.loginUser;
                a.addSource = application.addSource;
                other.applications.put(a.userID, a);
                result.resultCode = V2TIMFriendOperationResult.ERR_PENDING;
                result.resultInfo = "waiting for the user to accept";
            }
        }
        V2TIMManager.value(callback, result);
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        // responseType is ignored: the two users always become friends both ways, as with
        // V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD. In the real SDK, a plain agree adds the friendship
        // one way only.
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult();
        synchronized (V2TIMManager.class) {
            if (notLoggedIn(callback)) {
                return;
            }
            if (!me().applications.containsKey(application.userID)) {
                V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no such application");
                return;
            }
            befriend(V2TIMManager.loginUser, application.userID);
            result.userID = application.userID;
        }
        V2TIMManager.value(callback, result);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        list(callback, false);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        list(callback, true);
    }

    /** Blocks the users: they can't send to the login user or apply to be friends, and stop being friends. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            if (notLoggedIn(callback)) {
                return;
            }
            for (String id : userIDList) {
                me().blackList.put(id, info(id));
                me().friends.remove(id);
                V2TIMManager.user(id).friends.remove(V2TIMManager.loginUser);
                V2TIMFriendOperationResult r = new V2TIMFriendOperationResult();
                r.userID = id;
                results.add(r);
            }
        }
        V2TIMManager.value(callback, results);
    }

    private static void list(V2TIMValueCallback<List<V2TIMFriendInfo>> callback, boolean blackList) {
        List<V2TIMFriendInfo> list = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            if (notLoggedIn(callback)) {
                return;
            }
            list.addAll((blackList ? me().blackList : me().friends).values());
        }
        V2TIMManager.value(callback, list);
    }

    private static void befriend(String a, String b) {
        V2TIMManager.user(a).applications.remove(b);
        V2TIMManager.user(b).applications.remove(a);
        V2TIMManager.user(a).friends.put(b, info(b));
        V2TIMManager.user(b).friends.put(a, info(a));
    }

    private static V2TIMFriendInfo info(String userID) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = userID;
        f.userProfile = V2TIMManager.user(userID).profile;
        return f;
    }

    private static V2TIMManager.User me() {
        return V2TIMManager.user(V2TIMManager.loginUser);
    }

    private static boolean notLoggedIn(Object callback) {
        if (V2TIMManager.loginUser != null) {
            return false;
        }
        V2TIMManager.error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        return true;
    }
}
