package com.fb.contact.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fb.MyApp;
import com.fb.R;
import com.fb.contact.ChatActivity;
import com.fb.utils.notify.NotificationCenter;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.uikit.modules.chat.base.ChatInfo;

/**
 * Shows IM messages that arrive while the app is in the background as the chat notification. A
 * notification waits NOTIFY_DELAY ms before it shows, and a newer one replaces it, so a burst of
 * messages gives one notification; cancelTimeout drops the waiting one (the app came to the
 * foreground).
 */
public class MessageNotification {
    private static final long NOTIFY_DELAY = 1000;
    private static MessageNotification sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending;

    public static synchronized MessageNotification getInstance() {
        if (sInstance == null) {
            sInstance = new MessageNotification();
        }
        return sInstance;
    }

    /**
     * A message from the IM SDK: the notification, titled with the sender's name, opens its chat
     * (the group's, for a group message).
     */
    public void notify(V2TIMMessage msg) {
        if (msg == null) {
            return;
        }
        Context context = MyApp.getInstance();
        String content;
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && msg.getTextElem() != null) {
            content = msg.getTextElem().getText();
        } else {
            content = context.getString(R.string.app_name);
        }
        String title = msg.getNickName() != null ? msg.getNickName() : msg.getSender();
        notify(msg.getGroupID() != null, msg.getGroupID() != null ? msg.getGroupID() : msg.getSender(), false,
                title != null ? title : context.getString(R.string.app_name), content, null);
    }

    /**
     * With an id the notification opens that conversation (a group when isGroup); silent leaves
     * out sound and vibration; icon, when given, is the large icon.
     */
    public void notify(boolean isGroup, String id, boolean silent, String title, String content, Bitmap icon) {
        Context context = MyApp.getInstance();
        Intent intent;
        if (id != null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(isGroup ? 2 : 1);
            chatInfo.setId(id);
            chatInfo.setChatName(title);
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "2");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.logo_48);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(content);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        if (!silent) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        final Notification notification = builder.build();
        final NotificationCenter center = NotificationCenter.getInstance(context);
        synchronized (this) {
            cancelTimeout();
            mPending = new Runnable() {
                @Override
                public void run() {
                    synchronized (MessageNotification.this) {
                        mPending = null;
                    }
                    center.showNotifyChat(notification);
                }
            };
            mHandler.postDelayed(mPending, NOTIFY_DELAY);
        }
    }

    /**
     * Drops the notification still waiting to show, if any.
     */
    public synchronized void cancelTimeout() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }
}
