/*
 * Turns incoming push messages, given as JSON, into system notifications and in-app broadcasts.
 * Each notifying handler first checks that a login user id is stored, reads its fields, cancels
 * and reshows a notification under a fixed code, and builds it through getNotification.
 * getNotification uses that code as a switch key to pick the text and the activity the tap opens.
 * On Android 8.0 and later notifications are posted to channel "2", so initNotificationChannel has
 * to run before any push is shown. The static mContext and freebaoService fields carry state from
 * rcvCourseReserveOrCrm into requestLiveInfo and its callback.
 */
package com.fb.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fb.R;
import com.fb.activity.NotificationActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.activity.post.PostDetailActivity;
import com.fb.bean.fbcollege.Course;
import com.fb.data.ConstantValues;
import com.fb.db.DictionaryOpenHelper;
import com.fb.exception.JSonParseException;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.notify.NotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PushUtil {

    private static Context mContext;
    private static FreebaoService freebaoService;
    /**
     * Milliseconds passed to setTimeoutAfter on Android 8.0 and later, so notifications built
     * there remove themselves after 30 seconds.
     */
    private static final int DIALING_DURATION=30000;//30秒



    /*
        课程开播
     */
    public static void rcvStartCourseMsg(Context context,JSONObject json){
        try{
            // Every handler except rcvCourseReserveOrCrm returns silently when no login user id is
            // stored, so a push received while logged out produces no notification and no
            // broadcast.
            String userId= FuncUtil.getLoginUserId(context);
            if(FuncUtil.isStringEmpty(userId)){
                return;
            }

            // The courseCategory text is passed as msg, but getNotification replaces both title
            // and text for code 1500 with fixed values, so this value never appears in the
            // notification.
            String category= Course.getCourse(context,JSONUtils.getString(json, "courseCategory"));
            //发送通知
            NotificationCenter.getInstance(context).cancelNotify(1500);
            NotificationCenter.getInstance(context).
                    showNotify(1500,
                            getNotification(context, 1500, "", category, null));

            // Receivers of action_new_class are told only that the event happened; the intent
            // carries no extras.
            Intent intent=new Intent(ConstantValues.getInstance().action_new_class);
            context.sendBroadcast(intent);
        }catch(JSonParseException e){
            e.printStackTrace();
        }
    }

    public static void liveSendGift(Context context,JSONObject json){
        try{
            String userId= FuncUtil.getLoginUserId(context);
            if(FuncUtil.isStringEmpty(userId)){
                return;
            }

            String title=JSONUtils.getString(json, "title");
            String category= JSONUtils.getString(json, "body");

            //发送通知
            NotificationCenter.getInstance(context).cancelNotify(1714);
            NotificationCenter.getInstance(context).
                    showNotify(1714,
                            getNotification(context, 1714, title, category, null));

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void delCourseMsg(Context context,JSONObject json){
        try{
            String userId= FuncUtil.getLoginUserId(context);
            if(FuncUtil.isStringEmpty(userId)){
                return;
            }

            String courseId=JSONUtils.getString(json, "id");
            // No notification is shown; receivers of action_rob_class get the course id from the
            // "id" field as the "courseId" extra.
            Intent intent=new Intent(ConstantValues.getInstance().action_rob_class);
            intent.putExtra("courseId", courseId);
            context.sendBroadcast(intent);
        }catch(JSonParseException e){
            e.printStackTrace();
        }
    }

    /**
     * 收到帖子的推送
     */
    public static void rcvPostPush(Context context,JSONObject json){
        try{
            String userId= FuncUtil.getLoginUserId(context);
            if(FuncUtil.isStringEmpty(userId)){
                return;
            }

            String postId=JSONUtils.getString(json, "id");
            String title=JSONUtils.getString(json, "title");
            String body=JSONUtils.getString(json, "body");
            // getNotification attaches this bundle to the tap intent, so PostDetailActivity
            // receives the post id as "contentId" and "fromGetui" set to true.
            Bundle bundle=new Bundle();
            bundle.putString("contentId", postId);
            bundle.putBoolean("fromGetui", true);

            //发送通知
            NotificationCenter.getInstance(context).cancelNotify(10000);
            NotificationCenter.getInstance(context).
                    showNotify(10000,
                            getNotification(context, 10000, title, body, bundle));
        }catch(JSonParseException e){
            e.printStackTrace();
        }
    }

    public static void recCourseSend(Context context,JSONObject json){
        try{
            String userId= FuncUtil.getLoginUserId(context);
            if(FuncUtil.isStringEmpty(userId)){
                return;
            }

            JSONUtils.getString(json, "id");
            String title= JSONUtils.getString(json, "title");
            String course_title= JSONUtils.getString(json, "body");

            NotificationCenter.getInstance(context).cancelNotify(6666);
            NotificationCenter.getInstance(context).
                    showNotify(6666,
                            getNotification(context, 6666, title, course_title, null));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 关注或者开直播
     */
    public static void rcvRollowPush(Context context,JSONObject json){
        try{
            String userId= FuncUtil.getLoginUserId(context);
            if(FuncUtil.isStringEmpty(userId)){
                return;
            }

            String title=JSONUtils.getString(json, "title");
            String body= JSONUtils.getString(json, "body");
            // For code 1704 the tap opens FBMainActivity, which receives "fromGetui" and
            // "toFollow" both set to true.
            Bundle bundle=new Bundle();
            bundle.putBoolean("fromGetui", true);
            bundle.putBoolean("toFollow", true);

            NotificationCenter.getInstance(context).cancelNotify(1704);
            NotificationCenter.getInstance(context).
                    showNotify(1704,
                            getNotification(context, 1704, title, body, bundle));
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public static void rcvCourseReserveOrCrm(Context context,String pushCode,JSONObject json){
        // action_rcv_course_reserve_or_crm is broadcast for every push code, before and
        // independent of the code-specific broadcast below.
        Intent intent=new Intent();
        intent.setAction(ConstantValues.getInstance().action_rcv_course_reserve_or_crm);
        context.sendBroadcast(intent);

        String weChatId="";
        intent=new Intent();
        try {
            // If wcId cannot be read, the exception is printed and weChatId stays the empty
            // string, which is still sent as the extra.
            weChatId = JSONUtils.getString(json, "wcId");
        }catch (JSonParseException e){
            e.printStackTrace();
        }
        // Example: pushCode "1711" broadcasts action_tomlive_cancel with the wcId extra. For
        // "1511" the context is stored and anchor info is requested instead, and the second intent
        // gets no action.
        if("1710".equals(pushCode)){
            intent.setAction(ConstantValues.getInstance().action_tomlive_student_signup);
            intent.putExtra("wcId", weChatId);
            Log.i("freebao", "学生报名直播的推送");
        }else if("1711".equals(pushCode)){
            intent.setAction(ConstantValues.getInstance().action_tomlive_cancel);
            intent.putExtra("wcId", weChatId);
        }else if("1713".equals(pushCode)){
            intent.setAction(ConstantValues.getInstance().action_tomlive_start);
            intent.putExtra("wcId", weChatId);
        }else if("1511".equals(pushCode)){
            // requestLiveInfo and its callback read this static field, so it has to be assigned
            // before the call.
            mContext=context;
            requestLiveInfo();
        }
        context.sendBroadcast(intent);
    }

    /**
     * The service is created once and reused on later calls; because the callback reads the static
     * mContext when it runs, it uses whichever context was stored last. Results come back through
     * onSuccess.
     */
    private static void requestLiveInfo(){
        if(freebaoService==null){
            freebaoService=new FreebaoService(mContext, new IFreebaoCallback() {
                @Override
                public void onUpdateUI(Object... params) {

                }

                @Override
                public void onSuccess(Object... params) {
                    // Only a first parameter equal to 821 is handled; the second parameter is cast
                    // to a list of string maps and its first map is written to the live profile
                    // cache.
                    if(Integer.valueOf(params[0].toString())==821){
                        @SuppressWarnings("unchecked") ArrayList<HashMap<String, String>> list=(ArrayList<HashMap<String, String>>)params[1];
                        HashMap<String, String> hashMap=list.get(0);
                        DictionaryOpenHelper.insertLiveProfileCache(mContext,hashMap,true);
                    }
                }

                @Override
                public void onError(Object... params) {

                }

                @Override
                public void onException(Object... params) {

                }
            });
        }
        freebaoService.getAnchorInfoData();
    }

    /**
     * code doubles as the notification id used by the callers. title and msg are used as given
     * unless the branch overrides them. Example: code 10000 with title "A" and msg "B" yields a
     * notification titled "A" with text "B" that opens PostDetailActivity.
     */
    public static Notification getNotification(Context context,int code,String title,String msg,Bundle bundle){
        String contentTitle=title;
        String contentText=msg;
        Class<?> cls=null;
        switch (code) {
            case 1500:
                // Code 1500 ignores both arguments and shows a fixed title and a string resource.
                contentTitle="Freebao";
                contentText=context.getString(R.string.cg_has_interesting_course);
                cls=NotificationActivity.class;
                break;
            case 1704:
                contentTitle=title;
                cls= FBMainActivity.class;
                break;
            case 6666:
                contentTitle=title;
                cls=NotificationActivity.class;
                break;
            case 10000:
                contentTitle=title;
                contentText=msg;
                cls= PostDetailActivity.class;
                break;
            case 1714:
                contentTitle=title;
                cls=NotificationActivity.class;
                break;
        }

        //android8.0以上和以下的区别
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "2" is the one created with a group in initNotificationChannel.
            builder= new Notification.Builder(context, "2");
            builder.setTimeoutAfter(DIALING_DURATION);
        } else {
            builder= new Notification.Builder(context);
        }
        builder.setTicker(context.getString(R.string.ui_text144))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.logo)
                .setStyle(new Notification.BigTextStyle().bigText(contentText))
                .setDefaults(Notification.DEFAULT_ALL);
        // The builder is configured before this check, but for a code outside the switch cls stays
        // null and the method returns null instead of a notification.
        if(cls==null) return null;

        Intent intent = new Intent(context, cls);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, notifications that open the same activity
        // share one PendingIntent, so the extras of the newest one replace those of earlier ones
        // still on screen.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        Notification notification=builder.build();
        return notification;
    }



    /**
     * Creates the "fb" channel group and two high-importance channels with lights and vibration:
     * "1" shows badges and has no group, "2" belongs to the group. These calls exist only on
     * Android 8.0 and later.
     */
    public static void initNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = "fb";
        String description = "fb";
        notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(name.toString(), description));

        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel("1", "Channel1", importance);
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(mChannel);

        mChannel = new NotificationChannel("2", "Channel2", importance);
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        mChannel.setLightColor(Color.BLUE);
        // Only channel "2" is placed in the "fb" group, and it is the channel getNotification
        // posts to.
        mChannel.setGroup(name.toString());
        notificationManager.createNotificationChannel(mChannel);
    }

}
