// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the analytics cloud can't be reached
// here, so page sessions and events are counted on this device only and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> EVENTS = new HashMap<>();
    private static int resumedPages;

    public static synchronized void onResume(Context context) {
        resumedPages++;
    }

    public static synchronized void onPause(Context context) {
        if (resumedPages > 0) {
            resumedPages--;
        }
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = EVENTS.get(eventId);
        EVENTS.put(eventId, count == null ? 1 : count + 1);
    }
}
