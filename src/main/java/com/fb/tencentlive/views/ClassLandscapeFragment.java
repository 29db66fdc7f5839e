/*
 * Runs one side of a two-party landscape video class on Tencent TRTC. onCreateView reads the class
 * arguments, builds the TRTC params and managers, binds the views, starts local preview and audio,
 * and enters the room. When the remote user's video comes and goes, the class counter starts or
 * pauses and the host swaps its courseware view. Control messages are sent through the host
 * ClassRoomLandscapeActivity's sendC2CMsg and come back in through refreshJsonCustom. Every ending
 * path (leaveVideo, onExitRoom, closeClsByService) reaches goRoleRate, which leaves the room once
 * and then opens a rating screen or finishes the host activity.
 */
package com.fb.tencentlive.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.course.StudentRateActivity2;
import com.fb.activity.course.TeacherRateActivity2;
import com.fb.activity.course.base.ClassRoomLandscapeActivity;
import com.fb.api.ApiManager;
import com.fb.bean.ApiBaseBean;
import com.fb.bean.classbean.ClassBean;
import com.fb.bean.classbean.CoursewareBean;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.module.chat.ChatEntity;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.trtc.feature.AudioConfig;
import com.fb.trtc.feature.VideoConfig;
import com.fb.trtc.tctools.remoteuser.RemoteUserConfigHelper;
import com.fb.trtc.tctools.remoteuser.TRTCRemoteUserManager;
import com.fb.trtc.tctools.videolayout.TRTCVideoLayoutLandscapeManager;
import com.fb.trtc.trtclive.ConfigHelper;
import com.fb.trtc.trtclive.TRTCCloudManager;
import com.fb.trtc.trtclive.TRTCCloudManagerListener;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.SharePreUtils;
import com.fb.view.FAlbumImageView;
import com.fb.view.chat.CourseVideoFace;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;
import com.tencent.uikit.component.FloatingWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a ClassRoomLandscapeActivity, because mActivity is cast to it for chat
 * layout, courseware and messaging calls. The fragment listens to TRTC events and also acts as the
 * remote-user manager's view callback.
 */
public class ClassLandscapeFragment extends Fragment implements TRTCCloudManagerListener, TRTCRemoteUserManager.IView {
    private MyApp app = null;
    private Activity mActivity = null;
    private Bundle data;
    private String roomId;
    private int screenWidth;
    /**
     * One timestamp is shared by both refresh buttons, so a click on either one blocks both for
     * FAST_CLICK_DELAY_TIME milliseconds.
     */
    private long lastClickTime = 0;
    private final static int FAST_CLICK_DELAY_TIME = 3000;

    private ImageView leftView,chatView,pullView,centerview,click_refresh;
    private RelativeLayout pullViewLayout;
    private TextView vdBg0,vdBg1,msgCountTV,courseTV;
    /**
     * Starts at 1, is set from the display size in onCreateView, and is then overwritten with the
     * root layout's height in initViews.
     */
    private int screenHeight = 1;

    /**
     * Each value equals its index, so CANCELTYPE[2] is 2 and FINISHTYPE[5] is 5; callers pick
     * these by index for leaveVideo.
     */
    public static int[] CANCELTYPE = {0,1,2,3};
    public static int[] FINISHTYPE = {0,1,2,3,4,5,6};
    /**
     * These static flags are shared by every instance and outlive the fragment; onDestroy resets
     * videoTime and showOtherVideo is cleared in onExitRoom. duration is the class length in
     * minutes used for the counter.
     */
    public static boolean isTrial = false;
    public static int duration = 25;
    public static boolean showOtherVideo = false;
    public static boolean videoTime = false;
    /**
     * True only between onResume and onPause. goRoleRate and onExitRoom use it to decide whether
     * to broadcast or navigate.
     */
    private boolean activityRunning;
    /**
     * One-shot flag. Whichever comes first, sending the trial courseware message or receiving it,
     * clears the flag and blocks the other.
     */
    private boolean isFirstTrial = true;
    /**
     * Filled by the nextPage response and passed to StudentRateActivity2; they stay 0 if no page
     * turn has succeeded.
     */
    int aviableLevel,aviableLesson;
    protected ClassBean classBean;
    private String curCourse,courseId,receiveId;
    /**
     * Read from the "role" argument. Most branches test for 1 or 0; a missing argument reads as 0.
     */
    private int role;
    private LoginInfo loginInfo;
    private RoleInfo roleInfo;
    private UserInfo userInfo;
    private String currentId,otherName,otherFacePath;
    /**
     * Guards goRoleRate so that the room exit and the navigation happen once, even though several
     * callbacks can reach it.
     */
    private boolean goRateActivity = false;
    CourseVideoFace videoFace;
    /**
     * Set by the host through setAnotherLogin. When true, onExitRoom does not navigate to rating.
     */
    private boolean isAnotherLogin = false;
    private FAlbumImageView fAlbumImageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured here and nulled in onDestroy. Async callbacks check it for null
        // before using it.
        this.mActivity = getActivity();


    }


    private ConstraintLayout rootView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        app = (MyApp) getActivity().getApplication();
        View view = inflater.inflate(R.layout.class_landscape_channel, container, false);
        goRateActivity = false;


        // Stays true while the class view exists; onDestroy sets it back to false.
        videoTime = true;
        // Keeps the screen awake for the whole call.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        initIntentData();
        initTRTCSDK();
        initViews(view);
        enterRoom();
        initAction();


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


    /**
     * Requires arguments that hold a Serializable "classBean" and an int "role". classBean
     * supplies the room, course and the other party's details.
     */
    private void initIntentData() {


        loginInfo = new LoginInfo(getActivity());
        roleInfo = new RoleInfo(getActivity());
        userInfo = new UserInfo(getActivity());


        data = getArguments();
        classBean = (ClassBean) data.getSerializable("classBean");
        role = data.getInt("role");
        roomId = String.valueOf(classBean.getRoomId());
        userId = String.valueOf(userInfo.getUserId());
        curCourse = classBean.getCourseCategory();
        courseId = classBean.getCourseId();
        // Role 1 takes the teacher fields of classBean as the other party and its own id from
        // RoleInfo's student id. Any other role takes the student fields and the teacher id.
        if(role == 1){
            otherName = classBean.getTeacherName();
            otherFacePath = classBean.getTeacherFacepath();
            receiveId = String.valueOf(classBean.getTeacherUserId());
            currentId = roleInfo.getStudentId();
        }else {
            otherName = classBean.getStudentName();
            otherFacePath = classBean.getStudentFacepath();
            receiveId = String.valueOf(classBean.getStudentUserId());
            currentId = roleInfo.getTeacherId();
        }
        // The TRTC params are SDK app id, own user id, user signature from LiveConfig, numeric
        // room id, and empty private-map key and business info.
        mTRTCParams = new TRTCCloudDef.TRTCParams(ConstantValues.TIC_APPID, userId, LiveConfig.getTicSign(), classBean.getRoomId(), "", "");
        // Anchor role lets this side publish its own audio and video as soon as it enters the
        // room.
        mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;
    }


    /**
     * Uses the shared TRTCCloud singleton. The video and audio configs come from the ConfigHelper
     * singleton, so the settings changed here and in enterRoom are seen by other users of that
     * helper.
     */
    private void initTRTCSDK() {


        LogUtil.logI("enter initTRTCSDK ");
        mTRTCCloud = TRTCCloud.sharedInstance(getActivity());
        videoConfig = ConfigHelper.getInstance().getVideoConfig();
        audioConfig = ConfigHelper.getInstance().getAudioConfig();


        // Horizontal video to match the landscape layout.
        videoConfig.setVideoVertical(false);


        mTRTCCloudManager = new TRTCCloudManager(getActivity(), mTRTCCloud, mTRTCParams, mAppScene);
        mTRTCCloudManager.setTRTCListener(this);
        mTRTCCloudManager.initTRTCManager(false, mReceivedAudio, mReceivedVideo);
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        mTRTCCloudManager.enableAudioHandFree(mIsAudioHandFreeMode);
        // The remote-user manager reports back through this fragment's IView methods. Its mix user
        // is our own id.
        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, this, false);
        mTRTCRemoteUserManager.setMixUserId(mTRTCParams.userId);
        LogUtil.logI("exit initTRTCSDK ");
    }


    private void initViews(View view) {


        // Clears remote-user settings left in the shared helper before this session binds its
        // views.
        RemoteUserConfigHelper.getInstance().clear();
        mTRTCVideoLayout = (TRTCVideoLayoutLandscapeManager) view.findViewById(R.id.trtc_video_view_layout);
        // The layout needs our own id to tell the local view apart from the remote ones when it
        // arranges them.
        mTRTCVideoLayout.setMySelfUserId(mTRTCParams.userId);
        rootView = (ConstraintLayout) view.findViewById(R.id.channel_drawer_layout);
        screenHeight = rootView.getLayoutParams().height;


        chatView = (ImageView) view.findViewById(R.id.chatview);
        leftView = (ImageView) view.findViewById(R.id.leftview);
        centerview = (ImageView) view.findViewById(R.id.centerview);
        pullView = (ImageView) view.findViewById(R.id.pullview);
        videoFace = (CourseVideoFace) view.findViewById(R.id.counter_image);
        pullViewLayout = (RelativeLayout) view.findViewById(R.id.pullViewLayout);
        msgCountTV = (TextView) view.findViewById(R.id.text_count);
        courseTV = (TextView) view.findViewById(R.id.course_no);
        vdBg0 = (TextView) view.findViewById(R.id.av_video_str0);
        vdBg1 = (TextView) view.findViewById(R.id.av_video_str1);
        click_refresh = (ImageView) view.findViewById(R.id.clickforrefresh);


        // Ignores clicks less than 3000 ms after the last click; for example, clicks at 10,000 ms
        // and 12,000 ms differ by 2000, so the second is dropped. Otherwise it reloads locally and
        // asks the peer to load the nextPage URL, or classBean's intro URL when nextPage has not
        // produced one.
        click_refresh.setOnClickListener(v -> {
            if (mActivity == null) {
                return;
            }
            // 防止重复点击
            if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            reloadCourseCls();
            sendRefreshCls(TextUtils.isEmpty(fUrl) ? classBean.getFullIntroUrl() : fUrl);
        });
        fAlbumImageView = (FAlbumImageView) view.findViewById(R.id.clickforwebviewreload);
        // Shares the same debounce timestamp, but it only reloads the local courseware and sends
        // nothing to the peer.
        fAlbumImageView.setOnClickListener(v -> {
            if (mActivity == null) {
                return;
            }
            // 防止重复点击
            if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            reloadCourseCls();
        });
    }




    /**
     * fUrl holds the last courseware URL from nextPage. userId is our own id, set in
     * initIntentData and used as the TRTC user and the message sender.
     */
    String fUrl,userId;


    //下一页课件
    public void nextPage(){
        HashMap<String, Object> nextLessonParam = new HashMap<>();
        nextLessonParam.put("passId", loginInfo.getPassId());
        nextLessonParam.put("courseCategory", classBean.getCourseCategory());
        nextLessonParam.put("teacherId", classBean.getTeacherId());
        nextLessonParam.put("lesson", classBean.getNextLesson());
        nextLessonParam.put("level", classBean.getNextLevel());
        nextLessonParam.put("kidsGrade",classBean.getKidsGrade());
        ApiManager.getInstence().getService().coursewareTurnOver(nextLessonParam).enqueue(new Callback<CoursewareBean>() {
            @Override
            public void onResponse(Call<CoursewareBean> call, retrofit2.Response<CoursewareBean> response) {
                CoursewareBean nextBean = (CoursewareBean) response.body();
                // An empty body or missing result leaves fUrl and the stored level and lesson
                // unchanged.
                if (nextBean == null || nextBean.getResult() == null) {
                    return;
                }
                fUrl = nextBean.getResult().getFullIntroUrl();
                aviableLevel = nextBean.getResult().getNextLevel();
                aviableLesson = nextBean.getResult().getNextLesson();
                // The response can arrive after onDestroy has nulled mActivity, so both the URL
                // and the activity are checked before use.
                if(!FuncUtil.isStringEmpty(fUrl) && mActivity != null) {
                    ((ClassRoomLandscapeActivity)mActivity).setBaseUrl(fUrl);
                    sendRefreshCls(fUrl);
                }
            }


            @Override
            public void onFailure(Call<CoursewareBean> call, Throwable t) {


            }
        });
    }




    /**
     * Wires the counter, the buttons and the starting layout. It needs initViews and mHandler to
     * exist first.
     */
    private void initAction() {


        centerview.setImageDrawable(getResources().getDrawable(R.drawable.course_content1));


        // Minutes to milliseconds: 25 × 60 × 1000 = 1,500,000 ms. The value is set on
        // CourseVideoFace statically.
        long mTime = duration * 60L * 1000L;
        CourseVideoFace.setDuration(mTime);
        // When the counter reaches its duration, the class ends with isToQuit true. For role 1
        // this also tells the peer and reports the duration.
        videoFace.setOnClassFinishListener(() -> {
            //课时到
            leaveVideo(true, CANCELTYPE[2], FINISHTYPE[0], userId + "", "Android:" + userId + "计时结束课程");
        });


        chatView.setOnClickListener(v -> showChatPage());
        centerview.setOnClickListener(v -> showSmallPage());
        // Goes back to full-video mode. It sets the shared VideoMsg flag before the layout update,
        // hides the pull controls, and shows the chat layout without focusing chat.
        pullView.setOnClickListener(v -> {
            switchMode(true);
            VideoMsg.isFullVideo = true;
            mTRTCVideoLayout.updateNosLayoutParams(userId);
            pullView.setVisibility(View.GONE);
            click_refresh.setVisibility(View.GONE);
            pullViewLayout.setVisibility(View.GONE);
            ((ClassRoomLandscapeActivity)mActivity).showChatLayout(true, false);
            showDelayView();
        });
        // Confirmation dialog; only the yes button ends the class.
        leftView.setOnClickListener(v -> DialogUtil.showPostTips(mActivity,
                getString(R.string.join_city_chats_title), getString(R.string.close_freetalk_video_info), getString(R.string.ui_text12),
                getString(R.string.ui_text11), new DialogCallBackInfo() {
                    @Override
                    public void onYesButton() {
                        leaveVideo(true, CANCELTYPE[2], FINISHTYPE[0], userId + "", "Android:" + userId + "用户关闭视频");
                    }


                    @Override
                    public void onNoButton() {


                    }
                }));


        chatView.requestFocus();


        courseTV.setText("CN." + courseId);
        pullView.setVisibility(View.GONE);
        click_refresh.setVisibility(View.GONE);
        chatView.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        centerview.setVisibility(View.VISIBLE);
        courseTV.setVisibility(View.VISIBLE);
        pullViewLayout.setVisibility(View.GONE);
        chatView.requestFocus();
        // 500 ms after setup, if VideoMsg.isFullVideo is still set, the layout switches to the
        // course page.
        mHandler.postDelayed(() -> {
            if (VideoMsg.isFullVideo) {
                showCoursePage();
            }
        }, 500);


    }


    /**
     * Role 0 also sends the trial courseware message, which goes out once at most and only when
     * isTrial is set.
     */
    private void showSmallPage() {
        showCoursePage();
        if(role == 0){
            sendCoursewareMsg();
        }
    }


    /**
     * Shows the top-bar controls again after they were hidden by smallVideo.
     */
    private void showDelayView(){
        chatView.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        centerview.setVisibility(View.VISIBLE);
        courseTV.setVisibility(View.VISIBLE);
    }


    /**
     * Chat page and course page both use the small-video layout; they differ only in the isChat
     * flag passed to the host.
     */
    private void showChatPage() {
        smallVideo(true);
    }


    private void showCoursePage() {
        smallVideo(false);
    }


    /**
     * Only isToQuit with role 1 sends the cancel message to the peer and reports the duration.
     * Every path then goes to goRoleRate and writes a course log entry. Incoming end messages and
     * CMS endings pass false, so no message is sent back.
     */
    public void leaveVideo(boolean isToQuit, int cancelType, int finishType, String userIdStr, String reason) {
        if (isToQuit) {
            if (role == 1) {
                ChatEntity ce = getCancelEntity(cancelType);
                onOffer(ce, (short) 0x8009);
                finishTeaching();
            }
        }
        goRoleRate();
        writeMsgLog("结束课程", isToQuit + "-cancelType:" + cancelType + "-finishType:" + finishType + "-userid:" + userIdStr + "-callbackReason:" + reason);
    }


    /**
     * Shows the interrupted toast only when 24 minutes (1,440,000 ms) or less have passed. Three
     * seconds later it goes to rating. An exception from the counter is caught so the delayed
     * rating still gets posted.
     */
    public void closeClsByService() {
        if (isAdded()) {
            try {
                if (videoFace.calcSpendTime() <= 24 * 60 * 1000L) {
                    DialogUtil.showToastCenter(getString(R.string.cls_interrupted), -1, getActivity(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(() -> goRoleRate(), 3000);
        }
    }


    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Created on the thread that builds the fragment and used to move TRTC callback work onto it.
     * onDestroy removes all pending posts.
     */
    Handler mHandler = new Handler();
    /**
     * isPause chooses between resuming and starting the counter. counterStarted allows the refresh
     * button to be shown.
     */
    boolean isPause = false;
    boolean counterStarted = false;


    /**
     * Runs on the handler. Role 1 restores the larger of the saved time and the server's
     * actualDuration in milliseconds; for example, saved 300,000 and "7" minutes gives 420,000,
     * which is set and sent to the peer. If parsing fails, the saved value is kept.
     */
    public void startCounter() {
        mHandler.post(() -> {
            videoFace.setVisibility(View.VISIBLE);
            counterStarted = true;
            showRefresh();
            if (role == 1) {
                long sharPreSpendTime = SharePreUtils.getLongValue(getActivity(), "classTime" + roomId);
                try {
                    String teach_time_back = classBean.getActualDuration();
                    if(!FuncUtil.isStringEmpty(teach_time_back)){
                        long serviceSpendTime = Long.parseLong(teach_time_back) * 60L * 1000L;
                        if(sharPreSpendTime < serviceSpendTime){
                            sharPreSpendTime = serviceSpendTime;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoFace.setClassTime(sharPreSpendTime);
                sendClassTime(sharPreSpendTime);
            }
            if (isPause) {
                isPause = false;
                videoFace.continueCounter();
            } else {
                videoFace.startCounter(role);
            }


            // Each call registers the time-node callback again. Each node triggers a duration
            // report, which only role 1 acts on.
            videoFace.setTimeNode(() -> chargingTeaching4S(0));


        });
    }


    /**
     * Marks the counter paused so that the next startCounter continues it instead of starting
     * over.
     */
    public void pauseCounter() {
        mHandler.post(() -> {
            isPause = true;
            videoFace.setVisibility(View.VISIBLE);
            videoFace.pauseCounter();
        });
    }


    /**
     * Reads the shared VideoMsg.unreadCount. 100 or more shows "99+". Counts of 10 to 99 use the
     * wider rectangle with a minimum width. 0 to 9 use an 18-size circle. For example, 150 shows
     * "99+" in the rectangle and 5 shows "5" in the circle. Zero hides the badge.
     */
    public void showUnreadMsg() {
        int unreadCount = VideoMsg.unreadCount;
        String countText = "";
        if (unreadCount >= 100) {
            countText = "99+";
        } else {
            countText = unreadCount + "";
        }
        int measureHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_18);
        if (unreadCount > 9) {
            int minWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_24);
            msgCountTV.setMinWidth(minWidth);
            msgCountTV.setHeight(measureHeight);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_rect);
        } else {
            msgCountTV.setHeight(measureHeight);
            msgCountTV.setWidth(measureHeight);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_circle);
        }
        if (unreadCount != 0) {
            msgCountTV.setText(countText);
            msgCountTV.setVisibility(View.VISIBLE);
        } else {
            msgCountTV.setText(countText);
            msgCountTV.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Switches to small-video mode and clears the shared unread count. It shows the pull-back
     * controls, hides the top bar, and lets the host show the chat or course panel.
     */
    private void smallVideo(boolean isChat) {
        switchMode(false);
        VideoMsg.isFullVideo = false;
        VideoMsg.unreadCount = 0;
        mTRTCVideoLayout.updateNosLayoutParams(userId);
        msgCountTV.setVisibility(View.INVISIBLE);
        pullView.setVisibility(View.VISIBLE);
        chatView.setVisibility(View.INVISIBLE);
        leftView.setVisibility(View.INVISIBLE);
        centerview.setVisibility(View.INVISIBLE);
        courseTV.setVisibility(View.INVISIBLE);
        pullViewLayout.setVisibility(View.VISIBLE);
        showRefresh();
        ((ClassRoomLandscapeActivity) mActivity).showChatLayout(false, isChat);
    }


    /**
     * Only shows the button: role 0, after the counter has started, and outside full-video mode.
     * Hiding happens in the pull-view handler.
     */
    private void showRefresh(){
        if(role == 0 && counterStarted && !VideoMsg.isFullVideo){
            click_refresh.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The layout's switchMode is a toggle, so it is called only when the current mode is wrong;
     * for example, mode 1 with isVideoShow false switches once to mode 2. The two background
     * labels are visible only in the small mode.
     */
    private void switchMode(boolean isVideoShow) {
        int mode = mTRTCVideoLayout.getmMode();
        if (isVideoShow) {
            if (mode != 1) {
                mTRTCVideoLayout.switchMode();
            }
            vdBg0.setVisibility(View.INVISIBLE);
            vdBg1.setVisibility(View.INVISIBLE);
        } else {
            if (mode != 2) {
                mTRTCVideoLayout.switchMode();
            }
            vdBg0.setVisibility(View.VISIBLE);
            vdBg1.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Role 1 saves the elapsed time under "classTime" + roomId before roomId is nulled. The
     * counter is stopped and cleared, so getDuration returns 0 afterwards.
     */
    @Override
    public void onDestroy() {
        if (videoFace != null) {
            if (role == 1) {
                SharePreUtils.putLongValue(getActivity(), "classTime" + roomId, videoFace.calcSpendTime());
            }
            videoFace.stopCounter();
            videoFace = null;
        }
        if (mFloatingWindow != null) {
            mFloatingWindow.dismiss();
        }


        activityRunning = false;
        videoTime = false;
        goRateActivity = false;
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
        mActivity = null;
        data = null;
        courseId = null;
        roomId = null;
        receiveId = null;
        curCourse = null;


        // Drops pending delayed work, such as the 3 s rating post or counter posts, so that none
        // of it runs on the destroyed fragment.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }


        // Leaves the room before the managers are destroyed. The shared TRTCCloud instance is
        // released only for the audio-call scene, and this class sets the video-call scene.
        exitRoom();


        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.destroy();
        }
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager.destroy();
        }
        if (mAppScene == TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL) {
            TRTCCloud.destroySharedInstance();
        }
        super.onDestroy();
    }


    /**
     * Asks for missing permissions and continues the sequence without waiting for the result.
     * Preview, audio and the config flags are set up before joining, so publishing starts right
     * after entry.
     */
    public void enterRoom() {
        writeMsgLog("开始加入房间", "ChannelFragment：setupChannel-房间号：" + CurLiveInfo.getRoomNum());


        checkPermission();
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        startLocalPreview();
        videoConfig.setEnableVideo(true);
        videoConfig.setPublishVideo(true);
        mTRTCCloudManager.startLocalAudio();
        audioConfig.setEnableAudio(true);
        mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());
        mTRTCCloudManager.enterRoom();
    }


    /**
     * 启动（开始）采集
     */
    private void startLocalPreview() {
        // Binds our own user id at stream type 0 into the layout. exitRoom recycles that same
        // view.
        TXCloudVideoView txCloudVideoView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, 0);
        mTRTCCloudManager.setLocalPreviewView(txCloudVideoView);
        mTRTCCloudManager.startLocalPreview();
    }


    public void setAnotherLogin(boolean anotherLogin) {
        isAnotherLogin = anotherLogin;
    }


    /**
     * Sends the close-other broadcast on every call while the fragment is not resumed, even before
     * the guard. After that, the first call exits the room and chooses the screen.
     */
    public void goRoleRate() {
        long spendTime = videoFace.calcSpendTime();
        app.getMinAssertTime();
        if (!activityRunning) {
            Intent intent = new Intent();
            intent.setAction("action_video_closeotheractivity");
            intent.putExtra("stopclass", true);
            if (mActivity != null) {
                mActivity.sendBroadcast(intent);
            }
        }


        if (goRateActivity) {
            return;
        }


        exitRoom();


        goRateActivity = true;


        // If 60,000 ms or less has passed, the class just finishes. Above that, role 0 always
        // rates, and role 1 rates only after more than 1,440,000 ms; for example, role 1 at 20 min
        // (1,200,000) finishes without rating.
        if (spendTime > 60 * 1000) {


            if (role == 0) {
                classGoRateFinish();
            } else {
                if (spendTime > 24 * 60 * 1000L) {
                    classGoRateFinish();
                } else {
                    classFinish();
                }
            }
        } else {
            classFinish();
        }
    }


    /**
     * Puts the course and other-party data in the extras. Role 1 opens TeacherRateActivity2. Role
     * 0 opens StudentRateActivity2 with the level and lesson from nextPage. The host activity
     * finishes afterwards.
     */
    private void classGoRateFinish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("studentId", currentId);
        bundle.putString("teacherId", currentId);
        bundle.putString("otherName", otherName);
        bundle.putString("otherFacePath", otherFacePath);
        bundle.putString("curCourse", curCourse);
        bundle.putBoolean("isFreetalk", false);
        intent.putExtras(bundle);
        if (role == 1) {
            intent.setClass(mActivity, TeacherRateActivity2.class);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (role == 0) {
            intent.setClass(mActivity, StudentRateActivity2.class);
            intent.putExtra("activityId", "0");
            intent.putExtra("aviableLevel",aviableLevel);
            intent.putExtra("aviableLesson",aviableLesson);
            mActivity.startActivity(intent);


            mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        mActivity.finish();
    }


    /**
     * Broadcasts action_finish_video, then closes the host with the reverse slide animation.
     */
    private void classFinish() {
        Intent intent = new Intent();
        intent.setAction("action_finish_video");
        if (mActivity != null) {
            mActivity.sendBroadcast(intent);
        }
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    /**
     * Builds the cancel message. The message id is the current time in milliseconds, and the code
     * is set as both a short and a string. The sender is our own userId and the receiver is the
     * other party's user id.
     */
    private ChatEntity getCancelEntity(int cancelType) {
        long messageId = System.currentTimeMillis();
        ChatEntity ce = new ChatEntity();
        ce.setType("3");
        ce.setCourseMsgCode((short) 0x8009);
        ce.setMsgCode("0x8009");
        ce.setMessageId(messageId + "");
        ce.setCancelType(cancelType + "");
        ce.setCourseId(courseId);
        ce.setRoomId(roomId);
        ce.setChatType("2");
        if (role == 1) {
            ce.setSenderId(userId + "");
            ce.setReceiverId(receiveId);
        } else {
            ce.setSenderId(userId + "");
            ce.setReceiverId(receiveId);
        }
        return ce;
    }


    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private TRTCCloud mTRTCCloud;
    /**
     * Set on a successful room entry and cleared in onExitRoom.
     */
    private boolean bInAvRoom = false;
    /**
     * The default video-call scene is passed to the manager, and onDestroy checks it.
     */
    private int mAppScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
    /**
     * The last remote user whose big stream became available.
     */
    private String mMainUserId = "";
    private boolean mReceivedVideo = true;
    private boolean mReceivedAudio = true;
    private TRTCCloudManager mTRTCCloudManager;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;
    VideoConfig videoConfig;
    AudioConfig audioConfig;
    private int mVolumeType;
    private boolean mIsAudioHandFreeMode = true;
    private TRTCVideoLayoutLandscapeManager mTRTCVideoLayout;
    private FloatingWindow mFloatingWindow;


    /**
     * Runtime checks run only on API 23 and later. Only the permissions not yet granted are
     * collected, and the request is made only when at least one is missing.
     */
    private void checkPermission() {
        List<String> permissions = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (mActivity.checkSelfPermission(Manifest.permission.WAKE_LOCK)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (mActivity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }


    /**
     * Logs under courseId, which is null once onDestroy has run.
     */
    public void writeMsgLog(String point, String msg) {
        LogUtil.writeCourseInfo(courseId, point, msg);
    }


    /**
     * -------------------------------------TRTCRemoteUserManager.IView
     * 视频回调-------------------------------------------
     */
    @Override
    public TXCloudVideoView getRemoteUserViewById(String id, int streamType) {
        LogUtil.logI("---------getRemoteUserViewById------" + id + "---" + streamType);
        return null;
    }


    @Override
    public void onRemoteViewStatusUpdate(String id, boolean available) {
        LogUtil.logI("---------onRemoteViewStatusUpdate------");
    }


    /**
     * -------------------------------------TRTCCloudManagerListener
     * 视频回调-------------------------------------------
     */


    boolean hasEnterroom = false;


    /**
     * Only the first callback is handled, because hasEnterroom is never reset. A non-negative
     * elapsed means success: the mix and layout are updated and the join message is sent. A
     * negative value shows a toast, logs, and leaves the room.
     */
    @Override
    public void onEnterRoom(long elapsed) {
        if(hasEnterroom){
            return;
        }
        hasEnterroom = true;
        if (elapsed >= 0) {
            bInAvRoom = true;
            mTRTCRemoteUserManager.updateCloudMixtureParams();
            mTRTCVideoLayout.updateNosLayoutParams(userId);
            sendJoinClassInfo();
        } else {
            Toast.makeText(getActivity(), "加入房间失败", Toast.LENGTH_SHORT).show();
            if(role == 0){
                writeMsgLog("老师进入房间失败：" + "retcode:-" + " reason:-", "");
            }else {
                writeMsgLog("学生进入房间失败：" + "retcode:-" + " reason:-", "");
            }
            exitRoom();
        }
    }


    /**
     * Each step is null-checked, so it can run from goRoleRate, from a failed entry, and again
     * from onDestroy. It stops local capture, leaves, and turns off the audio and video config
     * flags.
     */
    private void exitRoom() {
        if (mTRTCVideoLayout != null) {
            mTRTCVideoLayout.recyclerCloudViewView(mTRTCParams.userId, 0);
        }
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.stopLocalPreview();
            mTRTCCloudManager.exitRoom();
            mTRTCCloudManager.stopLocalAudio();
        }
        if(audioConfig != null){
            audioConfig.setRecording(false);
            audioConfig.setEnableAudio(false);
        }
        if(videoConfig != null){
            videoConfig.setEnableVideo(false);
            videoConfig.setPublishVideo(false);
        }
    }


    /**
     * Navigation happens only while the fragment is resumed and no other login is flagged. If
     * goRoleRate itself caused the exit, the resulting call stops at its goRateActivity guard.
     */
    @Override
    public void onExitRoom(int reason) {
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
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        LogUtil.logI("-------onError-------" + errMsg);
    }


    @Override
    public void onUserEnter(String userId) {
        LogUtil.logI("-------onUserEnter-------" + userId);
    }


    @Override
    public void onUserExit(String userId, int reason) {
        LogUtil.logI("-------onUserExit-------" + userId);
    }


    /**
     * Video arriving starts or resumes the counter. Video lost before 24 minutes pauses the
     * counter, and role 1 saves its time; after 24 minutes the counter keeps running. In both
     * cases the host's courseware state and the remote view are updated.
     */
    @Override
    public void onUserVideoAvailable(final String userId, boolean available) {
        LogUtil.logI("-------onUserVideoAvailable-------" + userId + "----" + available);
        if (isAdded()) {
            if (available) {
                startCounter();
            } else {
                if (videoFace.calcSpendTime() < 24 * 60 * 1000L) {
                    pauseCounter();
                    if (role == 1) {
                        SharePreUtils.putLongValue(getActivity(), "classTime" + roomId, videoFace.calcSpendTime());
                    }
                }
            }
            ((ClassRoomLandscapeActivity) mActivity).loadControlCourseCls(available);
            onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
        }
    }


    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        LogUtil.logI("-------onUserAudioAvailable-------" + userId + "---" + available);
    }


    /**
     * On start, an existing view is reused or a new one is allocated, bound, and set to fill mode.
     * On stop, the stream is unbound, and only a sub-stream view is recycled. Mixing parameters
     * are refreshed in both cases.
     */
    private void onVideoChange(String userId, int streamType, boolean isBegin) {
        if (isBegin) {
            TXCloudVideoView txCloudVideoView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
            if (txCloudVideoView == null) {
                txCloudVideoView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
            }
            if (txCloudVideoView != null) {
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, txCloudVideoView);
            }
            if (!userId.equals(mMainUserId)) {
                mMainUserId = userId;
            }
            mTRTCRemoteUserManager.setRemoteFillMode(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,true);
        } else {
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }


    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        LogUtil.logI("-------onUserSubStreamAvailable-------" + userId + "--" + available);
    }


    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        LogUtil.logI("-------onFirstVideoFrame-------" + userId);
    }


    @Override
    public void onStatistics(TRTCStatistics statistics) {
        LogUtil.logI("-------onStatistics-------" + statistics.appCpu);
    }


    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        LogUtil.logI("-------onConnectOtherRoom-------" + userId);
    }


    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        LogUtil.logI("-------onDisConnectOtherRoom-------" + errMsg);
    }


    /**
     * Updates the local user's quality first, then each remote user's quality.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        mTRTCVideoLayout.updateNetworkQuality(trtcQuality.userId, trtcQuality.quality, true);
        for (TRTCCloudDef.TRTCQuality quality : arrayList) {
            mTRTCVideoLayout.updateNetworkQuality(quality.userId, quality.quality, true);
        }
    }


    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {


    }


    @Override
    public void onAudioEffectFinished(int effectId, int code) {
        LogUtil.logI("-------onAudioEffectFinished-------" + effectId);
    }


    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        LogUtil.logI("-------onRecvCustomCmdMsg-------" + userId);
    }


    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        LogUtil.logI("-------onRecvSEIMsg-------" + userId);
    }


    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }


    /**
     * Sends whole elapsed minutes with a floor of 25; for example, 12 minutes sends 25 and 30
     * sends 30. The response is ignored.
     */
    private void finishTeaching() {
        HashMap<String, Object> passParam = new HashMap<>();
        passParam.put("passId", loginInfo.getPassId());
        passParam.put("studentId", currentId);
        passParam.put("roomId", roomId);
        int teach_time = getDuration();
        passParam.put("actualDuration", teach_time < 25 ? 25 : teach_time);
        ApiManager.getInstence().getService().finishTeaching4S(passParam).enqueue(new Callback<ApiBaseBean>() {


            @Override
            public void onFailure(Call<ApiBaseBean> call, Throwable t) {
                LogUtil.logI("--------chargingTeaching4S----" + t.getMessage());
            }


            @Override
            public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {
            }
        });
    }


    /**
     * The minute last reported. A report goes out only when getDuration differs from it. Past 25
     * minutes it is reset to 25 after each report, so every later call reports 25 again.
     */
    int lastTime = 0;
    /**
     * Only role 1 acts. It saves and sends the counter time to the peer, then posts the capped
     * minute and the delete reason to the server.
     */
    public void chargingTeaching4S(int deleteReason) {
        if(role == 1){
            if(lastTime != getDuration()){
                lastTime = getDuration();
                if(videoFace != null) {
                    SharePreUtils.putLongValue(getActivity(), "classTime" + roomId, videoFace.calcSpendTime());
                    sendClassTime(videoFace.calcSpendTime());
                }
                HashMap<String, Object> passParam = new HashMap<>();
                passParam.put("passId", loginInfo.getPassId());
                passParam.put("studentId", currentId);
                passParam.put("roomId", roomId);
                if(lastTime > 25){
                    lastTime = 25;
                }
                passParam.put("actualDuration", lastTime);
                passParam.put("deleteReason",deleteReason);
                ApiManager.getInstence().getService().chargingTeaching4S(passParam).enqueue(new Callback<ApiBaseBean>() {


                    @Override
                    public void onFailure(Call<ApiBaseBean> call, Throwable t) {


                    }


                    @Override
                    public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {
                    }
                });
            }
        }
    }


    /**
     * Whole minutes, rounded down; for example, 149,999 ms gives 2. Returns 0 once videoFace has
     * been cleared.
     */
    public int getDuration(){
        if(videoFace == null){
            return 0;
        }
        return (int) (videoFace.calcSpendTime() / 60000);
    }


    public void sendCoursewareMsg(){
        if(isTrial && isFirstTrial){
            isFirstTrial = false;
            onOffer(getCoursewareEntity("0x8015"), (short) 0x8015);
        }
    }


    /**
     * The URL goes in the content field. The receiver falls back to reloading when the URL is
     * empty.
     */
    public void sendRefreshCls(String fUrl){
        ChatEntity chatEntity = getCoursewareEntity("0x6666");
        chatEntity.setContent(fUrl);
        onOffer(chatEntity, (short) 0x6666);
    }


    private void sendJoinClassInfo(){
        onOffer(getCoursewareEntity("0x8018"), (short) 0x8018);
    }


    /**
     * Fields shared by courseware, refresh and join messages. The message id is the current time
     * in milliseconds as a string.
     */
    private ChatEntity getCoursewareEntity(String msgCode) {
        String messageId = System.currentTimeMillis() + "";
        ChatEntity ce = new ChatEntity();
        ce.setMsgCode(msgCode);
        ce.setCourseId(courseId);
        ce.setRoomId(roomId);
        ce.setMessageId(messageId);
        ce.setSenderId(userId + "");
        return ce;
    }


    private void sendClassTime(long duration) {
        onOffer(getClassTimeEntity("0x8017", duration), (short) 0x8017);
    }


    /**
     * Carries the elapsed milliseconds and room but no sender or course id. The receiver applies
     * it directly to its counter.
     */
    private ChatEntity getClassTimeEntity(String msgCode, long duration) {
        String messageId = System.currentTimeMillis() + "";
        ChatEntity ce = new ChatEntity();
        ce.setDuation(duration);
        ce.setMsgCode(msgCode);
        ce.setRoomId(roomId);
        ce.setMessageId(messageId);
        return ce;
    }


    /**
     * Serializes the entity with the given code and sends it through the host, so mActivity must
     * still be set.
     */
    public void onOffer(ChatEntity entity, short code) {
        JSONObject obj = entity.getCourseJsonObject(code);
        ((ClassRoomLandscapeActivity) mActivity).sendC2CMsg(obj);
    }


    /**
     * Passes isToQuit false, so no cancel message or duration report is sent before rating.
     */
    public void cmsQuitClassRoom() {
        leaveVideo(false, CANCELTYPE[2], FINISHTYPE[2], userId + "", "Android:" + userId + "CMS结束课程");
    }


    /**
     * Maps the msgCode string to a small case number, then acts on it. Unknown codes stay -1 and
     * do nothing. A JSON error is caught and ends the handling.
     */
    public void refreshJsonCustom(JSONObject mJsonCustom) {
        if (mJsonCustom == null) {
            return;
        }
        int msgtype = -1;
        ChatEntity mC = new ChatEntity(mJsonCustom);
        try {
            if (mJsonCustom.has("msgCode")) {
                String mmsgtypes = mJsonCustom.getString("msgCode");
                switch (mmsgtypes) {
                    case "0x8017": {
                        msgtype = 0;
                        break;
                    }
                    case "0x8009": {
                        msgtype = 1;
                        break;
                    }
                    case "0x8011": {
                        msgtype = 2;
                        break;
                    }
                    case "0x8015": {
                        msgtype = 3;
                        break;
                    }
                    case "0x6666": {
                        msgtype = 4;
                        break;
                    }
                }


                switch (msgtype) {
                    case 0: {
                        // Replaces the local counter time with the peer's milliseconds.
                        long duration = mC.getDuation();
                        videoFace.setClassTime(duration);
                        break;
                    }
                    case 1: {
                        writeMsgLog("上课界面收到结束课程信息", mJsonCustom.toString());
                        leaveVideo(false, CANCELTYPE[1], FINISHTYPE[0], userId + "", "老师收到学生信息结束课程");
                        break;
                    }
                    case 2: {
                        // This local variable holds the message's courseId. The message is ignored
                        // only when both ids exist and differ.
                        String roomId = null;


                        if (mJsonCustom.has("courseId")) {
                            roomId = mJsonCustom.getString("courseId");
                        }
                        if (this.courseId != null && roomId != null) {
                            if (!roomId.equals(this.courseId)) {
                                return;
                            }
                        }
                        // isToQuit is true here, so role 1 sends its own cancel message and
                        // reports the duration.
                        leaveVideo(true, CANCELTYPE[3], FINISHTYPE[5], userId + "", "Android:" + userId + "上课时间超出25分钟");
                        break;
                    }
                    case 3:
                        try {
                            // Acts only for this course and only once, shared with
                            // sendCoursewareMsg. A missing course id raises an exception that is
                            // caught here.
                            String receiverId = mC.getCourseId();
                            if(isFirstTrial && receiverId.equals(this.courseId)){
                                isFirstTrial = false;
                                if(VideoMsg.isFullVideo){
                                    showCoursePage();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            String receiverId = mC.getCourseId();
                            String url = mC.getContent();
                            if(receiverId.equals(this.courseId)){
                               // A non-empty URL is handed to the host; an empty one triggers a
                               // local reload.
                               if(!FuncUtil.isStringEmpty(url)){
                                   ((ClassRoomLandscapeActivity) mActivity).setBaseUrl(url);
                               }else {
                                   reloadCourseCls();
                               }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reloadCourseCls(){
        ((ClassRoomLandscapeActivity) mActivity).reloadCourseCls();
    }


    /**
     * Dismisses any floating window and binds the other party's stream type 0 back into the main
     * layout, allocating a view if the layout has none.
     */
    public void hidePopVideo(){
        if (mFloatingWindow != null) {
            mFloatingWindow.dismiss();
        }
        TXCloudVideoView txCloudVideoView = mTRTCVideoLayout.findCloudViewView(receiveId, 0);
        if (txCloudVideoView == null) {
            txCloudVideoView = mTRTCVideoLayout.allocCloudVideoView(receiveId, 0);
        }
        mTRTCRemoteUserManager.remoteUserVideoAvailable(receiveId, 0, txCloudVideoView);
        mTRTCRemoteUserManager.setRemoteFillMode(receiveId, 0, true);
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }


    /**
     * Creates a new floating window on each call and shows the remote video inside it.
     */
    public void showPopVideo(){
        mFloatingWindow = new FloatingWindow();
        View floatView = initFloatViewTRTC();
        mFloatingWindow.showFloatingWindowView(getActivity(), floatView);
    }


    /**
     * The floating view's back area brings the app to the front. The other party's video is bound
     * to the view in fill mode.
     */
    private View initFloatViewTRTC() {
        View floatView = View.inflate(getActivity(), R.layout.trtc_floating_window, null);
        TXCloudVideoView videoView = (TXCloudVideoView) floatView.findViewById(R.id.trtc_float_window);
        View mView = floatView.findViewById(R.id.back_floating_view);
        mView.setOnClickListener(view -> mFloatingWindow.setTopApp(getActivity()));
        mTRTCRemoteUserManager.remoteUserVideoAvailable(receiveId, 0, videoView);
        mTRTCRemoteUserManager.setRemoteFillMode(receiveId, 0, true);
        return floatView;
    }
}
