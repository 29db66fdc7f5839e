/*
 * Push-service intent service that relays the push client id by broadcast and handles transparent
 * messages. Each message is acknowledged, its payload is parsed as a JSON array, and the first
 * object's "type" string picks one branch. A branch either hands off to PushUtil or TopicUtil,
 * cancels a notification and broadcasts, starts a FreebaoService request, or shows a notification
 * for listed types. Requests for types 1520 and 1600 answer through the shared mCallback. That
 * callback reads the context field stored by the last message, so the field must be set before the
 * request starts.
 */
package com.fb.receiver.getui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.PushUtil;
import com.fb.utils.TopicUtil;
import com.fb.utils.notify.NotificationCenter;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushReceiver extends GTIntentService {

    /**
     * Holds the context of the most recent transparent message and is read later by mCallback's
     * background thread.
     */
    Context context;
    /**
     * Shared by the requests started for types 1520 and 1600. Only onSuccess does work, and only
     * for response code 706.
     */
    private IFreebaoCallback mCallback = new IFreebaoCallback() {

        @Override
        public void onUpdateUI(Object... params) {
        }

        @Override
        public void onSuccess(Object... params) {
            // The first parameter is read as the request code through its string form, so a
            // non-numeric value makes Integer.valueOf throw.
            int rspCode = Integer.valueOf(params[0].toString());
            // friend list request
            if (rspCode == 706) {
                @SuppressWarnings("unchecked")
                final ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) params[1];
                // Only the first map is read. It must hold an Integer snapVersion and the
                // friendList, and a missing snapVersion makes the unboxing throw.
                final int sv = (Integer) items.get(0).get("snapVersion");
                final ArrayList<com.fb.bean.FreebaoUser> dataList = (ArrayList<com.fb.bean.FreebaoUser>) items
                        .get(0).get("friendList");

                // Caching, cancelling and broadcasting run on a new thread. They use the context
                // field, so they see whichever context was stored last.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DictionaryOpenHelper.insertFreebaoFriendsCache("" + sv,
                                dataList, context);
                        // Cancels notification id 1600, the same number as the message type that
                        // starts this friend refresh.
                        NotificationCenter.getInstance(context).cancelNotify(1600);
                        Intent intent = new Intent("action_new_friend_is_follow");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dataList", dataList);
                        intent.putExtras(bundle);
                        context.sendBroadcast(intent);
                    }
                }).start();

            }

        }

        @Override
        public void onException(Object... params) {

        }

        @Override
        public void onError(Object... params) {

        }
    };

    public GetuiPushReceiver() {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Passes the client id on to whatever receiver is registered for "action_getui_prepared".
        Intent intent = new Intent("action_getui_prepared");
        intent.putExtra("clientid", clientid);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Stored before dispatch so mCallback can still reach a context after FreebaoService
        // replies.
        this.context = context;
        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();
        // Sends the receipt with the fixed code 90001 before any parsing. A null payload or bad
        // JSON is still acknowledged.
        PushManager.getInstance().sendFeedbackMessage(context, taskid,
                messageid, 90001);
        if (payload != null) {
            // Decoded with the platform default charset.
            String data = new String(payload);
            try {
                // The payload must be a JSON array, and only its first object is used. An empty
                // array or non-array text ends in the JSONException handler.
                JSONArray jsonArray = new JSONArray(data);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                LogUtil.logI("----个推----" + jsonObject.toString());
                // The first matching branch wins. For example, types 1500, 10000 and 1503 go to
                // their own handlers and never reach the notification check, even though
                // needShowNotification lists them.
                String type = JSONUtils.getString(jsonObject, "type");
                if (type.equals("1400")) {
                    TopicUtil.dealTopicMsg(context, jsonObject);
                } else if (type.equals("1500")) {// 开始直播
                    PushUtil.rcvStartCourseMsg(context, jsonObject);
                } else if (type.equals("1502")) {// 删除直播
                    PushUtil.delCourseMsg(context, jsonObject);
                } else if (type.equals("10000")) {
                    PushUtil.rcvPostPush(context, jsonObject);
                } else if (type.equals("1704")) {
                    PushUtil.rcvRollowPush(context, jsonObject);
                } else if (type.equals("1714")) {
                    PushUtil.liveSendGift(context, jsonObject);
                } else if (type.equals("6666")) {
                    PushUtil.recCourseSend(context, jsonObject);
                } else if (type.equals("1700") || type.equals("1511")
                        || type.equals("1701") || type.equals("1702")
                        || type.equals("1710") || type.equals("1711")
                        || type.equals("1712") || type.equals("1713")
                        || type.equals("1800")) {// 服务预约消息
                    PushUtil.rcvCourseReserveOrCrm(context, type, jsonObject);
                } else if (type.equals("1503")) {// 关闭录播
                    // Cancels the notification whose id equals the type, then tells listeners
                    // which course id to close.
                    NotificationCenter.getInstance(context).cancelNotify(1503);
                    Intent intent = new Intent("action_record_close_video");
                    intent.putExtra("courseId",
                            JSONUtils.getString(jsonObject, "id"));
                    context.sendBroadcast(intent);
                } else if (type.equals("1703")) {// 关闭录播
                    NotificationCenter.getInstance(context).cancelNotify(1703);
                    Intent intent = new Intent("action_record_close_live");
                    intent.putExtra("wcId",
                            JSONUtils.getString(jsonObject, "wcId"));
                    context.sendBroadcast(intent);
                } else if (type.equals("10001")) {
                    NotificationCenter.getInstance(context).cancelNotify(10001);
                    Intent intent = new Intent("action_new_post");
                    context.sendBroadcast(intent);
                } else if (type.equals("1520")) {
                    // Types 1520 and 1600 start network requests whose replies come back through
                    // mCallback.
                    this.context = context;
                    FreebaoService service = new FreebaoService(context,
                            mCallback);
                    service.getUserRole();
                } else if (type.equals("1600")) {
                    this.context = context;
                    FreebaoService service = new FreebaoService(context,
                            mCallback);
                    try {
                        String sv = DictionaryOpenHelper.getSnapVersionCache(
                                "friend", context);
                        // A missing or non-numeric cached version throws, and the throw is
                        // swallowed, so no friend request is sent. A negative version such as "-3"
                        // is sent as 0.
                        int svInt = Integer.parseInt(sv);
                        service.findFreebaoFriends(svInt > 0 ? svInt : 0);
                    } catch (Exception e) {
                    }
                } else {
                    // 是否显示在通知栏
                    boolean isNeedShow = needShowNotification(type);
                    if (isNeedShow) {
                        // The raw payload text is passed on, not the parsed object.
                        NotificationCenter.getInstance(context).showNotifyGetui(
                                data);
                    }
                }
            } catch (JSONException e1) {
                // Bad JSON is only logged, and the receipt has already gone out.
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for the fixed set of type strings below, and false for anything else.
     */
    private boolean needShowNotification(String type) {
        if (type.equals("0") || type.equals("1") || type.equals("100")
                || type.equals("5") || type.equals("400") || type.equals("600")
                || type.equals("601") || type.equals("700")
                || type.equals("1510") || type.equals("1500")
                || type.equals("999") || type.equals("10000")
                || type.equals("1503") || type.equals("602")
                || type.equals("1200")) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }
}
