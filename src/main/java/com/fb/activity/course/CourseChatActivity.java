/*
 * Student-side course screen built on the chat activity: onCreate reads the course, room and role
 * extras, builds the intro page URL, puts a ChannelFragment in the video container and loads the
 * course page into courseWeb. A draggable intro button switches between that web page and the chat
 * list. Cancel, close-video and another-login events come through a broadcast receiver and the
 * service callbacks, and are routed to cancelClass or to the fragment's leave/close methods.
 * Failed page loads retry through loadWebviewAgain on the main handler, up to LOAD_WEBVIEW times.
 * onDestroy tears down the web view, receiver and pending handler work, and deletes this chat's
 * local messages unless the stored flag for the logged-in user is "1".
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
import com.fb.bean.ChatSet;
import com.fb.data.VideoMsg;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.input.ChatInputFragment;
import com.fb.module.chat.ChatEntity;
import com.fb.service.chat.CourseCancelCallback;
import com.fb.service.chat.FScreenUnreadCallback;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.views.ChannelFragment;
import com.fb.trtc.TICManager;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;

/**
 * 学生方
 */
public class CourseChatActivity extends NewChatActivity implements FScreenUnreadCallback, CourseCancelCallback {
    /**
     * layoutVideo's height is the upper limit of the drag range in setIntroViewPosition: the intro
     * button may not move above it.
     */
    ViewGroup layoutTitle, layoutVideo;

    LinearLayout layoutChat;
    //课程ID，房间号，发送者ID，当前课程，客户端ID
    String extra_courseId, roomId, receiveId, curCourse, extra_clientid;
    /**
     * Full intent extras. onCreate adds "urlIsEmpty" to them before they become the
     * ChannelFragment's arguments, and onOfferEnterLiveInfo reads ids back from them.
     */
    Bundle data;
    //webview显示加载url
    private String introUrl;
    //webview从service接收的url
    private String receiveUrl;
    /**
     * Button that is both dragged vertically and clicked to toggle the course page; its icon
     * mirrors showCourseContent.
     */
    private ImageView courseIntro;
    private ChannelFragment mChannelFragment;
    CancelClassReceiver receiver;
    /**
     * Read from EXTRA_ROLE with default 0; passed to startDownCounter and, as a string, to
     * cancelCourse.
     */
    private int role = 0;
    /**
     * Keyed by the logged-in user id: a stored "1" keeps the chat records when leaving, while any
     * other value, including a missing key (default "0"), deletes them.
     */
    private SharedPreferences sp;
    /**
     * True while the course page is the selected view; flipped by the click listener and by
     * showCourseIntro/hideCourseIntro.
     */
    private boolean showCourseContent = false;
    /**
     * Prefix put in front of receiveUrl when that value does not start with "http".
     */
    private String introExtra = "http://am.example" + "/freebao-mobile";
    // webview加载的总次数（首次加载不计算在内）
    private int LOAD_WEBVIEW = 3;
    /**
     * Last course-cancel push handled; used to drop a repeated push carrying the same message id.
     */
    private ChatEntity curEntity = null;
    int screenHeight, screenWidth;

    /**
     * isTopic wins over isCls: a topic hides both the chat list and the web page, a class shows
     * only the chat list, and otherwise only the web page is shown.
     */
    public void showChatLayout(boolean isTopic, boolean isCls) {
        mInputFragment.hideKeyboard();
        if(isTopic){
            layoutChat.setVisibility(View.GONE);
            courseWeb.setVisibility(View.GONE);
        } else if(isCls) {
            layoutChat.setVisibility(View.VISIBLE);
            courseWeb.setVisibility(View.GONE);
        } else {
            layoutChat.setVisibility(View.GONE);
            courseWeb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the icon and the flag; courseWeb visibility is left to the caller.
     */
    public void showCourseIntro() {
        showCourseContent = true;
        if (ChannelFragment.isFreetalk) {
            courseIntro.setImageResource(R.drawable.freetalk_topic_select);
        } else {
            courseIntro.setImageResource(R.drawable.course_content3);
        }
    }

    public void hideCourseIntro() {
        showCourseContent = false;
        if (ChannelFragment.isFreetalk) {
            courseIntro.setImageResource(R.drawable.freetalk_topic_normal);
        } else {
            courseIntro.setImageResource(R.drawable.course_content2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 学生方不需要引导
        setmNeedGuide(false);

        sp = getSharedPreferences("USERISVIP", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);

        // Sets shared static state in VideoMsg for the duration of the class; onDestroy resets it.
        VideoMsg.setVideoClass(true);
        VideoMsg.isFullVideo = true;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        isActive = true;
        Intent intent = getIntent();
        extra_courseId = intent.getStringExtra("EXTRA_COURSEID");
        extra_clientid = intent.getStringExtra("EXTRA_CLIENTID");
        roomId = intent.getStringExtra("EXTRA_CHANNEL");
        receiveId = intent.getStringExtra("senderId");
        curCourse = intent.getStringExtra("curCourse");
        role = intent.getIntExtra("EXTRA_ROLE",0);
        data = intent.getExtras();
        // The "" default means receiveUrl is never null, so the startsWith check below cannot fail
        // on a missing extra; an empty value still gets the prefix.
        receiveUrl = data.getString("introUrl", "");
        // 修改webview加载地址
        if (!receiveUrl.startsWith("http")) {
            introUrl = introExtra + receiveUrl;
        } else {
            introUrl = receiveUrl;
        }
        // Tells ChannelFragment whether a real intro URL arrived, since introUrl itself is never
        // empty.
        data.putBoolean("urlIsEmpty",TextUtils.isEmpty(receiveUrl));

        mChannelFragment = new ChannelFragment();
        mChannelFragment.setmTicManager(TICManager.getInstance());
        mChannelFragment.setArguments(data);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_chat_content_video, mChannelFragment);
        // commitAllowingStateLoss lets the fragment be added even if the activity state was
        // already saved.
        fragmentTransaction.commitAllowingStateLoss();
        LogUtil.writeCourseInfo(extra_courseId, "学生进入上课界面", "----onCreate------");
        courseIntro = (ImageView) findViewById(R.id.course_webview_content);
        // 添加userId和isStudent两个参数
        introUrl += (introUrl.contains("?") ? "&" : "?") + "userId=" + myId + "&isStudent=1";
        // By here introUrl carries the student parameters: "page?a=1" becomes
        // "page?a=1&userId=<myId>&isStudent=1", and a URL without "?" gets "?" instead of "&". The
        // false/false call applies the web settings and then loads the page.
        loadCourseCls(false, false);

        // The button is hidden only for a freetalk session that has no intro URL.
        if (TextUtils.isEmpty(receiveUrl) && ChannelFragment.isFreetalk) {
            courseIntro.setVisibility(View.GONE);
        } else {
            courseIntro.setVisibility(View.VISIBLE);
        }
        //初始化当前房间信息，填写房间号与学生信息
        CurLiveInfo.setHostID(userid);
        CurLiveInfo.setHostName(name);
        CurLiveInfo.setHostAvator(facepath);
        // roomId must be a numeric string here, or Integer.valueOf throws.
        CurLiveInfo.setRoomNum(Integer.valueOf(roomId));
        mInputFragment.setVideoChat(true);
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fb.utils.course.COURSECANCEL");
        intentFilter.addAction("action_record_close_video");
        intentFilter.addAction("action_another_login");
        receiver = new CancelClassReceiver();
        // Unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);

        // Returning false from onTouch keeps the event flowing, so the click listener below still
        // fires after a short tap.
        courseIntro.setOnTouchListener(new View.OnTouchListener() {
            private float x, y;
            private float endX, endY;
            private float startX, startY;
            private float endPositionX, endPositionY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mVelocityTracker is obtained lazily on the first touch and reused for later
                // gestures.
                if (mVelocityTracker == null) {
                    // Retrieve a new VelocityTracker object to watch the
                    // velocity of a motion.
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.addMovement(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    // Each move shifts the button by the vertical distance between the current
                    // touch point and the point pressed on ACTION_DOWN.
                    case MotionEvent.ACTION_MOVE:
                        endX = event.getRawX();
                        endY = event.getRawY();
                        endPositionX = event.getX();
                        endPositionY = event.getY();
                        setIntroViewPosition(endPositionX, endPositionY, x, y);

                        break;

                    // The end values are reset to the start, so a tap with no ACTION_MOVE measures
                    // a distance of zero on ACTION_UP.
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        x = event.getX();
                        y = event.getY();
                        endX = startX;
                        endY = startY;
                        endPositionX = x;
                        endPositionY = y;
                        break;
                    // If the raw movement stays under CLICK_MAX_DIS on both axes, one last
                    // position update is applied; both paths then break.
                    case MotionEvent.ACTION_UP:
                        mVelocityTracker.computeCurrentVelocity(1000);
                        // 灵敏度的问题
                        if (Math.abs(endX - startX) < CLICK_MAX_DIS
                                && Math.abs(endY - startY) < CLICK_MAX_DIS) {
                            setIntroViewPosition(endPositionX, endPositionY, x, y);
                            break;
                        }

                        break;
                }
                return false;
            }
        });
        // Toggles between the course page and the chat list. Hiding the page is immediate; showing
        // it waits 200 ms and then sets the chat list INVISIBLE, so the list keeps its layout
        // space.
        courseIntro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (showCourseContent) {
                    showCourseContent = false;
                    if (ChannelFragment.isFreetalk) {
                        courseIntro.setImageResource(R.drawable.freetalk_topic_normal);
                    } else {
                        courseIntro.setImageResource(R.drawable.course_content2);
                    }
                    courseWeb.setVisibility(View.GONE);
                    layoutChat.setVisibility(View.VISIBLE);
                } else {
                    showCourseContent = true;
                    if (ChannelFragment.isFreetalk) {
                        courseIntro.setImageResource(R.drawable.freetalk_topic_select);
                    } else {
                        courseIntro.setImageResource(R.drawable.course_content3);
                    }
                    courseWeb.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            courseWeb.setVisibility(View.VISIBLE);
                            layoutChat.setVisibility(View.INVISIBLE);
                            if(mInputFragment != null) {
                                mInputFragment.hideKeyboard();
                            }
                        }
                    },200);

                }
            }
        });
    }

    /**
     * isDeleteCache clears the web cache first. isSuccessed=false applies initWebview (the first
     * load), while retries pass true and keep the existing settings. Every call installs a new
     * WebViewClient whose error callback starts the next retry.
     */
    @SuppressWarnings("deprecation")
    public void loadCourseCls(boolean isDeleteCache, boolean isSuccessed) {
        if (isDeleteCache) {
            courseWeb.clearCache(true);
        }
        if (!isSuccessed) {
            initWebview();
        }
        courseWeb.loadUrl(introUrl);
        courseWeb.setWebChromeClient(new WebChromeClient());
        courseWeb.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Keeps all navigation inside courseWeb; returning true stops the system from
                // handling the URL itself.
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

            /**
             * webview加载失败
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload is called for errors on any resource, not only the main page, so
                // one failing sub-resource also spends a retry.
                loadWebviewAgain();
            }
        });
    }

    /**
     * Enables JavaScript and DOM storage, fits the page to the view width through wide viewport
     * plus overview mode, allows media autoplay without a gesture, and permits mixed HTTP/HTTPS
     * content.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        WebSettings webSettings = courseWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false); // 设置为false为可自动播放多媒体
        }
        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /** webview加载失败时循环加载 */
    private void loadWebviewAgain() {
        // Example: with the budget at 3, the first three errors each schedule a reload after 2000
        // ms, and the fourth error is ignored.
        if (LOAD_WEBVIEW <= 0) return;
        LOAD_WEBVIEW--;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // true skips initWebview, since the settings were already applied on the first
                // load.
                loadCourseCls(false, true);
            }
        }, 2000);
    }

    /**
     * The position depends only on the vertical offset endy - y. Example: top 600, video area
     * height 500, finger moved 30 px down → mTop 630 ≥ 500, so topMargin grows by 30, provided the
     * bottom check also passes.
     */
    private void setIntroViewPosition(float endx, float endy, float x, float y) {

        int mTop = courseIntro.getTop() + (int) (endy - y);
        int mBottom = courseIntro.getBottom() + (int) (endy - y);
        if (mTop >= layoutVideo.getHeight() && mBottom+courseIntro.getHeight() <= screenH) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) courseIntro.getLayoutParams();
            lp.topMargin = lp.topMargin + (int) (endy - y);
            // The BELOW rule makes topMargin count from the bottom of the video container.
            lp.addRule(RelativeLayout.BELOW, R.id.layout_chat_content_video);
            courseIntro.setLayoutParams(lp);
        }
    }

    /**
     * After the base cleanup, also wipes this chat's detail and history rows unless the user's
     * flag is "1".
     */
    @Override
    protected void deleteRecord() {
        super.deleteRecord();
        if (!"1".equals(sp.getString(FuncUtil.getLoginUserId(this), "0"))) {
            //清空视频聊天
            SQLiteDatabase db = DictionaryOpenHelper.getInstance(this).getWritableDatabase();
            DBCommon.TableChatDetail.delChatMsgAll(db, myId, userid, isGroup);
            DBCommon.TableChatHistory.delChatHistory(db, myId, userid,false);
        }
    }

    /**
     * 获取信息设置界面
     */
    @Override
    protected void setChatSet() {
        // Falls back to a fresh ChatSet filled with the group flag and both ids when the database
        // has no row.
        chatSet = DBCommon.TableChatSet.getChatSet(this, myId, userid, isGroup);

        if (chatSet == null) {
            chatSet = new ChatSet();
            chatSet.setGroup(isGroup);
            chatSet.setSelfId(myId);
            chatSet.setOtherId(userid);
        }
    }

    /**
     * Sets selectLanguage to the app's default translation language and asks the service to
     * translate this chat into it; runs on every onResume.
     */
    private void autoTransSys() {
        selectLanguage = app.getDefaultTransLanguage();
        freebaoService.chatTranslator(userid, app.getDefaultTransLanguage());
    }

    /**
     * After the base setup, the title bar and chat list are hidden, so only the video container
     * shows at first.
     */
    @Override
    protected void initView() {
        super.initView();
        layoutChat =  findViewById(R.id.layout_msg_content);
        layoutTitle = findViewById(R.id.layout_chat_top);
        layoutVideo = findViewById(R.id.layout_chat_content_video);
        layoutTitle.setVisibility(View.GONE);
        layoutChat.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.VISIBLE);
    }

    //初始化房间
    public void onOfferEnterLiveInfo() {
        // Rebuilds the offer message from the intent extras; a missing key gives "".
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setSenderId(data.getString("senderId", ""));
        chatEntity.setReceiverId(data.getString("receiveId", ""));
        chatEntity.setMessageId(data.getString("messageId", ""));
        chatEntity.setUuid(data.getString("uuid", ""));
        chatEntity.setRoomId(data.getString("EXTRA_CHANNEL", ""));
        chatEntity.setCourseId(data.getString("EXTRA_COURSEID", ""));

        ChatEntity respEntity = getRespEntity(chatEntity, 0);
        // Sends the reply built with status 0 through the fragment, using code 0x8005 and the
        // original sender as target.
        mChannelFragment.onOffer(respEntity, chatEntity.getSenderId(), (short) 0x8005);

        writeLogInfo("学生发送信息0X8005","--onOfferEnterLiveInfo--");
    }

    // 获取应答包
    private ChatEntity getRespEntity(ChatEntity entity, int status) {
        // Sender and receiver are swapped so the reply goes back to the offer's sender. uuid,
        // message, course and room ids are copied, and code 0x8005 is set both as a short and as a
        // string, together with device model, OS and app version.
        ChatEntity respEntity = new ChatEntity();
        respEntity.setPositive(true);
        respEntity.setUuid(entity.getUuid());
        respEntity.setSenderId(entity.getReceiverId());
        respEntity.setReceiverId(entity.getSenderId());
        respEntity.setMessageId(entity.getMessageId());
        respEntity.setStatus(status + "");
        respEntity.setCourseId(entity.getCourseId());
        respEntity.setRoomId(entity.getRoomId());
        respEntity.setCourseMsgCode((short) 0x8005);
        respEntity.setMsgCode("0x8005");
        respEntity.setModel(FuncUtil.getModel());
        respEntity.setOsVersion(FuncUtil.getOsVersion());
        respEntity.setAppVersion(FuncUtil.getVersionCode(this) + "");
        return respEntity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void startShowProgress() {
        // Starts the fragment's countdown with this student's role.
        mChannelFragment.startDownCounter(role);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Both callbacks are empty, so keyboard and emoji changes trigger no layout work on this
        // screen.
        mInputFragment.setOnEditStatusChangedListener(new ChatInputFragment.OnEditStatusChangedListener() {
            @Override
            public void onKeyboardAndEmojiHide() {
            }

            @Override
            public void onKeyboardOrEmojiShow() {
            }
        });
    }

    /**
     * Empty body: back does nothing. The screen closes only through cancelClass or the fragment's
     * leave flow.
     */
    @Override
    public void onBackPressed() {
        //学生方上课界面屏蔽返回键
    }

    /**
     * Handles three actions: course cancel, close video for a course, and login from another
     * device.
     */
    public class CancelClassReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.fb.utils.course.COURSECANCEL".equals(action)) {
                // The cancel broadcast closes the class only when its "cancelClass" extra is true.
                boolean isCancel = intent.getBooleanExtra("cancelClass", false);
                if (isCancel) {
                    cancelClass();
                }
            } else if ("action_record_close_video".equals(action)) {
                String courseid = intent.getStringExtra("courseId");
                if (mChannelFragment != null) {
                    // Only a close request carrying this activity's course id is acted on; empty
                    // or other ids are ignored.
                    if (!FuncUtil.isStringEmpty(courseid) && courseid.equals(extra_courseId)) {
                        mChannelFragment.closeClsByService();
                    }
                }
            } else if ("action_another_login".equals(action)) {
                if (mChannelFragment != null) {
                    // Marks the session as replaced by another login before leaving with cancel
                    // and finish type index 3.
                    mChannelFragment.setAnotherLogin(true);
                    mChannelFragment.leaveVideo(true, ChannelFragment.CANCELTYPE[3],
                            ChannelFragment.FINISHTYPE[3], myId, "Android:" + myId + "异地登陆");
                }
            }
        }
    }

    // 取消课程
    public void cancelClass() {
        // freebaoService can be null after onDestroy; the screen still finishes without notifying
        // the server.
        if (freebaoService != null) {
            freebaoService.cancelCourse(role + "", extra_clientid, extra_courseId);
        }
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void saveInput() {

    }

    @Override
    protected void onDestroy() {
        // Resets the VideoMsg statics set in onCreate.
        VideoMsg.setVideoClass(false);
        VideoMsg.unreadCount =0;
        freebaoService = null;
        isActive = false;
        curEntity = null;
        try {
            destoryWebview();
            unregisterReceiver(receiver);
            if (mMainHandler != null){
                // Drops pending reload runnables, so a queued retry cannot call loadCourseCls on
                // the destroyed web view.
                mMainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"1".equals(sp.getString(FuncUtil.getLoginUserId(this), "0"))) {
            //清空视频聊天
            deleteVideoChatMsg();
        }
        super.onDestroy();
    }

    // 销毁webview
    private void destoryWebview() {
        // Detaches the clients and disables JavaScript before clearing and destroying the web
        // view.
        if (courseWeb != null) {
            courseWeb.setWebChromeClient(null);
            courseWeb.setWebViewClient(null);
            courseWeb.getSettings().setJavaScriptEnabled(false);
            courseWeb.clearCache(true);
            courseWeb.clearHistory();
            courseWeb.destroy();
        }
    }

    /**
     * Registers this activity for both the unread and the course-cancel callbacks of the chat
     * service.
     */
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
        // Swipe-back is turned off on each resume, matching the disabled back key.
        setSwipeBackEnable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.setUserid(userid);
    }

    @Override
    protected void setBackground(String fileName) {

    }

    /**
     * Runs on the UI thread and creates a ChannelFragment if none exists yet; exceptions are
     * printed and swallowed.
     */
    @Override
    public void showUnread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mChannelFragment == null) {
                        mChannelFragment = new ChannelFragment();
                    }
                    mChannelFragment.showUnreadMsg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes rows on a new thread so the database work happens off the UI thread; failures are
     * only printed.
     */
    private void deleteVideoChatMsg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = DictionaryOpenHelper.getInstance(CourseChatActivity.this).getWritableDatabase();
                    DBCommon.TableChatDetail.delChatMsgAll(db, myId, userid, false);
                    DBCommon.TableChatHistory.delChatHistory(db, myId, userid, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 上课退课推送监听
    public void courseCancelPushReceived(ChatEntity chatEntity) {
        // A push is handled only if its message id differs from the last one handled. curEntity is
        // updated before the course and room checks, so a push for another class also becomes the
        // reference.
        if (curEntity == null || (curEntity != null && !TextUtils.equals(curEntity.getMessageId(), chatEntity.getMessageId()))) {
            curEntity = chatEntity;
            String courseId = chatEntity.getCourseId();
            String roomId = chatEntity.getRoomId();
            // Both the course id and the room id must equal this activity's values; otherwise the
            // push is ignored.
            if (courseId == null || !(extra_courseId.equals(courseId))) {
                return;
            }
            if (roomId == null || !(this.roomId.equals(roomId))) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String type = chatEntity.getCancelType();
                    // Types "0" and "1" cancel the class. Any other value is parsed as a finish
                    // type, and null or non-numeric text falls back to 0 before leaving the video.
                    if ("0".equals(type) || "1".equals(type)) {
                        cancelClass();
                        return;
                    }
                    int finishtype = 0;
                    try {
                        finishtype = Integer.parseInt(type);
                    } catch (Exception e) {
                        finishtype = 0;
                    }
                    mChannelFragment.leaveVideo(false, finishtype, -1, null, null);

                }
            });
        }
    }

    /**
     * Silently does nothing until the ChannelFragment exists.
     */
    public void writeLogInfo(String maintitle,String comment){
        if(mChannelFragment != null){
            mChannelFragment.writeMsgLog(maintitle, comment);
        }
    }
}
