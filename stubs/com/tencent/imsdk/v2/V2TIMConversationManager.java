// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the login user's conversations, the
// one with the newest message first; deleting one.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V2TIMConversationManager {
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMConversationResult result = new V2TIMConversationResult();
        synchronized (V2TIMManager.class) {
            if (V2TIMManager.loginUser == null) {
                V2TIMManager.error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            // Unlike the real SDK, which loads conversations from the IM service, this stub pages
            // only the login user's in-process map, sorted by last message seq.
            List<V2TIMConversation> all = new ArrayList<>(V2TIMManager.user(V2TIMManager.loginUser).conversations.values());
            Collections.sort(all, new Comparator<V2TIMConversation>() {
                @Override
                public int compare(V2TIMConversation a, V2TIMConversation b) {
                    return Long.compare(time(b), time(a));
                }
            });
            int end = (int) Math.min(all.size(), nextSeq + count);
            result.conversationList.addAll(all.subList((int) Math.min(nextSeq, end), end));
            result.nextSeq = end;
            result.finished = end >= all.size();
        }
        V2TIMManager.value(callback, result);
    }

    /** conversationID is "c2c_" + a user id or "group_" + a group id. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation c;
        synchronized (V2TIMManager.class) {
            if (V2TIMManager.loginUser == null) {
                V2TIMManager.error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            boolean group = conversationID.startsWith("group_");
            String id = conversationID.substring(group ? 6 : 4);
            c = V2TIMManager.conversation(V2TIMManager.loginUser, group ? null : id, group ? id : null);
        }
        V2TIMManager.value(callback, c);
    }

    /** Deletes the login user's conversation with its messages and unread count. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (V2TIMManager.loginUser == null) {
                V2TIMManager.error(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            // Only the in-process entry is dropped here, while the real SDK also deletes the
            // conversation on the IM service.
            V2TIMManager.user(V2TIMManager.loginUser).conversations.remove(conversationID);
        }
        V2TIMManager.success(callback);
    }

    private static long time(V2TIMConversation c) {
        V2TIMMessage last = c.getLastMessage();
        return last == null ? 0 : last.seq;
    }
}
