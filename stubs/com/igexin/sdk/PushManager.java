// Stand-in for the Getui push SDK (com.igexin.sdk): the push cloud can't be reached here, so a
// feedback report is not delivered.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Returns false: the report could not be sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
