/*
 * Wires up application-wide services at process start and tracks whether any activity is visible.
 * onCreate stores static handles to the application and its context, initialises the IM kit and
 * the one-key login SDK, and registers a lifecycle callback. That callback counts started minus
 * stopped activities: when the count rises from zero it switches the IM SDK's offline push to
 * foreground mode and removes the message listeners; when it falls to zero it does the reverse.
 * Each switch also sends an app-wide broadcast. A static list holds every live activity between
 * creation and destruction.
 */
package com.fb.tencentlive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.fb.activity.AnotherLoginActivity;
import com.fb.activity.Welcome;
import com.fb.contact.utils.MessageNotification;
import com.fb.data.ConstantValues;
import com.fb.tencentlive.presenters.ConfigHelper;
import com.fb.utils.LogUtil;
import com.fb.view.autovideo.JZVideoPlayerStandard;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.uikit.TUIKit;
import com.tencent.uikit.base.IMEventListener;
import com.tencent.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

public class QavsdkApplication extends Application {

    /**
     * Set in onCreate, so getInstance and getContext return null if called before the application
     * is created.
     */
    private static QavsdkApplication app;
    public JZVideoPlayerStandard jzVideoPlaying;
    private static Context context;

    /**
     * Public and static, so any code can read it. Entries are added in onActivityCreated and
     * removed in onActivityDestroyed, so it holds every activity not yet destroyed.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();

    @Override public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        TUIKit.init(this, ConstantValues.TIC_APPID, new ConfigHelper().getConfigs());
        initShanyanSDK();//闪验初始化
        // Registered last so that the IM kit is ready before the first activity start triggers
        // doForeground.
        registerActivityLifecycleCallbacks(new StatisticActivityLifecycleCallback());
    }

    //闪验初始化
    private void initShanyanSDK() {
        OneKeyLoginManager.getInstance().init(context, ConstantValues.SY_APPID, new InitListener() {
            @Override public void getInitStatus(int code, String result) {
                LogUtil.logI("闪验初始化： code==" + code + "   result==" + result);
            }
        });
    }

    class StatisticActivityLifecycleCallback implements ActivityLifecycleCallbacks {
        /**
         * Started minus stopped activities. For example, A starts (1), B starts (2), then A stops
         * (1): the app stays in foreground, and only the zero/one edges trigger work.
         */
        private int  foregroundActivities = 0;
        /**
         * Set when the stopped activity is only being recreated for a configuration change. The
         * next start then skips the foreground work.
         */
        private boolean isChangingConfiguration;
        /**
         * Attached only while the app is in background, so incoming messages raise system
         * notifications instead of being shown in an open screen.
         */
        private IMEventListener mIMEventListener = new IMEventListener() {
            @Override public void onNewMessage(V2TIMMessage msg) {
                MessageNotification.getInstance().notify(msg);
            }
        };
        private ConversationManagerKit.MessageUnreadWatcher mUnreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
            @Override public void updateUnread(int count) {
            }
        };

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A non-null bundle means the system is restoring this activity from saved state. The
            // app sends the user to the welcome screen instead; NEW_TASK is needed because the
            // start comes from the application context. The restored activity is still added to
            // the list below.
            if (savedInstanceState != null) {
                Intent intent = new Intent(activity, Welcome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            activityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivities++;
            // With a configuration change the counter goes 1→0→1. The flag set in
            // onActivityStopped keeps that restart from counting as a return to foreground.
            if (foregroundActivities == 1 && !isChangingConfiguration) {
                // 切到前台 doForeground 取消掉线推送
                V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.logI("doForeground err = " + errorCode + ", desc = " + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.logI("doForeground success");
                    }
                });
                TUIKit.removeIMEventListener(mIMEventListener);
                ConversationManagerKit.getInstance().removeUnreadWatcher(mUnreadWatcher);
                // Clears any pending notification timeout, since the user can now see messages in
                // the app.
                MessageNotification.getInstance().cancelTimeout();

                // 发送进入前台命令
                sendBroadcast(new Intent("action_frogn"));
            }
            // Cleared after every start, so the flag only affects the start that directly follows
            // the stop.
            isChangingConfiguration = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            foregroundActivities--;
            if (foregroundActivities == 0) {
                LogUtil.logI("application enter background");

                // 退到后台 doBackground 开启掉线推送
                int unreadCount = ConversationManagerKit.getInstance().getUnreadTotal();
                V2TIMManager.getOfflinePushManager().doBackground(unreadCount, new V2TIMCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.logI("doBackground err = " + errorCode + ", desc = " + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.logI("doBackground success");
                    }
                });

                TUIKit.addIMEventListener(mIMEventListener);
                ConversationManagerKit.getInstance().addUnreadWatcher(mUnreadWatcher);

                // 发送进入后台命令
                sendBroadcast(new Intent("action_froMG"));
            }
            // Recorded on every stop, including stops that do not reach zero, so it always
            // reflects the most recent stop.
            isChangingConfiguration = activity.isChangingConfigurations();
        }


        @Override public void onActivityDestroyed(Activity activity) {
            activityList.remove(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    @Override public void onTerminate() {
        super.onTerminate();
        TUIKit.unInit();
    }

    /**
     * Static accessor for the application context captured in onCreate.
     */
    public static Context getContext() {
        return context;
    }

    public static QavsdkApplication getInstance() {
        return app;
    }

    /**
     * NEW_TASK is required because the activity is started from the application rather than an
     * activity.
     */
    public void showAnotherLogin() {
        Intent intent = new Intent(this, AnotherLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
