/*
 * Runs the student side of a live video class. On view creation it reads the course arguments,
 * builds the control overlay, shrinks the video to the course page and starts a three-minute
 * countdown that cancels the course if nobody grabs it. The host then calls setupChannel, which
 * stores the room and peer data and asks LiveHelper to enter the room; enterRoomComplete stops the
 * countdown, announces the student with a 0x8005 message and starts the class timer. Incoming
 * custom messages reach refreshJsonCustom, which can end the class, hand a cancel to the activity
 * or reload course content. Every ending goes leaveVideo, then closeVideo, then goRoleRate
 * (directly, or after the room exit completes), where the rating page or a plain finish is chosen.
 */
package com.fb.tencentlive.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.fb.activity.course.CourseCallingActivity;
import com.fb.activity.course.CourseChatActivity;
import com.fb.activity.course.CourseStudentActivity;
import com.fb.activity.course.TeacherRateActivity2;
import com.fb.api.ApiManager;
import com.fb.bean.ApiBaseBean;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.Teacher;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.listener.IFreebaoCallback;
import com.fb.listener.OnClassFinishListener;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.model.LiveInfoJson;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.LiveHelper;
import com.fb.tencentlive.presenters.viewinface.LiveView;
import com.fb.tencentlive.presenters.viewinface.SMsgResultCallback;
import com.fb.tencentlive.presenters.viewinface.VideoHelper;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.view.FAlbumImageView;
import com.fb.view.chat.CourseVideoFace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelStudentFragment extends Fragment implements IFreebaoCallback, LiveView, VideoHelper, SMsgResultCallback {
    public static Teacher teacherInfo;

    /**
     * Lookup tables whose entries equal their index, so CANCELTYPE[3] is 3 and FINISHTYPE[5] is 5;
     * callers pick a code by index and pass it into the cancel message and the finish request.
     */
    public static int[] CANCELTYPE = new int[]{0, 1, 2, 3};//取消抢课的类型
    public static int[] FINISHTYPE = new int[]{0, 1, 2, 3, 4, 5, 6};//结束课程的类型
    /**
     * When true, initAction shows the topic icon instead of the course-content icon and
     * getCancelEntity uses chat type "3" instead of "2"; together with urlIsEmpty it also hides
     * the topic entry.
     */
    public static boolean isFreetalk = false;
    /**
     * Only when true does sendCoursewareMsg send its one-time 0x8015 courseware message.
     */
    public static boolean isTrial = false;
    public static int duration = 25;
    public static boolean isStudent = false;

    /**
     * Reset to false on the UI thread once the room exit completes and the fragment is still
     * running.
     */
    public static boolean showOtherVideo = false;
    /**
     * True from onCreateView until onDestroy.
     */
    public static boolean videoTime = false;


    private RelativeLayout rootView;//整体视频视图
    private ImageView chatView, leftView, centerview, pullView;//聊天按钮、关闭按钮、课程介绍按钮、拖拽按钮
    private CourseVideoFace videoFace;//上课计时器
    private RelativeLayout pullViewLayout;//小窗口时显示的布局
    private ImageView click_refresh;
    private TextView msgCountTV, courseTV, badNetOthersTag, badNetSelfTag, TopicRedTag;//未读数、课程号、坏网标志，话题中显示红点

    private ImageView imgWait;//等待页面的动画图
    private TextView tvWait;//等待中这几个字

    private TextView vdBg0, vdBg1;//背景

    /**
     * Read once from the default display in onCreateView; the full layout uses both values minus
     * the status bar, while the small layout keeps only the width.
     */
    private int screenWidth, screenHeight;//屏幕信息

    private SharedPreferences sp;

    /**
     * Makes the courseware step happen once. It is cleared either when sendCoursewareMsg sends
     * 0x8015 or when a 0x8015 for this course arrives and the course page is shown.
     */
    private boolean isFirstTrial = true;//是否是第一次加入试听
    private boolean urlIsEmpty = false;//话题中心页面是否有数据
    /**
     * Both start true; updateVideoView shows the matching bad-network tag only for a flag that is
     * false.
     */
    private boolean isOtherVideoConnect = true, isSelfVideoConnect = true;
    private LoginInfo loginInfo;//用户信息
    private UserInfo userInfo;//用户信息
    private String currentId;//角色id
    private RoleInfo roleInfo;
    private FreebaoService freebaoService;
    /**
     * Sender id in every outgoing message and in the finish request. It comes from UserInfo, and
     * from the "myId" argument only when that string is empty.
     */
    String userId;

    private Bundle data;//传入的参数
    private String courseId;
    private String messageId;
    private String roomId;
    private String receiveId;//需要发送信息的对方id
    private String curCourse;//当前课程
    private String otherName, otherFacePath;

    /**
     * Set the first time goRoleRate passes its guard, so a second close path returns early;
     * onCreateView and onDestroy reset it.
     */
    private boolean goRateActivity = false;//防止重复进入评价页面
    private MyApp app = null;//全局变量：application
    /**
     * True between onResume and onPause. goRoleRate broadcasts a close request to other screens
     * while it is false, and quiteRoomComplete schedules goRoleRate only while it is true.
     */
    private boolean activityRunning;

    private Activity mActivity = null;

    /**
     * 3 * 60 * 1000 = 180000 ms; with the one-second tick below, the countdown reaches onFinish
     * after 180 seconds unless enterRoomComplete or onDestroy cancels it first.
     */
    private final long GRAB_WAIT_TIME = 3 * 60 * 1000;//抢课等待时间
    private final long TICK_TIME = 1 * 1000;
    private CountDownTimer grabWaitTimer;//计时器

    /**
     * Set through setAnotherLogin; when true, quiteRoomComplete skips goRoleRate after the room
     * exit.
     */
    private boolean isAnotherLogin = false;
    /**
     * Set in enterRoomComplete whether or not entry succeeded and cleared at the end of
     * quiteRoomComplete; closeVideo uses it to choose between exiting the room first and going
     * straight to goRoleRate.
     */
    public boolean bInAvRoom = false;            // 在视频房间中的状态   true:已进房完成    false: 未进房或退房完成
    private int role;
    /**
     * Stays false on the student path, so downMemberVideo always reaches LiveHelper here.
     */
    private boolean isHost = false;
    private boolean getCloseVideoInfo = false;//是否收到关闭视频的消息
    /**
     * Set only when the "device" argument equals "2"; if that argument is missing, the exception
     * is caught in initIntentData and the flag stays false.
     */
    private boolean isPc = false;//对方是否为电脑端
    private boolean isSmall = false;

    private FAlbumImageView fAlbumImageView;

    private LiveHelper mLiveHelper;
    /**
     * Created with the fragment, so posted work runs on that thread's looper; delayed closes,
     * timed leaves and UI work from callbacks go through it, and onDestroy removes everything
     * still pending.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView, the click handlers and the message callbacks all use
        // it, and onDestroy clears it to null.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        app = (MyApp) getActivity().getApplication();
        View view = inflater.inflate(R.layout.activity_channel, container, false);
        // Reset so that a newly created view can reach the rating page again even if an earlier
        // instance already did.
        goRateActivity = false;
        videoTime = true;
        // Keeps the screen awake for the whole class; the flag is set on the host window, not on
        // this view.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Must run first: initAction reads sp and courseId, and showCoursePage writes to sp, and
        // both are only set here.
        initIntentData();//获取传递的参数
        initViews(view);
        initAction();
        // Starts the fragment in the small-window layout with the course introduction shown, which
        // overrides the full-control state initAction just set.
        showCoursePage();
        // smallVideo made the pull button visible; hiding it again keeps the video from being
        // enlarged until enterRoomComplete calls setPullView(true).
        setPullView(false);

        //初始化直播
        mLiveHelper = new LiveHelper(mActivity, this, this);
        // The fragment is both the live view and the result callback, so send results arrive in
        // onSuccess(int, String) and onFailure below.
        mLiveHelper.setsMsgResultCallback(this);

        // The grab countdown runs from view creation until room entry; if it expires first, the
        // course is cancelled and the activity finished.
        startGrabTimer();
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

    private void initIntentData() {
        loginInfo = new LoginInfo(getActivity());
        roleInfo = new RoleInfo(getActivity());
        data = getArguments();
        // Argument keys the host must supply; a missing Bundle makes data null and the next
        // getString call throws.
        courseId = data.getString("EXTRA_COURSEID");
        currentId = data.getString("EXTRA_ROLEID");
        curCourse = data.getString("curCourse");
        role = data.getInt("EXTRA_ROLE");
        urlIsEmpty = data.getBoolean("urlIsEmpty");
        // The "KILLPROGRESS" preferences hold the current courseId and the isNeedShowRedTag flag;
        // commit writes synchronously, so the value is stored before the view is built.
        sp = getActivity().getSharedPreferences("KILLPROGRESS", 0);
        sp.edit().putString("courseId", courseId).commit();

        receiveId = data.getString("userid");
        userInfo = new UserInfo(mActivity);
        try {
            // Concatenation turns the stored id into a string; the "myId" fallback applies only
            // when that string is empty.
            userId = "" + userInfo.getUserId();
            if (FuncUtil.isStringEmpty(userId)) userId = data.getString("myId");
            // Equality on the returned string throws when "device" is absent, which the catch
            // below absorbs, leaving isPc false.
            isPc = data.getString("device").equals("2");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化视图，与当前页面绑定
     */
    private void initViews(View view) {
        // The waiting text and animation stay visible until enterRoomComplete hides them.
        tvWait = (TextView) view.findViewById(R.id.tv_wait);
        imgWait = (ImageView) view.findViewById(R.id.img_wait);
        tvWait.setVisibility(View.VISIBLE);
        imgWait.setVisibility(View.VISIBLE);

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
        // Both backgrounds start as the plain blue drawable and are switched to video_blue_t_bg
        // once the room is entered.
        vdBg0.setBackgroundResource(R.drawable.video_blue_bg);
        vdBg1.setBackgroundResource(R.drawable.video_blue_bg);

        click_refresh = (ImageView) view.findViewById(R.id.clickforrefresh);
        fAlbumImageView = (FAlbumImageView) view.findViewById(R.id.clickforwebviewreload);

        setViewLayout();
    }

    /**
     * Converts minutes to milliseconds for the shared counter, for example "25" gives 25 * 60 *
     * 1000 = 1500000 ms; the parameter hides the static field of the same name.
     */
    private void setVideoTime(int duration) {
        CourseVideoFace.setDuration(duration * 60 * 1000);
    }

    /**
     * 值设置和视图的动作触发
     */
    private void initAction() {
        // The service receives this fragment as its IFreebaoCallback, so its results come back
        // through onSuccess(Object...), onError and onException.
        freebaoService = new FreebaoService(getActivity(), this);
        if (isFreetalk) {
            centerview.setImageDrawable(getResources().getDrawable(R.drawable.freetalk_topic));
        } else
            centerview.setImageDrawable(getResources().getDrawable(R.drawable.course_content1));
        // Fired by the class counter when the set duration elapses; it ends the course with cancel
        // type 2 and finish type 0.
        videoFace.setOnClassFinishListener(new OnClassFinishListener() {

            @Override
            public void classFinish() {//正常的结束课程,通话时间完毕
                leaveVideo(true, CANCELTYPE[2], FINISHTYPE[0], userId + "", "Android:" + userId + "计时结束课程");
            }
        });
        // The chat button shrinks the video to the small window and hides the course introduction.
        chatView.setOnClickListener(new View.OnClickListener() {//小窗口
            @Override
            public void onClick(View view) {
                showChatPage();
            }
        });

        centerview.setOnClickListener(new View.OnClickListener() {// 课程的介绍,正常页面显示
            @Override
            public void onClick(View view) {
                showCoursePage();
            }
        });
        pullView.setOnClickListener(new View.OnClickListener() {//恢复正常页面，大窗口
            @Override
            public void onClick(View view) {
                // Restoring full size: the global flag is set true again and every control hidden
                // by smallVideo is shown once more.
                VideoMsg.isFullVideo = true;
                isSmall = false;
                // The layout change is posted so it runs after rootView has current layout params;
                // for example, 1080x1920 with a 72 px status bar gives 1080x1848.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rootView.getLayoutParams());
                        layoutParams.width = screenWidth;
                        layoutParams.height = screenHeight - getStatusBarHeight();
                        rootView.setLayoutParams(layoutParams);
                    }
                });
                // Re-shows any bad-network tag that smallVideo hid, but only for a connection
                // still flagged as down.
                updateVideoView();
                pullView.setVisibility(View.GONE);
                click_refresh.setVisibility(View.GONE);
                chatView.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.VISIBLE);
                // A free-talk class with no topic data keeps the topic entry and its red dot
                // hidden even at full size.
                if (urlIsEmpty && isFreetalk) {
                    TopicRedTag.setVisibility(View.GONE);
                    centerview.setVisibility(View.GONE);
                } else
                    centerview.setVisibility(View.VISIBLE);
                courseTV.setVisibility(View.VISIBLE);
                pullViewLayout.setVisibility(View.GONE);
                if (mActivity instanceof CourseStudentActivity) {
                    ((CourseStudentActivity) mActivity).showChatLayout(true, false);
                }
            }
        });
        // Closing asks for confirmation first; only OnEnsure ends the course, with cancel type 2
        // and finish type 2.
        leftView.setOnClickListener(new View.OnClickListener() {//关闭课程
            @Override
            public void onClick(View v) {
                DialogUtil.showPostTips(mActivity, getString(R.string.join_city_chats_title),
                        getString(R.string.close_freetalk_video_info), getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
                            @Override
                            public void OnEnsure() {
                                leaveVideo(true, CANCELTYPE[2], FINISHTYPE[2], userId + "", "Android:" + userId + "主动结束课程");
                            }

                            @Override
                            public void OnCancle() {
                            }
                        });
            }
        });
        chatView.requestFocus();

        // Shows the course number as "CN." followed by courseId, e.g. "CN.1234".
        courseTV.setText("CN." + courseId);
        // In the student activity all controls start visible, but showCoursePage runs next in
        // onCreateView and its smallVideo call hides them again.
        if (mActivity instanceof CourseStudentActivity) {
            pullView.setVisibility(View.GONE);
            click_refresh.setVisibility(View.GONE);
            chatView.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.VISIBLE);
            centerview.setVisibility(View.VISIBLE);
            courseTV.setVisibility(View.VISIBLE);
            pullViewLayout.setVisibility(View.GONE);
            chatView.requestFocus();
        }
        // The topic red dot shows in free-talk mode until isNeedShowRedTag is stored true, which
        // the first showCoursePage call does.
        if (!sp.getBoolean("isNeedShowRedTag", false)) {
            if (isFreetalk) TopicRedTag.setVisibility(View.VISIBLE);
        } else TopicRedTag.setVisibility(View.GONE);
        //话题中心没有数据时隐藏入口
        if (urlIsEmpty && isFreetalk) {
            TopicRedTag.setVisibility(View.GONE);
            centerview.setVisibility(View.GONE);
        }
    }

    /**
     * 显示聊天页面
     */
    private void showChatPage() {
        // Requires the host to be a CourseStudentActivity, as the cast shows; any other host
        // throws ClassCastException here.
        smallVideo(true);
        ((CourseStudentActivity) mActivity).hideCourseIntro();
    }

    /**
     * 显示课程页面
     */
    private void showCoursePage() {
        // The first visit marks the topic red dot as seen in preferences, so later views start
        // without it.
        if (!sp.getBoolean("isNeedShowRedTag", false)) {
            sp.edit().putBoolean("isNeedShowRedTag", true).commit();
        }
        // Opens the course page without animation, while the chat button path passes true.
        smallVideo(false);
        ((CourseStudentActivity) mActivity).showCourseIntro();
    }

    /**
     * 退出和关闭视频，需要时发送结束课程信息并结束这门课
     *
     * @param close          是否发送结束信息并结束课程
     * @param cancelType     取消的类型
     * @param finishType     结束课程的类型
     * @param userid
     * @param callbackReason
     */
    public void leaveVideo(boolean close, int cancelType, int finishType, String userid, String callbackReason) {
        // With close set, the end message goes to receiveId and the finish request to the server
        // before the video is torn down; without it, only the local video is closed.
        if (close) {
            onOffer(getCancelEntity(cancelType), receiveId, (short) -32759);
            finishTeaching(finishType, userid, callbackReason);
        }
        closeVideo();
        // Every call is written to the course log, including calls with close false, so each
        // ending path leaves a record.
        writeMsgLog("结束课程", close + "-cancelType:" + cancelType + "-finishType:" + finishType + "-userid:" + userid + "-callbackReason:" + callbackReason);

    }

    /**
     * 结束课堂的网络请求，失败时改由FreebaoService结束课程
     */

    private void finishTeaching(final int finishType, final String userid, final String callbackReason) {
        // Builds the finish request; finishReason is the FINISHTYPE code chosen by the caller.
        HashMap<String, Object> params = new HashMap<>();
        params.put("passId", loginInfo.getPassId());
        params.put("query.studentId", roleInfo.getStudentId());
        params.put("query.id", courseId);
        params.put("query.finishReason", finishType);
        // Empty user id or reason is left out of the request instead of being sent as an empty
        // value.
        if (!FuncUtil.isStringEmpty(userid))
            params.put("query.finishUserId", userid);
        if (!FuncUtil.isStringEmpty(callbackReason))
            params.put("query.callbackReason", callbackReason);
        ApiManager.getInstence().getService().finishTeaching(params).enqueue(new Callback<ApiBaseBean>() {
            @Override
            public void onResponse(Call<ApiBaseBean> call, Response<ApiBaseBean> response) {
                ApiBaseBean body = response.body();
                // A missing body or a body that is not OK counts as failure, and the course is
                // finished again through FreebaoService; after onDestroy sets the service to null,
                // late responses skip this fallback.
                if (body == null || !body.isOK()) {
                    if (freebaoService != null)
                        freebaoService.finishTeaching(courseId, finishType, userid, callbackReason);
                }
            }

            @Override
            public void onFailure(Call<ApiBaseBean> call, Throwable t) {
                // A network failure takes the same fallback as a rejected response.
                if (freebaoService != null)
                    freebaoService.finishTeaching(courseId, finishType, userid, callbackReason);
            }
        });
    }

    /**
     * 由服务端通知关闭课程的方法
     */
    public void closeClsByService() {
        // Skipped when the fragment is not attached, since getString and the activity lookup need
        // a host.
        if (isAdded()) {
            try {
                long spendTime = videoFace.calcSpendTime();
                // 1440000 ms is 24 minutes; the interruption toast shows only for classes at or
                // below that, e.g. after 10 minutes it shows, after 24 min 30 s it does not.
                if (spendTime <= 1440000) {
                    DialogUtil.showToastCenter(getString(R.string.cls_interrupted), -1, getActivity(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing is delayed three seconds so the toast is visible before the video goes away;
            // onDestroy removes this if the fragment dies first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeVideo();
                }
            }, 3000);
        }
    }

    /**
     * 关闭视频
     */
    public void closeVideo() {
        // Own upstream video is stopped first; then either the room is exited, and
        // quiteRoomComplete later calls goRoleRate, or goRoleRate runs at once when the room was
        // never entered.
        downMemberVideo();
        if (bInAvRoom) {
            if (mLiveHelper != null)
                mLiveHelper.startExitRoom();
        } else {
            goRoleRate();
        }

    }

    /**
     * 非主播时关闭自己的视频
     */
    public void downMemberVideo() {

        if (!isHost) {
            if (mLiveHelper != null)
                mLiveHelper.downMemberVideo();
        }
    }

    /**
     * 得到状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform "status_bar_height" dimension by name and returns 0 when the
        // resource does not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 开始计时
     */
    public void startDownCounter(final int duration) {
        // Posted through mHandler so the counter's view work runs on the handler's thread even
        // when the call comes from elsewhere.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videoFace.setVisibility(View.VISIBLE);
                videoFace.startCounter(duration);
                // The time-node listener is registered with an empty body, so reaching a time node
                // does nothing here.
                videoFace.setTimeNode(new CourseVideoFace.OnClassTimeNode() {
                    @Override
                    public void classTimeNode() {
                    }
                });
            }
        });
    }

    /**
     * 显示未读消息数
     */
    public void showUnreadMsg() {
        // 显示未读TEXT
        int unreadCount = VideoMsg.unreadCount;
        String msg = "";
        // Counts of 100 or more show as "99+", so 150 shows "99+" and 42 shows "42".
        if (unreadCount >= 100) {
            msg = "99+";
        } else {
            msg = "" + unreadCount;
        }

        int height = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_18);

        // Two-digit and "99+" badges get a rectangle with a minimum width of common_size_24;
        // one-digit badges are a square circle of common_size_18 per side.
        if (unreadCount > 9) {
            int width = mActivity.getResources().getDimensionPixelSize(R.dimen.common_size_24);
            msgCountTV.setMinWidth(width);
            msgCountTV.setHeight(height);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_rect);
        } else {
            msgCountTV.setHeight(height);
            msgCountTV.setWidth(height);
            msgCountTV.setBackgroundResource(R.drawable.msg_count_circle);
        }

        // A zero count still sets the text but hides the badge, keeping its space in the layout.
        if (unreadCount == 0) {
            msgCountTV.setText(msg);
            msgCountTV.setVisibility(View.INVISIBLE);
        } else {
            msgCountTV.setText(msg);
            msgCountTV.setVisibility(View.VISIBLE);
        }
    }

    private void updateVideoView() {
        // Only turns tags on; nothing here hides them, smallVideo does that.
        if (!isOtherVideoConnect) {
            badNetOthersTag.setVisibility(View.VISIBLE);
        }
        if (!isSelfVideoConnect) {
            badNetSelfTag.setVisibility(View.VISIBLE);
        }
    }

    private void avRootLayout(boolean fullScreen) {
    }

    /**
     * 切换为小窗口视频
     */
    private void smallVideo(boolean isAnim) {
        // Entering the small window also clears the shared unread count and hides the badge.
        isSmall = true;
        VideoMsg.isFullVideo = false;
        VideoMsg.unreadCount = 0;
        msgCountTV.setVisibility(View.INVISIBLE);
        pullView.setVisibility(View.VISIBLE);
        // The refresh button appears only when the host is a CourseCallingActivity; the two other
        // known hosts keep it hidden.
        if (mActivity instanceof CourseStudentActivity) {
            click_refresh.setVisibility(View.GONE);
        } else if (mActivity instanceof CourseChatActivity) {
            click_refresh.setVisibility(View.GONE);
        } else if (mActivity instanceof CourseCallingActivity) {
            click_refresh.setVisibility(View.VISIBLE);
        }
        chatView.setVisibility(View.INVISIBLE);
        leftView.setVisibility(View.INVISIBLE);
        centerview.setVisibility(View.INVISIBLE);
        courseTV.setVisibility(View.INVISIBLE);
        pullViewLayout.setVisibility(View.VISIBLE);
        badNetOthersTag.setVisibility(View.GONE);
        badNetSelfTag.setVisibility(View.GONE);
        //根据不同手机屏幕大小即分辨率，设置自己的比例大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth
                , getResources().getDimensionPixelSize(R.dimen.common_size_180));
        rootView.setLayoutParams(layoutParams);
        TopicRedTag.setVisibility(View.GONE);
        // isAnim is passed on unchanged to the host's showChatLayout; a host of any other type
        // gets no layout call.
        if (mActivity instanceof CourseStudentActivity) {
            ((CourseStudentActivity) mActivity).showChatLayout(false, isAnim);
        } else if (mActivity instanceof CourseChatActivity) {
            ((CourseChatActivity) mActivity).showChatLayout(false, isAnim);
        } else if (mActivity instanceof CourseCallingActivity) {
            ((CourseCallingActivity) mActivity).showChatLayout(false, isAnim);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        try {
            // Asks listeners to upload the live files for this course; wrapped so a failure to
            // send does not stop the cleanup below.
            Intent intent = new Intent("upload_live_file");
            intent.putExtra("courseId", courseId);
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelled so the grab countdown cannot cancel the course and finish the activity after
        // this fragment is gone.
        cancelTimer();
        activityRunning = false;
        videoTime = false;
        goRateActivity = false;
        // Resets the shared live-room counters so the next class starts from zero.
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);

        // Upstream video is stopped before LiveHelper is destroyed, while the helper can still act
        // on it.
        if (mLiveHelper != null) {
            downMemberVideo();
            mLiveHelper.onDestory();
        }

        // Clearing these makes late network callbacks skip the FreebaoService fallback and makes
        // later log entries carry a null courseId.
        freebaoService = null;
        mActivity = null;
        data = null;
        courseId = null;
        roomId = null;
        receiveId = null;
        curCourse = null;
        // Removes pending delayed leaves and closes so none run against the destroyed fragment.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    private void setPullView(boolean show) {
        pullView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置相关信息并进入房间
     */
    public void setupChannel(ChatEntity entity) {
        // Fields are filled from the entity first because setLiveSelfInfo parses roomId and the
        // outgoing messages need messageId.
        otherName = entity.getNickName();
        otherFacePath = entity.getFacePath();
        roomId = entity.getRoomId();
        messageId = entity.getMessageId();
        // Integer.parseInt throws on a non-numeric course time, which stops entry; "25" sets
        // 1500000 ms.
        setVideoTime(Integer.parseInt(entity.getCourseTime()));//设置直播的时间
        writeMsgLog("开始加入房间", "ChannelStudentFragment：setupChannel-房间号：" + CurLiveInfo.getRoomNum());
        // Permissions are only requested here; room entry below goes ahead without waiting for the
        // user's answer.
        checkPermission();
        setLiveSelfInfo();
        // Entry is asynchronous; the result arrives in enterRoomComplete.
        mLiveHelper.startEnterRoom(false);

    }

    public void setAnotherLogin(boolean anotherLogin) {
        isAnotherLogin = anotherLogin;
    }

    public void onStartTime() {
        if (mActivity instanceof CourseStudentActivity) {
            ((CourseStudentActivity) mActivity).startShowProgress();
        }
    }

    /**
     * 跳转到打分页面，退出当前页面
     */
    public void goRoleRate() {
        // Spent class time in ms from the counter, compared with the app's minimum time below.
        long spend = videoFace.calcSpendTime();
        long duration = app.getMinAssertTime();
        // While paused, other course screens are told to close with "stopclass" set, whether or
        // not the guard below returns.
        if (!activityRunning) {
            Intent intent = new Intent();
            intent.setAction("action_video_closeotheractivity");
            intent.putExtra("stopclass", true);
            if (mActivity != null) mActivity.sendBroadcast(intent);
        }

        // Only the first call goes on; closeVideo, quiteRoomComplete and the delayed paths can
        // each reach this method.
        if (goRateActivity) {
            return;
        }

        goRateActivity = true;

        Intent intent = new Intent();
        // Rating requires more than 30 s and at least the app minimum; e.g. minimum 600000 and
        // spent 900000 take this branch, while 20000 ms always takes the else branch.
        if (spend > 30 * 1000 && Math.round(spend) >= duration) {//只有时间满足了才可以进入打分页面
            Intent intent1 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseId);
            bundle.putString("studentId", currentId);
            bundle.putString("teacherId", currentId);
            bundle.putString("otherName", otherName);
            bundle.putString("otherFacePath", otherFacePath);
            bundle.putString("curCourse", curCourse);
            bundle.putBoolean("isFreetalk", isFreetalk);
            intent1.putExtras(bundle);
            // Only role 1 opens TeacherRateActivity2; any other role just finishes the activity
            // without rating.
            if (role == 1) {
                intent1.setClass(mActivity, TeacherRateActivity2.class);
                mActivity.startActivity(intent1);
                mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
            mActivity.finish();
        } else {
            // The short-class path broadcasts "action_finish_video" and leaves with the reverse
            // slide animation.
            intent.setAction("action_finish_video");
            if (mActivity != null) mActivity.sendBroadcast(intent);
            mActivity.finish();
            mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    //发送取消和结束信息
    private ChatEntity getCancelEntity(int cancelCode) {
        // The message id is the current time in ms, so two cancels sent within the same
        // millisecond share an id.
        long time = System.currentTimeMillis();
        ChatEntity entity = new ChatEntity();
        entity.setType("3");
        entity.setCourseMsgCode((short) -32759);

        entity.setMsgCode("0x8009");
        entity.setMessageId(time + "");
        entity.setCancelType(cancelCode + "");
        entity.setCourseId(courseId);
        entity.setRoomId(roomId);
        // Free-talk classes use chat type "3", others "2".
        if (isFreetalk) entity.setChatType("3");
        else entity.setChatType("2");
        // Both role branches set the same sender and receiver, userId and receiveId.
        if (role == 1) {
            entity.setSenderId(userId + "");
            entity.setReceiverId(receiveId);
        } else {
            entity.setSenderId(userId + "");
            entity.setReceiverId(receiveId);
        }
        return entity;
    }

    public long getDuration() {
        // Whole seconds, truncated, e.g. 90500 ms gives 90.
        return videoFace.calcSpendTime() / 1000;
    }


    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshJsonCustom(JSONObject object) {
        // Only messages with a "msgCode" field are acted on; the entity is built up front because
        // the cancel and grab branches pass it to the activity.
        if (object == null) return;
        ChatEntity entity = new ChatEntity(object);

        try {
            if (object.has("msgCode")) {
                String msgCode = object.getString("msgCode");
                String couId = null;
                String sendId = null;

                switch (msgCode) {
                    // A warning is ignored when both course ids are known and differ; the warning
                    // text depends on whether this user sent it, and the course ends five seconds
                    // later with finish type 4.
                    case "0x8010":
                        if (object.has("courseId")) couId = object.getString("courseId");
                        if (courseId != null && couId != null && !couId.equals(courseId)) {
                            break;
                        }

                        if (object.has("sender_id")) {
                            sendId = object.getString("sender_id");
                        }
                        if (sendId != null && sendId.equals(userId + "")) {
                            DialogUtil.getInstance().showClassMsg(mActivity, getString(R.string.class_net_warn));
                        } else {
                            DialogUtil.getInstance().showClassMsg(mActivity, getString(R.string.class_net_warn_onther));
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                leaveVideo(true, CANCELTYPE[3], FINISHTYPE[4], userId + "", "Android:" + userId + " 0x8010心跳异常中断");
                            }
                        }, (long) (1000 * 5));
                        break;
                    // Another party's cancel or end: the flag is set and the activity handles the
                    // entity on the handler's thread.
                    case "0x8007":
                    case "0x8009":
                        getCloseVideoInfo = true;//其他人挂断关闭视频
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((CourseStudentActivity) mActivity).courseCancelPushReceived(entity);
                            }
                        });

                        if (msgCode.equals("0x8007")) {
                            writeMsgLog("上课界面收到取消抢课信息", object.toString());
                        } else if (msgCode.equals("0x8009")){
                            writeMsgLog("上课界面收到结束课程信息", object.toString());
                        }
                        break;
                    // Same course filter as 0x8010; the course ends at once with cancel type 3 and
                    // finish type 5.
                    case "0x8011":
                        if (object.has("courseId")) couId = object.getString("courseId");
                        if (courseId != null && couId != null && !couId.equals(courseId)) {
                            break;
                        }

                        leaveVideo(true, CANCELTYPE[3], FINISHTYPE[5], userId + "", "Android:" + userId + "上课时间超出25分钟");
                        break;
                    // A grab passes the entity and current role id to the host's setupChannel,
                    // which requires a CourseStudentActivity host.
                    case "0x8001"://抢课
                        ((CourseStudentActivity) mActivity).setupChannel(entity, currentId);
                        break;
                    case "0x8015":
                        if (mActivity instanceof CourseStudentActivity) {
                            try {
                                // This local courseId hides the field, so the comparison names the
                                // field through ChannelStudentFragment.this; only the first
                                // matching message opens the course page.
                                String courseId = object.getString("courseId");
                                if (isFirstTrial && courseId.equals(ChannelStudentFragment.this.courseId)) {
                                    isFirstTrial = false;
                                    showCoursePage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Reloads course content through the host, which must be a
                    // CourseStudentActivity for the cast.
                    case "0x6666":
                        ((CourseStudentActivity) mActivity).loadCourseCls(true, false);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateUI(Object... param) {
    }

    @Override
    public void onSuccess(Object... result) {
        // 结果码只被解析，不做处理
        Integer.valueOf(result[0].toString());
    }

    @Override
    public void onError(Object... param) {
        Integer.valueOf(param[0].toString());
    }


    @Override
    public void onException(Object... param) {
        Integer.valueOf(param[0].toString());
    }

    private final int REQUEST_PHONE_PERMISSIONS = 0;

    /**
     * On API 23 and above, gathers whichever of the four permissions are not granted and requests
     * them in one call; older versions request nothing here.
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
     * Applies only when the host is a CourseStudentActivity; Integer.valueOf throws when roomId is
     * null or not numeric, so setupChannel must set roomId first.
     */
    private void setLiveSelfInfo(){
        if (mActivity instanceof CourseStudentActivity) {
            MySelfInfo.getInstance().setJoinRoomWay(false);
            MySelfInfo.getInstance().setIdStatus(2);
            MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(roomId));
            isHost = false;
        }
    }
    @Override
    public void hostLeave(String id, String name) {

    }

    @Override
    public void hostBack(String id, String name) {

    }

    @Override
    public void memberJoin(String id, String name) {

    }


    @Override
    public void enterRoomComplete(int role, boolean isSucc) {
        // The grab countdown stops first so it cannot cancel a course that has already reached the
        // room.
        cancelTimer();
        avRootLayout(true);
        tvWait.setVisibility(View.GONE);
        imgWait.setVisibility(View.GONE);
        vdBg0.setBackgroundResource(R.drawable.video_blue_t_bg);
        vdBg1.setBackgroundResource(R.drawable.video_blue_t_bg);

        // Set even when entry failed, so a later closeVideo exits the room instead of rating
        // directly.
        bInAvRoom = true;

        if (isSucc) {
            // Branches on the callback's role argument; the failure branch below uses the
            // fragment's own role field.
            if (role == 1){ // 老师
                CourseCallingActivity.ENTER_ROOM = true;

                if (mActivity instanceof CourseCallingActivity) {
                    ((CourseCallingActivity) mActivity).sendJoinAVRoom();
                } else {
                    Intent intent = new Intent("teajoin_imchat_room");
                    getActivity().sendBroadcast(intent);
                }
                writeMsgLog("老师成功进入房间", "");
            } else {//学生
                writeMsgLog("学生成功进入房间", "");
                // The student path announces itself with 0x8005, sends command 1 to the host id,
                // starts upstream video, starts the progress display and enables the pull button.
                onOfferEnterLiveInfo();//给老师发送0x8005
                mLiveHelper.sendC2CCmd(1, "", CurLiveInfo.getHostID());
                mLiveHelper.upMemberVideo(true);
                onStartTime();
                setPullView(true);
                ((CourseStudentActivity) mActivity).setCourseView(true);
            }
        } else {// 视频通话 失败
            if (this.role == 0) {// 老师
                writeMsgLog("老师进入房间失败：retcode:" + "-" + " reason:" + "-", "");
            } else {// 学生
                writeMsgLog("学生进入房间失败：retcode:" + "-" + " reason:" + "-", "");
            }
        }
    }

    @Override
    public void quiteRoomComplete(int role, boolean isFileSucc, LiveInfoJson liveInfoJson) {

        // Still false here means entry never completed, so the grab is rejected with cancel type 3
        // before the flag is cleared below.
        if (!bInAvRoom) {//课程未开始取消
            requestCancelGrab(CANCELTYPE[3] + "");
        }
        // goRoleRate runs only while the fragment is resumed and the exit was not caused by
        // another login.
        if (activityRunning) {
            mHandler.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      showOtherVideo = false;
                                      if (!isAnotherLogin) goRoleRate();
                                  }
                              }
            );
        }
        // Cleared last so the check at the top still sees whether the room had been entered.
        bInAvRoom = false;

    }


    public void onOfferEnterLiveInfo() {
        // Uuid and message id both reuse the messageId from setupChannel, and device model, OS and
        // app version travel with it.
        ChatEntity entity = new ChatEntity();
        entity.setPositive(true);//自己发送的消息
        entity.setUuid(messageId);
        entity.setSenderId(userId);
        entity.setReceiverId(receiveId);
        entity.setMessageId(messageId);
        entity.setStatus("0");
        entity.setCourseId(courseId);
        entity.setRoomId(roomId);
        entity.setCourseMsgCode((short) -32763);
        entity.setMsgCode("0x8005");
        entity.setModel(FuncUtil.getModel());
        entity.setOsVersion(FuncUtil.getOsVersion());
        entity.setAppVersion(FuncUtil.getVersionCode(getActivity()) + "");
        onOffer(entity, receiveId, (short) -32763);
        writeMsgLog("学生发送信息0X8005", "");
    }

    private void requestCancelGrab(String type) {
        // Passes role, role id, course and room with the cancel type; nothing is sent after
        // onDestroy nulls the service.
        if (freebaoService != null)
            freebaoService.rejectGrabCourse(role + "", currentId, courseId, roomId, type);
    }


    @Override
    public void onRoomDisconnect(final int errno, final String errMsg) {
        // The warning shows at once and the course ends five seconds later with finish type 3,
        // carrying errno and errMsg in the reason.
        DialogUtil.getInstance().showClassMsg(mActivity, getString(R.string.class_net_warn));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveVideo(true, CANCELTYPE[3], FINISHTYPE[3], userId + "", "Android:" + userId + "渣渣网络:" + errno + ":" + errMsg);
            }
        }, (long) (1000 * 5));

    }


    public void sendCoursewareMsg() {
        // Sends the courseware message only in trial mode and only while isFirstTrial is still
        // true, clearing it before sending.
        if (isTrial) {
            if (isFirstTrial) {
                isFirstTrial = false;
                onOffer(getCoursewareEntity("0x8015"), receiveId, (short) -32747);
            }
        }
    }

    private ChatEntity getCoursewareEntity(String msgCode) {
        // Each courseware message gets the current time in ms as its id.
        String messageId = System.currentTimeMillis() + "";
        ChatEntity entity = new ChatEntity();
        entity.setMsgCode(msgCode);
        entity.setCourseId(courseId);
        entity.setRoomId(roomId);
        entity.setMessageId(messageId);
        entity.setSenderId(userId + "");
        return entity;
    }

    public void onOffer(ChatEntity entity, String requestLink, short msgCode) {//发送OFFER
        // Serializes the entity for the given short code and sends it as a custom C2C command to
        // requestLink; nothing is sent once mLiveHelper is null.
        JSONObject keyValueDict = entity.getCourseJsonObject(msgCode);
        if (mLiveHelper != null)
            mLiveHelper.sendC2CCustomCmd(keyValueDict.toString(), requestLink);
    }

    /**
     * 发送消息的回调
     */

    @Override
    public void onSuccess(int what, String s) {
        try {
            // The sent message is parsed back to log by its code; other codes are not logged, and
            // parse errors are caught.
            JSONObject jsonObject = new JSONObject(s);
            String msgCode = jsonObject.getString("msgCode");
            if (msgCode.equals("0x8001")) {
                writeMsgLog("老师等待界面-发送抢课信息成功:code" + what, s);
            } else if (msgCode.equals("0x8007")) {
                writeMsgLog("老师等待界面-发送取消抢课信息成功:code" + what, s);
            } else if (msgCode.equals("0x8009")) {
                writeMsgLog("发送结束课程信息成功:code" + what, s);
            } else if (msgCode.equals("0x8005")) {
                writeMsgLog("学生发送0x8005成功:code" + what, s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int what, String err, String s) {
        try {
            // Every failure is logged generically first, then again by code.
            LogUtil.logI("------onFailure-----" + what + "-=-" + err);
            writeMsgLog("发送信息失败:errcode" + what + " errMsg:" + err, s);
            JSONObject jsonObject = new JSONObject(s);
            String msgCode = jsonObject.getString("msgCode");
            if (msgCode.equals("0x8001")) {
                writeMsgLog("老师等待界面-发送抢课信息失败:errcode" + what + " reason:" + err, jsonObject.toString());
            } else if (msgCode.equals("0x8007")) {
                writeMsgLog("老师等待界面-发送取消抢课信息失败:errcode" + what + " reason:" + err, jsonObject.toString());
            } else if (msgCode.equals("0x8009")) {
                writeMsgLog("发送结束课程信息失败:errcode" + what + " reason:" + err, jsonObject.toString());
            } else if (msgCode.equals("0x8005")) {
                writeMsgLog("学生发送0x8005失败:errcode" + what + " reason:" + err, jsonObject.toString());
            } else if (msgCode.equals("0x8015")) {
                // A failed courseware message calls sendCoursewareMsg again.
                sendCoursewareMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void writeMsgLog(String subject, String msg) {
        // Entries are filed under the current courseId, which is null after onDestroy.
        LogUtil.writeCourseInfo(courseId, subject, msg);
    }


    private void startGrabTimer() {
        // Any running countdown is cancelled first so only one is ever active.
        cancelTimer();
        grabWaitTimer = new CountDownTimer(GRAB_WAIT_TIME, TICK_TIME) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On expiry the user is told nobody grabbed the course, the timer is dropped, and
                // the course is cancelled 1.5 s (1500 ms) later.
                Toast.makeText(getActivity(), getString(R.string.nobody_grab_course), Toast.LENGTH_SHORT).show();
                writeMsgLog("学生等待界面-没人抢课，倒计时结束学生调用取消抢课", "/educating/cancelTeaching.html courseId" + courseId);
                grabWaitTimer = null;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelCourses();
                    }
                }, (long) (1000 * 1.5));
            }
        }.start();
    }

    /**
     * 关闭课程的方法
     */
    public  void cancelCourses() {
        // The cancel request is only queued; the activity finishes without waiting for its
        // response.
        doExitCourse();
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

    }

    /**
     * 请求取消课程
     */
    private void doExitCourse() {
        LoginInfo loginInfo = new LoginInfo(getActivity());
        // The response body is only logged; success or failure does not change anything here.
        ApiManager.getInstence().getService().cancelCourse(loginInfo.getPassId(), currentId, courseId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    LogUtil.logI(new String(response.body().bytes()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.logI(t.getMessage());
            }
        });
    }

    private void cancelTimer() {
        // Safe to call repeatedly; the null check makes extra calls do nothing.
        if (grabWaitTimer != null) {
            grabWaitTimer.cancel();
            grabWaitTimer = null;
        }
    }

    private void layoutView1(boolean fullScreen) {
    }

    private void layoutView2() {
    }

    private void setViewLayout() {

    }

}
