/*
 * Runs the live-video side of a one-to-one class inside a host course screen. It reads course and
 * room data from its arguments, builds TRTC room parameters, starts the local camera and
 * microphone and enters the TRTC room; once that succeeds it joins the TIC classroom and trades
 * course messages with the peer. Each host (teacher calling screen, chat screen, student exam
 * screen) is told apart with instanceof and gets its own visibility and callbacks. Ending a class
 * runs leaveVideo, then closeVideo, then goRoleRate, which opens a rating screen or finishes the
 * host depending on the elapsed time on the CourseVideoFace counter. Public static flags are
 * shared with other classes and are read while the view is built.
 */
package com.fb.tencentlive.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.chat.NewChatActivity;
import com.fb.activity.course.CourseCallingActivity;
import com.fb.activity.course.CourseChatActivity;
import com.fb.activity.course.CourseStudentActivity;
import com.fb.activity.course.StudentFreetalkRateActivity2;
import com.fb.activity.course.StudentRateActivity2;
import com.fb.activity.course.TeacherRateActivity2;
import com.fb.api.ApiManager;
import com.fb.bean.ApiBaseBean;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.Teacher;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.service.chat.ChatServiceInterface;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.viewinface.SMsgResultCallback;
import com.fb.tencentlive.presenters.viewinface.VideoHelper;
import com.fb.trtc.GenerateTestUserSig;
import com.fb.trtc.TICClassroomOption;
import com.fb.trtc.TICManager;
import com.fb.trtc.feature.AudioConfig;
import com.fb.trtc.feature.VideoConfig;
import com.fb.trtc.tctools.remoteuser.TRTCRemoteUserManager;
import com.fb.trtc.tctools.videolayout.TRTCVideoLayoutManager;
import com.fb.trtc.trtclive.ConfigHelper;
import com.fb.trtc.trtclive.TRTCBgmManager;
import com.fb.trtc.trtclive.TRTCCloudManager;
import com.fb.trtc.trtclive.TRTCCloudManagerListener;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.view.FAlbumImageView;
import com.fb.view.chat.CourseVideoFace;
import com.tencent.imsdk.TIMMessage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives callbacks from the service layer (IFreebaoCallback), the course message channel
 * (refreshJsonCustom, onSuccess/onFailure with a message string), the TRTC manager, the remote
 * user manager and the TIC manager. Most of these callbacks are empty; the ones that act are
 * refreshJsonCustom, onEnterRoom, onExitRoom, onTICMemberJoin and the message send results.
 * mTicManager must be set through setmTicManager before onEnterRoom or onDestroy run, because both
 * dereference it.
 */
public class ChannelFragment extends Fragment implements IFreebaoCallback, VideoHelper,SMsgResultCallback, TRTCCloudManagerListener,
        TRTCRemoteUserManager.IView, TICManager.TICMessageListener, TICManager.TICEventListener{
    // TRTC 应用 SDKAppID
    private static final int TRTC_SDK_APP_ID = 0;

    private MyApp app;
    private RelativeLayout rootView;
    private ImageView chatView;
    private ImageView leftView;
    private ImageView centerview;
    private ImageView pullView;
    private CourseVideoFace videoFace;
    private ImageView click_refresh;
    private RelativeLayout pullViewLayout;
    private TextView msgCountTV;
    private TextView courseTV;
    private TextView badNetOthersTag, badNetSelfTag, TopicRedTag;
    private FAlbumImageView fAlbumImageView;
    private TextView vdBg0, vdBg1;

    private LoginInfo loginInfo;
    private RoleInfo roleInfo;
    private SharedPreferences sp;
    private String courseId;
    private String curCourse;
    private Bundle data;
    private String roomId, receiveId, currentId;
    /**
     * Each entry equals its index, so CANCELTYPE[2] is 2 and FINISHTYPE[5] is 5. Callers pick a
     * code by index and pass the int on to the cancel message and to the finish-course request.
     */
    public static int[] CANCELTYPE = new int[]{0, 1, 2, 3};
    public static int[] FINISHTYPE = new int[]{0, 1, 2, 3, 4, 5, 6};
    /**
     * True between onResume and onPause. goRoleRate broadcasts a close request to other screens
     * only when this is false, and onExitRoom opens the rating screen only when it is true.
     */
    private boolean activityRunning;
    /**
     * These statics are shared across instances and with other classes; they are read in
     * initAction and goRoleRate, so they must be set before the fragment's view is created.
     */
    public static boolean isFreetalk = false;
    public static boolean isTrial = false;
    /**
     * Class length in minutes. initAction converts it to milliseconds for the counter: 60 gives 60
     * * 60 * 1000 = 3,600,000 ms.
     */
    public static int duration = 60;// 单位分钟;
    private int role;
    private int screenWidth;
    private int screenHeight;
    /**
     * Debounce window in milliseconds for the two refresh buttons, which share lastClickTime.
     */
    private static final int FAST_CLICK_DELAY_TIME = 3000;
    public static boolean showOtherVideo = false;
    public static boolean videoTime = false;
    private long lastClickTime;
    /**
     * One-shot flag shared by sendCoursewareMsg and the 0x8015 handler, so at most one of them
     * shows or sends the courseware on a trial class.
     */
    private boolean isFirstTrial = true;
    private FreebaoService freebaoService;
    public static Teacher teacherInfo;
    /**
     * Read from the arguments; together with isFreetalk it hides the course button and the topic
     * red dot.
     */
    private boolean urlIsEmpty = false;
    /**
     * The four constants are the what codes handled by mHandler; each error code has a matching OK
     * code that hides the tag it shows.
     */
    private final int MESSAGE_OTHER_NET_ERROR = 0;
    private final int MESSAGE_OTHER_NET_OK = 1;
    private final int MESSAGE_SELF_NET_ERROR = 2;
    private final int MESSAGE_SELF_NET_OK = 3;
    private boolean isOtherVideoConnect = true;
    private boolean isSelfVideoConnect = true;
    private UserInfo userInfo;
    /**
     * Set after the self-network toast is shown in small-window mode and cleared on
     * MESSAGE_SELF_NET_OK, so the toast appears once per bad-network stretch.
     */
    private boolean showNetError = false;
    /**
     * Guard in goRoleRate so the rating screen opens and the host finishes at most once per view;
     * reset in onCreateView and onDestroy.
     */
    private boolean goRateActivity = false;
    /**
     * When true, onExitRoom does not call goRoleRate.
     */
    private boolean isAnotherLogin = false;
    private boolean isMicClose = false;

    private String otherFacePath;
    private String otherName;

    private final int REQUEST_PHONE_PERMISSIONS = 0;

    protected TICManager mTicManager;
    /**
     * Read by closeVideo and onExitRoom and cleared at the end of onExitRoom.
     */
    private boolean bInAvRoom = false;
    private boolean isHost = false;
    private boolean getCloseVideoInfo = false;
    private boolean isPc = false;
    private boolean isSmall = false; //标记android app上课是否切到聊天界面
    private Activity mActivity;

    private TRTCVideoLayoutManager mTRTCVideoLayout;
    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private TRTCCloudManager mTRTCCloudManager;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;
    private TRTCBgmManager mBgmManager;
    /**
     * Passed to TRTCCloudManager as the scene; onDestroy compares it with TRTC_APP_SCENE_LIVE to
     * decide whether the shared TRTCCloud instance is destroyed.
     */
    private int mAppScene = 1;

    String userId;
    private boolean isNeedSwitchCdn = false;
    /**
     * The receive flags, volume type and hands-free flag below are the defaults handed to
     * TRTCCloudManager in initTRTCSDK; setupChannel applies mVolumeType a second time.
     */
    private String mMainUserId = "";
    private boolean mReceivedVideo = true;
    private boolean mReceivedAudio = true;
    private int mVolumeType = 0;
    private boolean mIsAudioHandFreeMode = true;

    /**
     * Injects the TIC manager used by joinClassroom, quitClass and onDestroy; nothing in this
     * class creates one.
     */
    public void setmTicManager(TICManager manager) {
        this.mTicManager = manager;
    }

    /**
     * Caches the host activity for the instanceof checks; onDestroy nulls it, so later callbacks
     * see null and their instanceof branches do nothing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The init order matters: initIntentData builds mTRTCParams, which initTRTCSDK and
        // initViews read; initAction needs the views and the preferences; setupChannel needs the
        // TRTC managers and the video layout and starts the call last.
        super.onCreateView(inflater, container, savedInstanceState);
        app = (MyApp) getActivity().getApplication();
        View view = inflater.inflate(R.layout.activity_channel, container, false);
        goRateActivity = false;
        videoTime = true;
        // Keeps the screen on while the class video is shown.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size is stored once here and reused by the full-window and small-window
        // layouts.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        initIntentData();
        initTRTCSDK();
        initViews(view);
        initAction();
        setupChannel();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        activityRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        activityRunning = false;
    }

    /***
     * 初始化基础数据
     */
    private void initIntentData() {
        loginInfo = new LoginInfo(getActivity());
        roleInfo = new RoleInfo(getActivity());

        data = getArguments();
        courseId = data.getString("EXTRA_COURSEID");
        currentId = data.getString("EXTRA_ROLEID");
        otherName = data.getString("name");
        otherFacePath = data.getString("facePath");
        curCourse = data.getString("curCourse");
        roomId = data.getString("EXTRA_CHANNEL");
        role = data.getInt("EXTRA_ROLE");
        urlIsEmpty = data.getBoolean("urlIsEmpty");
        // Stores the current course id under the "KILLPROGRESS" preferences; the same file also
        // holds the isNeedShowRedTag flag read in initAction.
        sp = getActivity().getSharedPreferences("KILLPROGRESS", Activity.MODE_PRIVATE);
        sp.edit().putString("courseId", courseId).commit();
        receiveId = data.getString("userid");

        userInfo = new UserInfo(mActivity);
        try {
            // The id from UserInfo is used unless it is empty, in which case the "myId" argument
            // is taken.
            userId = userInfo.getUserId() + "";
            if (FuncUtil.isStringEmpty(userId)) {
                userId = data.getString("myId");
            }
            // If "device" is missing, equals on null throws, the catch swallows it and isPc keeps
            // its default of false; userId is already set by then.
            isPc = data.getString("device").equals("2") ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user signature is generated locally from userId and passed with the app id, user id
        // and numeric room id into the TRTC enter-room parameters.
        String userSig = GenerateTestUserSig.genTestUserSig(userId);
        // 初始化TRTCParams
        mTRTCParams = new TRTCCloudDef.TRTCParams(TRTC_SDK_APP_ID, userId, userSig, Integer.parseInt(roomId), "", "");
        // The role from the arguments is copied into the TRTC parameters, so the same value drives
        // both the room role and the rating branch in goRoleRate.
        mTRTCParams.role = role;
    }

    /***
     * 初始化TRTC
     */
    private void initTRTCSDK() {

        LogUtil.logI("enter initTRTCSDK ");
        //实例化 TRTCCloud
        mTRTCCloud = TRTCCloud.sharedInstance(getActivity());
        mTRTCCloudManager = new TRTCCloudManager(getActivity(), mTRTCCloud, mTRTCParams, mAppScene);
        mTRTCCloudManager.setTRTCListener(this);
        mTRTCCloudManager.initTRTCManager(false, mReceivedAudio, mReceivedVideo);
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        mTRTCCloudManager.enableAudioHandFree(mIsAudioHandFreeMode);

        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, this, false);
        mTRTCRemoteUserManager.setMixUserId(mTRTCParams.userId);
        mBgmManager = new TRTCBgmManager(mTRTCCloud, mTRTCParams);
        LogUtil.logI("exit initTRTCSDK ");
    }

    /**
     * Binds the views and tells the video layout which user id is local, so startLocalPreview can
     * place the local stream.
     */
    private void initViews(View view) {

        mTRTCVideoLayout = view.findViewById(R.id.trtc_video_view_layout);
        mTRTCVideoLayout.setMySelfUserId(mTRTCParams.userId);

        rootView = (RelativeLayout) view.findViewById(R.id.channel_drawer_layout);
        chatView = (ImageView) view.findViewById(R.id.chatview);
        leftView = (ImageView) view.findViewById(R.id.leftview);
        centerview = (ImageView) view.findViewById(R.id.centerview);

        pullView = (ImageView) view.findViewById(R.id.pullview);
        videoFace = (CourseVideoFace) view.findViewById(R.id.counter_image);
        pullViewLayout = (RelativeLayout) view.findViewById(R.id.pullViewLayout);
        msgCountTV = (TextView) view.findViewById(R.id.text_count);
        courseTV = (TextView) view.findViewById(R.id.course_no);
        badNetOthersTag = (TextView) view.findViewById(R.id.bad_network_other_tag);
        badNetSelfTag = (TextView) view.findViewById(R.id.bad_network_self_tag);
        TopicRedTag = (TextView) view.findViewById(R.id.tv_hint_circle);
        vdBg0 = (TextView) view.findViewById(R.id.av_video_str0);
        vdBg1 = (TextView) view.findViewById(R.id.av_video_str1);
        click_refresh = (ImageView) view.findViewById(R.id.clickforrefresh);
        setViewLayout();

        // Only the teacher calling screen acts on this button: it reloads the courseware and sends
        // the 0x6666 refresh to the student. Example: a click at 10,000 ms after a click at 8,000
        // ms is 2,000 ms apart, below 3,000, and is ignored.
        click_refresh.setOnClickListener(view1 -> {
            if (mActivity == null) return;
            if (mActivity instanceof CourseStudentActivity) { //模考
            } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
            } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
                    return;
                lastClickTime = System.currentTimeMillis();
                ((CourseCallingActivity) mActivity).loadCourseCls(true, false);
                sendRefreshCls();
            }

        });
        fAlbumImageView = (FAlbumImageView) view.findViewById(R.id.clickforwebviewreload);
        // Same behaviour as click_refresh and the same lastClickTime, so a tap on either button
        // debounces the other.
        fAlbumImageView.setOnClickListener(view1 -> {
            if (mActivity == null) return;
            if (mActivity instanceof CourseStudentActivity) { //模考
            } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
            } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
                    return;
                lastClickTime = System.currentTimeMillis();
                ((CourseCallingActivity) mActivity).loadCourseCls(true, false);
                sendRefreshCls();
            }

        });
    }

    /**
     * Creates the service helper that receives fallback finish and cancel requests, picks the
     * course button image by class type and sets up the countdown and the button handlers.
     */
    private void initAction() {
        freebaoService = new FreebaoService(getActivity(), this);

        if (isFreetalk) {
            centerview.setImageDrawable(getResources().getDrawable(R.drawable.freetalk_topic));
        } else {
            centerview.setImageDrawable(getResources().getDrawable(R.drawable.course_content1));
        }
        CourseVideoFace.setDuration(duration * 60L * 1000L);
        // When the counter reports the class time is over, the class is ended with cancel type 2
        // and finish type 0, sending the cancel message and the finish request.
        videoFace.setOnClassFinishListener(() -> {
            leaveVideo(true, CANCELTYPE[2], FINISHTYPE[0], userId + "", "Android:" + userId + "计时结束课程");
        });

        chatView.setOnClickListener(v -> {
            showChatPage();
        });

        centerview.setOnClickListener(v -> {
            showCoursePage();
        });


        // Restores the full-window video: the size change is posted to rootView so it runs on the
        // UI thread after pending layout, and the height leaves out the status bar.
        pullView.setOnClickListener(v -> {

            VideoMsg.isFullVideo = true;
            isSmall = false;
            rootView.post(() -> {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rootView.getLayoutParams());
                params.width = screenWidth;
                params.height = screenHeight - getStatusBarHeight();
                rootView.setLayoutParams(params);
            });
            updateVideoView();
            pullView.setVisibility(View.GONE);
            click_refresh.setVisibility(View.GONE);
            chatView.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.VISIBLE);
            if (urlIsEmpty && isFreetalk) {
                TopicRedTag.setVisibility(View.GONE);
                centerview.setVisibility(View.GONE);
            } else
                centerview.setVisibility(View.VISIBLE);
            courseTV.setVisibility(View.VISIBLE);
            pullViewLayout.setVisibility(View.GONE);
            if (mActivity instanceof CourseStudentActivity) { //模考
                ((CourseStudentActivity) mActivity).showChatLayout(true, false);
            } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
                ((CourseChatActivity) mActivity).showChatLayout(true, false);
            } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
                ((CourseCallingActivity) mActivity).showChatLayout(true, false);
            }

        });
        // Ending the class by hand asks for confirmation first; only the confirm button calls
        // leaveVideo with finish type 2.
        leftView.setOnClickListener(v -> {
            DialogUtil.showPostTips(mActivity, getString(R.string.join_city_chats_title), getString(R.string.close_freetalk_video_info), getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
                @Override
                public void OnEnsure() {
                    leaveVideo(true, CANCELTYPE[2], FINISHTYPE[2], userId + "", "Android:" + userId + "主动结束课程");
                }

                @Override
                public void OnCancle() {

                }
            });

        });
        chatView.requestFocus();
        courseTV.setText("CN." + courseId);

        // Initial visibility per host: the chat and exam screens show the controls at once, the
        // calling screen hides them until fromCallActivity runs.
        if (mActivity instanceof CourseStudentActivity) { //模考
            pullView.setVisibility(View.GONE);
            click_refresh.setVisibility(View.GONE);
            chatView.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.VISIBLE);
            centerview.setVisibility(View.VISIBLE);
            courseTV.setVisibility(View.VISIBLE);
            pullViewLayout.setVisibility(View.GONE);
            chatView.requestFocus();
        } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
            pullView.setVisibility(View.GONE);
            click_refresh.setVisibility(View.GONE);
            chatView.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.VISIBLE);
            centerview.setVisibility(View.VISIBLE);
            courseTV.setVisibility(View.VISIBLE);
            pullViewLayout.setVisibility(View.GONE);
            chatView.requestFocus();
        } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
            pullView.setVisibility(View.GONE);
            click_refresh.setVisibility(View.GONE);
            chatView.setVisibility(View.INVISIBLE);
            leftView.setVisibility(View.INVISIBLE);
            centerview.setVisibility(View.INVISIBLE);
            courseTV.setVisibility(View.INVISIBLE);
            pullViewLayout.setVisibility(View.GONE);
        }

        // The topic red dot shows on a free-talk class until the user opens the course page once;
        // showCoursePage stores true under the same key.
        boolean isNeedShowRedTag = sp.getBoolean("isNeedShowRedTag", false);
        if (!isNeedShowRedTag) {
            if (isFreetalk)
                TopicRedTag.setVisibility(View.VISIBLE);
        } else
            TopicRedTag.setVisibility(View.GONE);

        // Applied last so it overrides the visibility set above: with no course URL on a free-talk
        // class, the course button and its red dot stay hidden.
        if (urlIsEmpty && isFreetalk) {
            TopicRedTag.setVisibility(View.GONE);
            centerview.setVisibility(View.GONE);
        }
    }

    /**
     * Shrinks the video to the small window with the canvas animation and hides the course intro
     * on the host.
     */
    private void showChatPage() {
        smallVideo(true);

        if (mActivity instanceof CourseStudentActivity) { //模考
            ((CourseStudentActivity) mActivity).hideCourseIntro();
        } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
            ((CourseChatActivity) mActivity).hideCourseIntro();
        } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
            ((CourseCallingActivity) mActivity).hideCourseIntro();
        }
    }

    /**
     * Marks the red dot as seen, shrinks the video without animation and shows the course intro;
     * only the calling screen then also sends the trial courseware message.
     */
    private void showCoursePage() {
        boolean isNeedShowRedTag = sp.getBoolean("isNeedShowRedTag", false);
        if (!isNeedShowRedTag) {
            sp.edit().putBoolean("isNeedShowRedTag", true).commit();
        }
        smallVideo(false);

        if (mActivity instanceof CourseStudentActivity) { //模考
            ((CourseStudentActivity) mActivity).showCourseIntro();
        } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
            ((CourseChatActivity) mActivity).showCourseIntro();
        } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
            ((CourseCallingActivity) mActivity).showCourseIntro();
            sendCoursewareMsg();
        }
    }

    /**
     * 断开视频
     *
     * @param needFinish     是否需要发送结束消息并调用结束课程接口
     * @param cancelType     取消课程类型
     * @param finishType     结束课程类型
     * @param userid         结束课程的操作人员id
     * @param callbackReason 详细说明，可为空
     */
    public void leaveVideo(boolean needFinish, int cancelType, int finishType, String userid, String callbackReason) {
        if (needFinish) {
            onOffer(getCancelEntity(cancelType), receiveId, (short) -32759);
            finishTeaching(finishType, userid, callbackReason); //结束课程接口
        }
        closeVideo();
        writeMsgLog("结束课程", needFinish + "-cancelType:" + cancelType + "-finishType:" + finishType + "-userid:" + userid + "-callbackReason:" + callbackReason);
    }

    /**
     * 调用服务器结束课程接口，失败时改由FreebaoService重试
     *
     * @param finishType     结束课程类型
     * @param userid         结束课程的操作人员id
     * @param callbackReason 课程结束的原因
     */
    private void finishTeaching(final int finishType, String userid, String callbackReason) {
        int role = roleInfo.getRole();
        HashMap<String, Object> map = new HashMap<>();
        map.put("passId", loginInfo.getPassId());
        if (role == 0)
            map.put("query.teacherId", roleInfo.getTeacherId());
        else
            map.put("query.studentId", roleInfo.getStudentId());
        map.put("query.id", courseId);
        map.put("query.finishReason", finishType);
        if (!FuncUtil.isStringEmpty(userid))
            map.put("query.finishUserId", userid);//结束课程的操作人员
        if (!FuncUtil.isStringEmpty(callbackReason))
            map.put("query.callbackReason", callbackReason);
        ApiManager.getInstence().getService().finishTeaching(map).enqueue(new retrofit2.Callback<ApiBaseBean>() {
            @Override
            public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {
                ApiBaseBean apiBaseBean = response.body();
                if (apiBaseBean == null || !apiBaseBean.isOK()) {
                    if (freebaoService != null) {
                        freebaoService.finishTeaching(courseId, finishType, userid, callbackReason);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiBaseBean> call, Throwable t) {
                if (freebaoService != null) {
                    freebaoService.finishTeaching(courseId, finishType, userid, callbackReason);
                }
            }
        });
    }

    /**
     * Only acts while the fragment is attached. The interruption toast is shown when the elapsed
     * time is at most 1,440,000 ms (24 minutes); the video is closed 3 s later through mHandler,
     * and onDestroy drops that pending close.
     */
    public void closeClsByService() {
        if (isAdded()) {
            try {
                if (videoFace.calcSpendTime() <= 1440000) {
                    DialogUtil.showToastCenter(getString(R.string.cls_interrupted), -1, getActivity(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(() -> closeVideo(), 3000);
        }
    }

    /**
     * Goes on to the rating or finish step only when bInAvRoom is false.
     */
    public void closeVideo() {
        downMemberVideo();

        if (!bInAvRoom) {
            goRoleRate();
        }
    }

    /**
     * 状态栏高度
     */

    public int getStatusBarHeight() {

        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 开启倒计时
     *
     * @param spendTime
     */
    public void startDownCounter(final int spendTime) {

        mHandler.post(() -> {
            videoFace.setVisibility(View.VISIBLE);
            videoFace.startCounter(spendTime);
            videoFace.setTimeNode(() -> {
            });

        });
    }

    /**
     * Shows the unread badge from the shared VideoMsg.unreadCount. Examples: 0 hides it, 5 shows
     * "5" on the circle, 42 shows "42" on the wider rectangle, and 150 shows "99+".
     */
    public void showUnreadMsg() {
        int msgCount = VideoMsg.unreadCount;
        String str = "";
        if (msgCount >= 100)
            str = "99+";
        else
            str = msgCount + "";
        int height = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_18);
        int width = 0;
        if (msgCount > 9) {
            width = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_24);
            msgCountTV.setMinWidth(width);
            msgCountTV.setHeight(height);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_rect);
        } else {
            width = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_18);
            msgCountTV.setHeight(height);
            msgCountTV.setWidth(width);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_circle);
        }

        if (msgCount != 0) {
            msgCountTV.setText(str);
            msgCountTV.setVisibility(View.VISIBLE);
        } else {
            msgCountTV.setText(str);
            msgCountTV.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * One-shot guard for fromCallActivity.
     */
    private boolean hasRecvData = false;

    /**
     * Runs only once per fragment; later calls return at once. Shows the in-class controls and
     * hides the small-window controls.
     */
    public void fromCallActivity(boolean fromCall) {
        if (hasRecvData)
            return;
        hasRecvData = true;
        pullView.setVisibility(View.INVISIBLE);
        click_refresh.setVisibility(View.INVISIBLE);

        chatView.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        if (urlIsEmpty && isFreetalk)
            centerview.setVisibility(View.GONE);
        else
            centerview.setVisibility(View.VISIBLE);
        courseTV.setVisibility(View.VISIBLE);
        pullViewLayout.setVisibility(View.INVISIBLE);
        chatView.requestFocus();
    }

    /**
     * Only shows the bad-network tags on return to full window; hiding them is left to mHandler
     * and smallVideo.
     */
    private void updateVideoView() {

        if (!isOtherVideoConnect) {
            badNetOthersTag.setVisibility(View.VISIBLE);
        }
        if (!isSelfVideoConnect) {
            badNetSelfTag.setVisibility(View.VISIBLE);
        }
    }

    // 切换为小窗视频
    private void smallVideo(boolean launchCanvasAnimation) {
        VideoMsg.isFullVideo = false;
        isSmall = true;
        VideoMsg.unreadCount = 0;
        msgCountTV.setVisibility(View.INVISIBLE);
        pullView.setVisibility(View.VISIBLE);
        if (mActivity instanceof CourseStudentActivity) { //模考
            click_refresh.setVisibility(View.GONE);
        } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
            click_refresh.setVisibility(View.GONE);
        } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
            click_refresh.setVisibility(View.VISIBLE);
        }
        chatView.setVisibility(View.INVISIBLE);
        leftView.setVisibility(View.INVISIBLE);
        centerview.setVisibility(View.INVISIBLE);
        courseTV.setVisibility(View.INVISIBLE);
        pullViewLayout.setVisibility(View.VISIBLE);
        badNetOthersTag.setVisibility(View.GONE);
        badNetSelfTag.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                getResources().getDimensionPixelSize(R.dimen.common_size_180));
        rootView.setLayoutParams(params);
        TopicRedTag.setVisibility(View.GONE);

        if (mActivity instanceof CourseStudentActivity) { //模考
            ((CourseStudentActivity) mActivity).showChatLayout(false, launchCanvasAnimation);
        } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
            ((CourseChatActivity) mActivity).showChatLayout(false, launchCanvasAnimation);
        } else if (mActivity instanceof CourseCallingActivity) { //老师等待界面
            ((CourseCallingActivity) mActivity).showChatLayout(false, launchCanvasAnimation);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The upload broadcast is sent before courseId is nulled. Pending handler work is removed
     * before the room is left, and the TRTC managers are destroyed after exitRoom because exitRoom
     * still uses them.
     */
    @Override
    public void onDestroy() {
        try {
            Intent intent = new Intent("upload_live_file");
            intent.putExtra("courseId", courseId);
            getActivity().sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activityRunning = false;
        videoTime = false;
        goRateActivity = false;

        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);

        isMicClose = false;

        freebaoService = null;
        mActivity = null;
        data = null;

        courseId = null;
        roomId = null;
        receiveId = null;
        curCourse = null;

        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        exitRoom();
        mTRTCCloudManager.destroy();
        mTRTCRemoteUserManager.destroy();
        mBgmManager.destroy();
        // The shared TRTCCloud instance is destroyed only for the live scene; with any other
        // mAppScene it is left alive.
        if (mAppScene == TRTCCloudDef.TRTC_APP_SCENE_LIVE) {
            TRTCCloud.destroySharedInstance();
        }
        mTicManager.removeIMMessageListener(this);
        mTicManager.removeEventListener(this);
        super.onDestroy();
    }


    /**
     * A no-argument Handler is bound to the looper of the thread that builds the fragment, and
     * this one also serves the posted and delayed runnables used elsewhere in the class.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_OTHER_NET_ERROR:

                    String message = "";
                    // When the counter shows at most 1 left, the class-over text replaces the peer
                    // bad-network text.
                    if (videoFace.calcLeftTime() <= 1)
                        message = getString(R.string.class_is_over);
                    else
                        message = getString(R.string.bad_net_other_tag);

                    // In full-window mode only one network tag shows at a time: each error case
                    // hides the other side's tag.
                    if (VideoMsg.isFullVideo) {
                        badNetOthersTag.setText("");
                        badNetSelfTag.setVisibility(View.GONE);
                        badNetOthersTag.setText(message);
                        badNetOthersTag.setVisibility(View.VISIBLE);
                    } else //非全屏 使用toast
                    {
                        DialogUtil.showToast(message, mActivity);
                    }
                    break;
                case MESSAGE_OTHER_NET_OK:
                    badNetOthersTag.setVisibility(View.GONE);
                    break;

                case MESSAGE_SELF_NET_ERROR: {

                    if (VideoMsg.isFullVideo) {
                        badNetSelfTag.setText("");
                        badNetOthersTag.setVisibility(View.GONE);
                        badNetSelfTag.setText(getString(R.string.bad_net_self_tag));
                        badNetSelfTag.setVisibility(View.VISIBLE);
                    } else //非全屏 使用toast
                    {
                        // In small-window mode the self-network toast is shown once until
                        // MESSAGE_SELF_NET_OK clears showNetError.
                        if (!showNetError) {
                            showNetError = true;
                            DialogUtil.showToast(getString(R.string.bad_net_self_tag), mActivity);
                        }
                    }

                    break;
                }
                case MESSAGE_SELF_NET_OK:
                    badNetSelfTag.setVisibility(View.GONE);
                    showNetError = false;
                    break;
            }
        }
    };


    /**
     * *****************************************************腾讯TRTC部分**************************************************
     */


    public void setupChannel() {


        writeMsgLog("开始加入房间", "ChannelFragment：setupChannel-房间号：" + CurLiveInfo.getRoomNum());

        checkPermission();

        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();

        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        //默认自动采集打开视频
        startLocalPreview();
        videoConfig.setEnableVideo(true);
        videoConfig.setPublishVideo(true);

        // 默认打开麦克风采集
        mTRTCCloudManager.startLocalAudio();
        audioConfig.setEnableAudio(true);
        // 按配置设置耳返
        mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());

        mTRTCCloudManager.enterRoom();

    }

    /**
     * The local user always gets view slot 0, which stopLocalPreview recycles.
     */
    private void startLocalPreview() {
        int viewIndex = 0;
        TXCloudVideoView localView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, viewIndex);
        mTRTCCloudManager.setLocalPreviewView(localView);
        mTRTCCloudManager.startLocalPreview();
    }

    private void stopLocalPreview() {
        mTRTCCloudManager.stopLocalPreview();
        mTRTCVideoLayout.recyclerCloudViewView(mTRTCParams.userId, 0);
    }


    /**
     * When set, onExitRoom skips the rating and finish step.
     */
    public void setAnotherLogin(boolean anotherLogin) {
        isAnotherLogin = anotherLogin;
    }

    //开始显示上课进度
    public void onStartTime() {
        if (mActivity instanceof CourseCallingActivity) {
            ((CourseCallingActivity) mActivity).startShowProgress();
        } else if (mActivity instanceof CourseChatActivity) {
            ((CourseChatActivity) mActivity).startShowProgress();
        } else if (mActivity instanceof CourseStudentActivity) {
            ((CourseStudentActivity) mActivity).startShowProgress();
        }
    }

    public void downMemberVideo() {
    }

    /**
     * Elapsed time is read before anything else. The rating screen opens only when the time is
     * over 30,000 ms and also at least the app's minimum; for example 45,000 ms against a minimum
     * of 60,000 ms skips rating, broadcasts action_finish_video and finishes the host with the
     * reverse slide.
     */
    public void goRoleRate() {
        long time = videoFace.calcSpendTime();//时长

        int activityId = 0;
        long assertTime = app.getMinAssertTime();
        // When the host is not in the foreground, other screens are asked by broadcast to close,
        // before the goRateActivity guard, so this broadcast can repeat.
        if (!activityRunning) {
            Intent broadIntent = new Intent();
            broadIntent.setAction("action_video_closeotheractivity");
            broadIntent.putExtra("stopclass", true);
            if (mActivity != null)
                mActivity.sendBroadcast(broadIntent);
        }
        if (goRateActivity) return;
        goRateActivity = true;
        Intent intentFinish = new Intent();
        if (time > 30000 && (Math.round(time)) >= assertTime) {//30s
            Intent intent_rate = new Intent();

            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseId);
            bundle.putString("studentId", currentId);
            // Both student and teacher ids receive currentId; the rating screens pick the one they
            // need.
            bundle.putString("teacherId", currentId);
            bundle.putString("otherName", otherName);
            bundle.putString("otherFacePath", otherFacePath);
            bundle.putString("curCourse", curCourse);
            bundle.putBoolean("isFreetalk", isFreetalk);
            intent_rate.putExtras(bundle);
            // Role 1 goes to the teacher rating screen and role 0 to a student one; any other role
            // opens no rating screen but still finishes the host below.
            if (role == 1) { //老师

                intent_rate.setClass(mActivity, TeacherRateActivity2.class);
                mActivity.startActivity(intent_rate);
                mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

            } else if (role == 0) { //学生
                if (isFreetalk) {
                    intent_rate.setClass(mActivity, StudentFreetalkRateActivity2.class);
                    mActivity.startActivity(intent_rate);
                    mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    intent_rate.setClass(mActivity, StudentRateActivity2.class);
                    intent_rate.putExtra("activityId", "" + activityId);
                    if (teacherInfo != null)
                        intent_rate.putExtra("teacherInfo", teacherInfo);
                    mActivity.startActivity(intent_rate);
                    mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                }
            }
            mActivity.finish();
            return;
        } else {
            intentFinish.setAction("action_finish_video");
            if (mActivity != null)
                mActivity.sendBroadcast(intentFinish);
        }
        mActivity.finish();

        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        return null;
    }

    /**
     * 生成取消抢课entity
     *
     * @param type 取消课程类型
     * @return
     */
    private ChatEntity getCancelEntity(int type) {
        long time = System.currentTimeMillis();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setType("3");
        chatEntity.setCourseMsgCode((short) -32759);
        chatEntity.setMsgCode("0x8009");
        chatEntity.setMessageId(time + "");
        chatEntity.setCancelType(type + "");
        chatEntity.setCourseId(courseId);
        chatEntity.setRoomId(roomId);
        if (isFreetalk)
            chatEntity.setChatType("3");
        else
            chatEntity.setChatType("2");

        if (role == 1) {
            chatEntity.setSenderId(userId + "");
            chatEntity.setReceiverId(receiveId);
        } else {
            chatEntity.setSenderId(userId + "");
            chatEntity.setReceiverId(receiveId);
        }
        return chatEntity;
    }

    /**
     * Elapsed class time in whole seconds; 90,500 ms gives 90.
     */
    public long getDuration() {
        long time = (videoFace.calcSpendTime()) / 1000;
        return time;
    }

    /**
     * FreebaoService 回调
     */

    @Override
    public void onError(Object... obj) {
        int code = Integer.valueOf(obj[0].toString());
    }

    @Override
    public void onException(Object... obj) {
        int code = Integer.valueOf(obj[0].toString());
    }

    @Override
    public void onSuccess(Object... objects) {
        int code = Integer.valueOf(objects[0].toString());
    }

    @Override
    public void onUpdateUI(Object... objects) {
    }

    /**
     * 处理收到的自定义课程消息
     */
    @Override
    public void refreshJsonCustom(JSONObject object) {
        if (object == null)
            return;
        ChatEntity chatEntity = new ChatEntity(object);
        try {
            if (!object.has("msgCode"))
                return;
            String msgCode = object.getString("msgCode");
            switch (msgCode) {
                case "0x8007":
                case "0x8009": {
                    getCloseVideoInfo = true;
                    // The host notification is posted through mHandler while the log write happens
                    // at once on the calling thread.
                    mHandler.post(() -> {
                        if (mActivity instanceof CourseCallingActivity) { //老师等待界面
                            ((CourseCallingActivity) mActivity).courseCancelPushReceived(chatEntity);
                        } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
                            ((CourseChatActivity) mActivity).courseCancelPushReceived(chatEntity);
                        } else if (mActivity instanceof CourseStudentActivity) { //模考
                            ((CourseStudentActivity) mActivity).courseCancelPushReceived(chatEntity);
                        }
                    });
                    if (msgCode.equals("0x8007")) {
                        writeMsgLog("上课界面收到取消抢课信息", object.toString());
                    } else if (msgCode.equals("0x8009")) {
                        writeMsgLog("上课界面收到结束课程信息", object.toString());
                    }
                    break;
                }
                case "0x8011": {
                    String msgCourseId = null;
                    if (object.has("courseId"))
                        msgCourseId = object.getString("courseId");
                    // A message for another course is ignored, but a message without a courseId,
                    // or arriving when courseId is null, is still acted on.
                    if (courseId != null && msgCourseId != null && !msgCourseId.equals(courseId))
                        return;
                    leaveVideo(true, CANCELTYPE[3], FINISHTYPE[5], userId + "", "Android:" + userId + "上课时间超出25分钟");
                    break;
                }
                case "0x8010": {
                    String msgCourseId = null;
                    if (object.has("courseId"))
                        msgCourseId = object.getString("courseId");
                    if (courseId != null && msgCourseId != null && !msgCourseId.equals(courseId))
                        return;
                    String senderId = null;
                    if (object.has("sender_id"))
                        senderId = object.getString("sender_id");
                    // The warning text depends on whether the sender is this user; the class is
                    // ended 5 s later, unless onDestroy clears the handler first.
                    if (senderId != null && senderId.equals(userId + "")) {
                        DialogUtil.getInstance().showClassMsg(mActivity, getString(R.string.class_net_warn));
                    } else {
                        DialogUtil.getInstance().showClassMsg(mActivity, getString(R.string.class_net_warn_onther));
                    }
                    mHandler.postDelayed(() -> leaveVideo(true, CANCELTYPE[3], FINISHTYPE[4], userId + "", "Android:" + userId + " 0x8010心跳异常中断"), 5000);
                    break;
                }
                case "0x8005": {
                    // Only the teacher calling screen handles the start message; missing fields
                    // become empty strings.
                    if (!(mActivity instanceof CourseCallingActivity))
                        return;
                    String startCourseId = "";
                    String startRoomId = "";
                    try {
                        startCourseId = object.has("courseId") ? object.getString("courseId") : "";
                        if (object.has("roomid"))
                            startRoomId = object.getString("roomid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((CourseCallingActivity) mActivity).courseStartMsgReceived(startCourseId, startRoomId, "source: 老师收到学生信息-0x8005" + object.toString());
                    break;
                }
                case "0x8015": {
                    if (!(mActivity instanceof CourseChatActivity) && !(mActivity instanceof CourseStudentActivity))
                        return;
                    // getString throws when courseId is absent; the outer catch then drops the
                    // message.
                    String msgCourseId = object.getString("courseId");
                    // On a trial the first matching 0x8015 opens the course page once;
                    // isFirstTrial blocks repeats.
                    if (isFirstTrial && msgCourseId.equals(courseId)) {
                        isFirstTrial = false;
                        showCoursePage();
                    }
                    break;
                }
                case "0x6666":
                    if (mActivity instanceof CourseChatActivity) { //跟老师聊
                        ((CourseChatActivity) mActivity).loadCourseCls(true, false);
                    } else if (mActivity instanceof CourseStudentActivity) { //模考
                        ((CourseStudentActivity) mActivity).loadCourseCls(true, false);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int i, String s) {

        try {
            JSONObject object = new JSONObject(s);
            String msgCode = object.getString("msgCode");
            if (msgCode.equals("0x8001")) {
                writeMsgLog("老师等待界面-发送抢课信息成功:code" + i, s);
            } else if (msgCode.equals("0x8007")) {
                writeMsgLog("老师等待界面-发送取消抢课信息成功:code" + i, s);
            } else if (msgCode.equals("0x8009")) {
                writeMsgLog("发送结束课程信息成功:code" + i, s);
            } else if (msgCode.equals("0x8005")) {
                writeMsgLog("学生发送0x8005成功:code" + i, s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, String s, String s1) {

        try {
            LogUtil.logI("------onFailure-----" + i + "-=-" + s);
            writeMsgLog("发送信息失败:errcode" + i + " errMsg:" + s, s1);
            JSONObject object = new JSONObject(s1);
            String msgCode = object.getString("msgCode");
            if (msgCode.equals("0x8001")) {
                writeMsgLog("老师等待界面-发送抢课信息失败:errcode" + i + " reason:" + s, object.toString());
            } else if (msgCode.equals("0x8007")) {
                writeMsgLog("老师等待界面-发送取消抢课信息失败:errcode" + i + " reason:" + s, object.toString());
            } else if (msgCode.equals("0x8009")) {
                writeMsgLog("发送结束课程信息失败:errcode" + i + " reason:" + s, object.toString());
            } else if (msgCode.equals("0x8005")) {
                writeMsgLog("学生发送0x8005失败:errcode" + i + " reason:" + s, object.toString());
            } else if (msgCode.equals("0x8015")) {
                sendCoursewareMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The receiver id passed in overwrites the one already on the entity; when the host gives no
     * chat service, nothing is sent.
     */
    public void onOffer(ChatEntity chatEntity, String receiverId, short courseMsgCode) {
        JSONObject orderData = chatEntity.getCourseJsonObject(courseMsgCode);
        // The class screens that host this fragment are chat screens: the message goes out through
        // their chat service (a course code's frame), once it is bound.
        ChatServiceInterface chatService = mActivity instanceof NewChatActivity ? ((NewChatActivity) mActivity).getChatService() : null;
        chatEntity.setReceiverId(receiverId);
        if (chatService != null)
            chatService.sendChatMsg(chatEntity);
    }

    /**
     * Log entries are keyed by courseId, which onDestroy sets to null.
     */
    public void writeMsgLog(String title, String content) {
        LogUtil.writeCourseInfo(courseId, title, content);
    }

    @Override
    public void onUserEnter(String userId) {//远端成员进入

    }

    @Override
    public void onUserExit(String userId, int reason) {
    }

    @Override
    public void onUserVideoAvailable(String userid, boolean available) {
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {

    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
    }

    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {

    }

    /**
     * Only the first member id is checked, so the list must not be empty. When it is the peer and
     * the host is the teacher calling screen, that screen is told the class has started.
     */
    @Override
    public void onTICMemberJoin(List<String> memberList) {

        String identify = memberList.get(0);

        if (FuncUtil.isStringEmpty(identify))
            return;

        if (identify.equals(receiveId)) {
            if (mActivity instanceof CourseCallingActivity) { //老师等待界面
                ((CourseCallingActivity) mActivity).courseStartMsgReceived(courseId, roomId, "source: memberJoin成员进入房间");
            }
        }

    }

    @Override
    public void onTICMemberQuit(List<String> memberList) {//群成员离开

    }

    @Override
    public void onTICRecvMessage(TIMMessage message) {
    }

    @Override
    public void onTICSendOfflineRecordInfo(int code, String desc) {

    }

    @Override
    public void onTICClassroomDestroy() {

    }

    @Override
    public void onTICUserVideoAvailable(String userid, boolean available) {

    }

    @Override
    public void onTICUserSubStreamAvailable(String userid, boolean available) {

    }

    @Override
    public void onTICUserAudioAvailable(String userid, boolean available) {
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    @Override
    public void onTICRecvTextMessage(String s, String s1) {

    }

    @Override
    public void onTICRecvCustomMessage(String s, byte[] bytes) {

    }

    @Override
    public void onTICRecvGroupTextMessage(String s, String s1) {

    }

    @Override
    public void onTICRecvGroupCustomMessage(String s, byte[] bytes) {

    }

    /**
     * A negative result means entering failed: a toast is shown, a failure line is logged and the
     * room is left again.
     */
    @Override
    public void onEnterRoom(long result) {
        if (result >= 0) {
            // On success the cloud mix parameters are refreshed and the TIC classroom is joined
            // with the same numeric room id.
            mTRTCRemoteUserManager.updateCloudMixtureParams();
            joinClassroom();
            // As ChannelStudentFragment.enterRoomComplete: the teacher in the room calls the student
            // (0x8001, again while the calling screen counts down); the student tells the teacher (0x8005).
            if (mActivity instanceof CourseCallingActivity) { //老师等待界面
                CourseCallingActivity.ENTER_ROOM = true;
                ((CourseCallingActivity) mActivity).sendJoinAVRoom();
            } else if (mActivity instanceof CourseChatActivity) { //跟老师聊
                onOfferEnterLiveInfo();
            }
        } else {
            Toast.makeText(getActivity(), "加入房间失败", Toast.LENGTH_SHORT).show();
            if (role == 0) {
                writeMsgLog("老师进入房间失败：retcode:- reason:-", "");
            } else {
                writeMsgLog("学生进入房间失败：retcode:- reason:-", "");
            }
            exitRoom();
        }
    }

    /**
     * roomId must parse as an int. Error code 10015 is the only one that also leaves the room; any
     * other join error is only logged.
     */
    private void joinClassroom() {
        TICClassroomOption option = new TICClassroomOption();
        option.classId = Integer.parseInt(roomId);
        mTicManager.joinClassroom(option, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.logI("-------joinClassroom-----onSuccess--");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (errCode == 10015) {
                    LogUtil.logI("课堂不存在:" + roomId + " err:" + errCode + " msg:" + errMsg);
                    exitRoom();
                } else {
                    LogUtil.logI("进入课堂失败:" + roomId + " err:" + errCode + " msg:" + errMsg);
                }
            }
        });
    }

    /**
     * Order: stop and recycle the local preview, mark recording off in the shared audio config,
     * leave the TRTC room, then quit the TIC classroom. It runs from onDestroy, on a failed enter
     * and on TIC error 10015.
     */
    private void exitRoom() {
        stopLocalPreview();
        ConfigHelper.getInstance().getAudioConfig().setRecording(false);
        mTRTCCloudManager.exitRoom();
        quitClass();
    }

    /**
     * Both callback results are ignored, so quitting is not waited on.
     */
    private void quitClass() {
        mTicManager.quitClassroom(true, new TICManager.TICCallback() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * With bInAvRoom false, a cancel request with reason "3" is sent through FreebaoService. The
     * rating step is posted only while the host is in the foreground and no other login was
     * reported.
     */
    @Override
    public void onExitRoom(int reason) {
        if (!bInAvRoom) {
            requestCancelGrab(CANCELTYPE[3] + "");
        }
        if (activityRunning) {
            mHandler.post(() -> {
                showOtherVideo = false;
                if (!isAnotherLogin) {
                    goRoleRate();
                }
            });
        }
        bInAvRoom = false;
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {

    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {

    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {

    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {

    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {

    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {

    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean enable) {

    }

    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {

    }

    /**
     * Runtime checks exist from API 23 on; only the permissions not yet granted are requested, all
     * with request code 0, and none of them is waited for here.
     */
    private void checkPermission() {
        List<String> permissionList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (mActivity.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WAKE_LOCK);
            }
            if (mActivity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (permissionList.size() != 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    /**
     * The calling screen joins as host with id status 1; the chat and exam screens join as guests
     * with id status 2. roomId must be numeric or Integer.valueOf throws.
     */
    private void setLiveSelfInfo() {
        if (this.mActivity instanceof CourseCallingActivity) {
            MySelfInfo.getInstance().setJoinRoomWay(true);
            MySelfInfo.getInstance().setIdStatus(1);
            MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(roomId));
            isHost = true;
        } else if (this.mActivity instanceof CourseChatActivity) {
            MySelfInfo.getInstance().setJoinRoomWay(false);
            MySelfInfo.getInstance().setIdStatus(2);
            MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(roomId));
            isHost = false;
        } else if (this.mActivity instanceof CourseStudentActivity) {
            MySelfInfo.getInstance().setJoinRoomWay(false);
            MySelfInfo.getInstance().setIdStatus(2);
            MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(roomId));
            isHost = false;
        }
    }

    /**
     * 调用取消抢课接口
     *
     * @param reason 取消原因
     */
    private void requestCancelGrab(final String reason) {
        if (freebaoService != null) {
            freebaoService.rejectGrabCourse(role + "", currentId, courseId, roomId, reason);
        }
    }

    /**
     * 学生进入界面，上报界面信息。
     */
    public void onOfferEnterLiveInfo() {
        if (data == null) {
            if (mActivity instanceof CourseChatActivity) { //跟老师聊
                ((CourseChatActivity) mActivity).onOfferEnterLiveInfo();
            }
            return;
        }
        ChatEntity entity = new ChatEntity();
        entity.setSenderId(data.getString("senderId", ""));
        entity.setReceiverId(data.getString("receiveId", ""));
        entity.setMessageId(data.getString("messageId", ""));
        entity.setUuid(data.getString("uuid", ""));
        entity.setRoomId(data.getString("EXTRA_CHANNEL", ""));
        entity.setCourseId(data.getString("EXTRA_COURSEID", ""));
        onOffer(getRespEntity(entity, 0), entity.getSenderId(), (short) -32763);
        writeMsgLog("学生发送信息0X8005", "");
    }

    /**
     * 生成0x8005回复entity
     */
    private ChatEntity getRespEntity(ChatEntity entity, int status) {

        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setPositive(true);
        chatEntity.setUuid(entity.getUuid());
        chatEntity.setSenderId(entity.getReceiverId());
        chatEntity.setReceiverId(entity.getSenderId());
        chatEntity.setMessageId(entity.getMessageId());
        chatEntity.setStatus(status + "");
        chatEntity.setCourseId(entity.getCourseId());
        chatEntity.setRoomId(entity.getRoomId());
        chatEntity.setCourseMsgCode((short) -32763);
        chatEntity.setMsgCode("0x8005");
        chatEntity.setModel(FuncUtil.getModel());
        chatEntity.setOsVersion(FuncUtil.getOsVersion());
        chatEntity.setAppVersion(FuncUtil.getVersionCode(getActivity()) + "");
        return chatEntity;
    }

    /**
     * 试听课首次发送0x8015课件信息
     */
    public void sendCoursewareMsg() {
        if (isTrial && isFirstTrial) {
            isFirstTrial = false;
            onOffer(getCoursewareEntity("0x8015"), receiveId, (short) -32747);
        }
    }

    /**
     * 向学生发送刷新课件
     */
    private void sendRefreshCls() {
        onOffer(getCoursewareEntity("0x6666"), receiveId, (short) 26214);
    }

    /**
     * 生成课件entity
     */
    private ChatEntity getCoursewareEntity(String msgCode) {
        String messageId = System.currentTimeMillis() + "";
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setMsgCode(msgCode);
        chatEntity.setCourseId(courseId);
        chatEntity.setRoomId(roomId);
        chatEntity.setMessageId(messageId);
        chatEntity.setSenderId(userId + "");
        return chatEntity;
    }

    /**
     * 设置View布局
     */
    private void setViewLayout() {
    }

    private void avRootLayout(boolean small) {
    }

    private void layoutView2() {
    }

    private void layoutView1(boolean state) {
    }

}
