/*
 * Builds the student's course home screen: a header with the user's face, name and today's lesson
 * time, a looping banner of image and video items, a row of star student lives, a grid of star
 * teachers, and shortcuts to progress, records, reservations and playback. Data comes in two ways:
 * Retrofit calls through ApiManager for today's lesson and the class start, and FreebaoService
 * requests whose replies return through onSuccess, onException and onError, keyed by the integer
 * command in objs[0]. Joining a class runs doStartClass, then the camera and mic permission check,
 * then startCourse, goClassRoom and enterRoom. Joining a star live runs the star adapter click,
 * the permission check, gotoLive, the 818 reply and enterLiveRoom. Callbacks write shared fields
 * such as classBean, currentId, mkidInfo and isClickEnter, and later clicks read them, so the
 * order of these steps matters.
 */
package com.fb.fragment.college;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.ClassHistoryVideoListActivity;
import com.fb.activity.ReverseActivity;
import com.fb.activity.StarLiveActivity;
import com.fb.activity.TermsPrivacyActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.course.AINativeActivity;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.CourseRecordActivity;
import com.fb.activity.course.FbCourseIntroActivity;
import com.fb.activity.course.LearningProgress;
import com.fb.activity.course.ReserveClassActivity;
import com.fb.activity.course.base.ClassRoomActivity;
import com.fb.activity.course.base.ClassRoomLandscapeActivity;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.activity.video.VideoCourseActivity;
import com.fb.adapter.StarKidsNewAdapter;
import com.fb.adapter.StarTeacherAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.StarKidInfo;
import com.fb.bean.StarTeacherInfo;
import com.fb.bean.classbean.ClassBean;
import com.fb.bean.classbean.ClassStudentBean;
import com.fb.bean.classbean.StuClassStartBean;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.bean.fbcollege.CourseSimpleModel;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.LazyFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.tencentlive.views.LiveRoomActivity;
import com.fb.tencentlive.views.VideoRoomActivity;
import com.fb.trtc.V2TIMManagerUtils;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.view.CircularCoverView;
import com.fb.view.FAlbumImageView;
import com.fb.view.FullyLinearLayoutManager;
import com.fb.view.GridviewForScrollview;
import com.fb.view.VideoProgressImage;
import com.fb.view.rollview.ColorPointHintView;
import com.fb.view.rollview.LoopPagerAdapter;
import com.fb.view.rollview.RollPagerView;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Student Course
 *
 */
public class CourseStudentFragment extends LazyFragment implements View.OnClickListener, IFreebaoCallback {

    /**
     * Header views. topPar shows the face and is reloaded by the "update_user_face" broadcast, and
     * topTime shows either today's lesson time or the default text.
     */
    private ImageView userService;
    private FAlbumImageView topPar;
    private TextView topName;
    private TextView topTime;

    /**
     * Stays hidden until the 898 reply fills the star lists and initGridView makes it visible.
     */
    private LinearLayout layout_starlive;
    private ImageView revBook;
    private ImageView revCls;
    private ImageView fbIntro;
    private RelativeLayout kidsmoreLayout;
    private RelativeLayout teachermoreLayout;

    /**
     * starKidsAdapter is created once in initView and only gets new data later. starTeacherAdapter
     * is replaced by a new instance in initGridView.
     */
    private StarKidsNewAdapter starKidsAdapter;
    private StarTeacherAdapter starTeacherAdapter;
    private RecyclerView starkidGrid;
    private GridviewForScrollview starteacherGrid;
    private FullyLinearLayoutManager linearLayoutManager;
    private RelativeLayout parant;

    /**
     * Banner pager fed by UniPagerAdapter. Its page-selected listener, set in initOnClick, reads
     * view tags that the adapter writes.
     */
    private RollPagerView rollPagerView;
    private LinearLayout progresLayout;
    private LinearLayout assessmLayout;
    private LinearLayout reservaLayout;
    private LinearLayout palybakLayout;
    private Button freetalk;

    /**
     * Audition widgets. audiBtn toggles a small menu, audiSel and audiCls fan out from it and send
     * the signup choice, and explainLayout is shown briefly after a positive signup.
     */
    private View auditionLayout;
    private ImageView audiSel;
    private ImageView audiCls;
    private Button audiBtn;
    private LinearLayout explainLayout;

    /**
     * animation1 closes the audition view, animation2 opens the explanation, and animation3 is
     * loaded but not chained by handlerAnim.
     */
    private Animation animation1, animation2, animation3;

    /**
     * The star kid from the most recent accepted tap. enterLiveRoom and enterVideoRoom read its
     * cover URL, so it must be set before the 818 reply arrives.
     */
    private StarKidInfo mkidInfo;
    /**
     * Set from the tapped star's wcStatus: 1 gives false and 2 gives true. Any other non-zero
     * status leaves the previous value. When true, enterLiveRoom takes the video room path instead
     * of the live room path.
     */
    private boolean isPlayback;
    /**
     * Playback URL for a wcStatus 2 star. The + "" concatenation turns a null URL into the text
     * "null" instead of leaving it null.
     */
    private String urlPath;
    /**
     * 课程目录
     */
    private HashMap<String, Object> clsCourse = new HashMap<>();
    /**
     * Sends the course, star, banner, audition and live requests. Replies come back to this
     * fragment as the IFreebaoCallback passed in its constructor. It is set to null in onDestroy.
     */
    private FreebaoService freebaoService;
    /**
     * Copied from the static courseLanguage each time setDefaultCourse runs.
     */
    private String courseFlag = "";
    /**
     * Passed to beforeStartNormalCourse and the reservation screen. No shown code changes it from
     * 1.
     */
    private int role = 1;
    /**
     * lang:teaching defalt language
     */
    private String teaLang = null;
    /**
     * Banner items. Each map carries "type", "url", "clickurl", "title" and "thumbnail", and type
     * "1" is rendered as a video while any other type is rendered as an image. The same list
     * object is handed to pagerAdapter, so the 808 reply refills it in place.
     */
    private ArrayList<HashMap<String, Object>> mDataList = new ArrayList<>();
    /**
     * Signed-in user read from MyApp in initAction. enterLiveRoom compares its id with the star's
     * userId to decide whether to create the room.
     */
    private UserInfo userInfo;
    LoginInfo loginInfo;
    /**
     * Service account for the chat shortcut, filled by the 752 reply. An empty nickname, set on
     * 752 failure, makes the next tap request it again.
     */
    private UserInfo sysuserInfo;
    private MyApp app;
    /**
     * showAuditionMenu tracks whether audiSel and audiCls are fanned out. isAudition lets only one
     * signup request go out, and it is set back to true only when the 858 request fails.
     */
    private boolean showAuditionMenu = false, isAudition = true;
    /**
     * Last audition choice: 1 from audiSel, 0 from audiCls, -1 before any choice. dealSuccessInfo
     * branches on it.
     */
    private int status = -1;
    /**
     * First entry of today's lesson list, or null when there is none or the request failed. The
     * rev_cls tap either starts with it or fetches it first, and goClassRoom reads its ids.
     */
    private ClassBean classBean;
    /**
     * 用于获取SharedPreference对象
     */
    protected SelfSharedPreference sharedPreference;
    /**
     * No shown code reads or writes this field.
     */
    private String startedCourse;
    /**
     * starKidList and starTeacherList hold the full lists from the 898 reply and go to the "more"
     * screens. stuListShow and teaListShow hold only their first STUSHOW and TEASHOW entries for
     * this screen.
     */
    private ArrayList<StarKidInfo> starKidList = new ArrayList<>();
    private ArrayList<StarKidInfo> stuListShow = new ArrayList<>();
    /**
     * Starts true so the first star tap is accepted. Each accepted tap sets it to false until one
     * of the restoring paths runs.
     */
    private boolean isClickEnter = true;
    /**
     * Adapter index of the last star tap. It is sent with the join request and used by the 767
     * error branch to mark that entry as ended.
     */
    private int clickPosition = -1;
    private ArrayList<StarTeacherInfo> starTeacherList = new ArrayList<>();
    private ArrayList<StarTeacherInfo> teaListShow = new ArrayList<>();
    /**
     * Student id from RoleInfo. Null or "-1" makes each entry point reload it, and a value still
     * at "-1" sends the user to the profile screen instead of the target.
     */
    private String currentId;
    /**
     * Cap on the number of stars shown. For example, 10 kids and 5 teachers from the 898 reply
     * give 4 kid cards and 3 teacher cells.
     */
    private final int STUSHOW = 4;
    private final int TEASHOW = 3;
    private int realCourseId;
    protected VelocityTracker mVelocityTracker;

    /**
     * Star-room details copied from the 818 reply by enterLiveRoom. enterVideoRoom and the fee
     * callback read them later, so they hold the most recent join.
     */
    boolean isKFC;
    boolean canJoinKFC;
    String userId;
    String realName;
    String facePath;
    String roomId;
    String wcId;
    String canGrab;
    String curMicUser;
    String isFollowed;
    /**
     * Request code that ties the overlay settings screen to its result in onActivityResult.
     */
    private final int REQUEST_OVERLAY_CODE = 1;

    // 注册广播接收者
    @Override
    public void onAttach(Activity activity) {
        // registerBroadcast uses getActivity(), so it has to run after super.onAttach. onDetach
        // removes the same receiver, which keeps each registration paired with one removal.
        super.onAttach(activity);
        registerBroadcast();
    }

    // 定义广播接收者
    BroadcastReceiver receiver = new BroadcastReceiver() {

        // Handles the three actions registered below. The invite-guide action re-checks whether
        // the audition menu should show, the share action opens a dialog for the given course with
        // the current user's name and face, and the face action reloads only the header image.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("show_invite_guide".equals(action)) {
                dealShowAudition();
            } else if ("action_show_share".equals(action)) {
                String courseId = intent.getStringExtra("courseId");
                UserInfo userInfo = app.getUserInfo();
                String myName = userInfo.getNickname();
                String faceUrl = userInfo.getFacePath();
                DialogUtil.getInstance().showShareDialog(getActivity(), faceUrl, myName, courseId);
            } else if ("update_user_face".equals(action)) {
                String path = intent.getStringExtra("facePath");
                GlideUtils.loadImgdoAnim(getActivity(), topPar, path);
            }
        }
    };

    // 注册广播接收者
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();

        filter.addAction("update_user_face");
        filter.addAction("show_invite_guide");
        filter.addAction("action_show_share");

        // RECEIVER_NOT_EXPORTED means other apps cannot deliver these actions, so only broadcasts
        // from this app reach the receiver.
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // 解除注册广播接收者
    private void unresigterBroadcast() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. This
        // relies on the registration made in onAttach for the same activity.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * app must be assigned before initAction, which reads the user from it. initView must run
     * before initAction, which writes text and listeners onto the views initView found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cg_start_course_new_layout, null, false);
        app = (MyApp) getActivity().getApplication();
        StatusBarUtil.setTextTitleBar(getActivity(), true);
        initView(view);
        initAction();
        return view;
    }

    /**
     * Refreshes today's lesson on every resume with isClick false, so the header time updates
     * without starting a class or showing a no-class toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        //加载数据
        getTodayTeachingBookOrRoomTop4S(false);
    }

    // 今日教学
    private void getTodayTeachingBookOrRoomTop4S(final boolean isClick) {
        // 若无角色，请求数据

        if (currentId == null || currentId.equals("-1")) {
            // Reloads the id when it is missing or still "-1", because the profile may have been
            // created since the last check.
            currentId = new RoleInfo(getActivity()).getStudentId();
        }
        // Asks for today's lesson. A usable reply stores the first entry as classBean and shows
        // its teaching time. An empty list or bad reply clears classBean and restores the default
        // text. When isClick is true, the reply also starts the class or shows the no-class toast.
        // loginInfo is set in initAction, which runs in onCreateView before any onResume.
        ApiManager.getInstence().getService().getTodayTeachingBookOrRoomTop4S(loginInfo.getPassId(), currentId)
                .enqueue(new Callback<ClassStudentBean>() {
                    @Override
                    public void onResponse(Call<ClassStudentBean> call, Response<ClassStudentBean> response) {
                        ClassStudentBean classBeanResult = response.body();
                        // The reply can arrive after the fragment has left its activity. Without
                        // this check, getActivity() and getString would fail on a detached
                        // fragment.
                        if (isAdded()) {
                            if (classBeanResult != null && classBeanResult.isOK()
                                    && classBeanResult.getResult() != null
                                    && classBeanResult.getResult().getDatas() != null) {
                                List<ClassBean> classBeanList = classBeanResult.getResult().getDatas();
                                if (!classBeanList.isEmpty()) {
                                    // Only the first entry is used. For example, a list of two
                                    // lessons leaves the second one unused until the first is no
                                    // longer returned.
                                    classBean = classBeanList.get(0);
                                    if (!FuncUtil.isStringEmpty(classBean.getTeachingTime())) {
                                        StringUtils.setTextMsg(getActivity(), topTime, getString(R.string.rev_info),
                                                classBean.getTeachingTime());
                                        // The overlay prompt is tied to having a lesson time, so
                                        // users with no lesson today are not asked.
                                        requestOverlayPermission();
                                    }
                                    // isClick is true only when the rev_cls tap found no
                                    // classBean, so the class starts as soon as the missing data
                                    // arrives instead of needing a second tap.
                                    if (isClick) {
                                        doStartClass();
                                    }
                                } else {
                                    classBean = null;
                                    topTime.setText(getActivity().getResources().getString(R.string.rev_deafult_info));
                                    if (isClick) {
                                        DialogUtil.showToast(getActivity().getResources().getString(R.string.msg_no_class), getActivity());
                                    }
                                }

                            } else {
                                classBean = null;
                                topTime.setText(getActivity().getResources().getString(R.string.rev_deafult_info));
                                if (isClick) {
                                    DialogUtil.showToast(getActivity().getResources().getString(R.string.msg_no_class), getActivity());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassStudentBean> call, Throwable t) {
                        // classBean is cleared even when the fragment is detached, so a later
                        // rev_cls tap fetches again instead of reusing stale data.
                        classBean = null;
                        if (isAdded()) {
                            topTime.setText(getActivity().getResources().getString(R.string.rev_deafult_info));
                        }
                    }
                });
    }

    // 请求悬浮窗权限
    private void requestOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // PERMSSION_TAG limits this prompt to two per fragment instance. The first and
                // second lessons found without overlay rights open the settings screen, and later
                // ones do nothing. Below API 23 the system check is skipped entirely.
                if (!Settings.canDrawOverlays(MyApp.getContext()) && PERMSSION_TAG < 2) {
                    PERMSSION_TAG++;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent, REQUEST_OVERLAY_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The overlay settings screen may return RESULT_OK or RESULT_CANCELED. If overlay drawing is
        // still not allowed after returning, the user is offered the app settings page instead of
        // another system prompt.
        if (resultCode == getActivity().RESULT_OK || resultCode == getActivity().RESULT_CANCELED) {
            // Only the overlay request is handled here. Permission results for codes 106 and 107
            // arrive in onRequestPermissionsResult instead.
            if (requestCode == REQUEST_OVERLAY_CODE) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(MyApp.getContext())) {
                            toCheckingPermssion();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a tips dialog whose confirm button opens this app's settings page. Cancel only closes
     * it.
     */
    private void toCheckingPermssion() {
        PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips),
                getString(R.string.permission_message_swindow), getString(R.string.ui_text557),
                getString(R.string.live_txt82), false, new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(getActivity());
                    }

                    @Override
                    public void OnCancle() {
                    }
                });
    }

    private void initView(View view) {
        userService = (ImageView) view.findViewById(R.id.user_service);
        topPar = (FAlbumImageView) view.findViewById(R.id.user_face);
        topName = (TextView) view.findViewById(R.id.user_name);
        topTime = (TextView) view.findViewById(R.id.user_info);

        layout_starlive = (LinearLayout) view.findViewById(R.id.layout_starlive);
        revBook = (ImageView) view.findViewById(R.id.rev_book);
        revCls = (ImageView) view.findViewById(R.id.rev_cls);
        fbIntro = view.findViewById(R.id.fb_course_intro);
        kidsmoreLayout = (RelativeLayout) view.findViewById(R.id.layout_kidsmore);
        teachermoreLayout = (RelativeLayout) view.findViewById(R.id.layout_teachermore);

        // The star lists are fields and outlive a recreated view, so they are emptied here before
        // new adapters are built on them.
        if (!starKidList.isEmpty()) {
            starKidList.clear();
        }
        if (!starTeacherList.isEmpty()) {
            starTeacherList.clear();
        }
        // A horizontal FullyLinearLayoutManager lays the star kids out in one scrolling row.
        linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        starkidGrid = (RecyclerView) view.findViewById(R.id.star_Grid);
        starkidGrid.setLayoutManager(linearLayoutManager);
        starKidsAdapter = new StarKidsNewAdapter(getActivity());
        starkidGrid.setAdapter(starKidsAdapter);

        starteacherGrid = (GridviewForScrollview) view.findViewById(R.id.starteacher_Grid);
        starteacherGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // This adapter wraps the full teacher list until the first 898 reply, when initGridView
        // replaces it with one over teaListShow.
        starTeacherAdapter = new StarTeacherAdapter(getActivity(), starTeacherList);
        starteacherGrid.setAdapter(starTeacherAdapter);

        parant = (RelativeLayout) view.findViewById(R.id.course_S);
        // Adds a full-size white CircularCoverView to course_S. It is added last, so it draws over
        // the existing children.
        CircularCoverView cover2 = new CircularCoverView(getContext());
        cover2.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        cover2.setCoverColor(Color.WHITE);
        cover2.setRadians(20, 20, 20, 20);
        parant.addView(cover2);

        rollPagerView = (RollPagerView) view.findViewById(R.id.rollpagerview);
        freetalk = (Button) view.findViewById(R.id.btn_freetalk);
        auditionLayout = view.findViewById(R.id.layout_audition);
        audiSel = (ImageView) view.findViewById(R.id.btn_selected);
        audiCls = (ImageView) view.findViewById(R.id.btn_cancel);
        audiBtn = (Button) view.findViewById(R.id.btn_main);
        explainLayout = (LinearLayout) view.findViewById(R.id.reval_root);
        progresLayout = (LinearLayout) view.findViewById(R.id.course_progress_layout);
        assessmLayout = (LinearLayout) view.findViewById(R.id.course_assessment_layout);
        reservaLayout = (LinearLayout) view.findViewById(R.id.course_reservation_layout);
        palybakLayout = (LinearLayout) view.findViewById(R.id.course_palyback_layout);
    }

    private void initAction() {
        // Order matters here. The user, login info, preferences and service must exist before
        // requestData sends requests, and the language read from "new_langs" is later passed to
        // the live rooms.
        userInfo = app.getUserInfo();
        loginInfo = new LoginInfo(getActivity());
        this.sharedPreference = new SelfSharedPreference(getActivity());
        freebaoService = new FreebaoService(getActivity(), this);
        currentId = new RoleInfo(getActivity()).getStudentId();
        lang = this.sharedPreference.getKeyStr("new_langs");
        topTime.setText(getResources().getString(R.string.rev_deafult_info));
        initAnimation();
        mDataList.clear();
        clsCourse.clear();
        // Tourists get the sign-in label and default face and skip the local caches, so their
        // banner starts empty.
        if (MyApp.isTourist) {
            topName.setText(getResources().getText(R.string.logintext));
            topPar.setImageResource(R.drawable.user_face_moren);
        } else {
            topName.setText(userInfo.getNickname());
            GlideUtils.loadImgdoAnim(getActivity(), topPar, userInfo.getFacePath());
            // Both caches replace the field objects instead of filling them. The pager adapter is
            // created after this so that it holds the list that later 808 replies refill.
            mDataList = DictionaryOpenHelper.getCourseProfileCache(getActivity(), 0);
            clsCourse = DictionaryOpenHelper.getClassPlayBackCache(getActivity());
        }
        // Runs before any 794 reply, so courseModels is still null and canShowCourse returns at
        // once. The useful pass comes from onSuccess.
        setDefaultCourse();
        requestData();
        // The adapter keeps a reference to mDataList rather than a copy, which is why the 808
        // handler clears and refills that same list.
        pagerAdapter = new UniPagerAdapter(rollPagerView);
        pagerAdapter.setDataList(mDataList);
        rollPagerView.setAdapter(pagerAdapter);

        rollPagerView.setHintView(new ColorPointHintView(getActivity(),
                Color.parseColor("#ffffff"), Color.parseColor("#66ffffff")));
        initOnClick();
        handlerAnim();
        dealShowAudition();
    }

    private void initOnClick() {
        freetalk.setOnClickListener(this);
        audiSel.setOnClickListener(this);
        audiCls.setOnClickListener(this);
        audiBtn.setOnClickListener(this);
        topPar.setOnClickListener(this);
        topName.setOnClickListener(this);
        fbIntro.setOnClickListener(this);
        progresLayout.setOnClickListener(this);
        assessmLayout.setOnClickListener(this);
        reservaLayout.setOnClickListener(this);
        palybakLayout.setOnClickListener(this);
        kidsmoreLayout.setOnClickListener(this);
        teachermoreLayout.setOnClickListener(this);
        revBook.setOnClickListener(this);
        revCls.setOnClickListener(this);
        userService.setOnClickListener(this);
        // clickPosition is stored before the network and tourist checks, so it holds the last
        // tapped index even when the join is refused early.
        starKidsAdapter.setOnclik(position -> {
            clickPosition = position;
            try {
                // Without a network the tap returns before the lock below, so isClickEnter is
                // untouched.
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(getActivity(), false);
                    return;
                }
                // isClickEnter blocks a second join while one is in progress. It is set back to
                // true on status 0, on an exception, when the permission dialog is cancelled, when
                // any 818 reply arrives, when gotoLive finds no live login, and in toCheckSetting().
                // Any new exit path must restore it, or star taps stay ignored.
                if (isClickEnter) {
                    isClickEnter = false;
                    // starKidList and the adapter's stuListShow share the same leading order,
                    // because stuListShow is the first STUSHOW entries of starKidList. The
                    // position therefore selects the same star in both.
                    mkidInfo = starKidList.get(position);
                    // wcStatus drives the path. 1 joins live, 2 joins playback with the star's
                    // URL, and 0 refuses the tap and releases the lock at once.
                    if (mkidInfo.getWcStatus() == 1) {
                        isPlayback = false;
                    } else if (mkidInfo.getWcStatus() == 2) {
                        isPlayback = true;
                        urlPath = mkidInfo.getPlaybackUrl() + "";
                    }
                    if (mkidInfo.getWcStatus() == 0) {
                        isClickEnter = true;
                        showToast(getResources().getString(R.string.arg_new_31));

                    } else {
                        // From API 23 camera and mic are runtime permissions and must be checked
                        // first. On older versions they are granted at install, so gotoLive is
                        // called directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionUtils.checkMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                                    new PermissionUtils.PermissionCheckCallBack() {
                                        @Override
                                        public void onHasPermission() {
                                            gotoLive();
                                        }

                                        @Override
                                        public void onUserHasAlreadyTurnedDown(String... permission) {
                                            //提示用户该请求权限的弹窗
                                            showPermissLiveDialog();

                                        }

                                        @Override
                                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                            //提示用户到设置中去打开
                                            showPermissLiveDialog();
                                        }
                                    });

                        } else {
                            gotoLive();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in this handler releases the lock, so one failed tap does not
                // block all later star taps.
                isClickEnter = true;
                e.printStackTrace();
            }
        });
        // Tourists are sent to sign in. Others open the tapped teacher's profile with a slide-in
        // transition.
        starteacherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(getActivity(), false);
                    return;
                }
                // The row id is cast to an int and checked against starTeacherList before it is
                // used as an index.
                int pos = (int) id;
                if (id < starTeacherList.size()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", String.valueOf(starTeacherList.get(pos).getUserId()));
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
        // nowPage is the loop position reduced to a data index. For example, with 3 items,
        // position 7 gives page 1. The page being left is looked up in viewMap and, if it is a
        // video that is playing, reopened. An empty list or a missing view throws, and the catch
        // below absorbs it.
        rollPagerView.setPageSelected(position -> {
            try {
                lastPage = nowPage;
                nowPage = position % mDataList.size();
                View view = viewMap.get(lastPage);
                String st = "" + view.getTag();
                String[] tg = st.split("-");
                // Tags are written by UniPagerAdapter as "index-type", so the part after the dash
                // is the item type and "1" marks a video view.
                if (tg[1].equals("1")) {//视频
                    VideoProgressImage vImg = (VideoProgressImage) view;
                    if (vImg != null && vImg.isPlaying()) {
                        vImg.reopen();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // 进房间权限提示dialog
    final void showPermissLiveDialog() {
        // Confirm requests the permissions under code 107, and that result is handled in
        // onRequestPermissionsResult. The lambda calls gotoLive. Cancel releases the star-tap
        // lock, because no join will follow.
        DialogUtil.showPerssionInfo(getActivity(), getActivity().getString(R.string.permiss_tips_a),
                getActivity().getString(R.string.permiss_info_a), new TipsOnClickListener() {

                    @Override
                    public void OnEnsure() {
                        PermissionUtils.checkAndRequestMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                                107, () -> {
                                    gotoLive();
                                });
                    }

                    @Override
                    public void OnCancle() {
                        isClickEnter = true;
                    }
                });
    }

    /**
     * The three animations are loaded once. handlerAnim then links animation1 to animation2, and
     * animation2 to a delayed hide.
     */
    private void initAnimation() {
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.audition_img_close);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.audition_open);
        animation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.audition_close);
    }

    /**
     * After animation1 closes the audition view, the explanation opens with animation2, and 3000
     * ms after that opens it is hidden. Posting to handler runs these view changes on the thread
     * that created it.
     */
    private void handlerAnim() {
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(() -> {
                    auditionLayout.setVisibility(View.GONE);
                    explainLayout.setVisibility(View.VISIBLE);
                    explainLayout.startAnimation(animation2);
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(() -> explainLayout.setVisibility(View.GONE), 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 初始化grid
    private void initGridView() {
        // The star section stays hidden until star data arrives, so an empty screen does not show
        // blank rows.
        layout_starlive.setVisibility(View.VISIBLE);
        starKidsAdapter.setDataList(stuListShow);
        starkidGrid.setAdapter(starKidsAdapter);
        // A new teacher adapter is built over the trimmed list. The kid adapter is reused and only
        // gets its data swapped.
        starTeacherAdapter = new StarTeacherAdapter(getActivity(), teaListShow);
        starteacherGrid.setAdapter(starTeacherAdapter);
    }

    // 注销广播
    @Override
    public void onDetach() {
        unresigterBroadcast();
        super.onDetach();
    }

    private void dealShowAudition() {
        RoleInfo roleInfo = new RoleInfo(getActivity());
        // The menu shows only for a non-zero role with the showAudition flag at 1. freetalk is
        // hidden in both branches.
        if (roleInfo.getRole() != 0 && roleInfo.getShowAudition() == 1) {//展示面试
            freetalk.setVisibility(View.GONE);
            auditionLayout.setVisibility(View.VISIBLE);
        } else {
            auditionLayout.setVisibility(View.GONE);
            freetalk.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the startup requests. These are the star lists (898), the banner (808), the VIP type
     * and the course chain. The course chain always ends at beforeStartNormalCourse.
     */
    private void requestData() {
        if (Course.getCourseCategory(getActivity()) == null || Course.getCourseCategory(getActivity()).isEmpty()
                || Course.getCourseCategory(getActivity()).size() <= 0) {
            // With no cached course languages, the 770 reply, or its failure path that loads the
            // cache, calls beforeStartNormalCourse later.
            freebaoService.getCollegeLanguage();
        } else {
            beforeStartNormalCourse();
        }
        freebaoService.getStarLive();
        freebaoService.getCourseAdv();
        freebaoService.getStudentVipType(loginInfo.getUid());
    }


    /**
     * Sends the 794 request with role and student id. It is skipped while currentId is "-1", and
     * its reply fills courseModels and the default course.
     */
    private void beforeStartNormalCourse() {
        if (!currentId.equals("-1")) {
            if (freebaoService != null) {// 每次进来更新一下
                freebaoService.beforeStartNormalCourse(role, currentId);
            }
        }
    }

    /**
     * Copies the static courseLanguage and rebuilds the allowed course lists for it. It must run
     * after courseModels is set to have any effect.
     */
    private void setDefaultCourse() {
        courseFlag = courseLanguage;
        canShowCourse();
    }

    /**
     * Created in initAction and notified by the 808 handler after the banner list is refilled.
     */
    private UniPagerAdapter pagerAdapter;

    /**
     * Loop adapter for the banner. Positions from the pager are reduced modulo the data size,
     * views are reused through viewMap keyed by data index, and each view is tagged "index-type"
     * so the page-selected listener can find videos. Every view is a VideoProgressImage that shows
     * either a video or an image.
     */
    class UniPagerAdapter extends LoopPagerAdapter {

        /**
         * Points at the list passed to setDataList, which is the fragment's mDataList, not a copy.
         */
        ArrayList<HashMap<String, Object>> mData = new ArrayList<>();

        public UniPagerAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        public void setDataList(ArrayList<HashMap<String, Object>> datas) {
            mData = datas;
            notifyDataSetChanged();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Maps a loop position to a data index. For example, with 3 items, position 5 gives
            // index 2. An empty list would divide by zero, but getRealCount returns 0 for it.
            int pos = position % mData.size();
            // viewMap is shared with the fragment's page listener, pause handlers and onDestroy,
            // so each data index has at most one view.
            View view = viewMap.get(pos);
            if (view == null) {
                view = getUniView();
                viewMap.put(pos, view);
            }
            String type = (String) mData.get(pos).get("type");
            final String url = (String) mData.get(pos).get("url");
            // String.valueOf turns a missing clickurl or title into "null". url and thumbnail are
            // cast directly and stay null when missing.
            final String clickUrl = String.valueOf(mData.get(pos).get("clickurl"));
            final String title = String.valueOf(mData.get(pos).get("title"));
            final String thumbnail = (String) mData.get(pos).get("thumbnail");
            // The page-selected listener splits this tag on "-" and reads the type from the second
            // part, so the format must stay "index-type".
            view.setTag(pos + "-" + type);
            if (type.equals("1")) {//视频
                VideoProgressImage vImg = (VideoProgressImage) view;
                vImg.showVideo(url, thumbnail);

                final View finalView = view;
                // Playing a video stops the auto-scroll and pausing it resumes the scroll, so the
                // banner does not move away from a playing video.
                vImg.setPlayListener(new VideoProgressImage.OnVideoplayListener() {

                    @Override
                    public void videoPlay() {
                        ((VideoProgressImage) finalView).playVideoing();
                        rollPagerView.pause();
                    }

                    @Override
                    public void videoPause() {
                        ((VideoProgressImage) finalView).playPause();
                        rollPagerView.resume();
                    }

                    @Override
                    public void playOnBigScreen(int position) {
                        Intent intent = new Intent(getActivity(), VideoCourseActivity.class);
                        intent.putExtra("path", url);
                        // The current playback position is passed so the full-screen player can
                        // continue from it. The banner resumes scrolling because the inline video
                        // is left behind.
                        intent.putExtra("currentPosition", position);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                        rollPagerView.resume();
                    }
                });

            } else {// 图片
                VideoProgressImage vImg = (VideoProgressImage) view;
                vImg.showImg(getActivity(), url, clickUrl, title);
                // Image items with a non-empty link open a web page. Items without a link ignore
                // taps.
                vImg.setOnClickUrl((linkUrl, linkTitle) -> {
                    if (!FuncUtil.isStringEmpty(linkUrl)) {
                        Intent intent = new Intent(getActivity(), TermsPrivacyActivity.class);
                        intent.putExtra("url", linkUrl);
                        intent.putExtra("title", linkTitle);
                        intent.putExtra("tag", "5");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                    }
                });
            }

            return view;
        }

        @Override
        public int getRealCount() {
            // A null list counts as zero items.
            return mData == null ? 0 : mData.size();
        }
    }

    private View getUniView() {

        VideoProgressImage vImg = new VideoProgressImage(getActivity());
        ImageView view = vImg.getImage();
        // The view is square and matches the screen width. For example, a 1080-pixel-wide screen
        // gives a 1080 by 1080 banner page.
        int iw = getContext().getResources().getDisplayMetrics().widthPixels;
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = iw;
        params.height = iw;
        vImg.setLayoutParams(params);
        view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
        return vImg;
    }

    // 监听滚动方向
    private int lastPage = 0;
    /**
     * lastPage and nowPage are data indexes written only by the page-selected listener, which uses
     * lastPage to pause the video on the page being left.
     */
    private int nowPage = 0;
    // 缓存pageview
    HashMap<Integer, View> viewMap = new HashMap<>();

    // 监听当前页面是否显示
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, every playing banner video is paused. Keys 0 to size − 1
        // are looked up, and keys with no view give null and are skipped.
        if (!isVisibleToUser && viewMap != null) {
            int size = viewMap.size();
            for (int i = 0; i < size; i++) {
                VideoProgressImage vImg = (VideoProgressImage) viewMap.get(i);
                if (vImg != null && vImg.isPlaying()) {
                    vImg.playFangmentPause();
                }
            }
        }
    }

    // 监听Activity可见情况
    @Override
    public void onPause() {
        // Playing banner videos are paused when the fragment pauses, and any open progress dialog
        // is dismissed so it does not outlive the screen.
        if (!viewMap.isEmpty()) {
            int size = viewMap.size();
            VideoProgressImage vImg = null;
            for (int i = 0; i < size; i++) {
                vImg = (VideoProgressImage) viewMap.get(i);
                if (vImg != null && vImg.isPlaying()) {
                    vImg.playFangmentPause();
                }
            }
        }
        CustomProgressDialog.dimiss();
        super.onPause();
    }


    /**
     * Created on the thread that builds the fragment. The animation chain and dealSuccessInfo post
     * their view changes through it.
     */
    private Handler handler = new Handler();

    /**
     * ShowProDialog
     */
    private void showProDialog() {
        CustomProgressDialog.show(getActivity(), getString(R.string.topic_publishing), true, null);
    }

    /**
     * hideProDialog
     */
    private void hideProDialog() {
        CustomProgressDialog.dimiss();
    }

    /**
     * All toasts in this fragment go through DialogUtil with the current activity.
     */
    private void showToast(String msg) {
        DialogUtil.showToast(msg, getActivity());
    }

    @Override
    public void onDestroy() {
        // Later service replies that reach code calling freebaoService would find null here. Only
        // beforeStartNormalCourse checks for it.
        freebaoService = null;
        if (!viewMap.isEmpty()) {
            viewMap.clear();
        }
        super.onDestroy();
    }

    /**
     * Static, so the values are shared by every instance and survive recreation. They start as
     * "en:4" and "en" and are replaced by the defaltCourse map in a 794 reply.
     */
    private static String courseCode = "en:4";
    private static String courseLanguage = "en";
    /**
     * Read from the "new_langs" preference in initAction and sent as "lang" to both live room
     * screens.
     */
    private String lang;

    @Override
    public void onClick(View v) {
        // Tourists are sent to sign in on any tap handled here, before the switch is reached.
        if (MyApp.isTourist) {
            goLoginActivity();
            return;
        }
        switch (v.getId()) {
            case R.id.user_service:// 服务客服
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    DialogUtil.showToast(getActivity().getResources().getString(R.string.error_4), getActivity());
                    return;
                }
                // The service account is fetched once through the 752 reply, which then opens the
                // chat. After that, taps open the chat directly until a failure clears the
                // nickname.
                if (sysuserInfo == null || sysuserInfo.getNickname().equals("")) {
                    freebaoService.getFeedbackService();
                } else {
                    chatwithfreebao();
                }

                break;

            case R.id.btn_selected:// 选择面试
                // Only the first choice is sent. isAudition stays false after success and is reset
                // only when request 858 fails.
                if (isAudition) {
                    status = 1;
                    freebaoService.getAuditionSignup(1);
                    isAudition = false;
                }
                break;

            case R.id.btn_cancel:// 取消面试
                if (isAudition) {
                    status = 0;
                    freebaoService.getAuditionSignup(0);
                    isAudition = false;
                }

                break;

            case R.id.btn_main:// 主面试按钮
            {
                // Toggles the fan-out. Cancel moves to 180 degrees and select moves to 270
                // degrees, each 60dp from the main button.
                if (showAuditionMenu) {
                    hideAll();
                } else {
                    show(audiCls, 1, getResources().getDimensionPixelSize(R.dimen.common_size_60));
                    show(audiSel, 2, getResources().getDimensionPixelSize(R.dimen.common_size_60));
                    showAuditionMenu = true;
                }

            }
            break;

            case R.id.rev_book:// 展开班课
                getActivity().startActivity(new Intent(getActivity(), ReverseActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;

            case R.id.rev_cls:// 展开进入语聊室
            {
                // Without lesson data the lesson is fetched with isClick true, and the reply then
                // starts the class.
                if (classBean == null) {
                    getTodayTeachingBookOrRoomTop4S(true);
                } else {
                    doStartClass();
                }
            }
            break;

            case R.id.fb_course_intro:
                FbCourseIntroActivity.openActivity(getActivity());
                break;
            case R.id.course_assessment_layout:
                // changeActivity sends the user to the profile screen if the id is still "-1"
                // after this reload.
                if (currentId == null || currentId.equals("-1")) {
                    currentId = new RoleInfo(getActivity()).getStudentId();
                }
                changeActivity(CourseRecordActivity.class, -1, currentId);
                break;

            case R.id.course_palyback_layout:
                ClassHistoryVideoListActivity.openActivity(getActivity());
                break;

            case R.id.course_progress_layout:
                if (currentId == null || currentId.equals("-1")) {
                    currentId = new RoleInfo(getActivity()).getStudentId();
                }
                changeActivity(LearningProgress.class, -1, currentId);
                break;
            case R.id.course_reservation_layout:
                if (currentId == null || currentId.equals("-1")) {
                    currentId = new RoleInfo(getActivity()).getStudentId();
                }
                // The reservation screen receives the role, a "-1" teacher id, the current student
                // id and isSelf set to true.
                Intent intent1 = new Intent(getActivity(), ReserveClassActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("role", role);
                bundle1.putString("toTeacherId", "-1");
                bundle1.putString("currentId", currentId);
                bundle1.putBoolean("isSelf", true);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;

            case R.id.layout_kidsmore:
                Intent intent = new Intent(getActivity(), StarLiveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "0");
                // The full star list, not the trimmed one, is passed as a Serializable for the
                // "more" screen.
                bundle.putSerializable("datas", starKidList);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;

            case R.id.layout_teachermore:
                Intent intent2 = new Intent(getActivity(), StarLiveActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("tag", "1");
                bundle2.putSerializable("datas", starTeacherList);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;

            default:
                break;
        }
    }

    // 开始教学
    private void doStartClass() {
        // A missing network stops the start before any permission prompt.
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
            DialogUtil.showToast(getString(R.string.no_network), getActivity());
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Granted permissions go straight to startCourse. Both kinds of denial show the
            // explanation dialog, whose confirm requests the permissions again under code 106.
            PermissionUtils.checkMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    startCourse();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    //提示用户该请求权限的弹窗
                    showPermissDialog();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    //提示用户到设置中去打开
                    showPermissDialog();

                }
            });
        } else {
            startCourse();
        }
    }

    // 弹出提示dialog
    private void showPermissDialog() {
        // Confirm requests the permissions under code 106 and runs startCourse from the lambda.
        // Cancel does nothing, because class starts use no lock.
        DialogUtil.showPerssionInfo(getActivity(), getActivity().getString(R.string.permiss_tips_c)
                , getActivity().getString(R.string.permiss_info_c_s), new TipsOnClickListener() {

                    @Override
                    public void OnEnsure() {
                        PermissionUtils.checkAndRequestMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                                106, () -> {
                                    startCourse();
                                });
                    }

                    @Override
                    public void OnCancle() {
                    }
                });
    }

    /**
     * isOnly picks the mic-only message over the mic-and-camera message. Confirm opens the app
     * settings page.
     */
    private void toCheckSetting(boolean isOnly) {
        PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips),
                isOnly ? getString(R.string.mic_need_open) : getString(R.string.mic_camera_need_open), getString(R.string.ui_text557),
                getString(R.string.live_txt82), true, new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(getActivity());
                    }

                    @Override
                    public void OnCancle() {
                    }
                });
    }

    /**
     * Two request codes arrive here. 106 comes from the class start and goes on to startCourse or
     * the settings dialog. 107 comes from the star live join, where denial shows the settings
     * dialog that also releases the star-tap lock.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 106) {
            PermissionUtils.onRequestMorePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            startCourse();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            //提示用户该请求权限的弹窗
                            toCheckSetting(false);

                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            //提示用户该请求权具有不再提醒，提示用户到设置中打开
                            toCheckSetting(false);
                        }
                    });
        } else if (requestCode == 107) {
            // The grant branch for 107 is empty. The join continues only through the lambda passed
            // when the permissions were requested.
            PermissionUtils.onRequestMorePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            //提示用户该请求权限的弹窗
                            toCheckSetting();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            //提示用户到设置中去打开
                            toCheckSetting();
                        }
                    });
        }
    }

    // 进入AI面试
    private void goAitest() {
        // Opens the AI screen with the same slide-in transition as the other screens.
        startActivity(new Intent(getActivity(), AINativeActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Counts overlay prompts for this instance, as read in requestOverlayPermission.
     */
    int PERMSSION_TAG = 0;

    /**
     * hide auditions
     */
    private void hideAll() {
        // Returns both audition buttons to the main button and marks the menu closed.
        hide(audiSel);
        hide(audiCls);
        showAuditionMenu = false;
    }


    /**
     * show auditions
     *
     * @param view
     * @param pos
     * @param padding
     */
    private final void show(View view, int pos, int padding) {
        // Worked example with a padding of 60dp. pos 1 gives 180 degrees, so cos is −1 and sin is
        // about 0, and the view moves 60dp left. pos 2 gives 270 degrees, so cos is about 0 and
        // sin is −1, and the view moves 60dp up. Any other pos keeps 180 degrees.
        double radian = 180;
        if (pos == 1) {
            radian = 180;
        } else if (pos == 2) {
            radian = 270;
        }
        radian = Math.PI * radian / 180;
        float translationX = (float) Math.cos(radian) * padding;
        float translationY = (float) Math.sin(radian) * padding;
        view.animate().setDuration(400).translationX(translationX).translationY(translationY).start();
    }

    /**
     * hide auditions2
     *
     * @param view
     */
    private final void hide(View view) {
        // Moves the view back to its layout position over 400 ms, undoing show.
        view.animate().setDuration(400).translationX(0).translationY(0).start();
    }

    // 跳转到语聊Room
    private void chatwithfreebao() {
        // Needs sysuserInfo to be set, so it is reached only after the 752 reply or from onClick
        // when that reply was already stored.
        TUIKitUtils.openChatActivity(getActivity(), 1, String.valueOf(sysuserInfo.getUserId()), sysuserInfo.getNickname());
    }

    // 页面跳转
    private void changeActivity(Class<?> cls, int item, String studentId) {

        // The network is checked before the id, so an offline user sees the toast rather than the
        // profile screen.
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
            DialogUtil.showToast(getString(R.string.no_network), getActivity());
            return;
        }
        // A "-1" id means there is no student profile, so the user is sent to create one instead.
        if (studentId.equals("-1")) {
            goProfile();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        // An item of -1 adds no "currentPage" extra, and an empty id adds no "studentId" extra.
        if (item != -1) {
            intent.putExtra("currentPage", item);
        }
        if (!TextUtils.isEmpty(studentId)) {
            intent.putExtra("studentId", studentId);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Opens the profile screen on its first page with the usual slide-in transition.
     */
    protected void goProfile() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CollegeProfileActivity.class);
        intent.putExtra("currentPage", 0);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onSuccess(Object... objs) {
        // objs[0] is the command number and objs[1] is a list whose first map holds the payload. A
        // reply whose first element is not a number throws here.
        int command = Integer.valueOf(objs[0].toString());
        HashMap<String, Object> params = null;
        if (command == 808) {//获取课程content
            params = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
            String url = String.valueOf(params.get("courseadv"));
            // The local list shadows the field. The field is cleared and refilled in place, so the
            // pager adapter keeps the same list, and the new items are cached under the returned
            // URL for the next launch.
            ArrayList<HashMap<String, Object>> mDataList = (ArrayList<HashMap<String, Object>>) params.get("mData");
            DictionaryOpenHelper.insertCourseProfileCache(url, mDataList, getActivity(), 0);
            if (this.mDataList != null) {
                this.mDataList.clear();
            }
            this.mDataList.addAll(mDataList);
            pagerAdapter.notifyDataSetChanged();
        } else if (command == 794) {//开始教学
            params = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
            try {
                // A reply without clsCourse keeps the cached map instead of clearing it.
                HashMap<String, Object> clsHash = (HashMap<String, Object>) params.get("clsCourse");
                if (clsHash != null) {
                    clsCourse = clsHash;
                }
                // A missing teaLang throws here, and the catch below skips the rest of the reply,
                // including the default course update.
                String teaLangs = params.get("teaLang").toString();
                teaLang = teaLangs;

                // courseModels must be stored before setDefaultCourse runs below, because
                // canShowCourse returns at once while it is null.
                if (params.containsKey("courseModels")) {
                    courseModels = (ArrayList<CourseSimpleModel>) params.get("courseModels");
                    canShowLang(courseModels);
                }
                // Updates the static language and course code shared by all instances, and
                // setDefaultCourse then rebuilds the allowed courses for that language.
                HashMap<String, Object> courseHash = (HashMap<String, Object>) params.get("defaltCourse");
                if (courseHash != null) {
                    courseLanguage = courseHash.get("lang").toString();
                    courseCode = courseHash.get("courseContent").toString();
                }
                setDefaultCourse();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command == 770) {// 获取语言
            params = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
            ArrayList<CourseLanguageModel> mDataListFB
                    = (ArrayList<CourseLanguageModel>) params.get("mDataList");
            // An empty language list returns before beforeStartNormalCourse, so no 794 request
            // follows this reply.
            if (mDataListFB == null || mDataListFB.size() <= 0) {
                return;
            }
            ArrayList<CourseLanguageModel> mDataListEn
                    = new ArrayList<>();
            ArrayList<CourseLanguageModel> mDataListZh
                    = new ArrayList<>();

            // Builds two parallel copies of each language and its categories that differ only in
            // the display name. For example, an entry with cnName A and enName B gives an English
            // copy named B and a Chinese copy named A.
            for (int i = 0; i < mDataListFB.size(); i++) {
                CourseLanguageModel courseLanguageModel_en = new CourseLanguageModel();
                CourseLanguageModel courseLanguageModel_zh = new CourseLanguageModel();

                String language = mDataListFB.get(i).getLang();
                String cnNmae = mDataListFB.get(i).getCnName();
                String enName = mDataListFB.get(i).getEnName();
                String desp = mDataListFB.get(i).getDesp();
                String imaUrl = mDataListFB.get(i).getImageUrl();
                ArrayList<CourseCategoryModel> categories = mDataListFB.get(i).getCourseCategories();
                ArrayList<CourseCategoryModel> categories_en = new ArrayList<>();
                ArrayList<CourseCategoryModel> categories_zh = new ArrayList<>();

                if (categories != null && categories.size() > 0) {
                    for (int j = 0; j < categories.size(); j++) {
                        String courseCategory
                                = categories.get(j).getCourseCategory();
                        String cn_name = categories.get(j).getCnName();
                        String en_name = categories.get(j).getEnName();
                        String category = categories.get(j).getCategory();
                        String discription = categories.get(j).getDesp();

                        boolean freeTalk = categories.get(j).isFreetalk();
                        String freetalkPrice = categories.get(j).getFreetalkPrice();

                        CourseCategoryModel categoryModel_en = new CourseCategoryModel();
                        categoryModel_en.setCategory(category);
                        categoryModel_en.setCnName(cn_name);
                        categoryModel_en.setEnName(en_name);
                        categoryModel_en.setCourseCategory(courseCategory);
                        categoryModel_en.setDesp(discription);
                        categoryModel_en.setName(en_name);

                        categoryModel_en.setFreetalk(freeTalk);
                        categoryModel_en.setFreetalkPrice(freetalkPrice);

                        categories_en.add(categoryModel_en);

                        CourseCategoryModel categoryModel_zh = new CourseCategoryModel();
                        categoryModel_zh.setCategory(category);
                        categoryModel_zh.setCnName(cn_name);
                        categoryModel_zh.setEnName(en_name);
                        categoryModel_zh.setCourseCategory(courseCategory);
                        categoryModel_zh.setDesp(discription);
                        categoryModel_zh.setName(cn_name);

                        categoryModel_zh.setFreetalk(freeTalk);
                        categoryModel_zh.setFreetalkPrice(freetalkPrice);

                        categories_zh.add(categoryModel_zh);
                    }
                }
                courseLanguageModel_en.setCnName(cnNmae);
                courseLanguageModel_en.setEnName(enName);
                courseLanguageModel_en.setCourseCategories(categories_en);
                courseLanguageModel_en.setLang(language);
                courseLanguageModel_en.setDesp(desp);
                courseLanguageModel_en.setImageUrl(imaUrl);
                courseLanguageModel_en.setName(enName);

                courseLanguageModel_zh.setCnName(cnNmae);
                courseLanguageModel_zh.setEnName(enName);
                courseLanguageModel_zh.setCourseCategories(categories_zh);
                courseLanguageModel_zh.setLang(language);
                courseLanguageModel_zh.setDesp(desp);
                courseLanguageModel_zh.setImageUrl(imaUrl);
                courseLanguageModel_zh.setName(cnNmae);

                mDataListZh.add(courseLanguageModel_zh);
                mDataListEn.add(courseLanguageModel_en);
            }
            // The two lists are published through static fields on FBMainActivity, and then the
            // course request is sent.
            FBMainActivity.mDataListEn = mDataListEn;
            FBMainActivity.mDataListZh = mDataListZh;
            beforeStartNormalCourse();
        } else if (command == 752) {
            params = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
            String userId = params.get("userId").toString();
            String nickName = params.get("nickName").toString();
            String avaImg = params.get("facePath").toString();
            if (sysuserInfo == null) {
                sysuserInfo = new UserInfo();
            }
            sysuserInfo.setNickname(nickName);
            // Long.valueOf throws on a non-numeric user id, so the chat then does not open.
            sysuserInfo.setUserId(Long.valueOf(userId));
            sysuserInfo.setFacePath(avaImg);
            chatwithfreebao();
        } else if (command == 858) {
            // A confirmed signup is saved so the menu stays hidden on later launches. The lock
            // stays set and the collapse animation runs.
            new RoleInfo(getActivity()).saveShowAudition(getActivity());
            isAudition = false;
            dealSuccessInfo();
        } else if (command == 898) {// 明星code
            params = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
            ArrayList<StarKidInfo> kidList = (ArrayList<StarKidInfo>) params.get("stuList");
            ArrayList<StarTeacherInfo> teacherList = (ArrayList<StarTeacherInfo>) params.get("teaList");
            starKidList.clear();
            stuListShow.clear();
            starTeacherList.clear();
            teaListShow.clear();
            starKidList.addAll(kidList);
            starTeacherList.addAll(teacherList);

            // Example: 6 kids and 2 teachers give 4 kid cards and 2 teacher cells, while the full
            // lists still hold 6 and 2.
            if (kidList.size() >= STUSHOW) {
                stuListShow.addAll(kidList.subList(0, STUSHOW));
            } else {
                stuListShow.addAll(kidList);
            }
            if (teacherList.size() >= TEASHOW) {
                teaListShow.addAll(teacherList.subList(0, TEASHOW));
            } else {
                teaListShow.addAll(teacherList);
            }
            initGridView();
        } else if (command == 818) { // 进入明星直播
            // The lock is released before the room opens. Every 818 reply, including one that
            // leads to the fee dialog, allows new taps.
            isClickEnter = true;
            params = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
            enterLiveRoom(params);
        } else if (command == 910) { // 进入直播支付
            // After the fee is paid, the join request is sent again through gotoLive, and that
            // leads back to an 818 reply.
            gotoLive();
        }
    }

    private void enterLiveRoom(HashMap<String, Object> params) {
        isKFC = (Boolean) params.get("isKFC");
        canJoinKFC = (Boolean) params.get("canJoinKFC");
        // The three casts unbox the reply values, so a missing or differently typed isKFC,
        // canJoinKFC or kfcPrice throws here.
        double kfcPrice = (Double) params.get("kfcPrice");
        userId = params.get("userId") + "";
        realName = params.get("realName") + "";
        facePath = params.get("facePath") + "";
        roomId = params.get("roomId") + "";
        isFollowed = params.get("isFollowed") + "";
        canGrab = params.get("canGrab") + "";
        curMicUser = params.get("curMicUser") + "";
        wcId = params.get("wcId") + "";
        // A paid room that the user cannot yet join shows the fee dialog. Its charge button sends
        // the payment, and a 910 reply retries the join.
        if (isKFC && !canJoinKFC) {
            DialogUtil.showKFCCharge(getActivity(), kfcPrice, new DialogUtil.KFCClassCharge() {

                @Override
                public void toCharge() {
                    freebaoService.payKfcFee(userId);
                }
            });
            return;
        }

        // The host id, name and avatar are stored on the shared CurLiveInfo before either room
        // screen opens.
        MySelfInfo.getInstance().setJoinRoomWay(false);
        CurLiveInfo.setHostID(userId);
        CurLiveInfo.setHostName(realName);
        CurLiveInfo.setHostAvator(facePath);

        // The playback path creates the group and then opens the video room whether the create
        // succeeds or fails. Only errors other than 10021 and 10025 also show a toast.
        if (isPlayback) {
            V2TIMManagerUtils.createGroup("AVChatRoom", roomId, roomId, new V2TIMValueCallback<String>() {
                @Override
                public void onError(int code, String desc) {
                    enterVideoRoom();
                    if (code == 10021) {
                        LogUtil.logI("该课堂已被他人创建，请\"加入课堂\"");
                    } else if (code == 10025) {
                        LogUtil.logI("该课堂已创建，请\"加入课堂\"");
                    } else {
                        DialogUtil.showToast("创建直播间失败, 房间号：" + roomId + " err:" + code + " msg:" + desc, getActivity());
                    }
                }

                @Override
                public void onSuccess(String s) {
                    LogUtil.logI("创建课堂 成功, 房间号：" + roomId);
                    enterVideoRoom();
                }
            });
        } else {
            // The onlineNum and isFollowed values are fixed at "0", and the background comes from
            // the tapped star's cover.
            final HashMap<String, String> data = new HashMap<>();
            data.put("lang", lang);
            data.put("wcId", params.get("wcId") + "");
            data.put("userId", userId);
            data.put("realName", realName);
            data.put("facePath", facePath);
            data.put("onlineNum", "0");
            data.put("bgUrl", mkidInfo.getLive_cover_url());
            data.put("isFollowed", "0");
            data.put("canGrab", canGrab);
            data.put("curMicUser", curMicUser);
            data.put("live_room_name", roomId);

            // When the star is the current user, the group is created first. Success, 10021 and
            // 10025 open the room in mode 20, and other errors show a toast only. Any other user's
            // room opens directly in mode 21.
            if (userId.equals(userInfo.getUserId() + "")) {// 创建房间
                V2TIMManagerUtils.createGroup("AVChatRoom", roomId, roomId, new V2TIMValueCallback<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (code == 10021) {
                            LogUtil.logI("该课堂已被他人创建，请\"加入课堂\"");
                            LiveRoomActivity.openActivity(getActivity(), 20, isKFC, data);
                        } else if (code == 10025) {
                            LogUtil.logI("该课堂已创建，请\"加入课堂\"");
                            LiveRoomActivity.openActivity(getActivity(), 20, isKFC, data);
                        } else {
                            DialogUtil.showToast("创建课堂失败, 房间号：" + roomId + " err:" + code + " msg:" + desc, getActivity());
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.logI("创建课堂 成功, 房间号：" + roomId);
                        LiveRoomActivity.openActivity(getActivity(), 20, isKFC, data);
                    }
                });

            } else {
                LiveRoomActivity.openActivity(getActivity(), 21, isKFC, data);
            }
        }
    }

    // 进入视频直播
    private void enterVideoRoom() {
        // Every extra comes from fields that enterLiveRoom set for the current join, plus the
        // tapped star's cover and the playback URL.
        Intent intent = new Intent(getActivity(), VideoRoomActivity.class);
        intent.putExtra("canSetupKFC", isKFC);
        intent.putExtra("wcId", wcId);
        intent.putExtra("userId", userId);
        intent.putExtra("realName", realName);
        intent.putExtra("facePath", facePath);
        intent.putExtra("live_room_name", roomId);
        intent.putExtra("bgUrl", mkidInfo.getLive_cover_url());
        intent.putExtra("canGrab", canGrab);
        intent.putExtra("curMicUser", curMicUser);
        intent.putExtra("lang", lang);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isFollowed", isFollowed);
        intent.putExtra("urlPath", urlPath);
        intent.putExtra("isSelf", "0");

        //学生
        intent.putExtra("cRole", 0);
        // cRole and live_c_role are both 0 and isSelf is "0", so the video room always opens in
        // the student role from here.
        intent.putExtra("live_c_role", 0);
        startActivity(intent);
    }

    private void dealSuccessInfo() {
        hideAll();
        // The buttons collapse first, and after 500 ms, longer than the 400 ms collapse, the
        // audition view either plays the close animation chain for a positive choice or is hidden
        // for a cancel.
        handler.postDelayed(() -> {
            if (status == 1) {
                auditionLayout.startAnimation(animation1);
            } else if (status == 0) {
                auditionLayout.setVisibility(View.GONE);
                freetalk.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * courseModels comes from the 794 reply. allowCourses and allowCourseCodes are parallel lists
     * of names and codes filled by canShowCourse.
     */
    private ArrayList<CourseSimpleModel> courseModels;
    private List<String> allowCourses;
    private List<String> allowCourseCodes;
    /**
     * allowLanguageList and allowLanguages are parallel lists of language codes and display names,
     * filled by canShowLang.
     */
    private List<String> allowLanguageList;//en code
    private List<String> allowLanguages;//en Name

    // 可以展示的课程
    private void canShowCourse() {
        try {
            // Does nothing until a 794 reply has supplied course models.
            if (courseModels == null || courseModels.isEmpty()) {
                return;
            }
            allowCourses = new ArrayList<>();
            allowCourseCodes = new ArrayList<>();//courseCode
            // Cached categories for the current language give the display names that the server's
            // category codes are matched against.
            ArrayList<CourseCategoryModel> categories = Course.getcourseCategory(getActivity(), courseLanguage);//cat
            if (courseModels != null && !courseModels.isEmpty()) {
                for (int i = 0; i < courseModels.size(); i++) {
                    // Only models whose lang equals courseLanguage are used. For example, with
                    // "en", a model listing codes X and Y adds the names of the cached categories
                    // whose courseCategory is X or Y, in that order.
                    if (courseModels.get(i).getLang().equals(courseLanguage)) {
                        List<String> allCourses = courseModels.get(i).getCategories();
                        for (int j = 0; j < allCourses.size(); j++) {
                            // This local variable shadows the static courseCode field, which stays
                            // unchanged.
                            String courseCode = allCourses.get(j);
                            for (int k = 0; k < categories.size(); k++) {
                                if (courseCode.equals(categories.get(k).getCourseCategory())) {
                                    allowCourses.add(categories.get(k).getName());
                                    allowCourseCodes.add(categories.get(k).getCourseCategory());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 可以展示的lang
    private void canShowLang(ArrayList<CourseSimpleModel> courses) {
        // Keeps the languages that are both allowed by the server and present in the cached
        // language list, in the server's order. Any exception is swallowed and leaves the lists
        // partly built.
        try {
            if (courses != null && !courses.isEmpty()) {
                allowLanguages = new ArrayList<>();
                allowLanguageList = new ArrayList<>();//cls lang
                ArrayList<CourseLanguageModel> allLanguages = Course.getCourseCategory(getActivity());//all lang
                for (int i = 0; i < courses.size(); i++) {
                    String allowLang = courses.get(i).getLang();
                    for (int j = 0; j < allLanguages.size(); j++) {
                        if (allowLang.equals(allLanguages.get(j).getLang())) {
                            allowLanguages.add(allLanguages.get(j).getName());
                            allowLanguageList.add(allLanguages.get(j).getLang());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onError for most commands. For a 770 failure the cached categories are loaded and
     * the course request goes on. A 752 failure clears the nickname so the next tap refetches. An
     * 858 failure reopens the signup. Other commands show the message to signed-in users, and 818
     * also releases the star lock.
     */
    @Override
    public void onException(Object... objs) {
        int command = Integer.valueOf(objs[0].toString());
        String msg = (String) objs[1];
        if (command == 770) {
            DictionaryOpenHelper.getCourseCategoryCache(getActivity());
            beforeStartNormalCourse();
        } else if (command == 752) {
            if (sysuserInfo != null) {
                sysuserInfo.setNickname("");
            }
        } else if (command == 858) {
            isAudition = true;
            hideAll();
        } else {
            if (command == 818) {
                isClickEnter = true;
            }
            if (!MyApp.isTourist) {
                showToast(msg);
            }
        }
    }

    /**
     * Handles failed replies per command. The 818 branch releases the star-tap lock first and then
     * maps the server's error code to a toast. Failed star list (898) replies are ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... objs) {
        int command = Integer.valueOf(objs[0].toString());
        if (command == 770) {
            DictionaryOpenHelper.getCourseCategoryCache(getActivity());
            beforeStartNormalCourse();
        } else if (command == 752) {
            if (sysuserInfo != null) {
                sysuserInfo.setNickname("");
            }
        } else if (command == 858) {
            isAudition = true;
            hideAll();
        } else if (command == 818) {
            isClickEnter = true;
            try {
                // For 818, objs[1] is a list whose first map holds "errorCode", "message" and
                // sometimes "expected". A missing code throws, and the catch skips the toast.
                ArrayList<HashMap<String, Object>> errorList = (ArrayList<HashMap<String, Object>>) objs[1];
                HashMap<String, Object> errorInfo = errorList.get(0);
                int errorCode = Integer.valueOf(errorInfo.get("errorCode").toString());
                String errorMsg = String.valueOf(errorInfo.get("message"));
                // A balance error shows the expected price when the reply includes one, and a
                // generic credit message otherwise.
                if (errorCode == 260) {// 余额不足
                    if (isAdded()) {
                        if (errorInfo.containsKey("expected")) {
                            String price = String.valueOf(errorInfo.get("expected"));
                            showToast(String.format(getResources().getString(R.string.class_kfc_expected), price));

                        } else {
                            showToast(getResources().getString(R.string.cg_fb_credit_not_enough));

                        }
                    }
                } else if (errorCode == 756) {//包班直播
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.ui_text191));
                    }

                } else if (errorCode == 767) {//直播已结束
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.fb_main_tomlive_finished));
                    }

                    // A 767 error marks the tapped card with wcStatus 0, so a repeat tap is
                    // refused locally without a request. The index check skips positions beyond
                    // the shown list.
                    if (clickPosition < stuListShow.size()) {
                        stuListShow.get(clickPosition).setWcStatus(0);
                    }
                    starKidsAdapter.notifyDataSetChanged();
                } else {
                    if (isAdded()) {
                        // Other codes show the server's message, or a generic join failure when
                        // that message is empty.
                        if (!FuncUtil.isStringEmpty(errorMsg)) {
                            showToast(errorMsg);
                        } else {
                            showToast(getResources().getString(R.string.faild_join_live));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (command == 898) {// 明星直播列表

        } else if (command == 910) { // 进入直播支付
            if (isAdded()) {
                showToast(getString(R.string.error_256));
            }
        }
    }

    final void gotoLive() {
        // The join needs a signed-in live session. Without one, the app is asked by broadcast to
        // sign in and the star lock is released.
        if (!LoginHelper.hasLogin()) {
            getActivity().sendBroadcast(new Intent("action_login_t"));
            isClickEnter = true;
            return;
        }
        if (mkidInfo != null) {
            // The join request carries the star's wcId, user id and adapter position, and its
            // reply arrives as command 818.
            freebaoService.joinTomliveNew(mkidInfo.getWcId() + "", mkidInfo.getUserId() + "", clickPosition);
        }
    }

    /**
     * Checks the student id, then the live sign-in, then the network type, and only then calls
     * goClassRoom. Each failed check stops the start with a screen, broadcast or toast.
     */
    private void startCourse() {
        if (currentId == null || currentId.equals("-1")) {
            currentId = new RoleInfo(getActivity()).getStudentId();
        }
        if (currentId.equals("-1")) {
            goProfile();
            return;
        }
        //腾讯登录
        if (!LoginHelper.hasLogin()) {
            // Unlike gotoLive, this only requests sign-in and does not retry, so the user has to
            // tap again afterwards.
            getActivity().sendBroadcast(new Intent("action_login_t"));
        } else {
            String network = FuncUtil.getCurrentNetworkType(getActivity());
            // Two network checks stop the start with a toast: the first compares FuncUtil's type
            // string with the value below, and the second catches 2G and 3G. Any other type
            // proceeds to goClassRoom.
            if (network.equals("无")) {
                DialogUtil.showToast(getString(R.string.cg_wifi_start_course), getActivity());
                return;
            }
            if (network.equals("2G") || network.equals("3G")) {
                DialogUtil.showToast(getString(R.string.cg_2g_start_course), getActivity());
                return;
            }
            goClassRoom();
        }
    }

    /**
     * Sends the begin-teaching request built from the stored lesson and device details. classBean
     * must be set when this runs, since its fields are read here.
     */
    private void goClassRoom() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("passId", loginInfo.getPassId());
        params.put("studentId", classBean.getStudentId());
        params.put("teacherId", classBean.getTeacherId());
        params.put("roomId", classBean.getRoomId());
        params.put("level", classBean.getLevel());
        params.put("lesson", classBean.getLesson());
        params.put("device", "1");
        params.put("versionCode", FuncUtil.getVersionCode(getActivity()));
        params.put("osVersion", FuncUtil.getOsVersion());
        params.put("osModle", FuncUtil.getModel());
        // On success the server's course id and actual duration are copied into classBean before
        // the room opens. A refusal shows the server message and refreshes today's lesson so the
        // header matches the server again.
        ApiManager.getInstence().getService().beginTeaching4S(params)
                .enqueue(new Callback<StuClassStartBean>() {
                    @Override
                    public void onResponse(Call<StuClassStartBean> call, Response<StuClassStartBean> response) {
                        StuClassStartBean startBean = response.body();
                        if (isAdded()) {
                            if (startBean != null) {
                                String msg = startBean.getMessage();
                                // classBean is checked again because a refresh during the request
                                // may have cleared it. In that case the server message is shown
                                // instead of opening a room.
                                if (startBean.isOK() && classBean != null) {
                                    classBean.setCourseId(startBean.getResult().getCourseId());
                                    classBean.setActualDuration(startBean.getResult().getActualDuration());
                                    enterRoom(classBean);
                                } else {
                                    DialogUtil.showToast(msg, getActivity());
                                    getTodayTeachingBookOrRoomTop4S(false);
                                }
                            } else {
                                DialogUtil.showToast(getActivity().getResources().getString(R.string.msg_send_failed),
                                        getActivity());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StuClassStartBean> call, Throwable t) {
                        if (isAdded()) {
                            DialogUtil.showToast(getActivity().getResources().getString(R.string.msg_send_failed), getActivity());
                        }
                    }
                });
    }

    // 开始上课
    private void enterRoom(ClassBean classBean) {
        // Reads the screen orientation choice from the SHARE_SCREEN_ORI preferences, defaulting to
        // "portrait".
        SharedPreferences sharePreferences = getActivity().getSharedPreferences("SHARE_SCREEN_ORI",
                Context.MODE_PRIVATE);
        String status = sharePreferences.getString("SHARE_SCREEN_ORI", "portrait");
        // Only the exact value "landscape" picks the landscape room. Any other stored value opens
        // the portrait room.
        if (status.equals("landscape")) {
            ClassRoomLandscapeActivity.openActivity(getActivity(), classBean, 1);
        } else {// default is for portrait
            ClassRoomActivity.openActivity(getActivity(), classBean, 1);
        }
    }

    private void toCheckSetting() {
        // Releases the star-tap lock before the dialog, because the join stops here whether the
        // user opens settings or cancels.
        isClickEnter = true;
        PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips),
                getString(R.string.mic_camera_need_open), getString(R.string.ui_text557),
                getString(R.string.live_txt82), true, new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(getActivity());
                    }

                    @Override
                    public void OnCancle() {
                    }
                });
    }

    /**
     * This fragment uses no UI updates pushed through the callback.
     */
    @Override
    public void onUpdateUI(Object... objs) {

    }
}
