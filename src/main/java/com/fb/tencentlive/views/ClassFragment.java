/*
 * Runs one live video class inside a host ClassRoomActivity: it reads the class arguments, builds
 * the TRTC room parameters, enters the room with local preview and audio, and reacts to TRTC
 * callbacks through TRTCCloudManagerListener. The layout switches between a full-screen video mode
 * and a small strip that leaves room for the host's chat or courseware. A CourseVideoFace counter
 * tracks class time; it is started, paused and persisted per room as remote video comes and goes,
 * and the elapsed minutes drive billing calls and the choice of rating or plain finish. Course
 * messages go out as JSON through the host's sendC2CMsg, and incoming ones arrive back through
 * refreshJsonCustom. Many paths cast mActivity to ClassRoomActivity, so the fragment must be
 * attached to that activity.
 */
package com.fb.tencentlive.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.course.StudentRateActivity2;
import com.fb.activity.course.TeacherRateActivity2;
import com.fb.activity.course.base.ClassRoomActivity;
import com.fb.api.ApiManager;
import com.fb.bean.ApiBaseBean;
import com.fb.bean.classbean.ClassBean;
import com.fb.bean.classbean.CoursewareBean;
import com.fb.camera.library.lisenter.TipsOnClickListener;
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
import com.fb.trtc.tctools.videolayout.TRTCVideoLayoutPortraitManager;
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
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassFragment
        extends Fragment implements TRTCCloudManagerListener,
        TRTCRemoteUserManager.IView {
    /**
     * Lookup tables whose values equal their index; callers pick entries such as CANCELTYPE[2] to
     * pass cancel and finish codes into leaveVideo and the logs.
     */
    public static int[] CANCELTYPE = new int[] { 0, 1, 2, 3 };
    public static int[] FINISHTYPE = new int[] { 0, 1, 2, 3, 4, 5, 6 };
    private MyApp app=null;
    /**
     * Debounce window in milliseconds, shared by both refresh buttons through lastClickTime, so a
     * press on one also blocks the other for 3 seconds.
     */
    private final static int FAST_CLICK_DELAY_TIME = 3000;
    public static boolean isTrial = false;
    /**
     * Class length in minutes; initAction converts it to milliseconds for the counter (25 →
     * 1,500,000 ms).
     */
    public static int duration = 25;
    private Activity mActivity = null;
    private RelativeLayout rootView;
    private ImageView chatView;
    private ImageView leftView;
    private ImageView centerview;
    private TextView msgCountTV;
    private TextView courseTV;
    private ImageView pullView;
    private ImageView click_refresh;
    private long lastClickTime = 0;
    /**
     * Starts as the display height in onCreateView, then initViews replaces it with the root
     * layout's declared height, which the pull button restores when going back to full mode.
     */
    private int screenHeight = 1;
    private int screenWidth;
    public static boolean showOtherVideo = false;
    protected ClassBean classBean;
    private TextView videoBg0;
    private TextView videoBg1;
    private RelativeLayout pullViewLayout;
    CourseVideoFace videoFace;
    private FAlbumImageView fAlbumImageView;
    private Bundle data;
    private LoginInfo loginInfo;
    private String curCourse;
    private String courseId;
    String userId;
    private String roomId;
    private String receiveId;
    private String otherName;
    private String otherFacePath;
    private UserInfo userInfo;
    private String currentId;
    private RoleInfo roleInfo;
    private int role;
    private boolean isFirstTrial = true;
    /**
     * Set once navigation to rating or finish has begun, so goRoleRate runs its exit and
     * navigation steps at most once per view.
     */
    private boolean goRateActivity = false;
    /**
     * When true, onExitRoom skips goRoleRate.
     */
    private boolean isAnotherLogin = false;
    private FloatingWindow mFloatingWindow;
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private TRTCCloud mTRTCCloud;
    private TRTCVideoLayoutPortraitManager mTRTCVideoLayout;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;
    private TRTCCloudManager mTRTCCloudManager;
    VideoConfig videoConfig;
    AudioConfig audioConfig;
    private boolean bInAvRoom = false;
    /**
     * Passed to TRTCCloudManager; onDestroy releases the shared TRTCCloud instance only when this
     * is 2.
     */
    private int mAppScene = 0;
    private String mMainUserId = "";
    private boolean mReceivedVideo = true;
    private boolean mReceivedAudio = true;
    private int mVolumeType = TRTCCloudDef.TRTCSystemVolumeTypeAuto;
    private boolean mIsAudioHandFreeMode = true;
    /**
     * True only between onResume and onPause; goRoleRate and onExitRoom read it.
     */
    private boolean activityRunning;

    public ClassFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Steps run in a fixed order: initIntentData builds mTRTCParams, which initTRTCSDK and
        // initViews both read, and enterRoom needs the video layout that initViews finds.
        super.onCreateView(inflater, container, savedInstanceState);
        app = (MyApp) getActivity().getApplication();
        View rootView = inflater.inflate(R.layout.class_channel, container, false);
        goRateActivity = false;
        videoTime = true;
        // Keeps the screen on for the whole class; the flag is set on the host window.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        initIntentData();
        initTRTCSDK();
        initViews(rootView);
        enterRoom();
        initAction();
        return rootView;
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

    private void initIntentData() {
        loginInfo = new LoginInfo(getActivity());
        roleInfo = new RoleInfo(getActivity());
        userInfo = new UserInfo(getActivity());
        data = getArguments();
        // Requires arguments holding a serialized "classBean" and an int "role"; a missing
        // classBean throws on the next lines.
        classBean = (ClassBean) data.getSerializable("classBean");
        role = data.getInt("role");
        roomId = String.valueOf(classBean.getRoomId());
        userId = String.valueOf(userInfo.getUserId());
        curCourse = classBean.getCourseCategory();
        courseId = classBean.getCourseId();
        // When role is 1 the other party is read from the teacher fields and currentId from the
        // student id; otherwise the reverse. currentId, otherName and otherFacePath later go to
        // the rating screen.
        if(role == 1){
            otherName = classBean.getTeacherName();
            otherFacePath = classBean.getTeacherFacepath();
            receiveId = String.valueOf(classBean.getTeacherUserId());
            currentId = roleInfo.getStudentId();
        }else{
            otherName = classBean.getStudentName();
            otherFacePath = classBean.getStudentFacepath();
            receiveId = String.valueOf(classBean.getStudentUserId());
            currentId = roleInfo.getTeacherId();
        }
        mTRTCParams = new TRTCCloudDef.TRTCParams(ConstantValues.TIC_APPID,
                userId, LiveConfig.getTicSign(), classBean.getRoomId(), "", "");
        // Joins as anchor so this side publishes its own camera and microphone.
        mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;
    }

    private void initTRTCSDK() {
        LogUtil.logI("enter initTRTCSDK ");
        mTRTCCloud = TRTCCloud.sharedInstance(getActivity());
        videoConfig = ConfigHelper.getInstance().getVideoConfig();
        audioConfig = ConfigHelper.getInstance().getAudioConfig();
        videoConfig.setVideoVertical(true);
        // The manager wraps the shared TRTCCloud and reports back to this fragment through
        // setTRTCListener; remote-user handling uses a separate manager on the same cloud
        // instance.
        mTRTCCloudManager = new TRTCCloudManager(getActivity(), mTRTCCloud, mTRTCParams, mAppScene);
        mTRTCCloudManager.setTRTCListener(this);
        mTRTCCloudManager.initTRTCManager(false, mReceivedAudio, mReceivedVideo);
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        mTRTCCloudManager.enableAudioHandFree(mIsAudioHandFreeMode);
        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, this,false);
        mTRTCRemoteUserManager.setMixUserId(mTRTCParams.userId);
        LogUtil.logI("exit initTRTCSDK ");
    }

    int aviableLevel;
    int aviableLesson;
    private void initViews(View rootView) {
        // Clears remote-user config left over from an earlier session before the layout is bound.
        RemoteUserConfigHelper.getInstance().clear();
        mTRTCVideoLayout = rootView.findViewById(R.id.trtc_video_view_layout);
        mTRTCVideoLayout.setMySelfUserId(mTRTCParams.userId);

        this.rootView = (RelativeLayout) rootView.findViewById(R.id.channel_drawer_layout);
        // Overwrites the display height taken in onCreateView with the height set on the root
        // layout's params.
        screenHeight =  this.rootView.getLayoutParams().height;
        chatView = (ImageView) rootView.findViewById(R.id.chatview);
        leftView = (ImageView) rootView.findViewById(R.id.leftview);
        centerview = (ImageView) rootView.findViewById(R.id.centerview);
        pullView = (ImageView) rootView.findViewById(R.id.pullview);
        videoFace = (CourseVideoFace) rootView.findViewById(R.id.counter_image);
        pullViewLayout = (RelativeLayout) rootView.findViewById(R.id.pullViewLayout);
        msgCountTV = (TextView) rootView.findViewById(R.id.text_count);
        courseTV = (TextView) rootView.findViewById(R.id.course_no);
        videoBg0 = rootView.findViewById(R.id.av_video_str0);videoBg1 = rootView.findViewById(R.id.av_video_str1);
        click_refresh = rootView.findViewById(R.id.clickforrefresh);
        // Debounced refresh: reloads courseware locally, then sends a 0x6666 message to the peer
        // carrying the URL from the last nextPage result, or the class bean's intro URL when
        // nextPage has not produced one.
        click_refresh.setOnClickListener( v -> {
            if (null==mActivity){
                return;
            }
            //防抖
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            reloadCourseCls();
            sendRefreshCls(TextUtils.isEmpty(fUrl) ? classBean.getFullIntroUrl() : fUrl);
        });
        fAlbumImageView =  rootView.findViewById(R.id.clickforwebviewreload);
        // Reloads only the local courseware; no message is sent to the peer.
        fAlbumImageView.setOnClickListener( v -> {
            if (null == mActivity) {
                return;
            }
            //防抖
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            reloadCourseCls();
        });
    }

    /**
     * Courseware URL from the latest successful nextPage response; empty until then.
     */
    String fUrl;

    /**
     * Requests the next lesson's courseware for the class's next level and lesson. On a body with
     * a result it stores the URL and the returned next level and lesson (later passed to the
     * student rating screen), points the host at the URL and sends it to the peer; a failed call
     * or empty body changes nothing.
     */
    public void nextPage(){
        Map<String,Object> params = new HashMap<>();
        params.put("passId",loginInfo.getPassId());
        params.put("courseCategory",classBean.getCourseCategory());
        params.put("teacherId",classBean.getTeacherId());
        params.put("lesson",classBean.getNextLesson());
        params.put("level",classBean.getNextLevel());
        params.put("kidsGrade",classBean.getKidsGrade());
        Call<CoursewareBean> call = ApiManager.getInstence().getService().coursewareTurnOver(params);
        call.enqueue(new Callback<CoursewareBean>() {
            @Override
            public void onResponse(Call<CoursewareBean> call, Response<CoursewareBean> response) {
                CoursewareBean bean = response.body();
                if (bean != null && bean.getResult() != null) {
                    fUrl = bean.getResult().getFullIntroUrl();
                    aviableLevel = bean.getResult().getNextLevel();
                    aviableLesson = bean.getResult().getNextLesson();
                    if(!FuncUtil.isStringEmpty(fUrl) && mActivity != null){
                        ((ClassRoomActivity)mActivity).setBaseUrl(fUrl);
                        sendRefreshCls(fUrl);
                    }
                }
            }

            @Override
            public void onFailure(Call<CoursewareBean> call, Throwable t) {

            }
        });
    }

    /**
     * Static flag set true when the view is created and false in onDestroy.
     */
    public static boolean videoTime = false;
    private void initAction() {
        centerview.setImageDrawable(getResources().getDrawable(R.drawable.course_content1));
        // Sets the counter length from duration; at 25 minutes this is 1,500,000 ms. When the
        // counter reports the end, leaveVideo runs with isSend true.
        CourseVideoFace.setDuration(duration * 60 * 1000L);
        videoFace.setOnClassFinishListener(() -> leaveVideo(true, CANCELTYPE[2], FINISHTYPE[0], "" + userId,
                "Android:" + userId + "计时结束课程"));
        chatView.setOnClickListener( v -> showChatPage());
        centerview.setOnClickListener( v -> showSmallPage());
        // Expands to full mode: switches the layout, widens the root to the stored screen size
        // after the current layout pass, hides the strip controls, tells the host to show the full
        // chat layout, and shows the overlay buttons again.
        pullView.setOnClickListener( v -> {
            switchMode(true);
            VideoMsg.isFullVideo = true;
            mTRTCVideoLayout.updateNosLayoutParams(userId);
            // Posted so the new size is applied after the current layout pass.
            rootView.post( () -> {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rootView.getLayoutParams());
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                rootView.setLayoutParams(layoutParams);
            });

            pullView.setVisibility(View.GONE);
            click_refresh.setVisibility(View.GONE);
            pullViewLayout.setVisibility(View.GONE);
            ((ClassRoomActivity)mActivity).showChatLayout(true,false);
            showDelayView();
        });
        // Asks for confirmation first; only OnEnsure leaves the class, with isSend true.
        leftView.setOnClickListener( v -> {
            DialogUtil.showPostTips(mActivity, getString(R.string.join_city_chats_title), getString(R.string.close_freetalk_video_info), getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
                @Override
                public void OnEnsure() {
                    leaveVideo(true, CANCELTYPE[1], FINISHTYPE[0],
                            userId, "老师收到学生信息结束课程");
                }

                @Override
                public void OnCancle() {
                }
            });

        });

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
        // After 500 ms, if the shared full-video flag is still set, drops to the small courseware
        // view.
        mHandler.postDelayed(()->{if(VideoMsg.isFullVideo){showCoursePage();}},500);

    }

    /**
     * Shows the courseware view; when role is 0 it also may send the one-time 0x8015 courseware
     * message.
     */
    public void showSmallPage() {
        showCoursePage();
        if (role == 0) {
            sendCoursewareMsg();
        }
    }

    private void showDelayView() {
        chatView.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        centerview.setVisibility(View.VISIBLE);
        courseTV.setVisibility(View.VISIBLE);
    }

    private void showChatPage() {
        smallVideo(true);
    }

    private void showCoursePage() {
        smallVideo(false);
    }

    /**
     * Only role 1 with isSend true sends the 0x8009 cancel message to the peer and reports the
     * finished lesson; every call then moves on to goRoleRate and writes a log line.
     */
    public void leaveVideo(boolean isSend, int cancelType, int finishType, String uid, String info) {
        if (isSend) {
            if(role == 1) {
                ChatEntity entity = getCancelEntity(cancelType);
                onOffer(entity, (short) 0x8009);
               finishTeaching();
            }
        }
        goRoleRate();
        writeMsgLog("结束课程", isSend + "-cancelType:" + cancelType + "-finishType:" + finishType + "-userid:" + uid + "-callbackReason:" + info);
    }

    /**
     * Used when the class is closed from outside. Shows a notice if 24 minutes (1,440,000 ms) or
     * less were counted, then calls goRoleRate after 3 s; the delayed call is dropped if onDestroy
     * clears mHandler's callbacks first.
     */
    public void closeClsByService() {
        if (isAdded()) {
            try{
                long classtime = videoFace.calcSpendTime();
                if(classtime <= 24 * 60 * 1000){
                    DialogUtil.showToastCenter(getString(R.string.cls_interrupted), -1, getActivity(), Toast.LENGTH_LONG);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            mHandler.postDelayed( () -> goRoleRate(), 3000);
        }
    }

    /**
     * Looks up the platform status bar dimension by name; returns 0 when the resource is not
     * found.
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
     * isPause records that the counter was paused so the next start resumes it; isL records that
     * the counter has started at least once, which showRefresh requires.
     */
    boolean isPause = false;
    boolean isL = false;

    /**
     * Runs on the main handler. For role 1 the class time is restored from preferences keyed by
     * room and raised to the bean's actualDuration minutes when larger: saved 300,000 ms with
     * actualDuration "10" gives 600,000 ms. That time is set on the counter and sent to the peer.
     */
    public void startCounter() {
        mHandler.post( () -> {
            videoFace.setVisibility(View.VISIBLE);
            isL = true;
            showRefresh();
            if (role == 1) {
                long classTime = SharePreUtils.getLongValue(getActivity(), "classTime" + roomId);
                try {
                    String duration = classBean.getActualDuration();
                    if (!FuncUtil.isStringEmpty(duration)) {
                        long t1 = Long.parseLong(duration) * 60 * 1000;
                        if (classTime < t1) {
                            classTime = t1;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoFace.setClassTime(classTime);
                sendClassTime(classTime);
            }
            // Resumes after a pause instead of restarting, so time counted before the pause is
            // kept.
            if (isPause) {
                isPause = false;
                videoFace.continueCounter();
            } else {
                videoFace.startCounter(role);
            }
            // Each time node from the counter triggers a billing report with reason 0.
            videoFace.setTimeNode( () -> chargingTeaching4S(0));
        });
    }

    /**
     * Posted to the main handler; marks the pause so startCounter resumes instead of restarting.
     */
    public void pauseCounter() {
        mHandler.post( () -> {
            isPause = true;
            videoFace.setVisibility(View.VISIBLE);
            videoFace.pauseCounter();
        });
    }

    /**
     * 未读计数
     */
    public void showUnreadMsg() {
        // 100 or more shows "99+"; two or more digits use the wider rectangle badge with a minimum
        // width, one digit uses a square circle badge; a zero count is hidden with INVISIBLE, so
        // its space stays.
        int count = VideoMsg.unreadCount;
        String sUnread;
        if (count >= 100) {
            sUnread = "99+";
        } else {
            sUnread = count + "";
        }

        int height = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_18);
        // 更新未读计数
        if (count > 9) {
            int with = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_24);
            msgCountTV.setMinWidth(with);
            msgCountTV.setHeight(height);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_rect);
        }
        else {
            msgCountTV.setHeight(height);
            msgCountTV.setWidth(height);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_circle);
        }

        if (count != 0) {
            msgCountTV.setText(sUnread);
            msgCountTV.setVisibility(View.VISIBLE);
        }else{
            msgCountTV.setText(sUnread);
            msgCountTV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the layout to mode 2 and then shrinks the view; isGoChat tells the host whether to
     * show chat or courseware beside it.
     */
    private void smallVideo(boolean isGoChat) {
        switchMode(false);
        showSmallView(isGoChat);
    }

    /**
     * 点小视频调用
     */
    private void showSmallView(boolean isGoChat) {
        // Clears the shared full-video flag and unread count, so the badge starts from zero after
        // leaving full mode.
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
        // Shrinks the root to full width and a fixed 205-size dimension height so the host's chat
        // or courseware can fill the rest.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, getResources().getDimensionPixelSize(R.dimen.common_size_205));
        rootView.setLayoutParams(layoutParams);
        showRefresh();
        ((ClassRoomActivity)mActivity).showChatLayout(false,isGoChat);
    }

    /**
     * The refresh button appears only when role is 0, the counter has started and the view is not
     * in full-video mode.
     */
    private void showRefresh() {
        if (role == 0 && isL) {
            if (!VideoMsg.isFullVideo) {
                click_refresh.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Calls the layout's switchMode once when its current mode is not the wanted one (1 for full,
     * 2 for small), then shows the placeholder labels only in small mode.
     */
    private void switchMode(boolean fullMode) {
        int mode = mTRTCVideoLayout.getmMode();
        if (fullMode) {
            if (mode != 1)
                mTRTCVideoLayout.switchMode();
            videoBg0.setVisibility(View.GONE);
            videoBg1.setVisibility(View.GONE);
        } else {
            if (mode != 2)
                mTRTCVideoLayout.switchMode();
            videoBg0.setVisibility(View.VISIBLE);
            videoBg1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // For role 1, the spent time is saved under the room key before the counter stops, so a
        // later session in the same room can resume from it.
        if(videoFace != null) {
            if (role == 1) {
                SharePreUtils.putLongValue(getActivity(),"classTime"+roomId,videoFace.calcSpendTime());
            }
            videoFace.stopCounter();
            videoFace = null;
        }
        if(mFloatingWindow != null){
            mFloatingWindow.dismiss();
        }
        activityRunning = false;
        // Resets static and shared state so the next class starts clean.
        videoTime = false;
        goRateActivity = false;
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
        this.mActivity = null;
        this.data = null;this.courseId = null;this.roomId = null;this.receiveId = null;this.curCourse = null;
        // Pending callbacks such as the delayed goRoleRate are removed before the room is exited.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        exitRoom();
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.destroy();
        }
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager.destroy();
        }
        if (mAppScene == 2) {
            TRTCCloud.destroySharedInstance();
        }
        super.onDestroy();
    }
    /**
     * Requests missing permissions and then continues without waiting for the answer; allocates
     * the local big-stream view, starts preview and microphone, and asks the manager to enter the
     * room, whose result arrives in onEnterRoom.
     */
    public void enterRoom() {
        writeMsgLog("开始加入房间","ChannelFragment：setupChannel-房间号："+CurLiveInfo.getRoomNum());
        checkPermission();
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        TXCloudVideoView selfView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        startLocalPreview(selfView);
        videoConfig.setEnableVideo(true);
        videoConfig.setPublishVideo(true);
        mTRTCCloudManager.startLocalAudio();
        audioConfig.setEnableAudio(true);
        mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());
        mTRTCCloudManager.enterRoom();
    }
    private void startLocalPreview(TXCloudVideoView cloudView) {
        mTRTCCloudManager.setLocalPreviewView(cloudView);
        mTRTCCloudManager.startLocalPreview();
    }

    public void setAnotherLogin(boolean anotherLogin) {
        isAnotherLogin = anotherLogin;
    }

    /**
     * Reads the counter first, so videoFace must still be set. When the host is not in the
     * foreground it broadcasts a close request; that step runs even on repeat calls, before the
     * goRateActivity guard stops them.
     */
    public void goRoleRate() {
        long classTime = videoFace.calcSpendTime();
        app.getMinAssertTime();
        if(!activityRunning){
            Intent intent = new Intent();
            intent.setAction("action_video_closeotheractivity");
            intent.putExtra("stopclass",true);
            if (mActivity != null){
                mActivity.sendBroadcast(intent);
            }
        }
        if (goRateActivity) {
            return;
        }
        exitRoom();
        goRateActivity = true;
        // Over 1 minute: role 0 always goes to rating; other roles need over 24 minutes. Example:
        // role 1 after 10 minutes (600,000 ms) goes to classFinish.
        if (classTime > 60 * 1000) {
            if (role == 0) {
                classGoRateFinish();
            } else {
                if (classTime > 24 * 60 * 1000) {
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
     * Passes currentId as both the student and teacher id. Role 1 opens the teacher rating screen;
     * role 0 opens the student rating screen with the next level and lesson from nextPage. The
     * host activity finishes in either case.
     */
    private void classGoRateFinish(){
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
        if(role == 1){
            intent.setClass(mActivity,TeacherRateActivity2.class);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }else if(role == 0){
            intent.setClass(mActivity,StudentRateActivity2.class);
            intent.putExtra("activityId","0");
            intent.putExtra("aviableLevel",aviableLevel);
            intent.putExtra("aviableLesson",aviableLesson);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        mActivity.finish();
    }

    /**
     * Broadcasts the finish action and closes the host with a slide-back animation.
     */
    private void classFinish(){
        Intent intent = new Intent();
        intent.setAction("action_finish_video");
        if (mActivity != null){
            mActivity.sendBroadcast(intent);
        }
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    /**
     * Created on the thread that constructs the fragment; all counter and callback work is posted
     * here.
     */
    Handler mHandler = new Handler();
    /**
     * Builds the 0x8009 cancel message with a timestamp message id; both branches set the same
     * sender and receiver.
     */
    private ChatEntity getCancelEntity(int cancelType) {
        long timeStamp = System.currentTimeMillis();
        ChatEntity entity = new ChatEntity();
        entity.setType("3");
        entity.setCourseMsgCode((short) 0x8009);
        entity.setMsgCode("0x8009");
        entity.setMessageId(timeStamp + "");
        entity.setCancelType(cancelType + "");
        entity.setCourseId(courseId);
        entity.setRoomId(roomId);
        entity.setChatType("2");
        if (role == 1) {
            entity.setSenderId(userId + "");
            entity.setReceiverId(receiveId);
        } else {
            entity.setSenderId(userId + "");
            entity.setReceiverId(receiveId);
        }
        return entity;
    }

    /**
     * Only on API 23 and above; collects the permissions not yet granted and requests them in one
     * call with code 0.
     */
    private void checkPermission() {
        List<String> permissions = new ArrayList<String>();
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                if (mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                }
                if (mActivity.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WAKE_LOCK);
                }
                 if (mActivity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                     permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                 }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    /**
     * 输出log到文件
     *
     * @param action action
     * @param msg    info
     */
    public void writeMsgLog(String action, String msg) {
        LogUtil.writeCourseInfo(courseId, action, msg);
    }

    /**
     * Each step is null-checked, so it can run before setup finishes and more than once; it
     * recycles the local view, stops preview, leaves the room, stops audio and clears the enable
     * and publish flags.
     */
    private void exitRoom() {
        if (mTRTCVideoLayout != null) {
            mTRTCVideoLayout.recyclerCloudViewView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.stopLocalPreview();
            mTRTCCloudManager.exitRoom();
            mTRTCCloudManager.stopLocalAudio();
        }
        if (audioConfig != null) {
            audioConfig.setRecording(false);
            audioConfig.setEnableAudio(false);
        }

        if (videoConfig != null) {
            videoConfig.setEnableVideo(false);
            videoConfig.setPublishVideo(false);
        }
    }

    /**
     * Returns null; remote views are found or allocated in onVideoChange instead.
     */
    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        LogUtil.logI("---------getRemoteUserViewById------" + userId + "---" + streamType);
        return null;
    }

    @Override
    public void onRemoteViewStatusUpdate(String uid, boolean status) {
        LogUtil.logI("---------onRemoteViewStatusUpdate------");
    }

    boolean hasEnterroom = false;

    /**
     * Only the first callback is handled; later ones are ignored even if the first failed.
     */
    @Override
    public void onEnterRoom(long result) {
        if(hasEnterroom){
            return;
        }
        hasEnterroom = true;
        // On success it refreshes mix parameters and layout and sends the 0x8018 join message; on
        // failure it shows a toast, logs by role and leaves the room.
        if (result >= 0) {
            // result代表加入房间的时间消耗，单位是毫秒(ms)
            bInAvRoom = true;
            mTRTCRemoteUserManager.updateCloudMixtureParams();
            mTRTCVideoLayout.updateNosLayoutParams(userId);
            sendJoinClassInfo();
        } else {
            // enterRoom接口调用失败，错误通过result参数给出
            Toast.makeText(getActivity(), "加入房间失败", Toast.LENGTH_SHORT).show();
            if (role == 0) {
                writeMsgLog("老师进入房间失败：retcode:- reason:-", "");
            } else {
                writeMsgLog("学生进入房间失败：retcode:- reason:-", "");
            }
            exitRoom();
        }
    }

    @Override
    public void onExitRoom(int reason) {
        // Acts only while the fragment is resumed, posting goRoleRate to the main thread unless
        // another login was flagged; bInAvRoom is cleared either way.
        if (activityRunning) {
            mHandler.post(()->{
            showOtherVideo = false;
                if (!isAnotherLogin) {
                    goRoleRate();
                }
            });
        }
        bInAvRoom = false;

    }

    @Override
    public void onError(int i, String s, Bundle bundle) {
        LogUtil.logI("-------onError-------" + s);
    }

    @Override
    public void onUserEnter(String s) {
        LogUtil.logI("-------onUserEnter-------" + s);
    }

    @Override
    public void onUserExit(String s, int i) {
        LogUtil.logI("-------onUserExit-------" + s);
    }

    /**
     * Remote video arriving starts or resumes the counter; leaving before 24 minutes pauses it
     * and, for role 1, saves the spent time. After 24 minutes the counter keeps running. The host
     * is then told to load or control courseware, and the remote view is updated.
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        LogUtil.logI("-------onUserVideoAvailable-------" + userId+"----"+available);
        if (isAdded()) {
            if (available) {
                startCounter();
            } else {
                if(videoFace.calcSpendTime() < 24*60*1000){
                    pauseCounter();
                    if (role == 1) {
                        SharePreUtils.putLongValue(getActivity(), "classTime" + roomId, videoFace.calcSpendTime());
                    }
                }

            }
            ((ClassRoomActivity)mActivity).loadControlCourseCls(available);
            onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
        }
    }

    @Override
    public void onUserAudioAvailable(String s, boolean b) {
        LogUtil.logI("-------onUserAudioAvailable-------" + s + "---" + b);

    }

    /**
     * On arrival it reuses or allocates the user's view, binds the stream, remembers the user as
     * main and sets fill mode. On loss it unsubscribes, and only sub-stream views are recycled, so
     * the big-stream view stays allocated for a rejoin. Mix parameters are refreshed in both
     * cases.
     */
    private void onVideoChange(String userId, int streamType, boolean available) {
        if (available) {
            TXCloudVideoView remoteView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
            if (remoteView == null) {
                remoteView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
            }
            if (remoteView != null) {
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, remoteView);
            }
            if (!userId.equals(mMainUserId)) {
                mMainUserId = userId;
            }
            mTRTCRemoteUserManager.setRemoteFillMode(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
        } else {
            // 取消订阅
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }

    @Override
    public void onUserSubStreamAvailable(String s, boolean b) {
        LogUtil.logI("-------onUserSubStreamAvailable-------" + s + "--" + b);

    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1, int i2) {
        LogUtil.logI("-------onFirstVideoFrame-------" + s);
    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {
        LogUtil.logI("-------onStatistics-------" + trtcStatistics.appCpu);

    }

    @Override
    public void onConnectOtherRoom(String s, int i, String s1) {
        LogUtil.logI("-------onConnectOtherRoom-------" + s);

    }

    @Override
    public void onDisConnectOtherRoom(int i, String s) {
        LogUtil.logI("-------onDisConnectOtherRoom-------" + s);
    }

    /**
     * Updates the local user's quality indicator first, then each remote user in the list.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        mTRTCVideoLayout.updateNetworkQuality(trtcQuality.userId,trtcQuality.quality,true);
        for (TRTCCloudDef.TRTCQuality t : arrayList) {
            mTRTCVideoLayout.updateNetworkQuality(t.userId,t.quality,true);
        }
    }

    @Override
    public void onAudioEffectFinished(int i, int i1) {
        LogUtil.logI("-------onAudioEffectFinished-------" + i);
    }

    @Override
    public void onRecvCustomCmdMsg(String s, int i, int i1, byte[] bytes) {
        LogUtil.logI("-------onRecvCustomCmdMsg-------" + s);
    }

    @Override
    public void onRecvSEIMsg(String s, byte[] bytes) {
        LogUtil.logI("-------onRecvSEIMsg-------" + s);
    }

    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    /**
     * Reports the finished lesson with at least 25 minutes: 12 counted minutes are sent as 25, 27
     * as 27. The response is ignored.
     */
    private void finishTeaching() {
        Map<String,Object> params = new HashMap<>();
        params.put("passId",loginInfo.getPassId());
        params.put("studentId",currentId);
        params.put("roomId",roomId);
        int duration = getDuration();
        params.put("actualDuration",duration < 25 ? 25: duration);
        Call<ApiBaseBean> call = ApiManager.getInstence().getService().finishTeaching4S(params);
        call.enqueue(new Callback<ApiBaseBean>() {
            @Override
            public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {

            }

            @Override
            public void onFailure(Call<ApiBaseBean> call, Throwable t) {
                LogUtil.logI("--------chargingTeaching4S----" + t.getMessage());
            }
        });
    }

    /**
     * Minutes sent in the last billing report, used to skip repeats within the same minute.
     */
    int lastTime = 0;
    /**
     * Only role 1 reports, and only when the whole-minute count changed since the last call. It
     * saves and sends the spent time, then reports minutes capped at 25 with the given reason;
     * results are ignored.
     */
    public void chargingTeaching4S(int reason) {
        if (role != 1 || lastTime == getDuration()) return;
        lastTime = getDuration();
        if (videoFace != null) {
            SharePreUtils.putLongValue(getActivity(),"classTime"+roomId,videoFace.calcSpendTime());
            sendClassTime(videoFace.calcSpendTime());
        }
        Map<String,Object> params = new HashMap<>();
        params.put("passId",loginInfo.getPassId());
        params.put("studentId",currentId);
        params.put("roomId",roomId);
        if(lastTime > 25){
            lastTime = 25;
        }
        params.put("actualDuration",lastTime);
        params.put("deleteReason",reason);
        Call<ApiBaseBean> call = ApiManager.getInstence().getService().chargingTeaching4S(params);
        call.enqueue(new Callback<ApiBaseBean>() {
            @Override
            public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {

            }

            @Override
            public void onFailure(Call<ApiBaseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Whole minutes counted so far, truncated: 1,499,999 ms gives 24. Returns 0 once onDestroy has
     * cleared the counter.
     */
    public int getDuration() {
        if (videoFace == null) return 0;
        return (int) (videoFace.calcSpendTime() / (60 * 1000));
    }

    /**
     * Sent at most once per fragment, and only for a trial class; the same flag is also cleared
     * when a 0x8015 for this course arrives.
     */
    public void sendCoursewareMsg() {
        if (isTrial && isFirstTrial) {
            isFirstTrial = false;
            ChatEntity entity = getCoursewareEntity("0x8015");
            onOffer(entity, (short) 0x8015);
        }
    }

    /**
     * The peer treats an empty URL as a plain reload and any other URL as a new base URL.
     */
    public void sendRefreshCls(String url) {
        ChatEntity entity = getCoursewareEntity("0x6666");
        entity.setContent(url);
        onOffer(entity, (short) 0x6666);
    }

    private void sendJoinClassInfo() {
        ChatEntity entity = getCoursewareEntity("0x8018");
        onOffer(entity, (short) 0x8018);
    }

    /**
     * Shared header for course messages: message code, course and room ids, a timestamp id and
     * this user as sender.
     */
    private ChatEntity getCoursewareEntity(String msgCode) {
        long timeStamp = System.currentTimeMillis();
        String msgId = timeStamp + "";
        ChatEntity entity = new ChatEntity();
        entity.setMsgCode(msgCode);
        entity.setCourseId(courseId);
        entity.setRoomId(roomId);
        entity.setMessageId(msgId);
        entity.setSenderId(userId + "");
        return entity;
    }

    private void sendClassTime(long duration) {
        ChatEntity entity = getClassTimeEntity("0x8017",duration);
        onOffer(entity, (short) 0x8017);
    }

    /**
     * Carries only the duration, code, room and a timestamp id, with no course or sender id.
     */
    private ChatEntity getClassTimeEntity(String msgCode,long duration) {
        long timeStamp = System.currentTimeMillis();
        String msgId = timeStamp + "";
        ChatEntity entity = new ChatEntity();
        entity.setDuation(duration);
        entity.setMsgCode(msgCode);
        entity.setRoomId(roomId);
        entity.setMessageId(msgId);
        return entity;
    }


    /**
     * Converts the entity to JSON with the numeric code and hands it to the host's sendC2CMsg;
     * mActivity must be a live ClassRoomActivity.
     */
    public void onOffer(ChatEntity entity,short code){
        JSONObject jsonObject = entity.getCourseJsonObject(code);
        ((ClassRoomActivity)mActivity).sendC2CMsg(jsonObject);
    }


    /**
     * Leaves with isSend false, so no cancel message or finish report is sent, only rating or
     * finish navigation.
     */
    public void cmsQuitClassRoom() {
        leaveVideo(false, CANCELTYPE[2], FINISHTYPE[2], "" + userId,
                "Android:" + userId + "CMS结束课程");
    }

    /**
     * Maps the incoming msgCode string to an index, then acts on it; any other code keeps -1 and
     * nothing happens. JSON or parsing errors are caught and printed.
     */
    public void refreshJsonCustom(JSONObject object) {
        if (object == null) {
            return;
        }
        ChatEntity entity = new ChatEntity(object);
        try {
            if (object.has("msgCode")) {
                String msgCode = object.getString("msgCode");
                int code = -1;
                switch (msgCode) {
                    case "0x8017":
                        // 设置定时器时长
                        code = 0;
                        break;
                    case "0x8009":
                        code = 1;
                        break;
                    case "0x8011":
                        code = 2;
                        break;
                    case "0x8015":
                        code = 3;
                        break;
                    case "0x6666":
                        code = 4;
                        break;
                }
                switch (code) {
                    case 0:// 设置定时器时长
                        long duration = entity.getDuation();
                        videoFace.setClassTime(duration);
                        break;
                    case 1:
                        writeMsgLog("上课界面收到结束课程信息", object.toString());
                        leaveVideo(false, CANCELTYPE[1], FINISHTYPE[0],
                                userId, "老师收到学生信息结束课程");
                        break;
                    case 2:
                        String courseId = null;
                        if (object.has("courseId")) {
                            courseId = object.getString("courseId");
                        }

                        // Leaves when either course id is missing or both match, so a message
                        // without a course id still ends the class.
                        if (this.courseId == null || courseId == null || courseId.equals(this.courseId)) {
                            leaveVideo(true, CANCELTYPE[3], FINISHTYPE[5], "" + userId,
                                    "Android:" + userId + "上课时间超出25分钟");
                        }
                        break;
                    case 3:
                        try {
                            String courseId1 = entity.getCourseId();
                            // Handled once: for this course, clears the trial flag and, if still
                            // in full mode, switches to the courseware view. A missing course id
                            // throws and is caught.
                            if (isFirstTrial) {
                                if (courseId1.equals(this.courseId)) {
                                    isFirstTrial = false;
                                    if (VideoMsg.isFullVideo) {
                                        showCoursePage();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4://刷新课件
                        try {
                            String courseId1 = entity.getCourseId();
                            String fUrl = entity.getContent();
                            // An empty URL reloads the current courseware; otherwise the host is
                            // pointed at the new URL.
                            if(courseId1.equals(this.courseId)){
                                if(FuncUtil.isStringEmpty(fUrl)){
                                    reloadCourseCls();
                                }else{
                                    ((ClassRoomActivity)mActivity).setBaseUrl(fUrl);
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
        ((ClassRoomActivity)mActivity).reloadCourseCls();
    }
    /**
     * Closes any floating window and binds the other party's big stream back to a view in the
     * layout, reusing one if it exists.
     */
    public void hidePopVideo() {
        if (mFloatingWindow != null) {
            mFloatingWindow.dismiss();
        }
        TXCloudVideoView maxVideoview = mTRTCVideoLayout.findCloudViewView(receiveId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if(maxVideoview == null){
            maxVideoview = mTRTCVideoLayout.allocCloudVideoView(receiveId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
        mTRTCRemoteUserManager.remoteUserVideoAvailable(receiveId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, maxVideoview);
        mTRTCRemoteUserManager.setRemoteFillMode(receiveId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }
    /**
     * Creates a new floating window on each call and shows the other party's video in it.
     */
    public void showPopVideo() {
        mFloatingWindow = new FloatingWindow();
        View view = initFloatViewTRTC();
        mFloatingWindow.showFloatingWindowView(getActivity(), view);
    }

    /**
     * Binds the receiving user's big stream to the floating view with fill mode; its back button
     * calls setTopApp on the floating window.
     */
    private View initFloatViewTRTC() {
        View view = View.inflate(getActivity(), R.layout.trtc_floating_window, null);
        TXCloudVideoView cloudVideoView = view.findViewById(R.id.trtc_float_window);
        view.findViewById(R.id.back_floating_view).setOnClickListener( v -> mFloatingWindow.setTopApp(getActivity()));
        mTRTCRemoteUserManager.remoteUserVideoAvailable(receiveId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,cloudVideoView);
        mTRTCRemoteUserManager.setRemoteFillMode(receiveId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
        return view;
    }

}
