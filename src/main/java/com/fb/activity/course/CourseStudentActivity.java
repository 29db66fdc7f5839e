/*
 * Runs the student side of a live course: a ChannelStudentFragment shows the video in the top
 * container, a chat list comes from NewChatActivity, and a WebView shows the course material,
 * switched by a draggable ImageView button. onCreate reads course and teacher ids from the
 * launching Intent, builds the material URL, commits the fragment and registers a receiver for
 * cancel, close-video and other-login broadcasts. setupChannel acts only on its first call while
 * hasRecv is false: it records room and teacher data, reloads the page with student parameters and
 * calls the startTeaching API, falling back to freebaoService.startTeach when that fails. Cancel
 * requests arrive by push, broadcast or the back button and end in cancelClass or the fragment's
 * leaveVideo.
 */
package com.fb.activity.course;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fb.R;
import com.fb.activity.chat.NewChatActivity;
import com.fb.api.ApiManager;
import com.fb.bean.ApiBaseBean;
import com.fb.bean.ChatSet;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.data.VideoMsg;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.input.ChatInputFragment;
import com.fb.module.chat.ChatEntity;
import com.fb.service.chat.CourseCancelCallback;
import com.fb.service.chat.FScreenUnreadCallback;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.views.ChannelStudentFragment;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives unread-count and course-cancel callbacks from the chat service once
 * setServiceCallback has registered this activity.
 */
public class CourseStudentActivity extends NewChatActivity implements FScreenUnreadCallback, CourseCancelCallback {
    String courseId; //课程编号
    String userId;
    String receiveId; //接课老师的id
    String messageId; //消息编号
    String uuId; //UUID
    String roomId; //腾讯云房间号
    private int role = 1; // 1学生
    ViewGroup layoutTitle;
    ViewGroup layoutVideo;
    private ChannelStudentFragment mChannelFragment;
    private String receiveUrl, introUrl;
    Bundle data;
    private LoginInfo loginInfo;
    private boolean showCourseContent = false;
    /**
     * Prefix put in front of any intro URL that does not start with "http".
     */
    private String introExtra = "http://am.courses.example" + "/course-mobile";
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setmNeedGuide(false);
        // Read by deleteRecord and onDestroy; it is assigned before super.onCreate so those
        // overrides find it set even if the parent calls them while it is being created.
        sp = getSharedPreferences("USERISVIP", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        VideoMsg.setVideoClass(true);
        VideoMsg.isFullVideo = true;
        //获取窗口宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        isActive = true;
        loginInfo = new LoginInfo(this);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("EXTRA_COURSEID");
        userId = intent.getStringExtra("EXTRA_CLIENTID");
        receiveId = intent.getStringExtra("userid");
        role = intent.getIntExtra("EXTRA_ROLE", 1);
        data = intent.getExtras();
        // With no "introUrl" extra this is "", which fails the "http" test below, so introUrl
        // becomes the bare introExtra page.
        receiveUrl = data.getString("introUrl", "");
        //获取上课界面
        if (!receiveUrl.startsWith("http")) {
            introUrl = introExtra + receiveUrl;
        } else {
            introUrl = receiveUrl;
        }
        // Lets the fragment know whether a material URL was supplied at all; the empty case still
        // loads introExtra here.
        data.putBoolean("urlIsEmpty", TextUtils.isEmpty(receiveUrl));
        data.putBoolean("isStudent", true);

        mChannelFragment = new ChannelStudentFragment();
        // Static flag, so it applies to every ChannelStudentFragment, not only this instance.
        ChannelStudentFragment.isStudent = true;
        mChannelFragment.setArguments(data);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.layout_chat_content_video, mChannelFragment);
        // Allows the commit even after the activity state has been saved, where commit() would
        // throw.
        transaction.commitAllowingStateLoss();
        LogUtil.writeCourseInfo(courseId, "学生进入上课界面", "----onCreate------");
        courseIntro = (ImageView) findViewById(R.id.course_webview_content);
        // First load: applies the WebView settings, then loads introUrl; setupChannel reloads
        // later with the student parameters added.
        loadCourseCls(false, false);
        // The material toggle button starts hidden.
        setCourseView(false);
        mInputFragment.setVideoChat(true);
        //注册广播--接收取消课程等信息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fb.utils.course.COURSECANCEL");
        intentFilter.addAction("action_record_close_video");
        intentFilter.addAction("action_another_login");
        receiver = new CancelClassReceiver();
        registerReceiver(receiver, intentFilter);
        // Drags the toggle button up and down; onTouch returns false so the click listener below
        // still gets taps.
        courseIntro.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float endX;
            private float endY;
            private float x;
            private float y;
            private float endPositionX;
            private float endPositionY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tracker is created lazily on the first touch and fed every event of the
                // gesture.
                if (mVelocityTracker == null) {// 起初速度追踪器为空，则重新配一个
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.addMovement(event);// 将事件传给速度追踪器，以确定当时的速度
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        startX = event.getRawX();
                        startY = event.getRawY();
                        // Coordinates local to the button; setIntroViewPosition moves the button
                        // by the difference between later local positions and these.
                        x = event.getX();
                        y = event.getY();
                        endX = startX;
                        endY = startY;
                        endPositionX = x;
                        endPositionY = y;
                        break;
                    case MotionEvent.ACTION_MOVE: // 移动
                        endX = event.getRawX();
                        endY = event.getRawY();
                        endPositionX = event.getX();
                        endPositionY = event.getY();
                        setIntroViewPosition(endPositionX, endPositionY, x, y);
                        break;
                    case MotionEvent.ACTION_UP: // 提起
                        // 计算当前的速度
                        mVelocityTracker.computeCurrentVelocity(1000);
                        // Movement under CLICK_MAX_DIS on both axes counts as a tap; the last
                        // local offset is still applied once.
                        if (Math.abs(endX - startX) < CLICK_MAX_DIS && Math.abs(endY - startY) < CLICK_MAX_DIS) {
                            setIntroViewPosition(endPositionX, endPositionY, x, y);
                        }
                        break;
                }
                return false;
            }
        });

        // Toggles between the material page and the chat list and swaps the button image to match.
        courseIntro.setOnClickListener(v -> {
            if (showCourseContent) {
                showCourseContent = false;
                courseIntro.setImageResource(R.drawable.course_content2);
                courseWeb.setVisibility(View.GONE);
                layoutChat.setVisibility(View.VISIBLE);
            } else {
                showCourseContent = true;
                courseIntro.setImageResource(R.drawable.course_content3);
                // The 200 ms delay lets the button state change before the page replaces the chat
                // and the keyboard is hidden.
                courseWeb.postDelayed(() -> {
                    courseWeb.setVisibility(View.VISIBLE);
                    layoutChat.setVisibility(View.INVISIBLE);
                    if (mInputFragment != null) {
                        mInputFragment.hideKeyboard();
                    }
                }, 200);
            }
        });
    }

    /**
     * Shows or hides only the toggle button, not the page or chat.
     */
    public void setCourseView(boolean isShow) {
        courseIntro.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * hide=true hides both panes; otherwise isChat picks chat or material. The keyboard is hidden
     * in every case.
     */
    public void showChatLayout(boolean hide, boolean isChat) {
        mInputFragment.hideKeyboard();
        if (hide) {
            layoutChat.setVisibility(View.GONE);
            courseWeb.setVisibility(View.GONE);
        } else {
            if (isChat) {
                layoutChat.setVisibility(View.VISIBLE);
                courseWeb.setVisibility(View.GONE);
            } else {
                layoutChat.setVisibility(View.GONE);
                courseWeb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates only the flag and image; the panes keep their current visibility.
     */
    public void showCourseIntro() {
        showCourseContent = true;
        courseIntro.setImageResource(R.drawable.course_content3);
    }

    public void hideCourseIntro() {
        showCourseContent = false;
        courseIntro.setImageResource(R.drawable.course_content2);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadCourseCls(boolean clearCache, boolean isAgain) {
        if (clearCache) {
            courseWeb.clearCache(true);
        }
        if (!isAgain) {
            initWebview();
        }
        courseWeb.loadUrl(introUrl);
        courseWeb.setWebChromeClient(new WebChromeClient());
        courseWeb.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadWebviewAgain();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        //设置支持js
        WebSettings settings = courseWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        //支持viewport
        settings.setUseWideViewPort(true);
        //内容缩放至屏幕宽度
        settings.setLoadWithOverviewMode(true);
        //开启DOM存储
        settings.setDomStorageEnabled(true);
        // 设置多媒体自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 设置https混合支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Retry budget for failed page loads; it is never reset, so an activity gets at most three
     * reloads, and a fourth error does nothing.
     */
    private int LOAD_WEBVIEW = 3;

    private void loadWebviewAgain() {
        if (LOAD_WEBVIEW <= 0) {
            return;
        }
        LOAD_WEBVIEW--;
        // Retries after 2 s without resetting the settings; callbacks on mMainHandler are removed
        // in onDestroy.
        mMainHandler.postDelayed(() -> {
            loadCourseCls(false, true);
        }, 2000);
    }

    /**
     * Only the vertical drag is used: offset = endPositionY - y. Example: top 500, offset -150
     * gives top 350; with a video container 400 high, 350 < 400, so the move is refused.
     */
    private void setIntroViewPosition(float endPositionX, float endPositionY, float x, float y) {
        int bottom, top;
        int offset = (int) (endPositionY - y);
        bottom = courseIntro.getBottom() + offset;
        top = courseIntro.getTop() + offset;
        if (top < layoutVideo.getHeight())
            return;
        // Also refused when the moved bottom plus the button height would pass screenH.
        if (bottom + courseIntro.getHeight() > screenH) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) courseIntro
                .getLayoutParams();
        // Moves by adjusting the margin, kept relative to the video container by the BELOW rule.
        layoutParams.topMargin += offset;
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_chat_content_video);
        courseIntro.setLayoutParams(layoutParams);
    }

    @Override
    protected void deleteRecord() {
        super.deleteRecord();
        if (!"1".equals(sp.getString(FuncUtil.getLoginUserId(this), "0"))) {
            SQLiteDatabase db = DictionaryOpenHelper.getInstance(this).getWritableDatabase();
            DBCommon.TableChatDetail.delChatMsgAll(db, myId, userid, isGroup);
            DBCommon.TableChatHistory.delChatHistory(db, myId, userid, false);
        }
    }

    @Override
    protected void setBackground(String path) {
    }

    @Override
    protected void setChatSet() {
        chatSet = DBCommon.TableChatSet.getChatSet(this, myId, userid, isGroup);
        if (chatSet == null) {
            chatSet = new ChatSet();
            chatSet.setGroup(isGroup);
            chatSet.setSelfId(myId);
            chatSet.setOtherId(userid);
        }
    }

    /**
     * Sets the chat translation to the app's default language each time the screen resumes.
     */
    private void autoTransSys() {
        selectLanguage = app.getDefaultTransLanguage();
        freebaoService.chatTranslator(userid, app.getDefaultTransLanguage());
    }

    @Override
    protected void initView() {
        super.initView();
        layoutChat = (LinearLayout) findViewById(R.id.layout_msg_content);
        layoutTitle = (ViewGroup) findViewById(R.id.layout_chat_top);
        layoutVideo = (ViewGroup) findViewById(R.id.layout_chat_content_video);
        layoutTitle.setVisibility(View.GONE);
        layoutChat.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts the fragment's countdown for the current role (1 is student).
     */
    public void startShowProgress() {
        mChannelFragment.startDownCounter(role);
    }

    @Override
    protected void saveInput() {
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mInputFragment.setOnEditStatusChangedListener(new ChatInputFragment.OnEditStatusChangedListener() {
            @Override
            public void onKeyboardAndEmojiHide() {
            }

            @Override
            public void onKeyboardOrEmojiShow() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        VideoMsg.setVideoClass(false);
        VideoMsg.unreadCount = 0;
        freebaoService = null;
        isActive = false;
        hasRecv = false;
        curEntity = null;
        try {
            destoryWebview();
            unregisterReceiver(receiver);
            if (mMainHandler != null) {
                mMainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"1".equals(sp.getString(FuncUtil.getLoginUserId(this), "0"))) {
            deleteVideoChatMsg();
        }
        super.onDestroy();
    }

    /**
     * Detaches the clients and turns off JavaScript before destroying, so no callbacks or scripts
     * run on the destroyed view.
     */
    private void destoryWebview() {
        if (courseWeb != null) {
            courseWeb.setWebChromeClient(null);
            courseWeb.setWebViewClient(null);
            courseWeb.getSettings().setJavaScriptEnabled(false);
            courseWeb.clearCache(true);
            courseWeb.clearHistory();
            courseWeb.destroy();
        }
    }

    @Override
    protected void setServiceCallback() {
        super.setServiceCallback();
        chatService.setFScreenUnreadCallback(this);
        chatService.setCourseCancelCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoTransSys();
        // Swipe-back is turned off so the user cannot leave class by swiping.
        setSwipeBackEnable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current chat partner id in the application on pause.
        app.setUserid(userid);
    }

    @Override
    public void onBackPressed() {
        if (!mChannelFragment.bInAvRoom) {
            cancelCourse();
        }
    }

    @Override
    public void showUnread() {
        // Service callbacks may come from other threads, so the fragment is updated on the UI
        // thread.
        runOnUiThread(() -> {
            try {
                if (mChannelFragment == null) {
                    mChannelFragment = new ChannelStudentFragment();
                }
                mChannelFragment.showUnreadMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes this chat's messages and history on a new thread, always as a non-group chat, so
     * onDestroy does not wait for the database.
     */
    private void deleteVideoChatMsg() {
        new Thread(() -> {
            try {
                SQLiteDatabase db = DictionaryOpenHelper.getInstance(CourseStudentActivity.this)
                        .getWritableDatabase();
                DBCommon.TableChatDetail.delChatMsgAll(db, myId, userid, false);
                DBCommon.TableChatHistory.delChatHistory(db, myId, userid, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Asks the service to cancel with the role as a string, then closes the screen with a slide
     * animation; the screen closes even when the service is null.
     */
    public void cancelClass() {
        if (freebaoService != null) {
            freebaoService.cancelCourse(role + "", userId, courseId);
        }
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private ChatEntity curEntity = null;

    /**
     * Duplicate pushes with the same message id are ignored. curEntity is stored before the course
     * and room check, so a repeat of a push for another course is also dropped.
     */
    public void courseCancelPushReceived(ChatEntity entity) {
        if (curEntity == null || (curEntity != null && !TextUtils.equals(curEntity.getMessageId(), entity.getMessageId()))) {
            curEntity = entity;
            String cId = entity.getCourseId();
            String rId = entity.getRoomId();
            // Before setupChannel has run, roomId is null, so every push fails this check and is
            // ignored.
            if (cId == null || !courseId.equals(cId) || rId == null || !rId.equals(roomId)) {
                return;
            }
            runOnUiThread(() -> {
                String cancel = entity.getCancelType();
                // Types "0" and "1" end the class at once; any other type goes to leaveVideo, e.g.
                // "2" gives type 2, while a null or non-numeric value leaves type 0.
                if ("0".equals(cancel) || "1".equals(cancel)) {
                    cancelClass();
                } else {
                    int type = 0;
                    try {
                        type = Integer.parseInt(cancel);
                    } catch (Exception e) {
                    }
                    mChannelFragment.leaveVideo(false, type, -1, null, null);
                }
            });
        }
    }

    /**
     * Acts on three broadcasts: cancel with cancelClass=true, close video for a matching courseId,
     * and login from another device.
     */
    public class CancelClassReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.fb.utils.course.COURSECANCEL".equals(action)) {
                boolean isCancel = intent.getBooleanExtra("cancelClass", false);
                if (isCancel) {
                    cancelClass();
                }
            } else if ("action_record_close_video".equals(action)) {
                String cId = intent.getStringExtra("courseId");
                if (mChannelFragment != null) {
                    if (!FuncUtil.isStringEmpty(cId) && cId.equals(courseId)) {
                        mChannelFragment.closeClsByService();
                    }
                }
            } else if ("action_another_login".equals(action)) {
                if (mChannelFragment != null) {
                    mChannelFragment.setAnotherLogin(true);
                    // Uses the fourth entries of the fragment's cancel and finish type tables and
                    // logs the other-login reason with this user's id.
                    mChannelFragment.leaveVideo(true, ChannelStudentFragment.CANCELTYPE[3],
                            ChannelStudentFragment.FINISHTYPE[3], myId, "Android:" + myId + "异地登陆");
                }
            }
        }
    }

    CancelClassReceiver receiver;
    LinearLayout layoutChat;
    private ImageView courseIntro;
    int screenHeight, screenWidth;
    /**
     * Guards setupChannel so only its first call acts; reset in onDestroy.
     */
    boolean hasRecv = false;
    ChatEntity revEntity;

    /**
     * Later calls are ignored while hasRecv stays true, so the room, teacher and URL come from the
     * first entity only.
     */
    public void setupChannel(ChatEntity entity, String myId) {
        if (!hasRecv) {
            hasRecv = true;
            this.revEntity = entity;
            receiveId = entity.getSenderId();
            name = entity.getNickName();
            facepath = entity.getFacePath();
            roomId = entity.getRoomId();
            messageId = entity.getMessageId();
            uuId = entity.getMessageId();
            receiveUrl = entity.getIntroUrl();
            if (!receiveUrl.startsWith("http")) {
                introUrl = introExtra + receiveUrl;
            } else {
                introUrl = receiveUrl;
            }
            introUrl += (introUrl.contains("?") ? "&" : "?") + "userId=" + this.myId + "&isStudent=1"; // 增加学生在上课界面的参数
            loadCourseCls(false, false);
            CurLiveInfo.setHostID(userid);
            CurLiveInfo.setHostName(name);
            CurLiveInfo.setHostAvator(facepath);
            // roomId must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            CurLiveInfo.setRoomNum(Integer.valueOf(roomId));
            // 学生接口上课
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("passId", loginInfo.getPassId());
            values.put("query.studentId", myId);
            values.put("query.id", courseId);
            values.put("query.grabTeacherId", receiveId);
            values.put("query.roomId", roomId);
            // Runs asynchronously; an OK reply sets up the channel, while a null body, a non-OK
            // reply or a network failure falls back to the service's startTeach.
            ApiManager.getInstence().getService().startTeaching(values).enqueue(new Callback<ApiBaseBean>() {
                @Override
                public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {
                    ApiBaseBean apiBaseBean = response.body();
                    if (apiBaseBean != null && apiBaseBean.isOK()) {
                        mChannelFragment.setupChannel(entity);
                    } else if (freebaoService != null) {
                        freebaoService.startTeach(role + "", roomId, myId, courseId, receiveId);
                    }
                }

                @Override
                public void onFailure(Call<ApiBaseBean> call, Throwable t) {
                    //老接口
                    if (freebaoService != null) {
                        freebaoService.startTeach(role + "", roomId, myId, courseId, receiveId);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(Object... values) {
        super.onSuccess(values);
        int type = Integer.valueOf(values[0].toString());
        if (type == 761) {
            mChannelFragment.setupChannel(revEntity);
        }
    }

    /**
     * Does nothing when the fragment is not set.
     */
    public void writeLogInfo(String title, String msg) {
        if (mChannelFragment != null) {
            mChannelFragment.writeMsgLog(title, msg);
        }
    }

    /**
     * Confirmation dialog; the cancel button does nothing, and confirm acts only while
     * freebaoService is bound.
     */
    private void cancelCourse() {
        DialogUtil.showPostTips(this,
                getString(R.string.join_city_chats_title),
                getString(R.string.cancel_course_or_not),
                getString(R.string.alert_dialog_cancel),
                getString(R.string.alert_dialog_ok),
                new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        if (freebaoService != null) {
                            // A roomId holding the literal text "null" is cleared to an empty
                            // string.
                            if ("null".equals(roomId)) {
                                roomId = "";
                            }
                            mChannelFragment.writeMsgLog("学生等待界面-学生点击返回按钮取消当前课程",
                                    "/educating/cancelTeaching.html courseId：" + courseId);
                            mChannelFragment.cancelCourses();
                        }
                    }

                    @Override
                    public void OnCancle() {
                    }
                });
    }
}
