/*
 * Base for a landscape classroom screen that shows a chat pane next to a course web page, with a
 * button that switches between them. onCreate marks the activity active, inflates the layout and
 * calls init. init loads strings and screen size, then runs initValues, initView, setListener and
 * initClickPic in that order. initValues takes the other party's identity from the intent's
 * ClassBean and the role flag, and builds sourceUrl from baseUrl plus the local user id.
 * Subclasses supply intent parsing, WebView setup, page loading and the chat fragment through
 * abstract hooks. Tapped images open in a Transferee viewer that offers saving on long press.
 */
package com.fb.activity.course.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fb.MyApp;
import com.fb.R;
import com.fb.bean.classbean.ClassBean;
import com.fb.contact.ChatFragment;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.post.transfee.CircleIndexIndicator;
import com.fb.view.post.transfee.ProgressBarIndicator;
import com.fb.view.post.transfee.TransferConfig;
import com.fb.view.post.transfee.Transferee;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

/**
 * @ClassName: ClassBaseLandscapeActivity
 */
public abstract class ClassBaseLandscapeActivity extends SwipeBackActivity {

    protected MyApp app;
    protected TransferConfig config;
    protected Dialog dialog;
    protected SharedPreferences sp;
    protected UserInfo userInfo;
    protected Transferee transferee;
    protected LinearLayout layoutChat;
    protected ViewGroup layoutVideo;
    protected WebView courseWeb;
    protected ImageView courseIntro;
    protected PopupWindow pw;
    protected ChatFragment mChatFragment;
    protected ClassBean classBean;
    /**
     * Defaults to "0" and is replaced in initValues by the value stored under the logged-in user's
     * id.
     */
    protected String userIsVip = "0";

    public String userid;
    public String name;
    /**
     * The three text fields are filled from string resources in init; sourceUrl is rebuilt from
     * baseUrl each time the course address changes.
     */
    protected String myId, courseId, myNickname, myFacePath, baseUrl, sourceUrl, longitude, latitude, postfilename = null, facepath, inputTxt,
            delSelfTxt, delOntherfTxt, bgUrl = "";
    protected Long datetime;
    protected int screenH, screenW, inputH, voicetime;
    protected Cursor cursor = null;
    protected int curPageIndex = 1;
    protected int extraMsgCount = 0;
    protected boolean showCourseContent = false, isActive = false;
    protected String selectLanguage = "";
    protected static final int PAGE_SIZE = 15;   //每页显示的条数
    protected VelocityTracker mVelocityTracker;
    protected ConstraintLayout contentLayout;
    protected Handler mMainHandler = new Handler();
    protected FreebaoService freebaoService;
    protected int role = 0;
    /**
     * Lets loadControlCourseCls trigger a reload at most once; it is cleared the first time the
     * course is reported available.
     */
    boolean isFirstRep = true;
    protected boolean isAvailable = false;
    protected boolean isTrial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set here and cleared in onDestroy, so subclass code can tell whether the screen is still
        // alive.
        this.isActive = true;
        VideoMsg.setVideoClass(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classroom_landscape_layout);
        // init comes after setContentView because initView looks up views in this layout.
        AppStatusBarUtil.immersive(this);
        init();
    }


    @Override
    protected void onDestroy() {
        this.freebaoService = null;
        // Drops every pending runnable and message on the main handler, so nothing queued runs
        // after the activity is gone.
        mMainHandler.removeCallbacksAndMessages(null);
        this.isActive = false;
        app = null;
        pw = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * 初始化参数
     */
    protected void init() {
        inputTxt = getString(R.string.onther_isinput);
        delSelfTxt = getString(R.string.withdraw_canmot_msg);
        delOntherfTxt = getString(R.string.withdraw_delonther_msg);
        // The dialog is built once with the withdraw-failure text; its confirm button only
        // dismisses it.
        dialog = new AlertDialog.Builder(this).setMessage(delSelfTxt).setPositiveButton(getString(R.string.confirm), (dlg, which) -> dlg.dismiss()).create();
        app = (MyApp) getApplication();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenW = metric.widthPixels;
        screenH = metric.heightPixels;
        inputH = this.getResources().getDimensionPixelSize(R.dimen.common_size_40);
        // initValues must run before initView, so the intent data and URLs exist before the
        // WebView and fragment are set up.
        initValues(getIntent());
        initView();
        setListener();
        initClickPic();
    }

    protected void initValues(Intent intent) {
        // A classBean extra is required, because the next lines read it without a check.
        classBean = (ClassBean) intent.getSerializableExtra("classBean");
        role = intent.getIntExtra("role", 0);
        courseId = String.valueOf(classBean.getCourseId());
        // role 1 means the other party is the teacher; any other value, including the default 0,
        // treats them as the student.
        if (role == 1) {//对方为老师
            userid = String.valueOf(classBean.getTeacherUserId());
            name = classBean.getTeacherName();
            facepath = classBean.getTeacherFacepath();
        } else {//对方为学生
            userid = String.valueOf(classBean.getStudentUserId());
            name = classBean.getStudentName();
            facepath = classBean.getStudentFacepath();
        }
        isTrial = classBean.isIsTrial();
        // app was set in init before this call, so it is available here.
        app.setUserid(userid);
        userInfo = new UserInfo(this);
        myId = userInfo.getUserId() + "";
        myFacePath = userInfo.getFacePath();
        sp = getSharedPreferences("USERISVIP", 0);
        userIsVip = sp.getString(FuncUtil.getLoginUserId(this), "0");

        baseUrl = classBean.getFullIntroUrl();

        // 根据身份拼接对应的sourceUrl
        if (role == 0) {
            sourceUrl = baseUrl + "&userId=" + myId + "&teachingId=" + classBean.getTeacherId();
        } else {
            sourceUrl = baseUrl + "&userId=" + myId + "&isStudent=1";
        }


        // Called last so the subclass hook sees every field filled above.
        getIntentData();
    }

    protected abstract void getIntentData();

    /**
     * For role 0 this only records the flag. For other roles, the first call with true reloads the
     * current baseUrl through setBaseUrl, and later calls only update the flag.
     */
    public void loadControlCourseCls(boolean isAvailable) {
        this.isAvailable = isAvailable;
        if (role != 0) {
            if (this.isAvailable && isFirstRep) {
                isFirstRep = false;
                setBaseUrl(baseUrl);
            }
        }
    }

    /**
     * 更换课程地址并重新加载
     *
     * @param baseUrl 课程地址
     */
    public void setBaseUrl(String baseUrl) {
        // A null address is ignored, so the previous URL and page stay in place.
        if (baseUrl == null) {
            return;
        }
        this.baseUrl = baseUrl;
        if (role == 0) {
            sourceUrl = this.baseUrl + "&userId=" + myId + "&teachingId=" + classBean.getTeacherId();
        } else {
            // Unlike initValues, the non-zero role URL here also carries teachingId, giving for
            // example "&userId=42&isStudent=1&teachingId=7".
            sourceUrl = this.baseUrl + "&userId=" + myId + "&isStudent=1" + "&teachingId=" + classBean.getTeacherId();
        }
        // Reloads with clearCache true and recreate false, so the cache is cleared but the WebView
        // setup is kept.
        loadCourseCls(true, false);

    }

    protected void initView() {
        layoutChat = findViewById(R.id.layout_msg_content);
        layoutVideo = findViewById(R.id.layout_chat_content_video);
        courseWeb = findViewById(R.id.course_webview);
        courseIntro = findViewById(R.id.course_webview_content);
        // The screen starts on the chat pane; the web page stays hidden until the intro button is
        // tapped.
        courseWeb.setVisibility(View.GONE);
        contentLayout = findViewById(R.id.content_layout);
        // The WebView is configured before the chat fragment is committed.
        initWebview();
        commitFragment();
    }

    protected void setListener() {
        courseIntro.setOnClickListener(v -> {
            // showCourseContent tracks which pane is shown, and each tap flips it and swaps the
            // button icon.
            if (showCourseContent) {
                showCourseContent = false;
                courseIntro.setImageResource(R.drawable.course_content2);
                courseWeb.setVisibility(View.GONE);
                layoutChat.setVisibility(View.VISIBLE);
            } else {
                showCourseContent = true;
                courseIntro.setImageResource(R.drawable.course_content3);
                showFirstVisiableWeb();
                // Waits 200 ms after showFirstVisiableWeb before swapping panes. The chat becomes
                // INVISIBLE, not GONE, so it keeps its layout space.
                courseWeb.postDelayed(() -> {
                    courseWeb.setVisibility(View.VISIBLE);
                    layoutChat.setVisibility(View.INVISIBLE);
                }, 200);
            }
        });
    }

    protected abstract void showFirstVisiableWeb();

    /**
     * 初始化配置weview
     */
    protected abstract void initWebview();

    /**
     * 重新加载web
     */
    public abstract void reloadCourseCls();

    /**
     * 加载weview
     *
     * @param clearCache 是否清除缓存
     * @param recreate   是否重新配置webview
     */
    protected abstract void loadCourseCls(boolean clearCache, boolean recreate);

    protected abstract void commitFragment();

    /**
     * 点击图片查看
     */
    private void initClickPic() {
        // Builds the image viewer config used for chat pictures, with Glide loading, progress and
        // index indicators and a black background.
        transferee = Transferee.getDefault(this);
        config = TransferConfig.build()//图片加载中默认图
                .setMissPlaceHolder(R.drawable.default_glide_load)//图片加载失败默认图
                .setErrorPlaceHolder(R.drawable.pic_frame) //设置进度条指示器
                .setProgressIndicator(new ProgressBarIndicator()) //设置图片下标指示器
                .setIndexIndicator(new CircleIndexIndicator())
                .setJustLoadHitImage(true)
                .setHideToLocal(false)//是否是聊天图片
                .setChatPic(true)//设置图片加载器
                .setImageLoader(GlideImageLoader.with(this))//设置背景色
                .setBackgroundColor(R.color.black).setOnLongClcikListener((imageUri, view, viewPosion) -> {
                    try {
                        // Long press copies the view's drawing cache into a new Bitmap and then
                        // turns the cache off again; any exception is only printed.
                        view.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                        view.setDrawingCacheEnabled(false);
                        showSaveInfo(imageUri, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).create();

    }

    private void showSaveInfo(String url, final Bitmap finalbitmap) {
        DialogUtil.showSaveImgInfo(this, getString(R.string.save_pic), () -> {
            // Only http or https addresses are saved with the snapshot; any other address shows a
            // centered toast instead.
            if (url.startsWith("http")) {
                FileUtils.getInstance().saveBitmap(this, url, finalbitmap, FuncUtil.isGiftString(url));
            } else {
                DialogUtil.showToastCenter(getString(R.string.msg_chat_save_exist), -1, this, Toast.LENGTH_SHORT);
            }
        });
    }
}
