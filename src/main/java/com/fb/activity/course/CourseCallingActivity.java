/*
 * Runs the teacher's side of a one-to-one video lesson call. A calling screen sits over a channel
 * (video) fragment until the student answers, then the screen switches to the class view. That
 * view has a draggable course-intro button that toggles a course web page against the chat panel.
 * Intent extras fill one argument bundle that both fragments share. Chat-service callbacks and a
 * broadcast receiver deliver class-start, cancel, other-device login and join events, and the
 * course and room checks below gate class-start, cancel and close-video events before they act.
 * Leaving the screen may send cancel requests and messages, and onDestroy tears down the web view,
 * receiver and ringtone, and deletes the stored chat with the student unless a per-user flag is
 * set.
 */
package com.fb.activity.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.chat.NewChatActivity;
import com.fb.bean.ChatSet;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.bean.fbcollege.Teacher;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.input.ChatInputFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.receiver.BootBroadcastReceiver;
import com.fb.service.chat.CourseCallingCallback;
import com.fb.service.chat.CourseCancelCallback;
import com.fb.service.chat.FScreenUnreadCallback;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.views.ChannelFragment;
import com.fb.trtc.TICManager;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends the chat screen so its input fragment, chat store and service wiring are reused, and
 * serves as its own listener for service results, clicks, unread counts, class-start and cancel
 * pushes.
 */
public class CourseCallingActivity extends NewChatActivity implements
        IFreebaoCallback, View.OnClickListener, FScreenUnreadCallback, CourseCallingCallback, CourseCancelCallback{
    /**
     * Intro URL taken from the teacher record. It is empty rather than null once getIntentData has
     * run, and when empty it hides the intro button in free-talk mode and is passed to the
     * fragments as urlIsEmpty.
     */
    private String receiveUrl;
    private CloseVideoReceiver receiver;
    private ImageView courseIntro;

    // 学生应答后关闭呼叫界面，进入上课界面
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            closeMusic();
            // Once the student has answered, the back key no longer cancels the call.
            mNeedCancelGrab = false;
            if (coursecallingFragment != null) {
                coursecallingFragment.recvAnswer();
            }
            LinearLayout layout = findViewById(R.id.layout_call);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            // Tells the channel fragment the class was entered from the calling screen before its
            // countdown starts.
            mChannelFragment.fromCallActivity(true);
            startShowProgress();
        }
    };

    CourseCallingFragment coursecallingFragment;
    ChannelFragment mChannelFragment;
    RelativeLayout allLayout;

    LinearLayout layoutCall;
    LinearLayout layoutVideo;
    ViewGroup layoutTitle;
    LinearLayout layoutChat;

    private String currentId;
    private StuCourse stuCourse;
    Teacher teacherInfo;
    private String roomId;
    private String courseId;
    private String studentId;

    private String introUrl;
    /**
     * Prefix put in front of intro paths that do not start with "http".
     */
    private String introExtra = "http://am.example"
            + "/app-mobile";

    /**
     * True while the course web page is the chosen panel; it decides which icon the intro button
     * shows.
     */
    private boolean showCourseContent = false;

    /**
     * Static, so it outlives this activity instance; onDestroy sets it back to false.
     */
    public static boolean ENTER_ROOM;

    /**
     * True until the student answers; onBackPressed only cancels the call while this holds.
     */
    boolean mNeedCancelGrab = true;

    /**
     * Last cancel push handled, kept so a repeat carrying the same message id is dropped.
     */
    private ChatEntity curEntity = null;
    private boolean isBooking = false;
    private String device = null;

    MediaPlayer player = null;

    /**
     * Student id as an int, -1 until getIntentData parses it from the course record.
     */
    private int peerId = -1;

    /**
     * Preferences file "USERISVIP". An entry keyed by the logged-in user id equal to "1" keeps the
     * chat with the student on exit; any other or missing value lets it be deleted.
     */
    private SharedPreferences sp;

    /**
     * Reload attempts left after web page load errors; starts at 3 and is never refilled.
     */
    private int LOAD_WEBVIEW = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate, so the guide flag and sp are already set when the base
        // class starts creating the screen.
        setmNeedGuide(false);
        sp = getSharedPreferences("USERISVIP", 0);
        super.onCreate(savedInstanceState);
        isActive = true;
        // initAction parses roomId as an integer, so roomId must hold a numeric value by this
        // point.
        initAction();

        mInputFragment.setVideoChat(true);

        // Marks video-class mode in the shared VideoMsg state; onDestroy clears it and resets the
        // unread count.
        VideoMsg.setVideoClass(true);
        VideoMsg.isFullVideo = true;

    }

    /**
     * Keeps the base deletion, then also removes the stored messages and history with the student
     * unless the user's flag in sp is "1". A missing entry defaults to "0", so it is deleted, and
     * any database error is swallowed.
     */
    @Override
    protected void deleteRecord() {
        super.deleteRecord();
        if(!"1".equals(sp.getString(FuncUtil.getLoginUserId(this),"0"))){
            try {
                SQLiteDatabase db = DictionaryOpenHelper.getInstance(this).getWritableDatabase();
                DBCommon.TableChatDetail.delChatMsgAll(db,myId,studentId,isGroup);
                DBCommon.TableChatHistory.delChatHistory(db,myId,studentId,false);
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void setChatSet() {
        // Uses the stored chat settings for this teacher and student when present, else a fresh
        // set keyed the same way, so later code never sees null.
        chatSet = DBCommon.TableChatSet.getChatSet(this,myId,studentId,isGroup);
        if(chatSet == null){
            chatSet = new ChatSet();
            chatSet.setGroup(isGroup);
            chatSet.setSelfId(myId);
            chatSet.setOtherId(studentId);
        }
    }

    /**
     * Runs on every onResume, so the app's current default translation language is sent to the
     * service for this student each time the screen returns.
     */
    private void autoTransSys() {
        selectLanguage = app.getDefaultTransLanguage();
        freebaoService.chatTranslator(studentId, app.getDefaultTransLanguage());
    }

    /**
     * 接单
     * 只需要确认课程类型
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        super.initView();
        // getIntentData writes the teacher into mChannelFragment, so the fragment must be created
        // before it runs.
        coursecallingFragment = new CourseCallingFragment();
        mChannelFragment = new ChannelFragment();
        mChannelFragment.setmTicManager(TICManager.getInstance());
        getIntentData();
        // The same Bundle instance goes to both fragments, so they read identical course, room,
        // role and student values, with role 0 and the student's numeric id as the peer.
        Bundle bundle = new Bundle();
        UserInfo usrInfo = new UserInfo(this);
        bundle.putBoolean("isGroup",false);
        bundle.putString("EXTRA_CHANNEL", roomId); // 房间号
        bundle.putString("EXTRA_COURSEID", courseId); // 课程Id
        bundle.putString("EXTRA_ROLEID", currentId); // 登陆者id
        bundle.putString("EXTRA_CLIENTID", usrInfo.getUserId().toString()); // 当前用户id
        bundle.putInt("EXTRA_PEERUSERID", peerId); // 学员id
        bundle.putInt("EXTRA_ROLE", 0);
        bundle.putString("userid", stuCourse.getUserId()); // 当前得学生id
        bundle.putString("name", stuCourse.getName());
        bundle.putString("facePath", stuCourse.getFacePath()); // 学生的头像
        bundle.putString("curCourse", stuCourse.getCurCourse());
        bundle.putString("device", device);
        bundle.putString("URI",
                "http://signal.example/");
        bundle.putString("city", "unkown");
        bundle.putBoolean("urlIsEmpty", TextUtils.isEmpty(receiveUrl));
        coursecallingFragment.setArguments(bundle);
        mChannelFragment.setArguments(bundle);

        allLayout = findViewById(R.id.layout_chat);

        // Starts in calling mode: call layer and video area shown, title bar and message list
        // hidden.
        layoutCall = findViewById(R.id.layout_call);
        layoutCall.setVisibility(View.VISIBLE);
        layoutVideo = findViewById(R.id.layout_chat_content_video);
        layoutVideo.setVisibility(View.VISIBLE);
        layoutTitle = findViewById(R.id.layout_chat_top);
        layoutTitle.setVisibility(View.GONE);
        layoutChat = findViewById(R.id.layout_msg_content);
        layoutChat.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.layout_chat_content_video, mChannelFragment);
        ft.replace(R.id.layout_call, coursecallingFragment);
        // commitAllowingStateLoss lets the fragment swap go through even if the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
        courseIntro = findViewById(R.id.course_webview_content);
        // Adds the viewer's id and isStudent=0 to the intro URL, joining with & when a query
        // already exists; for example ".../intro" becomes ".../intro?userId=42&isStudent=0" and
        // ".../intro?a=1" becomes ".../intro?a=1&userId=42&isStudent=0".
        introUrl = introUrl +(introUrl.contains("?") ? "&" : "?")+"userId="+myId+"&isStudent=0";
        // The first load applies the web settings and keeps the cache.
        loadCourseCls(false,false);

        // && binds before ?:, so the button is hidden only when there is no intro URL and the
        // class is free talk; any other mix shows it.
        boolean isVisible = TextUtils.isEmpty(receiveUrl)
                && ChannelFragment.isFreetalk ? false : true;

        if(isVisible){
            courseIntro.setVisibility(View.VISIBLE);
        }else {
            courseIntro.setVisibility(View.GONE);
        }
        courseIntro.setOnTouchListener(new View.OnTouchListener() {

            private float startX;
            private float endX;
            private float startY;
            private float endY;
            private float x;
            private float y;
            private float endPositionX;
            private float endPositionY;

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mVelocityTracker == null) {
                    // 初始化检测变量
                    mVelocityTracker = VelocityTracker.obtain();
                }
                // 追踪移动轨迹
                mVelocityTracker.addMovement(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates measure how far the finger travelled, while the
                        // view-local ones feed the drag offset.
                        startX = event.getRawX(); // 屏幕上的X坐标
                        startY = event.getRawY();
                        x = event.getX(); // 用户当前X坐标
                        y = event.getY();
                        endX = startX;
                        endY = startY;
                        endPositionX = x;
                        endPositionY = y;

                        break;
                    case MotionEvent.ACTION_UP:
                        mVelocityTracker.computeCurrentVelocity(1000); // 计算当前速率
                        // A touch that moved less than CLICK_MAX_DIS on both axes counts as a tap;
                        // the last offset is still applied once.
                        if (Math.abs(endX - startX) < CLICK_MAX_DIS
                                && Math.abs(endY - startY) < CLICK_MAX_DIS) {
                            setIntroViewPosition(endPositionX, endPositionY, x, y);
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        endX = event.getRawX();
                        endY = event.getRawY();
                        endPositionX = event.getX();
                        endPositionY = event.getY();
                        // Each move shifts the button vertically by the distance from the down
                        // point.
                        setIntroViewPosition(endPositionX, endPositionY, x, y);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // receives taps.
                return false;
            }
        });
        courseIntro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between the course page and the chat panel, swapping the icon to the
                // free-talk or course variant to match.
                if (showCourseContent) {
                    showCourseContent = false;
                    if (ChannelFragment.isFreetalk) {
                        courseIntro
                                .setImageResource(R.drawable.freetalk_topic_normal);
                    } else {
                        courseIntro.setImageResource(R.drawable.course_content2);
                    }
                    courseWeb.setVisibility(View.GONE);
                    layoutChat.setVisibility(View.VISIBLE);
                } else {
                    showCourseContent = true;
                    if (ChannelFragment.isFreetalk) {
                        courseIntro
                                .setImageResource(R.drawable.freetalk_topic_select);
                    } else {
                        courseIntro.setImageResource(R.drawable.course_content3);
                    }
                    // The channel fragment sends the courseware message before the page is shown.
                    mChannelFragment.sendCoursewareMsg();

                    // The page replaces the chat after 200 ms, and the keyboard is hidden at that
                    // point too.
                    courseWeb.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            courseWeb.setVisibility(View.VISIBLE);
                            layoutChat.setVisibility(View.GONE);
                            if(mInputFragment != null){
                                mInputFragment.hideKeyboard();
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    private void initWebview(){
        // JavaScript, DOM storage and a wide viewport with overview fit let the course page run
        // and fit the screen.
        WebSettings settings = courseWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        // Autoplay without a tap is set from API 17, and mixed-content compatibility from API 21.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if(Build.VERSION.SDK_INT >= 21){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 设置介绍位置
     *
     * @param curX
     *            现在的X值
     * @param curY
     *            现在的Y值
     * @param downX
     *            按下时的X值
     * @param downY
     *            按下时的Y值
     */
    @SuppressLint("NewApi")
    private void setIntroViewPosition(float curX, float curY, float downX,
                                      float downY) {
        // Only the vertical offset is used, so the button slides up and down but never sideways; a
        // down at y=40 and a move to y=70 tries deltaY 30.
        int deltaY = (int) (curY - downY);
        int top = courseIntro.getTop() + deltaY;
        int bottom = courseIntro.getBottom() + deltaY;
        int left = courseIntro.getLeft();
        int right = courseIntro.getRight();

        // The move is refused if the new top would enter the video area or the new bottom plus one
        // more button height would pass screenH. With a top of 500, deltaY 30 and a video height
        // of 600, 530 < 600, so nothing moves.
        boolean topNot = top < layoutVideo.getHeight();
        boolean buttomNot = bottom + courseIntro.getHeight() > screenH;
        if (topNot || buttomNot) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) courseIntro
                .getLayoutParams();
        // The offset is added to the top margin and anchored below the video layout, so the new
        // position holds through the next layout pass.
        params.topMargin = params.topMargin + deltaY;
        params.addRule(RelativeLayout.BELOW, R.id.layout_chat_content_video);
        courseIntro.setLayoutParams(params);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Both keyboard callbacks are empty, so showing or hiding the keyboard or emoji panel
        // changes nothing on this screen.
        mInputFragment.setOnEditStatusChangedListener(new ChatInputFragment.OnEditStatusChangedListener() {
            @Override
            public void onKeyboardOrEmojiShow() {

            }

            @Override
            public void onKeyboardAndEmojiHide() {

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On regaining focus the root layout is asked for its focused child; the prints only trace
        // focus changes.
        if (hasFocus) {
            allLayout.findFocus();
            System.out.println("get focus");
        } else {
            System.out.println("lost focus");
        }
    }

    @Override
    protected void setServiceCallback() {
        // Registers this screen for unread counts, class-start and course-cancel pushes on top of
        // the base callbacks.
        super.setServiceCallback();
        chatService.setFScreenUnreadCallback(this);
        chatService.setCourseCallingCallback(this);
        chatService.setCourseCancelCallback(this);
    }

    /**
     * Overridden as empty, so the base input saving does not run here.
     */
    @Override
    protected void saveInput() {

    }

    /**
     * Overridden as empty, so no chat background is set from a path.
     */
    @Override
    protected void setBackground(String path) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // Swipe-back is turned off so a swipe cannot leave the class.
        super.onResume();
        setSwipeBackEnable(false);
        autoTransSys();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the student's id in the app object whenever the screen leaves the foreground.
        app.setUserid(studentId);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: flags and shared state first, then the ringtone, the calling fragment
        // and ENTER_ROOM, then web view, receiver and handler inside one try block.
        isActive = false;
        freebaoService = null;
        runnableUi = null;
        hasRecCourseMsg = false;
        closeMusic();
        VideoMsg.setVideoClass(false);
        VideoMsg.unreadCount = 0;

        if (coursecallingFragment != null) {
            // recvAnswer is called on the calling fragment before it is dropped, the same call
            // runnableUi makes when the student answers.
            coursecallingFragment.recvAnswer();
            coursecallingFragment = null;
        }
        //将进入房间得标识恢复
        ENTER_ROOM = false;
        try{
            destoryWebview();
            unregisterReceiver(receiver);
            // Clearing the handler stops pending reloads and a pending answer runnable from
            // running after destruction. If an earlier step in this try block throws, these later
            // steps are skipped.
            if(mMainHandler != null){
                mMainHandler.removeCallbacksAndMessages(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The chat with the student is removed on a background thread unless the flag in sp is
        // "1".
        if(!"1".equals(sp.getString(FuncUtil.getLoginUserId(this),"0"))){
            deleteVideoChatMsg();
        }
        super.onDestroy();
        
    }

    private void destoryWebview(){
        // Clients are detached and JavaScript is turned off before destroy, so no page callback
        // reaches this activity while the view is torn down.
        if(courseWeb != null){
            courseWeb.setWebChromeClient(null);
            courseWeb.setWebViewClient(null);
            WebSettings settings = courseWeb.getSettings();
            settings.setJavaScriptEnabled(false);
            courseWeb.clearCache(true);
            courseWeb.clearHistory();
            courseWeb.destroy();

        }
    }

    private void deleteVideoChatMsg(){
        // Runs off the main thread and always passes false as the group flag, unlike deleteRecord.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = DictionaryOpenHelper.getInstance(CourseCallingActivity.this).getWritableDatabase();
                DBCommon.TableChatDetail.delChatMsgAll(db,myId,studentId,false);
                DBCommon.TableChatHistory.delChatHistory(db,myId,studentId,false);
            }
        }).start();
    }

    private void initAction() {
        // The receiver handles video close, login elsewhere and join-room broadcasts; onDestroy
        // unregisters it.
        receiver = new CloseVideoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_record_close_video");
        filter.addAction("action_another_login");
        filter.addAction("teajoin_imchat_room");
        registerReceiver(receiver, filter);
        // Fills the shared live info with this teacher as host; Integer.valueOf throws
        // NumberFormatException unless roomId is a decimal number.
        CurLiveInfo.setHostID(myId);
        CurLiveInfo.setHostName(myNickname);
        CurLiveInfo.setHostAvator(myFacePath);
        CurLiveInfo.setRoomNum(Integer.valueOf(roomId));
    }

    /**
     * Used by the server-driven exits so they leave with the same slide-out animation as
     * courseCancel.
     */
    private void finishPage() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    private void getIntentData() {
        // Nothing is set without extras. When extras exist, teacherInfo and course must both be
        // present, because they are dereferenced straight away.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentId = extras.getString("currentId");
            roomId = extras.getString("roomId");
            teacherInfo = (Teacher) extras.getSerializable("teacherInfo");
            // 单次课程相关信息
            stuCourse = (StuCourse) extras.getSerializable("course");
            // 课程的类型
            isBooking = teacherInfo.isBooking();
            // 客户的登陆平台
            device = extras.getString("device");
            // The student's user id must be a decimal string, since parseInt throws otherwise.
            peerId = Integer.parseInt(stuCourse.getUserId());

            courseId = stuCourse.getCourseId();
            studentId = stuCourse.getUserId();

            // Requires mChannelFragment to exist already, which initView arranges.
            mChannelFragment.teacherInfo = teacherInfo;
            // The full intro URL wins, the plain one is the fallback, and null becomes empty.
            receiveUrl = teacherInfo.getFullIntroUrl();
            if (FuncUtil.isStringEmpty(receiveUrl)) {
                receiveUrl = teacherInfo.getIntroUrl();
            }
            if (receiveUrl == null) {
                receiveUrl = "";
            }
            // Values not starting with "http" (a test that also passes https) get introExtra in
            // front: "/intro/7" becomes introExtra + "/intro/7", and an empty value leaves
            // introExtra alone.
            if (!receiveUrl.startsWith("http")) {
                introUrl = introExtra + receiveUrl;
            } else {
                introUrl = receiveUrl;
            }
        }
    }

    /**
     * 展示错误信息
     */
    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object... objects) {
        // objects[0] carries the command code; only code 738 closes the screen on success.
        int commandCode = Integer.valueOf(objects[0].toString());
        if (commandCode == 738) {
            finishPage();
        }

    }

    @Override
    public void onException(Object... objects) {
        // For codes 738 and 797 the screen closes and objects[1], cast to String, is shown; other
        // codes do nothing.
        int commandCode = Integer.valueOf(objects[0].toString());
        String msg = (String) objects[1];
        if (commandCode == 738) {
            finishPage();
            showToast(msg);
        } else if(commandCode == 797){
            finishPage();
            showToast(msg);
        }
    }


    @Override
    public void onError(Object... objects) {
        // objects[1] must be a list whose first map has an errorCode entry; an empty list or a
        // missing key throws.
        int commandCode = Integer.valueOf(objects[0].toString());
        if (commandCode == 738) {
            ArrayList<HashMap<String, Object>> messageList = (ArrayList<HashMap<String, Object>>) objects[1];
            HashMap<String, Object> maps = (HashMap<String, Object>) messageList
                    .get(0);
            int errorCode = Integer.valueOf(maps.get("errorCode").toString());
            String errorString;
            // Code 738 maps errors 258, 768 and 999 to their own strings and anything else to the
            // cancel-failed text, then always closes the screen.
            switch (errorCode) {
                case 258:
                    errorString = getString(R.string.course_not_exist);
                    break;
                case 768:
                    errorString = getString(R.string.cg_class_status_wroing);
                    break;

                case 999:
                    errorString = getString(R.string.server_busy);
                    break;

                default:
                    errorString = getString(R.string.cg_cancel_failed);
                    break;
            }
            if (!FuncUtil.isStringEmpty(errorString)) {
                showToast(errorString);
            }
            finishPage();
        } else if (commandCode == 761) {
            ArrayList<HashMap<String, Object>> messageList = (ArrayList<HashMap<String, Object>>) objects[1];
            HashMap<String, Object> maps = (HashMap<String, Object>) messageList.get(0);
            showToast(getStringFromError(Integer.valueOf(maps.get("errorCode").toString())));
        } else if(commandCode == 797){
            finishPage();
            showToast(getString(R.string.live_txt67));
        }

    }

    private String getStringFromError(int errorCode) {
        // Errors 258, 768 and 260 map to string resources; any other code gives the literal
        // "unknown error", which is not a resource.
        String msg = "";
        switch (errorCode) {
            case 258:
                msg = getString(R.string.cg_class_not_exist);
                break;

            case 768:
                msg = getString(R.string.cg_class_status_wroing);
                break;

            case 260:
                msg = getString(R.string.cg_class_not_enough);
                break;

            default :
                msg = "unknown error";
                break;
        }

        return msg;
    }


    private ChatEntity getCancelEntity(int cancelType) {
        UserInfo usrInfo = new UserInfo(CourseCallingActivity.this);
        long intervalTime = System.currentTimeMillis();

        ChatEntity entity = new ChatEntity();
        entity.setPositive(true);
        entity.setType("3");
        // -32761 is the signed 16-bit form of 0x8007 (32775 - 65536), matching the message code
        // string on the next line.
        entity.setCourseMsgCode((short) -32761);
        entity.setMsgCode("0x8007");
        entity.setClassVideo(true);
        // The current time in milliseconds serves as the message id.
        entity.setMessageId(intervalTime + "");
        entity.setCancelType(cancelType + "");
        entity.setCourseId(courseId);
        entity.setRoomId(roomId);
        entity.setIsBooking(isBooking ? "true" : "false");

        // Chat type is "3" in free-talk mode and "2" otherwise; getReqChatEntity uses the same
        // rule.
        if(ChannelFragment.isFreetalk){
            entity.setChatType("3");
        }else{
            entity.setChatType("2");
        }
        entity.setSenderId(usrInfo.getUserId() + "");
        entity.setReceiverId(stuCourse.getUserId()); // 客户id
        return entity;
    }

    private void requestCancelGrab(String cancelType) {
        // Does nothing once freebaoService is null, as it is after onDestroy. The first argument
        // is always "0", and the cancel type is passed as a string.
        if (freebaoService != null) {
            freebaoService.rejectGrabCourse("0", this.currentId, this.courseId,
                    this.roomId, cancelType);
            writeLogInfo("老师调用取消抢课接口",
                    "/educating/rejectTeaching.html courseId" + this.courseId + "-roomId:" + this.roomId + "-cancelType:" + cancelType);
        }
    }

    /**
     * 返回键用于取消抢课
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself. Before the answer it
        // asks the calling fragment to cancel, and afterwards it does nothing.
        if (mNeedCancelGrab && coursecallingFragment != null) {
            coursecallingFragment.cancel();
        }
    }

    public void startShowProgress() {
        // Starts the channel fragment's countdown from 0.
        mChannelFragment.startDownCounter(0);
    }

    public void loadCourseCls(boolean clear,boolean isSkipSet) {
        // clear empties the cache first, and isSkipSet skips reapplying the web settings, as the
        // retries do.
        if (clear) {
            courseWeb.clearCache(true);
        }
        if(!isSkipSet){
            initWebview();
        }
        courseWeb.loadUrl(introUrl);
        courseWeb.setWebChromeClient(new WebChromeClient());
        // Every navigation is loaded in this same view and reported as handled, so links never
        // leave the app.
        courseWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                if(Build.VERSION.SDK_INT >= 21){
                    view.loadUrl(request.getUrl().toString());
                }else {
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
                // Any load error schedules a retry while attempts remain.
                loadWebviewAgain();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to the default handling of certificate errors.
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    private void loadWebviewAgain(){
        // With LOAD_WEBVIEW starting at 3, errors trigger reloads as it goes 3 to 2, 2 to 1 and 1
        // to 0, each 2000 ms later. A fourth error finds 0 and stops.
        if(LOAD_WEBVIEW <= 0){
            return;
        }
        LOAD_WEBVIEW--;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Retries keep the cache and skip reapplying the settings.
                loadCourseCls(false,true);
            }
        },2000);
    }

    // ----------------------------老师状态信息与响应消息处理

    @Override
    public void onUpdateUI(Object... objects) {

    }

    public void onResult(int result) {
        // Only result 1 acts: it asks the server to cancel with type "0" and tells the student
        // with CANCELTYPE[0].
        if (result == 1) {// 取消课程
            requestCancelGrab("0");
            sendMsgInfo(getCancelEntity(ChannelFragment.CANCELTYPE[0]),studentId,(short) -32761);
        }
    }

    /**
     * 新的接收消息方式
     * @param entity
     */
    public void courseCancelPushReceived(ChatEntity entity) {
        // A push with the same message id as the last one is ignored. The entity is stored before
        // the course check, so a push for another course also becomes the last one seen.
        if(curEntity == null || (curEntity != null&& !TextUtils.equals(curEntity.getMessageId(), entity.getMessageId()))){
            curEntity = entity;
            final String course = entity.getCourseId();
            final String room = entity.getRoomId();
            // Only a push for this course and room is acted on; this.courseId and this.roomId must
            // be non-null here.
            if (course != null && this.courseId.equals(course)) {
                if (room != null && this.roomId.equals(room)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String cancelType = entity.getCancelType();
                            if (coursecallingFragment != null) {
                                // Cancel types "0" and "1" stop the ring and show a popup. Any
                                // other value is parsed and passed to leaveVideo, and a
                                // non-numeric value becomes 0. Nothing happens once the calling
                                // fragment has been dropped.
                                if("0".equals(cancelType) || "1".equals(cancelType)){
                                    closeMusic();
                                    coursecallingFragment.showPopMsg();
                                }else {
                                    int cancelInt = 0;
                                    try {
                                        cancelInt = Integer.parseInt(cancelType);
                                    }catch (Exception e){

                                    }
                                    mChannelFragment.leaveVideo(false, cancelInt, -1, null, null);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public void showChatLayout(boolean isWebView,boolean isChat){
        // isWebView wins over isChat and hides both panels; isChat alone shows the chat; neither
        // flag shows the course page.
        mInputFragment.hideKeyboard();
        if(isWebView){
            layoutChat.setVisibility(View.GONE);
            courseWeb.setVisibility(View.GONE);
        }else if(isChat){
            layoutChat.setVisibility(View.VISIBLE);
            courseWeb.setVisibility(View.GONE);
        }else {
            layoutChat.setVisibility(View.GONE);
            courseWeb.setVisibility(View.VISIBLE);
        }
    }

    public void showCourseIntro() {
        // Only the flag and icon change here; the panels' visibility is left to the caller.
        showCourseContent = true;
        if (ChannelFragment.isFreetalk) {
            courseIntro
                    .setImageResource(R.drawable.freetalk_topic_select);
        } else {
            courseIntro.setImageResource(R.drawable.course_content3);
        }
    }

    public void hideCourseIntro() {
        // Like showCourseIntro, this sets only the flag and icon back to the unselected state.
        showCourseContent = false;
        if (ChannelFragment.isFreetalk) {
            courseIntro
                    .setImageResource(R.drawable.freetalk_topic_normal);
        } else {
            courseIntro.setImageResource(R.drawable.course_content2);
        }
    }

    private void closeMusic() {
        // Stops only if playing, then releases and clears the field, so repeated calls have no
        // effect.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;

        }
    }

    /**
     * 主动结束直播
     *
     * @param cancelType
     *            取消类型
     */
    public void courseCancel(final int cancelType) {
        // Order: ring off, server cancel request, cancel message to the student through the
        // channel fragment, then finish with the slide-out animation.
        closeMusic();
        requestCancelGrab(cancelType + "");
        sendMsgInfo(getCancelEntity(cancelType),studentId,(short) -32761);
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    /**
     * 主动结束通话
     */
    public void courseCancel2() {
        // Closes without any cancel request or message.
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    public class CloseVideoReceiver extends BootBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            String action = intent.getAction();
            if ("action_record_close_video".equals(action)) {
                String course = intent.getStringExtra("courseId");
                // A close-video broadcast acts only when its courseId equals this course; an empty
                // or different id is ignored.
                if (mChannelFragment != null && !FuncUtil.isStringEmpty(course) && course.equals(courseId)) {
                    mChannelFragment.closeClsByService();
                }
            } else {
                if ("action_another_login".equals(action)) {
                    if(mChannelFragment != null){
                        // Login on another device marks the channel fragment and leaves the video
                        // with CANCELTYPE[3] and FINISHTYPE[3], logging the teacher's id.
                        mChannelFragment.setAnotherLogin(true);
                        mChannelFragment.leaveVideo(true,ChannelFragment.CANCELTYPE[3],ChannelFragment.FINISHTYPE[3],myId,"Android:"+myId+"异地登陆");
                    }
                } else if("teajoin_imchat_room".equals(action)){
                    // Resends the join message to the student.
                    sendJoinAVRoom();
                }
            }
        }
    }

    /**
     * Join message, built once and reused, so every resend carries the same message id.
     */
    private ChatEntity chatCourseEntity = null;
    /**
     * 课程开始
     */
    public void courseStartMsgReceived(String courseId, String roomId, String code) {
        writeLogInfo("老师收到视频-音频-信号 CourseId:"+courseId+" roomId:"+roomId,code);
        // Room and course must both match. hasRecCourseMsg lets the first match through and drops
        // later ones until onDestroy resets it.
        if (this.roomId.equals(roomId) && this.courseId.equals(courseId)) {
            if(hasRecCourseMsg)return;
            hasRecCourseMsg = true;
            onAnswer(code);
        }else {
            LogUtil.logI("接收到8101消息与当前课程不匹配不做处理 ");
            return;
        }
    }

    /**
     * Set on the first matching class-start so onAnswer fires only once.
     */
    boolean hasRecCourseMsg = false;

    /** The chat server forwards the student's class start (0x8101). */
    @Override
    public void courseStartMsgReceived(ChatEntity entity) {
        // Tags the log with the source code and the message id.
        courseStartMsgReceived(entity.getCourseId(), entity.getRoomId(), "source: 0x8101 " + entity.getMessageId());
    }

    /** The chat server got the call sent to the student (0x8002). */
    @Override
    public void courseMsgReceived(String uuid) {
        writeLogInfo("老师的等待界面发送信息已到服务器", uuid);
    }

    /** 关闭呼叫界面，进入上课界面 */
    public void onAnswer(String code) {
        // Posting through the main handler runs runnableUi on the main thread even when the push
        // arrives on another thread.
        mMainHandler.post(runnableUi);
        writeLogInfo("老师呼叫界面关闭，进入上课界面",""+code);
    }

    public void sendJoinAVRoom() {
        // For example, two join broadcasts send the same entity twice, both stamped with the time
        // of the first build.
        if(chatCourseEntity == null){
            chatCourseEntity = getReqChatEntity(roomId,teacherInfo,stuCourse);
        }
        sendMsgInfo(chatCourseEntity,studentId,(short) -32767);
    }

    public void writeLogInfo(String title,String log){
        // Logging is skipped while the channel fragment is null.
        if(mChannelFragment != null){
            mChannelFragment.writeMsgLog(title,log);
        }
    }

    private void sendMsgInfo(ChatEntity chatEntity,String studentId,short msgId){
        // Falls back to the userid field when studentId is empty.
        mChannelFragment.onOffer(chatEntity, FuncUtil.isStringEmpty(studentId) ? userid : studentId, msgId);
        writeLogInfo("老师的等待界面发送信息","studentId:"+studentId
                +" -code:"+msgId+" chatEntity:"+chatEntity.getMsgCode());
    }

    private ChatEntity getReqChatEntity(String roomId,Teacher teacherInfo,StuCourse stuCourse){
        UserInfo usrInfo = new UserInfo(CourseCallingActivity.this);
        long intervalTime = System.currentTimeMillis();
        ChatEntity entity = new ChatEntity();
        entity.setPositive(true);
        entity.setClassVideo(true);

        // -32767 is the signed 16-bit form of 0x8001 (32769 - 65536), matching the code string on
        // the next line.
        entity.setCourseMsgCode((short) -32767);
        entity.setMsgCode("0x8001");
        // Course length is read from ChannelFragment.duration at build time; because the entity is
        // cached, later changes are not sent.
        entity.setCourseTime(ChannelFragment.duration + "");

        entity.setPlatform(1);
        entity.setModel(FuncUtil.getModel());
        entity.setOsVersion(FuncUtil.getOsVersion());
        entity.setAppVersion(FuncUtil.getVersionCode(this) + "");
        if(ChannelFragment.isFreetalk){
            entity.setChatType("3");
        }else{
            entity.setChatType("2");
        }
        entity.setSenderId(usrInfo.getUserId() + "");
        entity.setFacePath(usrInfo.getFacePath());
        entity.setNickName(teacherInfo.getRealName()); // 老师信息
        entity.setReceiverId(stuCourse.getUserId()); // 客户id
        entity.setMessageId(intervalTime + "");
        entity.setType("2");
        entity.setRoomId(roomId);
        entity.setRoomType("0");
        entity.setScore(teacherInfo.getScore());
        entity.setCourseId(stuCourse.getCourseId());
        entity.setTeachCourse(teacherInfo.getTeachCourse());
        entity.setCourseRecord(teacherInfo.getCourseRecord() + "");
        // Same intro URL preference as getIntentData, but without the prefix or query that
        // introUrl gets.
        String introURL = teacherInfo.getFullIntroUrl();
        if (FuncUtil.isStringEmpty(introURL)) {
            entity.setIntroUrl(teacherInfo.getIntroUrl());
        } else {
            entity.setIntroUrl(introURL);
        }

        entity.setIsBooking(teacherInfo.isBooking() ? "true" : "false");
        return entity;
    }

    public void getTeachingStatus(){
        // Skipped when there is no service or course id.
        if(freebaoService != null && courseId != null){
            freebaoService.getTeachingStatus(this.courseId);
        }
    }

    @Override
    public void showUnread() {
        // Runs on the UI thread. A missing channel fragment is replaced by a new one before the
        // unread messages are shown, and any exception is printed instead of thrown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mChannelFragment == null){
                        mChannelFragment = new ChannelFragment();
                    }
                    mChannelFragment.showUnreadMsg();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }



}// end class CourseCallingActivity
