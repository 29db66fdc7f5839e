/*
 * Plays a live or recorded class stream full screen and lays group chat, danmaku, gifts and a host
 * profile popup over it. onCreate binds the views, then initAction reads the intent extras, joins
 * the IM group named by roomId and starts TXLivePlayer on the intent's URL, with a play type
 * picked from its extension. It also asks the service for the first page of casting info. Service
 * results come back through onSuccess, onException and onError, keyed by a request type in
 * object[0]; group messages come back through refreshJsonCustom, which filters by roomid and
 * dispatches on msgCode. The isGetInfo flag lets only one casting-info request run at a time, and
 * a one-second Timer expires gift rows and counts down the seek bar.
 */
package com.fb.tencentlive.views;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.course.ChargeActivity;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.adapter.LiveRecyclerAdapter;
import com.fb.adapter.TomliveAdapter;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.danmuku.Danmu;
import com.fb.danmuku.DanmuControl;
import com.fb.danmuku.dabmukumaster.IDanmakuView;
import com.fb.data.UserInfo;
import com.fb.data.chat.FBChatMsg;
import com.fb.fragment.post.SoftKeyBoardListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.model.GiftSendModel;
import com.fb.tencentlive.presenters.viewinface.VideoHelper;
import com.fb.trtc.V2TIMManagerUtils;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.GiftAnimShowUtils;
import com.fb.utils.GiftWindow;
import com.fb.utils.LogUtil;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.SendGiftChargePop;
import com.fb.utils.SendGiftPop;
import com.fb.utils.ShareUtils;
import com.fb.utils.SlidingMenu;
import com.fb.utils.UiUtils;
import com.fb.utils.giftanim.NumAnim;
import com.fb.utils.giftanim.StrokeTextView;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.image.ImageLoaders;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.view.CircleImageView;
import com.fb.view.FAlbumImageView;
import com.fb.view.FullyLinearLayoutManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.uikit.TUIKitUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function: 视频直播播放页面
 * <p>
 * 主要包括以下功能：
 * <p>
 * 1. 直播信息请求和显示
 * 2. IM
 */
public class VideoRoomActivity extends BaseActivity implements View.OnClickListener, IFreebaoCallback, VideoHelper,
        ITXLivePlayListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * Created on the thread that constructs the activity, which is the main thread. It carries the
     * delayed keyboard flag, gift-row removals and the timer's reposted ticks, so onDestroy clears
     * every pending callback on it.
     */
    private Handler mHandler = new Handler();

    /*************互动直播间，业务相关变量**********************************************************************/
    public static int[] MESSAGETYPR = new int[]{0, 1, 2, 3};//消息列表类型
    private RelativeLayout tomliveLayout;
    private ImageView closeBtn;
    private ImageView teacherFace;
    private TextView teacherName;
    private TextView teacherFollow;
    private ImageView switchTurn;
    private ImageView messageBtn;
    private ImageView tomlive_mic_close, tomlive_mic_icon;
    private RelativeLayout tomlive_mic_btn;
    private TextView tomlive_mic_progress;
    private TextView onlineUserNum;
    private TextView recodingTxt, kfcLiveTxt;
    private ListView messageList;
    private LinearLayout teacherInfo;
    private RelativeLayout buttonBottomLayout;

    private EditText messageInput;
    private RelativeLayout inputLayout;
    private Button sendMessageBtn;
    private CheckBox broad_checkbox;

    private GiftWindow giftWindow;
    private SendGiftPop sendGiftPop;
    private SendGiftChargePop sendGiftChargePop;
    /**
     * The course id from the intent. It keys casting-info, gift and bullet requests, is written to
     * the KILLPROGRESS preferences, and is compared with the wcId extra of the close-live
     * broadcast.
     */
    private String wcId = "";// 课程ID
    /**
     * Starts from the intent extra (true only when it equals "1") and is overwritten by every
     * casting-info result in updateLiveUI. It decides whether teacherFollow is shown.
     */
    private boolean isFollowed = false;
    /**
     * The room owner's id from the intent. The teacher avatar fetches anchor info for it, the top
     * follow button subscribes to it, and updateNewFriend compares result ids against it to toggle
     * teacherFollow.
     */
    private String userId;
    /**
     * The id of the user whose profile popup is open. It is set by an avatar-list click and again
     * from the anchor-info map in showHostInfo; the popup's follow, chat, home and rank actions
     * all act on it.
     */
    private String toUserId;
    private String realName;
    private String facePath;
    /**
     * The IM group id from the intent extra live_room_name. It is joined in initTSLive, quit in
     * exitRoom and used as the target of sendGroupMsg, and refreshJsonCustom ignores any message
     * whose roomid differs from it.
     */
    private String roomId;

    /**
     * Seeded from the actualEntryCount extra (0 if absent) and replaced by updateLiveUI when the
     * server sends a non-empty count.
     */
    private int onlineNum = 0;
    private String totalCount = "0";

    /**
     * Backs the chat ListView. Each row is a map with messageType, userName and messageContent;
     * rows are only appended, through updateListUI.
     */
    private TomliveAdapter mAdapter;
    private ArrayList<HashMap<String, String>> mDataList = new ArrayList<HashMap<String, String>>();

    private String nickName = "";
    private String loginName = "";

    //软键盘展开隐藏管理
    private boolean isKeyboardShow = false;
    /**
     * Null until the first global-layout callback, which copies that callback's visible frame into
     * it. Later frames are compared with this baseline to decide whether the keyboard has closed.
     */
    private Rect mInputRect = null;
    /**
     * The raw isSelf extra. "1" marks the current user as the room's host: it sets isHost, makes
     * outgoing messages carry realName instead of nickName, and sets role "1" instead of "2".
     */
    private String isSelf;
    private RoleInfo roleInfo;
    private String wcBulletUnitPrice;

    /**
     * Shared by the host-info popup and the share popup; each show replaces the reference.
     * updateNewFriend restyles the follow button only while this window is showing.
     */
    private PopupWindow pWindow;

    private String selfFacePath;
    private String selfId;

    private MyApp app = null;
    /*end******************************************************************************************************/

    private RelativeLayout coinLin;
    private RelativeLayout kfcLive;
    private TextView tvCoin;
    private ImageView liveGift;
    private GiftAnimShowUtils animShowUtils;
    private ImageView suit_luxurycar;
    private RelativeLayout suitLayout;
    private TextView liveWcid;

    /**
     * Request code handed to requestPermissions in checkPermission.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private boolean isHost = false;
    private String lastLang = "";
    private String bgUrl = "";

    /**
     * Guards the anchor-info request against repeat taps. It is set false when getAnchorInfo is
     * sent and set true again by any 829 success, exception or error, and also when the network
     * check fails.
     */
    private boolean clickBtnOnce = true;

    private LinkedList<String> superCarSound = new LinkedList<String>();

    private IDanmakuView mDanmakuView;
    private DanmuControl mDanmuControl;
    private FreebaoService freebaoService;
    /**
     * Casting-info paging state. Each casting-info or gift result overwrites both values with the
     * server's pageNumber and totalPage, and the scroll listener requests pageIndex + 1 while
     * pageIndex < totalPage.
     */
    private int pageIndex = 1, totalPage = 0;
    /**
     * True when no casting-info request is in flight. Every request site sets it false first; the
     * 832 result and the failure branches set it true again, which lets the next refresh through.
     */
    private boolean isGetInfo = true;
    private boolean isKFC = false;

    private ImageView noRank, infoCancle;
    private ImageView infoPor;
    private TextView infoName, infoAge, infoExp, infoTime;
    private TextView infoFans, infoFollow;
    private RelativeLayout infoBottom;
    private ImageView infoChat, infoHome;
    private LinearLayout infoBtn, infoRank;
    private FullyLinearLayoutManager linearLayoutManager;

    private RecyclerView live_customer_relview;
    private LiveRecyclerAdapter relAdapter;
    /**
     * Created in initStartAction and handed to relAdapter, so the adapter shows whatever this list
     * holds. updateLiveUI appends pages to it and updateSendGitfUI replaces its contents.
     */
    private ArrayList<HashMap<String, String>> castInfo;
    private SharedPreferences sp;
    private String urlPath;
    //滑动面板
    private SlidingMenu slidingMenu;
    private LinearLayout llgiftcontent;

    private TXLivePlayer mLivePlayer;
    private TXLivePlayConfig mPlayConfig;

    /**
     * Set by checkPlayType from the URL. A URL matching none of its extensions leaves it at its
     * previous value, which is the int default 0 on first use.
     */
    private int mPlayType;

    /**
     * Cache strategies for setCacheStrategy. FAST pins both auto-adjust bounds at CACHE_TIME_FAST,
     * SMOOTH turns auto-adjust off and fixes the cache at CACHE_TIME_SMOOTH, and AUTO lets the
     * cache float between the two values.
     */
    private static final int CACHE_STRATEGY_FAST = 1;  //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;  //流畅
    private static final int CACHE_STRATEGY_AUTO = 3;  //自动

    private static final float CACHE_TIME_FAST = 1.0f;
    private static final float CACHE_TIME_SMOOTH = 5.0f;

    // 视频容器
    private TXCloudVideoView videoView;
    private SeekBar mSeekBar;
    private RelativeLayout layoutSeekbar;
    private TextView mTextStart;
    private TextView mTextDuration;
    private ImageView seekBarImg;
    private RelativeLayout slideLayout;
    private ImageView slideCancel;
    private SelfSharedPreference sharedPreference;
    private TextView placeView;
    /**
     * showSeekPlay is true while the sliding menu is open, and only then does onTouch toggle the
     * seek bar; showSeekbar records whether the bar is currently shown by that toggle.
     */
    private boolean showSeekbar, showSeekPlay;
    /**
     * showTime counts down once per timer tick while showSeekbar is set, and SEEK_BAR_SHOW_TIME is
     * its reset value. A touch sets it to 5; ticks take it 5→4→3→2→1→0, and the sixth tick hides
     * the bar, so the bar stays about six seconds.
     */
    private int showTime = 5, SEEK_BAR_SHOW_TIME = 5;
    private View decorView;
    /**
     * Lets the global-layout listener size placeView to the keyboard height only once, on the
     * first callback that sees the keyboard open.
     */
    boolean isFirst = true;

    /**
     * Static, so these values outlive this instance; onDestroy resets both.
     */
    public static JSONArray userList;
    public static boolean videoTime;

    /**
     * Click on an audience avatar in the casting list. Without network it re-arms clickBtnOnce and
     * shows a toast; tourists go to login. Otherwise, while the guard is free, it requests anchor
     * info for that row's userId, and the 829 result opens showHostInfo for that user.
     */
    LiveRecyclerAdapter.OnRelOnclik onRelOnclik = new LiveRecyclerAdapter.OnRelOnclik() {
        @Override
        public void OnClick(int position) {
            if (!FuncUtil.isNetworkAvailable(VideoRoomActivity.this)) {
                clickBtnOnce = true;
                Toast.makeText(VideoRoomActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                return;
            }
            if (MyApp.isTourist) {
                FBLoginActivity.openActivity(VideoRoomActivity.this, false);
            } else {
                if (clickBtnOnce) {
                    clickBtnOnce = false;
                    toUserId = String.valueOf(castInfo.get(position).get("userId"));
                    freebaoService.getAnchorInfo(wcId, toUserId);
                }
            }
        }
    };

    /************直播生命周期*******************************/
    private boolean isPlaying = true;
    /**
     * Set by the first sendEnterIMInfo call, so the enter message goes out only once.
     */
    boolean hasSend = false;

    /**
     * The keep-screen-on flag is set before the layout is inflated. initView has to run before
     * initAction because getIntentData, called from initAction, already changes kfcLive and
     * recodingTxt, which initView's initStartView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化视图
        setContentView(R.layout.activity_video_room);
        AppStatusBarUtil.immersive(this, false);
        initView();
        initAction();
    }

    /**
     * Tear-down runs in this order: the player is stopped and the video view destroyed, the static
     * state and CurLiveInfo counters are reset, and the IM group is quit. Then the handler queue
     * is emptied, so queued keyboard-flag or gift-removal posts don't touch released views, the
     * danmaku view is released, and the timer and task are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLivePlayer.stopPlay(true);
        videoView.onDestroy();
        isPlaying = false;

        userList = null;
        videoTime = false;
        // 注销广播
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        // 立即清除数据
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
        // 退出房间
        exitRoom();
        //clear mHandler
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mDanmuControl.destroy();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        app.getSoundManager().playStop();
        superCarSound.clear();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

    }

    /**
     * Besides the default back handling, finishes explicitly and plays the slide-out transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Looks up the main room views; initStartView binds the rest and wires their listeners.
     */
    protected void initView() {
        decorView = getWindow().getDecorView();
        tomliveLayout = (RelativeLayout) findViewById(R.id.tomlive_view);
        closeBtn = (ImageView) findViewById(R.id.tomlive_close);
        teacherFace = (ImageView) findViewById(R.id.tomlive_teacher_face);
        teacherName = (TextView) findViewById(R.id.tomlive_teacher_name);
        teacherFollow = (TextView) findViewById(R.id.tomlive_teacher_followbtn);
        switchTurn = (ImageView) findViewById(R.id.tomlive_switch_turn);
        messageBtn = (ImageView) findViewById(R.id.tomlive_message_btn);
        tomlive_mic_close = (ImageView) findViewById(R.id.tomlive_mic_close);
        tomlive_mic_icon = (ImageView) findViewById(R.id.tomlive_mic_icon);
        tomlive_mic_btn = (RelativeLayout) findViewById(R.id.tomlive_mic_btn);
        tomlive_mic_progress = (TextView) findViewById(R.id.tomlive_mic_progress);
        onlineUserNum = (TextView) findViewById(R.id.tomlive_online_user_num);
        messageList = (ListView) findViewById(R.id.tomlive_message_list);
        teacherInfo = (LinearLayout) findViewById(R.id.tomlive_teacher_info);
        buttonBottomLayout = (RelativeLayout) findViewById(R.id.tomlive_bottom_layout);

        messageInput = (EditText) findViewById(R.id.tomlive_message_input); // 聊天输入框
        inputLayout = (RelativeLayout) findViewById(R.id.tomlive_message_input_layout);
        sendMessageBtn = (Button) findViewById(R.id.tomlive_message_send);
        audioImg = (ImageView) findViewById(R.id.audio_bg);
        liveWcid = (TextView) findViewById(R.id.live_wcid);
        initStartView();
    }

    /**
     * The casting list scrolls horizontally through linearLayoutManager, which the paging scroll
     * listener in initStartAction also reads. The all_view_ontouch view feeds onTouch, which
     * toggles the seek bar.
     */
    private void initStartView() {
        live_customer_relview = (RecyclerView) findViewById(R.id.live_customer_relview);
        linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        live_customer_relview.setLayoutManager(linearLayoutManager);

        kfcLive = (RelativeLayout) findViewById(R.id.kfc_live_show);
        recodingTxt = (TextView) findViewById(R.id.recoding_cls);
        kfcLiveTxt = (TextView) findViewById(R.id.kfc_on_live);

        tvCoin = (TextView) findViewById(R.id.tommlive_online_coin);
        liveGift = (ImageView) findViewById(R.id.tomlive_online_gift);
        coinLin = (RelativeLayout) findViewById(R.id.tommlive_online_coin_lin);

        suit_luxurycar = (ImageView) findViewById(R.id.gift_suit_luxurycar);
        suitLayout = (RelativeLayout) findViewById(R.id.gift_show_layout);

        broad_checkbox = (CheckBox) findViewById(R.id.broad_checkbox);
        mDanmakuView = (IDanmakuView) findViewById(R.id.danmaku_view);

        slidingMenu = (SlidingMenu) findViewById(R.id.live_slide);
        llgiftcontent = (LinearLayout) findViewById(R.id.llgiftcontent);

        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        mSeekBar = (SeekBar) findViewById(R.id.live_seekBar);
        layoutSeekbar = (RelativeLayout) findViewById(R.id.seekbar_layout);
        mTextStart = (TextView) findViewById(R.id.seekbar_start_tx);
        mTextDuration = (TextView) findViewById(R.id.seekbar_duration_tx);
        seekBarImg = (ImageView) findViewById(R.id.seekbar_play);
        slideLayout = (RelativeLayout) findViewById(R.id.slide_set_layout);
        slideCancel = (ImageView) findViewById(R.id.slide_set_cancel);
        placeView = (TextView) findViewById(R.id.place_view);

        teacherFace.setOnClickListener(this);
        liveGift.setOnClickListener(this);
        switchTurn.setOnClickListener(this);
        seekBarImg.setOnClickListener(this);
        slideCancel.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.all_view_ontouch).setOnTouchListener(this);
    }

    /**
     * function: 初始化所有元素监听动作.
     */
    private void initAction() {
        //加载前一个界面传过来的数据
        getIntentData();
        // getIntentData has already run, so roomId and the self ids that the join callback and
        // sendEnterIMInfo read are set by now.
        initTSLive();
        app = (MyApp) getApplication();
        roleInfo = new RoleInfo(this);
        wcBulletUnitPrice = roleInfo.getWcBulletUnitPrice();
        // The receiver instance has to exist before registerLiveReceiver, because that method
        // registers the field; onDestroy unregisters the same object.
        receiver = new LiveRoomReceiver();
        softKeyboardListnenr();
        freebaoService = new FreebaoService(this, this);
        registerLiveReceiver();
        // 弹幕的显示与播放控制
        mDanmuControl = new DanmuControl(this, mDanmakuView);
        // The player is created before setCacheStrategy because that method hands the config to
        // mLivePlayer.
        mLivePlayer = new TXLivePlayer(this);
        mPlayConfig = new TXLivePlayConfig();
        setCacheStrategy(CACHE_STRATEGY_AUTO);
        // 关闭日志
        videoView.disableLog(true);
        // 适应视频画面
        videoView.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // 适应视频播放器
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        // urlPath comes from the urlPath extra and must be non-null, since checkPlayType calls
        // contains on it.
        checkPlayType(urlPath);
        // 播放器关联容器
        mLivePlayer.setPlayerView(videoView);
        // 关闭硬件解码
        mLivePlayer.enableHardwareDecode(false);
        mLivePlayer.startPlay(urlPath, mPlayType);
        // 播放器监听
        mLivePlayer.setPlayListener(this);
        // Starts the one-second timer that expires gift rows and counts down the seek bar.
        clearTiming();
        // These animations are loaded once and shared by every gift row that showAnimGift and
        // removeGiftView animate.
        giftNumAnim = new NumAnim();
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.gift_pop_show);
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.gift_pop_hide);
        outNewAnim = (Animation) AnimationUtils.loadAnimation(this, R.anim.gift_pop_scale_hide);

        // Stores the course id under courseId in the KILLPROGRESS preferences; commit writes it
        // synchronously.
        sp = getSharedPreferences("KILLPROGRESS", Context.MODE_PRIVATE);
        sp.edit().putString("courseId", wcId).commit();
        tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);

        // With a cover URL the cover image is shown over the video until onPlayEvent reports that
        // playback began or the video was prepared.
        if (bgUrl == null) {
            audioImg.setVisibility(View.GONE);
        } else {
            audioImg.setVisibility(View.VISIBLE);
            GlideUtils.loadImgdoAnim(this, audioImg, bgUrl);
        }

        if (wcId != null) {
            liveWcid.setText("CN." + wcId);
        }

        liveGift.setImageResource(R.drawable.newlive_gift);
        mDanmakuView.setVisibility(android.view.View.VISIBLE);
        tomliveLayout.setVisibility(android.view.View.VISIBLE);
        liveGift.setVisibility(View.VISIBLE);

        // 如果学生已经关注，就隐藏掉“加关注”按钮
        if (isFollowed) {
            teacherFollow.setVisibility(View.GONE);// 取消关注信息
        } else {
            teacherFollow.setVisibility(View.VISIBLE);// 请求关注信息
        }

        // 请求直播间信息
        if (isGetInfo) {
            isGetInfo = false;
            freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
        }

        // 关闭按钮的监听事件
        closeBtn.setOnClickListener(this);// 关闭按钮

        // 关注按钮的监听事件
        teacherFollow.setOnClickListener(this);
        // 分享
        switchTurn.setOnClickListener(this);// 分享
        tomlive_mic_btn.setOnClickListener(this);// 连麦
        messageBtn.setOnClickListener(this);
        sendMessageBtn.setOnClickListener(this);

        onlineUserNum.setText(onlineNum + "");
        teacherName.setText(realName);
        GlideUtils.loadImgdoAnim(this, teacherFace, facePath);

        // list view
        mAdapter = new TomliveAdapter(this, mDataList);
        updateListUI(getString(R.string.live_txt92), getString(R.string.live_txt93), MESSAGETYPR[0]);
        messageList.setAdapter(mAdapter);
        //滑动布局监听
        slidingMenu.setSlideMenuListener(new SlidingMenu.OnSlideMenuListener() {
            @Override
            public void showSlideAnim() {
                showSeekPlay = true;
            }

            @Override
            public void hideSlideAnim() {
                showSeekPlay = false;
                layoutSeekbar.setVisibility(View.GONE);
            }
        });
        //软键盘相关
        softKeyListnenr();

        initStartAction();
    }

    /**
     * Extensions are tested in order: ".flv", then ".m3u8", then ".mp4", and only the mp4 test
     * lowercases the URL. So "a.MP4" gives VOD MP4, "a.FLV" matches nothing and leaves mPlayType
     * as it was, and a URL containing both ".flv" and ".m3u8" plays as FLV.
     */
    private void checkPlayType(String playUrl) {
        if (playUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else if (playUrl.contains(".m3u8")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
        } else if (playUrl.toLowerCase().contains(".mp4")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        }
    }

    /**
     * Only CACHE_STRATEGY_AUTO is passed in here; an unknown value changes nothing.
     */
    private void setCacheStrategy(int nCacheStrategy) {
        switch (nCacheStrategy) {
            case CACHE_STRATEGY_FAST:  //极速
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_SMOOTH:  //流畅
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_AUTO:  //自动
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            default:
                break;
        }
    }

    // 获取先前界面传过来的参数值
    private void getIntentData() {
        // 直播间基本信息
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        realName = intent.getStringExtra("realName");
        facePath = intent.getStringExtra("facePath");
        onlineNum = intent.getIntExtra("actualEntryCount", 0); // 在线用户数量
        isKFC = intent.getBooleanExtra("canSetupKFC", false);
        // 用户信息
        UserInfo userInfo = new UserInfo(this);
        loginName = userInfo.getLogname();
        nickName = userInfo.getNickname();
        selfFacePath = userInfo.getFacePath();
        selfId = userInfo.getUserId() + "";
        isSelf = intent.getStringExtra("isSelf");
        isHost = isSelf.equals("1");
        roomId = intent.getStringExtra("live_room_name");
        wcId = intent.getStringExtra("wcId");
        bgUrl = intent.getStringExtra("bgUrl"); // 直播图片
        isFollowed = intent.getStringExtra("isFollowed").equals("1");
        urlPath = intent.getStringExtra("urlPath");
        kfcLive.setVisibility(View.VISIBLE);
        recodingTxt.setVisibility(View.VISIBLE);
        kfcLiveTxt.setVisibility(View.GONE);
        if (isKFC) {
            recodingTxt.setText(getString(R.string.kfc_recoding_cls));
        } else {
            recodingTxt.setText(getString(R.string.recoding_cls));
        }
    }

    /**
     * function: 软键盘按钮的监听动作.
     */
    private void softKeyListnenr() {
        messageList.setOnTouchListener((v, event) -> {
            hideKeyboard();
            return false;
        });

        tomliveLayout.setOnTouchListener((v, event) -> {
            hideKeyboard();
            return false;
        });

        //监听键盘
        tomliveLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // rect is first filled from the layout's global visible rect, then overwritten by the
            // window's visible frame, so only the window frame is used below.
            final Rect rect = new Rect();
            tomliveLayout.getGlobalVisibleRect(rect);

            decorView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            int contentViewTop = decorView.getHeight();

            // bili is the visible height divided by the full decor height. For example, a 2000 px
            // decor with 1200 px visible gives 0.6, which is under 0.8, so the keyboard counts as
            // open, and heightDifference is 800 px.
            double bili = 0.0;
            bili = (double) visibleHeight / (double) contentViewTop;
            int heightDifference = contentViewTop - visibleHeight;

            boolean isNormall = (bili < 0.8) ? true : false;

            if (isNormall) {
                // On the first open, for logged-in users only, placeView is sized to the covered
                // height minus the status bar, so the input row sits above the keyboard; later
                // opens reuse that height.
                if (isFirst && !MyApp.isTourist) {
                    isFirst = false;
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) placeView.getLayoutParams();
                    params.height = heightDifference - UiUtils.getStatusBarHeight();
                    placeView.setLayoutParams(params);
                    placeView.setVisibility(View.VISIBLE);
                }
            }
            // From the second callback on, a frame whose bottom matches the baseline and whose top
            // is not above it counts as the keyboard closing. hideKeyboard then runs, and it only
            // acts once showKeyboard's delayed flag is set.
            if (mInputRect == null) { // 默认软键盘没有展开
                mInputRect = new Rect();
                mInputRect.set(rect);
            } else {
                if (rect.bottom < mInputRect.bottom || (rect.bottom == mInputRect.bottom && rect.top < mInputRect.top)) {
                    // 当前软键盘展开
                } else if (rect.bottom == mInputRect.bottom && rect.top >= mInputRect.top) {
                    hideKeyboard();
                }
            }
        });
    }

    //判断是否存在虚拟按键
    public static boolean checkDeviceHasNavigationBar(Context activity) {

        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

    //获取虚拟按键的高度
    public int getBottomKeyboardHeight() {
        int[] dpis = getAccurateScreenDpi();
        int screenHeight = dpis[1];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        return screenHeight - heightPixels;
    }

    /**
     * Despite the name, it returns pixel sizes: [width, height] from Display.getRealMetrics,
     * called by reflection, which include system bars. On any failure the array stays {0, 0}.
     */
    public int[] getAccurateScreenDpi() {
        int[] screenHW = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenHW[0] = dm.widthPixels;
            screenHW[1] = dm.heightPixels;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return screenHW;

    }

    private LiveRoomReceiver receiver;

    //注册广播
    private void registerLiveReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action_record_close_live");
        mFilter.addAction("action_another_login");
        registerReceiver(receiver, mFilter);
    }

    /**
     * action_another_login is received but does nothing. action_record_close_live closes the room
     * only when its wcId extra equals this room's wcId, and the extra must be present because
     * equals is called on it.
     */
    private class LiveRoomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_another_login")) {

            } else if (action.equals("action_record_close_live")) {
                String id = intent.getStringExtra("wcId");
                if (id.equals(wcId)) {
                    closeActivity();
                }
            }
        }
    }

    @Override
    public void onUpdateUI(Object... object) {

    }

    /**
     * object[0] holds the request type and object[1] an ArrayList whose first element is the
     * result map. Each branch below takes that map and updates the part of the UI tied to its
     * request.
     */
    @Override
    public void onSuccess(Object... object) {
        int requestType = Integer.valueOf(object[0].toString());
        // The result can arrive after the activity has finished, so the popup is built only if the
        // activity is not destroyed.
        if (requestType == 829) { //主播信息
            clickBtnOnce = true;
            HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) object[1]).get(0);
            if (!isDestroyed()) {
                showHostInfo(map);
            }
        } else if (requestType == 853) { //关注
            HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) object[1]).get(0);
            String friendId = String.valueOf(map.get("toUserId"));
            if (String.valueOf(map.get("flag")).equals("0")) {
                updateNewFriend(friendId, true);
                if (infoFollow != null) {
                    infoFollow.setOnClickListener(delFriendListener);
                }
            } else {
                updateNewFriend(friendId, false);
                if (infoFollow != null) {
                    infoFollow.setOnClickListener(addFriendListener);
                }
            }
        } else if (requestType == 648) {
            HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) object[1]).get(0);
            String friendId = String.valueOf(map.get("friendId"));
            updateNewFriend(friendId, true);
            if (infoFollow != null) {
                infoFollow.setOnClickListener(delFriendListener);
            }
        } else if (requestType == 620) {
            HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) object[1]).get(0);
            String friendId = String.valueOf(map.get("friendId"));
            if (infoFollow != null) {
                infoFollow.setOnClickListener(addFriendListener);
            }
            updateNewFriend(friendId, false);
        } else if (requestType == 832) { //课程信息
            isGetInfo = true;
            updateLiveUI((HashMap<String, Object>) ((ArrayList) object[1]).get(0));
        } else if (requestType == 833) { //礼物列表
            showGiftPopWin((HashMap<String, Object>) ((ArrayList) object[1]).get(0));
        } else if (requestType == 856) { //礼物套装
            showGiftWindow((HashMap<String, Object>) ((ArrayList) object[1]).get(0));
        } else if (requestType == 834) { //充值列表
            showCharge((HashMap<String, Object>) ((ArrayList) object[1]).get(0));
        } else if (requestType == 840) {
            HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) object[1]).get(0);
        } else if (requestType == 843) { //发送礼物
            updateSendGitfUI((HashMap<String, Object>) ((ArrayList) object[1]).get(0));
        } else if (requestType == 844) { //弹幕消息
            String content = String.valueOf(((HashMap<String, Object>) ((ArrayList) object[1]).get(0)).get("content"));
            addDanmaku(selfId, content, selfFacePath, true, nickName);
            sendGroupMsg(getChatMessageChatEntity(content, 1).getCourseJsonObject((short) 0xA620));
        } else if (requestType == 845) { //开始连麦
            startGrabMicDel((HashMap<String, Object>) ((ArrayList) object[1]).get(0));
        }
    }

    /**
     * Same layout as onSuccess. Failures re-arm guards, release isGetInfo and undo the optimistic
     * swap of the popup follow listener.
     */
    @Override
    public void onException(Object... object) {
        int exceptionType = Integer.valueOf(object[0].toString());
        if (exceptionType == 829) {
            clickBtnOnce = true;
        } else if (exceptionType == 648) {
            Toast.makeText(this, getString(R.string.Add_newfriend_fail), Toast.LENGTH_SHORT).show();
            if (infoFollow != null) {
                infoFollow.setOnClickListener(addFriendListener);
            }
        } else if (exceptionType == 620) {
            if (infoFollow != null) {
                infoFollow.setOnClickListener(delFriendListener);
            }
            Toast.makeText(this, getString(R.string.Cancel_friend_fail), Toast.LENGTH_SHORT).show();
        } else if (exceptionType == 856 || exceptionType == 833 || exceptionType == 834) { //礼物套装、礼物列表、充值列表
            isGetInfo = true;
            if (!object[1].toString().contains("errorCode")) {
                DialogUtil.showToast(getString(R.string.live_txt27), VideoRoomActivity.this);
            } else {
                HashMap<String, Object> errorCode = (HashMap<String, Object>) (((ArrayList) (object[1])).get(0));
                String code = errorCode.get("errorCode").toString();
                int num_code = Integer.valueOf(code).intValue();
                if (num_code == 260) {
                    DialogUtil.showToast(getString(R.string.reward_unafford), VideoRoomActivity.this);
                } else {
                    DialogUtil.showToast(getString(R.string.live_txt27), VideoRoomActivity.this);
                }
            }
        } else if (exceptionType == 832) { //课程信息
            isGetInfo = true;
        } else if (exceptionType == 843) { //发送礼物
            isGetInfo = true;
            DialogUtil.showToast(getString(R.string.live_txt64), VideoRoomActivity.this);
        } else if (exceptionType == 845) { //开始连麦
            isGetInfo = true;
        } else if (exceptionType == 846) {
            isGetInfo = true;
        } else if (exceptionType == 846) {
            isGetInfo = true;
        } else if (exceptionType == 848) {
            isGetInfo = true;
        } else if (exceptionType == 844) { //发送弹幕
            // The payload may lack errorCode, so the parse is wrapped; codes other than 260 show
            // nothing.
            try {
                String code = ((HashMap) ((ArrayList) object[1]).get(0)).get("errorCode").toString();
                int num_code = Integer.valueOf(code).intValue();
                if (num_code == 260) {
                    DialogUtil.showToast(getString(R.string.reward_unafford), VideoRoomActivity.this);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Mirrors onException, but the gift, suit and charge branches read errorCode without first
     * checking that it is there. A gift failure with code 277 gets the non_curriculum toast
     * instead of the generic one.
     */
    @Override
    public void onError(Object... object) {
        int errorType = Integer.valueOf(object[0].toString());
        if (errorType == 829) {
            clickBtnOnce = true;
        } else if (errorType == 648) {
            Toast.makeText(this, getString(R.string.Add_newfriend_fail), Toast.LENGTH_SHORT).show();
            if (infoFollow != null) {
                infoFollow.setOnClickListener(addFriendListener);
            }
        } else if (errorType == 620) {
            if (infoFollow != null) {
                infoFollow.setOnClickListener(delFriendListener);
            }
            Toast.makeText(this, getString(R.string.Cancel_friend_fail), Toast.LENGTH_SHORT).show();
        } else if (errorType == 856 || errorType == 833 || errorType == 834) { //礼物套装、礼物列表、充值列表
            isGetInfo = true;
            int code = Integer.valueOf(((HashMap<String, Object>) (((ArrayList) (object[1])).get(0))).get("errorCode").toString()).intValue();
            if (code == 260) {
                DialogUtil.showToast(getString(R.string.reward_unafford), VideoRoomActivity.this);
            } else {
                DialogUtil.showToast(getString(R.string.live_txt27), VideoRoomActivity.this);
            }
        } else if (errorType == 832) { //课程信息
            isGetInfo = true;
        } else if (errorType == 843) { //发送礼物
            isGetInfo = true;
            int code = Integer.valueOf(((HashMap) ((ArrayList) object[1]).get(0)).get("errorCode").toString()).intValue();
            if (code != 277) {
                DialogUtil.showToast(getString(R.string.live_txt64), VideoRoomActivity.this);
            } else {
                DialogUtil.showToast(getString(R.string.non_curriculum), VideoRoomActivity.this);
            }
        } else if (errorType == 845) { //开始连麦
            isGetInfo = true;
        } else if (errorType == 846) {
            isGetInfo = true;
        } else if (errorType == 846) {
            isGetInfo = true;
        } else if (errorType == 848) {
            isGetInfo = true;
        } else if (errorType == 844) { //发送弹幕
            String code = ((HashMap) ((ArrayList) object[1]).get(0)).get("errorCode").toString();
            int num_code = Integer.valueOf(code).intValue();
            if (num_code == 260) {
                DialogUtil.showToast(getString(R.string.reward_unafford), VideoRoomActivity.this);
            }
        }
    }

    /**
     * Every field is optional. Only a message with both msgCode and roomid, and a roomid equal to
     * this room's, gets a msgType; anything else stays -1 and falls through. The locals userId and
     * nickname shadow the fields, so reading sender_id leaves the host id field untouched.
     */
    @Override
    public void refreshJsonCustom(JSONObject body) {
        try {
            String msgCode = null, nickname = null, userId = null, roomID = null;
            if (body.has("msgCode")) {
                msgCode = body.getString("msgCode");
            }
            if (body.has("nickname")) {
                nickname = body.getString("nickname");
            }
            if (body.has("sender_id")) {
                userId = body.getString("sender_id");
            }
            if (body.has("roomid")) {
                roomID = body.getString("roomid");
            }

            //判断消息类型
            int msgType = -1;
            if (msgCode != null && roomID != null) {
                if (roomID.equals(roomId)) {
                    switch (msgCode) {
                        case "0xA602":  //进入房间IM消息
                            msgType = 7;
                            break;
                        case "0xA604":  //退出房间IM消息
                            msgType = 6;
                            break;
                        case "0xA620":  //发送文字消息
                            msgType = 0;
                            break;
                        case "0xA630":  //有用户申请连麦
                            msgType = 2;
                            break;
                        case "0xA640":  //有用户挂断连麦
                            msgType = 4;
                            break;
                        case "0xA650":  //有用户同意申请连麦
                            msgType = 3;
                            break;
                        case "0xA660":  //有用户拒绝申请连麦
                            msgType = 5;
                            break;
                        case "0xA670":  //发送礼物消息
                            msgType = 1;
                            break;
                        case "0xCC02":  //关注主播消息
                            msgType = 8;
                    }
                }
            }

            // Text message: the payload is decoded again through FBChatMsg.ChatMsgRecv from the
            // body's bytes. isBarrage "1" becomes danmaku, passing isSelf false so no casting
            // refresh starts; other text becomes a chat row, but only when the sender's nickname
            // is not empty.
            if (msgType == 0) {   //发送文字消息
                final JSONObject payloadJson = new FBChatMsg.ChatMsgRecv(body.toString().getBytes()).getPayloadJson();
                ChatEntity vmessage = new ChatEntity(payloadJson);
                String isBarrage = vmessage.getIsBarrage();
                String content = vmessage.getContent();
                String facePath = vmessage.getFacePath();
                String nickName = vmessage.getNickName();
                if (isBarrage.equals("1")) {
                    addDanmaku(vmessage.getSenderId(), content, facePath, false, nickName);
                } else {
                    if (TextUtils.isEmpty(nickName)) {
                        return;
                    }
                    updateListUI(nickName, content, MESSAGETYPR[1]);
                }
            } else if (msgType == 1) {    //发送礼物消息
                ChatEntity vmessage = new ChatEntity(body);
                String nickName = vmessage.getNickName();

                updateGiftUi(vmessage.getGiftId(), vmessage.getFacePath(), nickName, 1, vmessage.getSenderId());

                if (isGetInfo) {
                    isGetInfo = false;
                    pageIndex = 1;
                    freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
                }

            } else if (msgType == 6) {  //退出房间IM消息
                if (isHost) { //主播
                    return;
                }
                closeActivity();
            } else if (msgType == 7) {
                try {
                    String username = body.getString("nickName");
                    // 视频成员进入房间消息
                    updateListUI(username, getString(R.string.live_txt65), MESSAGETYPR[3]);
                    pageIndex = 1;
                    freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the close broadcast, from an exit message and from the player's play-end event.
     * It opens LiveEndActivity with isPlayback true and the room details, then finishes with a
     * slide transition.
     */
    private void closeActivity() {
        Intent videoPlayback = new Intent();
        videoPlayback.setClass(this, LiveEndActivity.class);
        videoPlayback.putExtra("isHost", isHost);
        videoPlayback.putExtra("wcId", wcId);
        videoPlayback.putExtra("bgUrl", bgUrl);
        videoPlayback.putExtra("hostName", realName);
        videoPlayback.putExtra("isPlayback", true);
        startActivity(videoPlayback);
        VideoRoomActivity.this.finish();
        overridePendingTransition(R.anim.push_top_in, R.anim.slide_right_out);
    }

    public void onSwitchRemoteUsers(View view) {
    }

    /**
     * Dispatches taps on the room's buttons; the tourist checks send a guest to login instead of
     * doing the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tomlive_message_btn:    //显示输入框
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(VideoRoomActivity.this, false);
                } else {
                    showKeyboard();
                }
                break;
            case R.id.tomlive_teacher_followbtn://关注主播
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(VideoRoomActivity.this, false);
                } else {
                    freebaoService.subscribe(userId, "0");
                }
                break;
            // Trimmed empty input only shows a toast. Plain text goes to the group and is added to
            // the local list right away. A barrage goes to the server instead, and appears only
            // when its 844 success runs addDanmaku and forwards it to the group.
            case R.id.tomlive_message_send: //发送消息
                String messageContent = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(messageContent)) {
                    DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_message_no_content), VideoRoomActivity.
                            this);
                    return;
                }
                int isBarrage = 0;
                if (broad_checkbox.isChecked()) {
                    isBarrage = 1;
                    sendTomliveChatMsg(messageContent, isBarrage);
                } else {
                    isBarrage = 0;
                    sendTomliveChatMsg(messageContent, 0);
                    updateListUI(nickName, messageContent, MESSAGETYPR[1]);
                }
                messageInput.setText("");
                break;
            // The gift button does nothing for the host; for viewers it asks the service for the
            // gift suit info.
            case R.id.tomlive_online_gift:  //礼物
                //礼物列表
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(VideoRoomActivity.this, false);
                } else if (!isHost) {
                    freebaoService.getGiftSuitInfo();
                }
                break;
            case R.id.tomlive_switch_turn:  //分享
                showShare();
                break;
            case R.id.tomlive_teacher_face: //主播信息
                if (!FuncUtil.isNetworkAvailable(VideoRoomActivity.this)) {
                    clickBtnOnce = true;
                    Toast.makeText(VideoRoomActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickBtnOnce) {
                    clickBtnOnce = false;
                    freebaoService.getAnchorInfo(wcId, userId);
                }
                break;
            case R.id.tomlive_close:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            // Resets the countdown so the bar stays for another full period, then toggles pause
            // and resume and swaps the icon.
            case R.id.seekbar_play:
                showTime = SEEK_BAR_SHOW_TIME;
                if (isPlaying) {
                    mLivePlayer.pause();
                    isPlaying = false;
                    seekBarImg.setImageResource(R.drawable.video_cls_pause);
                } else {
                    isPlaying = true;
                    mLivePlayer.resume();
                    seekBarImg.setImageResource(R.drawable.video_cls_play);
                }
                break;
            // Saves slide_set_progress as true, so initStartAction keeps the slide hint hidden
            // from now on.
            case R.id.slide_set_cancel:
                sharedPreference.setKeyBoolean("slide_set_progress", true);
                slideLayout.setVisibility(View.GONE);
                slideLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.show_close));
                break;
        }
    }

    /**
     * function: 当聊天输入框获得焦点时，显示输入框.
     */
    public void showKeyboard() {
        inputLayout.setVisibility(View.VISIBLE);
        placeView.setVisibility(View.VISIBLE);
        LogUtil.logI("-----------showKeyboard-----------");
        buttonBottomLayout.setVisibility(View.INVISIBLE);
        liveWcid.setVisibility(View.INVISIBLE);
        messageInput.setFocusable(true);
        messageInput.setFocusableInTouchMode(true);
        messageInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        // 200毫秒后标记软键盘已展开
        mHandler.postDelayed(() -> isKeyboardShow = true, 200);
    }

    /**
     * function: 隐藏软件盘.
     */
    public void hideKeyboard() {
        if (isKeyboardShow) {
            isKeyboardShow = false;
            buttonBottomLayout.setVisibility(View.VISIBLE);
            placeView.setVisibility(View.GONE);
            liveWcid.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (messageInput != null) {
                imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        }
    }

    // -----------------------------TSLive处理------------------------------------------
    private void initTSLive() {
        checkPermission();
        // 加入IM群聊
        V2TIMManager.getInstance().joinGroup(roomId, "desc" + roomId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
                sendEnterIMInfo();
            }
        });
    }

    /**
     * Both results of quitting the group are ignored.
     */
    private void exitRoom() {
        V2TIMManager.getInstance().quitGroup(roomId, new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * A fresh popup view is inflated on each call, and the info* fields are rebound to it, so the
     * follow listeners and updateNewFriend act on the newest popup. String.valueOf turns missing
     * keys into "null"; a missing gender, for example, is not "0" and shows as M.
     */
    private void showHostInfo(HashMap<String, Object> map) {

        View popupWindowView = View.inflate(getApplicationContext(), R.layout.live_host_info, null);
        infoCancle = (ImageView) popupWindowView.findViewById(R.id.host_info_cancel);
        infoPor = (FAlbumImageView) popupWindowView.findViewById(R.id.host_info_por);
        infoName = (TextView) popupWindowView.findViewById(R.id.host_info_name);
        infoAge = (TextView) popupWindowView.findViewById(R.id.host_info_age);
        infoExp = (TextView) popupWindowView.findViewById(R.id.host_info_explain);
        infoTime = (TextView) popupWindowView.findViewById(R.id.host_live_time);
        infoFans = (TextView) popupWindowView.findViewById(R.id.host_live_fans);
        infoBottom = (RelativeLayout) popupWindowView.findViewById(R.id.host_live_bottom);
        infoFollow = (TextView) popupWindowView.findViewById(R.id.host_info_follow);
        infoChat = (ImageView) popupWindowView.findViewById(R.id.host_live_chat);
        infoHome = (ImageView) popupWindowView.findViewById(R.id.host_live_home);
        noRank = (ImageView) popupWindowView.findViewById(R.id.host_live_norank);
        infoBtn = (LinearLayout) popupWindowView.findViewById(R.id.host_info_btn);
        infoRank = (LinearLayout) popupWindowView.findViewById(R.id.host_rank_lin);

        boolean followed = String.valueOf(map.get("hasFollowed")).equals("1");
        String facePath = String.valueOf(map.get("facePath"));
        String nickname = String.valueOf(map.get("nickname"));
        toUserId = String.valueOf(map.get("userId"));
        String gender = String.valueOf(map.get("gender"));
        String age = String.valueOf(map.get("age"));
        String biography = String.valueOf(map.get("biography"));
        String totalDuration = String.valueOf(map.get("totalDuration"));
        String fansCount = String.valueOf(map.get("fansCount"));

        if (selfId.equals(toUserId)) { // 自己的资料不显示底部操作栏
            infoBottom.setVisibility(View.GONE);
        } else {
            infoBottom.setVisibility(View.VISIBLE);
        }

        infoName.setText("" + nickname);
        GlideUtils.loadImgdoAnim(this, infoPor, facePath);
        rankList = (ArrayList<HashMap<String, Object>>) map.get("rankingUsers");
        if (gender.equals("0")) {
            infoAge.setText("F " + age);
            infoAge.setBackgroundResource(R.drawable.host_info_f);
        } else {
            infoAge.setText("M " + age);
            infoAge.setBackgroundResource(R.drawable.host_info_m);
        }
        infoExp.setText(biography);
        // totalDuration is shown in hours at 60 and above, using integer division, and as-is below
        // 60. For example, 135 shows "2" plus the hour string, and 45 shows "45" plus live_txt26.
        if (!TextUtils.isEmpty(totalDuration)) {
            int totalDur = Integer.parseInt(totalDuration);
            if (totalDur >= 60) {
                infoTime.setText((totalDur / 60) + getString(R.string.fb_teaching_time_hour));
            } else {
                infoTime.setText(totalDuration + getString(R.string.live_txt26));
            }
        }
        infoFans.setText(fansCount);
        if (rankList.isEmpty()) {
            noRank.setVisibility(View.VISIBLE);
            infoRank.setVisibility(View.GONE);
        } else {

            noRank.setVisibility(View.GONE);
            infoRank.setVisibility(View.VISIBLE);
            // At most the first three ranked users are shown, with badges 1 to 3. For example, a
            // list of 5 shows 3 and a list of 2 shows 2.
            int count = 3;
            if (rankList.size() <= 3) {
                count = rankList.size();
            }
            for (int i = 0; i < count; i++) {
                View view = View.inflate(this, R.layout.casting_info_item, null);

                ImageView img = (ImageView) view.findViewById(R.id.rast_img);
                TextView text = (TextView) view.findViewById(R.id.rast_tv);
                String imgPath = String.valueOf(rankList.get(i).get("facePath"));
                GlideUtils.loadImgdoAnim(this, img, imgPath);
                text.setText((i + 1) + "");
                infoRank.addView(view);
                if (i == 0) {
                    text.setBackgroundResource(R.drawable.castind_item_bg);
                } else if (i == 1) {
                    text.setBackgroundResource(R.drawable.castind_item_bg_1);
                } else if (i == 2) {
                    text.setBackgroundResource(R.drawable.castind_item_bg_2);
                }

            }
        }

        if (followed) {
            infoFollow.setOnClickListener(delFriendListener);
            showFollowed();
        } else {
            infoFollow.setOnClickListener(addFriendListener);
            showUnfollow();
        }

        // Dims the whole window while the popup is up; the dismiss listener below restores full
        // opacity.
        backgroundAlpha(0.3f);
        pWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        pWindow.setOutsideTouchable(false);// 设置PopupWindow外部不可触摸
        pWindow.setAnimationStyle(R.style.ShowUserInfoAnimation);

        pWindow.showAtLocation(teacherFace, Gravity.CENTER, 0, 0);

        infoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
            }
        });

        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        infoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(VideoRoomActivity.this, false);
                } else {
                    TUIKitUtils.openChatActivity(VideoRoomActivity.this, 1, toUserId, nickname);
                }
            }
        });

        infoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(VideoRoomActivity.this, false);
                } else {
                    Intent intent = new Intent(VideoRoomActivity.this, UserInfoActivityNew.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("userid", toUserId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            }
        });

        infoRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity(VideoRoomActivity.this, false);
                } else {
                    Intent intent = new Intent(VideoRoomActivity.this, ContriListActivity.class);
                    intent.putExtra("hostId", toUserId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

                }
            }
        });

    }

    /**
     * Sends the follow and immediately rebinds infoFollow to delFriendListener, so the next tap
     * unfollows. The 648 failure handlers rebind it back.
     */
    private View.OnClickListener addFriendListener = new View.OnClickListener() {//添加好友

        @Override
        public void onClick(View v) {
            if (!FuncUtil.isNetworkAvailable(VideoRoomActivity.this)) {
                DialogUtil.showToast(getString(R.string.error_4), VideoRoomActivity.this);
            } else if (MyApp.isTourist) {
                FBLoginActivity.openActivity(VideoRoomActivity.this, false);
            } else {
                freebaoService.subscribe(toUserId, "0");
                infoFollow.setOnClickListener(delFriendListener);
            }
        }
    };

    /**
     * Mirror of addFriendListener: sends the unfollow ("1") and rebinds to addFriendListener; the
     * 620 failure handlers undo that.
     */
    private View.OnClickListener delFriendListener = new View.OnClickListener() {//删除好友

        @Override
        public void onClick(View v) {
            if (!FuncUtil.isNetworkAvailable(VideoRoomActivity.this)) {
                DialogUtil.showToast(getString(R.string.error_4), VideoRoomActivity.this);
            } else if (MyApp.isTourist) {
                FBLoginActivity.openActivity(VideoRoomActivity.this, false);
            } else {
                freebaoService.subscribe(toUserId, "1");
                infoFollow.setOnClickListener(addFriendListener);
            }
        }
    };

    /**
     * 关注按钮点击后的UI
     */
    private void showUnfollow() {
        infoFollow.setText(R.string.ui_text49);
        infoFollow.setTextColor(getResources().getColor(R.color.colorSendName13));
        infoFollow.setBackgroundResource(R.drawable.host_info_follow);
    }

    /**
     * 取消关注点击后的UI
     */
    private void showFollowed() {
        infoFollow.setText(R.string.ui_text49_1);
        infoFollow.setTextColor(getResources().getColor(R.color.colorSendName14));
        infoFollow.setBackgroundResource(R.drawable.host_info_unfollow);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * An empty map is ignored. If the window is already open, only the balance is refreshed.
     * Otherwise the existing window is reused or a new one made, its data reloaded and the
     * callback bound again.
     */
    private void showGiftWindow(HashMap<String, Object> map) {
        if (map.isEmpty()) return;
        ArrayList<ArrayList<HashMap<String, String>>> suitList = (ArrayList<ArrayList<HashMap<String, String>>>) map.get("datas");
        String balance = String.valueOf(map.get("fbCredit"));
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.setGiftCoin(balance);
            return;
        }
        if (giftWindow == null) {
            giftWindow = new GiftWindow(this);
        }
        giftWindow.initData(suitList);
        giftWindow.setGiftCoin(balance);

        giftWindow.setWindowCallback(new GiftWindow.GiftWindowCallback() {
            @Override
            public void OnGiftItemCLick(String giftId, String prices) {
                // Both the price and the window's balance are parsed as doubles. For example,
                // price "10" against balance "8.5" shows the unaffordable toast and sends nothing.
                if (Double.parseDouble("" + prices) > Double.parseDouble(giftWindow.getFbird())) {
                    DialogUtil.showToast(getString(R.string.reward_unafford), VideoRoomActivity.this);
                    return;
                }
                sendGift(giftId);
            }

            @Override
            public void OnSendTxtClick(String giftId, String prices) {
                if (Double.parseDouble("" + prices) > Double.parseDouble(giftWindow.getFbird())) {
                    DialogUtil.showToast(getString(R.string.reward_unafford), VideoRoomActivity.this);
                    return;
                }
                sendGift(giftId);
            }

            @Override
            public void OnCharet() {
                freebaoService.getProducts();
            }

            @Override
            public void OnGiftAnimiShow() {
                // While the gift window is open, the bottom bar and chat list slide out in bottom
                // mode; closing it slides them back.
                animateToHide(buttonBottomLayout, messageList, null, false);
            }

            @Override
            public void OnGiftAnimiHide() {
                animateToShow(buttonBottomLayout, messageList, null, false);
            }
        });

        giftWindow.show();
    }


    /**
     * Same pattern as showGiftWindow for the plain gift list. The callback indexes giftList from
     * this call, so a position refers to the list most recently loaded.
     */
    private void showGiftPopWin(HashMap<String, Object> map) {
        if (map.isEmpty()) return;
        ArrayList<HashMap<String, String>> giftList = (ArrayList<HashMap<String, String>>) map.get("datas");
        String balance = String.valueOf(map.get("fbCredit"));
        if (sendGiftPop != null && sendGiftPop.isShowing()) {
            sendGiftPop.setGiftCoin(balance);
            return;
        }
        if (sendGiftPop == null) {
            sendGiftPop = new SendGiftPop(this);
        }
        sendGiftPop.init(balance);
        sendGiftPop.initData(giftList);

        sendGiftPop.setGiftCallback(new SendGiftPop.GiftCallback() {
            @Override
            public void OnGiftItemCLick(final int position) {
                if (Double.parseDouble("" + giftList.get(position).get("price")) > Double.parseDouble(sendGiftPop.getFbird())) {
                    DialogUtil.showToast(getString(R.string.reward_unafford), VideoRoomActivity.this);
                    return;
                }
                sendGift(giftList.get(position));
            }

            @Override
            public void OnCharet() {
                freebaoService.getProducts();
            }

            @Override
            public void OnGiftAnimiHide() {
                animateToShow(buttonBottomLayout, messageList, null, false);
            }

            @Override
            public void OnGiftAnimiShow() {
                animateToHide(buttonBottomLayout, messageList, null, false);
            }
        });

        sendGiftPop.show();
    }

    /**
     * Each send gets a fresh random UUID as its request id. The result arrives as request type 843
     * and is handled by updateSendGitfUI.
     */
    public void sendGift(HashMap<String, String> gift) {
        String giftId = String.valueOf(gift.get("giftId"));
        String requestId = UUID.randomUUID().toString();
        freebaoService.sendGift(wcId, giftId, requestId);
    }

    public void sendGift(String giftId) {
        String requestId = UUID.randomUUID().toString();
        freebaoService.sendGift(wcId, giftId, requestId);
    }

    /**
     * 显示礼物消息及礼物动画
     *
     * @param sound_code 礼物ID
     * @param facepath   发送者头像
     * @param nickName   发送者昵称
     * @param count      礼物数量
     * @param sender_id  发送者ID
     */
    private void updateGiftUi(String sound_code, String facepath, String nickName, int count, String sender_id) {
        if (giftWindow == null) {
            giftWindow = new GiftWindow(this);
        }

        String giftName = giftWindow.getGiftNameByCode(sound_code);
        int img = giftWindow.getImgById(sound_code);
        double prices = giftWindow.getGiftPriceByCode(sound_code);

        updateListUI(nickName, String.format(getString(R.string.live_txt91), nickName, giftName), MESSAGETYPR[2]);

        GiftSendModel model = new GiftSendModel(facepath, nickName, giftName, img, count, sender_id, prices);
        showAnimGift(model);
        if (animShowUtils == null) {
            animShowUtils = new GiftAnimShowUtils(suitLayout, VideoRoomActivity.this, suit_luxurycar);
        }
        animShowUtils.setSoundCallBack(new GiftAnimShowUtils.PlaySoundCallBack() {
            @Override
            public void playSound(int soundid) {
                if (soundid == R.drawable.gift_icecream_anim) {
                    app.getSoundManager().playSound(9);
                } else if (soundid == R.drawable.gift_luxuryc_anim) {
                    app.getSoundManager().playSound(8);
                }
            }
        });
        animShowUtils.showLuxuCar(sound_code);
    }

    // 课程聊天信息发送(文本消息)
    public void sendTomliveChatMsg(String message, int isBarrage) {
        ChatEntity vmessage = getChatMessageChatEntity(message, isBarrage);
        if (isBarrage == 0) {
            sendGroupMsg(vmessage.getCourseJsonObject((short) 0xA620));
        } else {
            freebaoService.createBullet(message, wcId);
        }
    }

    /**
     * Builds an outgoing text message under code 0xA620. The messageId is the current time in
     * milliseconds, and the host's messages carry realName rather than nickName.
     */
    private ChatEntity getChatMessageChatEntity(String message, int isBarrage) {
        long current = System.currentTimeMillis();
        ChatEntity vmessage = new ChatEntity();
        vmessage.setPositive(true);
        vmessage.setClassVideo(true);
        vmessage.setCourseMsgCode((short) 0xA620);
        vmessage.setMsgCode("0xA620");
        vmessage.setSenderId(selfId);
        vmessage.setFacePath(selfFacePath);
        if ("1".equals(isSelf)) {
            vmessage.setNickName(realName);
        } else {
            vmessage.setNickName(nickName);
        }
        vmessage.setCourseId(wcId);
        vmessage.setRoomId(roomId);
        vmessage.setChatType("4");
        vmessage.setType("3");
        vmessage.setRoomType("1");
        vmessage.setMessageId(current + "");
        vmessage.setContent(message);
        vmessage.setIsBarrage(isBarrage + "");
        return vmessage;
    }

    /**
     * Builds a mic-related group message for the given course and message codes; a role is set
     * only for 0xA660.
     */
    private ChatEntity micChatEntity(short courseCode, String msgCode) {
        long current = System.currentTimeMillis();
        ChatEntity vmessage = new ChatEntity();
        vmessage.setPositive(true);
        vmessage.setClassVideo(true);
        vmessage.setCourseMsgCode(courseCode);
        vmessage.setMsgCode(msgCode);
        vmessage.setSenderId(selfId);
        vmessage.setRoomId(roomId);
        vmessage.setCourseId(wcId);
        vmessage.setFacePath(selfFacePath);
        if ("1".equals(isSelf)) {
            vmessage.setNickName(realName);
        } else {
            vmessage.setNickName(nickName);
        }
        vmessage.setChatType("4");
        vmessage.setType("3");
        vmessage.setRoomType("1");
        vmessage.setMessageId(current + "");
        if (courseCode == (short) 0xA660) {
            if ("1".equals(isSelf)) {
                vmessage.setRole("1");
            } else {
                vmessage.setRole("2");
            }
        }
        return vmessage;
    }

    /**
     * 进入房间消息
     */
    private ChatEntity enterChatEntity() {
        long curTime = System.currentTimeMillis();
        ChatEntity vmessage = new ChatEntity();
        vmessage.setPositive(true);
        vmessage.setClassVideo(true);
        vmessage.setRoomId(roomId);
        vmessage.setMessageId(curTime + "");
        vmessage.setType("3");
        vmessage.setChatType("4");
        vmessage.setCourseId(wcId);
        vmessage.setRoomType("1");
        vmessage.setOsVersion(FuncUtil.getOsVersion());
        vmessage.setAppVersion(FuncUtil.getVersionCode(this) + "");
        vmessage.setFacePath(selfFacePath);
        vmessage.setSenderId(selfId);
        vmessage.setOptUid(Integer.parseInt(selfId));
        vmessage.setModel(FuncUtil.getModel());
        vmessage.setMsgCode("0xA602");
        vmessage.setCourseMsgCode((short) 0xA602);
        vmessage.setNickName(TextUtils.isEmpty(nickName) ? loginName : nickName);
        vmessage.setRole("1".equals(isSelf) ? "1" : "2");
        return vmessage;
    }

    /**
     * The popup and its callbacks are built on the first call only; later calls refresh just the
     * balance, so the list from the first call stays. Picking an item opens ChargeActivity with
     * that item's unitPrice as suitePrice, and the top-up action opens it without one.
     */
    private void showCharge(HashMap<String, Object> map) {
        if (map.isEmpty()) return;
        ArrayList<HashMap<String, String>> chargeList = (ArrayList<HashMap<String, String>>) map.get("datas");
        String balance = String.valueOf(map.get("fbCredit"));
        if (sendGiftChargePop == null) {
            sendGiftChargePop = new SendGiftChargePop(this);
            sendGiftChargePop.init(balance);
            sendGiftChargePop.initData(chargeList);
            sendGiftChargePop.setCoin(balance);
            sendGiftChargePop.setCharCallback(new SendGiftChargePop.CharCallback() {
                @Override
                public void OnCharItemCLick(final int position) {
                    sendGiftChargePop.dissmiss();
                    String suitePrice = String.valueOf(chargeList.get(position).get("unitPrice"));
                    Intent intent = new Intent(VideoRoomActivity.this, ChargeActivity.class);
                    intent.putExtra("isSuite", true);
                    intent.putExtra("suitePrice", suitePrice);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }

                @Override
                public void OnCharetClick() {
                    sendGiftChargePop.dissmiss();
                    Intent intent = new Intent(VideoRoomActivity.this, ChargeActivity.class);
                    intent.putExtra("isSuite", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            });
        } else {
            sendGiftChargePop.setCoin(balance);
        }
        sendGiftChargePop.show();
    }

    /**
     * The back key goes to the charge popup, then the gift popup, then the gift window; the first
     * one that consumes it ends the handling, and otherwise the default back runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sendGiftChargePop != null && sendGiftChargePop.onBackPressed()) {
                return true;
            }

            if (sendGiftPop != null && sendGiftPop.onBackPressed()) {
                return true;
            }
            if (giftWindow != null && giftWindow.onBackPressed()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each of the three buttons dismisses the popup and passes its own view id to shareTo, which
     * picks the target by that id.
     */
    private void showShare() {
        // 引入窗口配置文件
        View liveShare = View.inflate(getApplicationContext(), R.layout.live_share, null);
        ImageView shareWechat = (ImageView) liveShare.findViewById(R.id.share_wechat);
        ImageView sharemoments = (ImageView) liveShare.findViewById(R.id.share_moments);
        ImageView shareFreebao = (ImageView) liveShare.findViewById(R.id.share_freebao);

        pWindow = new PopupWindow(liveShare, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setFocusable(true);
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setOutsideTouchable(false);
        pWindow.setAnimationStyle(R.style.GiftAnimation);

        pWindow.showAtLocation(switchTurn, Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen.common_size_68));

        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                shareTo(v.getId());
            }
        });

        sharemoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                shareTo(v.getId());
            }
        });

        shareFreebao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindow.dismiss();
                shareTo(v.getId());
            }
        });
    }

    /**
     * The link carries this room's wcId. The share_wechat and share_moments branches differ only
     * in the isWechatFriend flag and in the title, which is host-named for the first and
     * live_txt80 for the second; if the app check fails they show a toast and share nothing.
     */
    private void shareTo(int openId) {
        String url = "http://live.example/mobile/html/liveShare.html?wcId=" + wcId;
        switch (openId) {
            case R.id.share_wechat:
                ShareUtils.isWechatFriend = true;
                ShareUtils.getWXAPIInstance(VideoRoomActivity.this.getApplication());
                try {
                    if (ShareUtils.isWeChatInstalled(VideoRoomActivity.this)) {
                        ShareUtils.regToWx(VideoRoomActivity.this);
                        ShareUtils.shareLiveToWebPage(VideoRoomActivity.this,
                                String.format(getString(R.string.live_txt79), realName),
                                getString(R.string.live_txt80),
                                bgUrl,
                                url);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_freebao:
                ShareUtils.getTencentInstance(VideoRoomActivity.this);
                ShareUtils.shareLiveToWebpageToQQ(VideoRoomActivity.this,
                        String.format(getString(R.string.live_txt79), realName),
                        getString(R.string.live_txt80),
                        bgUrl,
                        url);
                break;
            case R.id.share_moments:
                ShareUtils.isWechatFriend = false;
                ShareUtils.getWXAPIInstance(VideoRoomActivity.this);
                try {
                    if (ShareUtils.isWeChatInstalled(VideoRoomActivity.this)) {
                        ShareUtils.regToWx(VideoRoomActivity.this);
                        ShareUtils.shareLiveToWebPage(VideoRoomActivity.this,
                                getString(R.string.live_txt80),
                                getString(R.string.live_txt80),
                                bgUrl,
                                url);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // 加好友、取消好友回调数据处理
    private void updateNewFriend(String friendId, boolean isFollow) {
        if (isFollow) {
            if (pWindow != null && pWindow.isShowing()) {
                showFollowed();
            }
            if (userId.equals(friendId)) {
                teacherFollow.setVisibility(View.GONE);
            }
        } else {
            if (pWindow != null && pWindow.isShowing()) {
                showUnfollow();
            }
            if (userId.equals(friendId)) {
                teacherFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加弹幕
     *
     * @param userId       发送者ID
     * @param msgCotaining 弹幕内容
     * @param facePath     发送者头像
     * @param isSelf       是否自己发送，是则重新请求直播间信息
     * @param name         发送者昵称
     */
    private void addDanmaku(String userId, String msgCotaining, String facePath, boolean isSelf, String name) {
        List<Danmu> list = new ArrayList<>();
        Bitmap bitmap = ImageLoaders.getDrawableByUrl(facePath);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_face);
        }
        list.add(new Danmu(0, userId, bitmap, msgCotaining, name));
        Collections.shuffle(list);
        mDanmuControl.addDanmuList(list);

        if (isSelf) {
            if (isGetInfo) {
                isGetInfo = false;
                pageIndex = 1;
                freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
            }
        }
    }

    // 礼物发送回调数据处理
    private void updateSendGitfUI(HashMap<String, Object> map) {
        String birdCredit_anchor = String.valueOf(map.get("anchorBirdCredit"));
        String fbCredit = String.valueOf(map.get("fbCredit"));
        String totalCount = String.valueOf(map.get("totalCount"));
        String giftCode = String.valueOf(map.get("giftId"));

        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.setGiftCoin(fbCredit);
        }
        // 显示礼物，加入礼物发送队列
        if (giftCode != null) {
            updateGiftUi(giftCode, selfFacePath, nickName, 1, selfId);
        }
        onlineUserNum.setText("" + totalCount);
        tvCoin.setText(getString(R.string.live_txt9) + birdCredit_anchor);

        totalPage = Integer.parseInt(String.valueOf(map.get("totalPage")));
        pageIndex = Integer.parseInt(String.valueOf(map.get("pageNumber")));

        ArrayList<HashMap<String, String>> tradeDetailsList = (ArrayList<HashMap<String, String>>) map.get("datas");
        castInfo.clear();
        int itemCount = tradeDetailsList.size();
        for (int i = 0; i < itemCount; i++) {
            HashMap<String, String> commentItem = tradeDetailsList.get(i);
            castInfo.add(commentItem);
        }
        if (relAdapter == null) {
            relAdapter = new LiveRecyclerAdapter(this);
            relAdapter.initData(castInfo);
        } else {
            relAdapter.notifyDataSetChanged();
        }

        // 发送礼物消息
        ChatEntity vmessage = getGiftMsgChatEntity(giftCode);
        JSONObject objStr = vmessage.getGiftRcvMsg();
        sendGroupMsg(objStr);
    }

    /**
     * Builds the outgoing gift message under 0xA670; unlike the other builders it sets positive to
     * false.
     */
    private ChatEntity getGiftMsgChatEntity(String giftCode) {
        long current = System.currentTimeMillis();
        ChatEntity vmessage = new ChatEntity();
        vmessage.setPositive(false);
        vmessage.setClassVideo(true);
        vmessage.setCourseMsgCode((short) 0xA670);
        vmessage.setMsgCode("0xA670");
        vmessage.setSenderId(selfId);
        vmessage.setFacePath(selfFacePath);
        vmessage.setNickName(TextUtils.isEmpty(nickName) ? loginName : nickName);
        vmessage.setCourseId(wcId);
        vmessage.setRoomId(roomId);
        vmessage.setChatType("4");
        vmessage.setType("3");
        vmessage.setRoomType("1");
        vmessage.setMessageId(current + "");
        vmessage.setGiftId("" + giftCode);
        return vmessage;
    }

    /**
     * Page 1 clears castInfo and later pages append to it. For example, page 1 with 10 rows and
     * then page 2 with 10 rows leaves 20. The host's follow button is left unchanged here.
     */
    private void updateLiveUI(HashMap<String, Object> map) {

        // 主播基本信息
        facePath = String.valueOf(map.get("facePath"));
        realName = String.valueOf(map.get("realName"));
        String onlineNum_str = String.valueOf(map.get("actualEntryCount"));
        if (!onlineNum_str.isEmpty()) {
            onlineNum = Integer.parseInt(onlineNum_str); // 在线用户数量
            onlineUserNum.setText("" + onlineNum);
        } else {
            onlineUserNum.setText("" + onlineNum_str);
        }
        String birdCredit = String.valueOf(map.get("birdCredit"));
        totalPage = Integer.parseInt(String.valueOf(map.get("totalPage")));
        pageIndex = Integer.parseInt(String.valueOf(map.get("pageNumber")));
        isFollowed = String.valueOf(map.get("isFollowed")).equals("1");
        try {
            if (!isFinishing()) {
                GlideUtils.loadImgdoAnim(this, teacherFace, facePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        teacherName.setText(realName);
        tvCoin.setText(getString(R.string.live_txt9) + birdCredit);
        if (!isHost) { //学生
            if (isFollowed) {
                teacherFollow.setVisibility(View.GONE);// 取消关注信息
            } else {
                teacherFollow.setVisibility(View.VISIBLE);// 请求关注信息
            }
        }
        ArrayList<HashMap<String, String>> tradeDetailsList = (ArrayList<HashMap<String, String>>) map.get("datas");
        int itemCount = tradeDetailsList.size();
        if (pageIndex == 1) {
            castInfo.clear();
        }
        for (int i = 0; i < itemCount; i++) {
            HashMap<String, String> commentItem = tradeDetailsList.get(i);
            castInfo.add(commentItem);
        }
        if (relAdapter == null) {
            relAdapter = new LiveRecyclerAdapter(this);
            relAdapter.initData(castInfo);
        } else {
            relAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 功能：列表评论信息更新
     *
     * @param userName
     * @param userMsg
     * @param messageType 0、系统消息 1、用户消息
     */
    private void updateListUI(String userName, String userMsg, int messageType) {
        HashMap<String, String> listData = new HashMap<String, String>();
        listData.put("messageType", messageType + "");
        listData.put("userName", userName);
        listData.put("messageContent", userMsg);
        mDataList.add(listData);
        mAdapter.notifyDataSetChanged();
        try {
            messageList.post(new Runnable() {
                @Override
                public void run() {
                    messageList.smoothScrollToPosition(mDataList.size() - 1);
                }
            });
        } catch (Exception e) {
        }
    }

    // 开始连麦
    private void startGrabMicDel(HashMap<String, Object> map) {
        tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
        updateListUI(
                getResources().getString(R.string.cg_profile_live_tab),
                getResources().getString(
                        R.string.fb_main_tomlive_start_mic),
                MESSAGETYPR[3]);
        ChatEntity chatMessage = micChatEntity((short) 0xA630, "0xA630");
        sendGroupMsg(chatMessage.getCourseJsonObject((short) 0xA630));
    }

    /**
     * 功能：初始化播放事件的软件键盘监听器
     */
    private void softKeyboardListnenr() {
        if (MyApp.isTourist) return;
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                animateToHide(teacherInfo, coinLin, kfcLive, true);
            }

            @Override
            public void keyBoardHide(int height) {
                animateToShow(teacherInfo, coinLin, kfcLive, true);
            }
        });
    }


    /**
     * Shared by animateToHide and animateToShow. Each call cancels the last three animators first.
     * isOpen is true from a set's start to its end, and a call that finds it true builds its set
     * but does not start it.
     */
    private ObjectAnimator topAnim = null;
    private ObjectAnimator leftAnim = null;
    private ObjectAnimator rightAnim = null;
    private AnimatorSet animatorSetHide = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();
    private AnimatorSet animatorSetBottomHide = new AnimatorSet();
    private AnimatorSet animatorSetBottomShow = new AnimatorSet();
    private boolean isOpen = false;

    /**
     * 功能：将界面控件平移隐藏
     */

    private void animateToHide(View topView, View leftView, final View rightView, boolean isHideFirst) {
        topView.clearAnimation();
        leftView.clearAnimation();
        if (rightView != null) {
            rightView.clearAnimation();
        }
        if (topAnim != null) {
            topAnim.cancel();
        }
        if (leftAnim != null) {
            leftAnim.cancel();
        }
        if (rightAnim != null) {
            rightAnim.cancel();
        }
        if (isHideFirst) {
            animatorSetHide = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(topView, "translationY", 0f, -(topView.getHeight() + 100));
            leftAnim = ObjectAnimator.ofFloat(leftView, "translationX", 0f, -(leftView.getWidth() + 60));
            if (rightView != null) {
                rightAnim = ObjectAnimator.ofFloat(rightView, "translationX", 0f, (rightView.getWidth() + 60));
                animatorSetHide.playTogether(leftAnim, topAnim, rightAnim);
            } else
                animatorSetHide.playTogether(leftAnim, topAnim);
            animatorSetHide.setDuration(300);
            animatorSetHide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isOpen = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isOpen = true;
                }
            });
            if (!isOpen) {
                animatorSetHide.start();
            }
        } else {
            animatorSetBottomHide = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(topView, "translationY", 0f, (topView.getHeight() + 100));
            leftAnim = ObjectAnimator.ofFloat(leftView, "translationX", 0f, -(leftView.getWidth() + 60));
            if (rightView != null) {
                rightAnim = ObjectAnimator.ofFloat(rightView, "translationX", 0f, (rightView.getWidth() + 60));
                animatorSetBottomHide.playTogether(leftAnim, topAnim, rightAnim);
            } else
                animatorSetBottomHide.playTogether(leftAnim, topAnim);
            animatorSetBottomHide.setDuration(300);
            animatorSetBottomHide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isOpen = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isOpen = true;
                }
            });
            if (!isOpen) {
                animatorSetBottomHide.start();
            }
        }
    }

    /**
     * The reverse of animateToHide, with different start offsets. Top mode starts at the bare
     * height or width, so a 120 px topView returns from -120 to 0. Bottom mode starts the top view
     * at its height + 100; both modes take 300 ms.
     */
    private void animateToShow(View topView, View leftView, final View rightView, boolean isShowFirst) {
        topView.clearAnimation();
        leftView.clearAnimation();
        if (rightView != null)
            rightView.clearAnimation();

        if (topAnim != null) {
            topAnim.cancel();
        }
        if (leftAnim != null) {
            leftAnim.cancel();
        }
        if (rightAnim != null) {
            rightAnim.cancel();
        }
        if (isShowFirst) {
            animatorSetShow = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(topView, "translationY", -topView.getHeight(), 0f);
            leftAnim = ObjectAnimator.ofFloat(leftView, "translationX", -leftView.getWidth(), 0f);
            if (rightView != null) {
                rightAnim = ObjectAnimator.ofFloat(rightView, "translationX", rightView.getWidth(), 0f);
                animatorSetShow.playTogether(leftAnim, topAnim, rightAnim);
            } else
                animatorSetShow.playTogether(leftAnim, topAnim);
            animatorSetShow.setDuration(300);
            animatorSetShow.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isOpen = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isOpen = true;
                }
            });
            if (!isOpen) {
                animatorSetShow.start();
            }
        } else {
            animatorSetBottomShow = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(topView, "translationY", topView.getHeight() + 100, 0f);
            leftAnim = ObjectAnimator.ofFloat(leftView, "translationX", -leftView.getWidth(), 0f);
            if (rightView != null) {
                rightAnim = ObjectAnimator.ofFloat(rightView, "translationX", rightView.getWidth(), 0f);
                animatorSetBottomShow.playTogether(leftAnim, topAnim, rightAnim);
            } else
                animatorSetBottomShow.playTogether(leftAnim, topAnim);
            animatorSetBottomShow.setDuration(300);
            animatorSetBottomShow.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isOpen = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isOpen = true;
                }
            });
            if (!isOpen) {
                animatorSetBottomShow.start();
            }
        }
    }

    /**
     * Resumes the danmaku and the player after any pause and resets the icon to playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDanmuControl.resume();
        mLivePlayer.resume();
        isPlaying = true;
        seekBarImg.setImageResource(R.drawable.video_cls_play);
    }

    /**
     * Pauses the danmaku and the player whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mDanmuControl.pause();
        mLivePlayer.pause();
        isPlaying = false;
    }

    /**
     * Playback start or prepare hides the cover image. Progress values are formatted as
     * minutes:seconds with two-digit seconds, so 125 shows "2:05" and 3600 shows "60:00". The end
     * of playback closes the room.
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN || event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            audioImg.setVisibility(View.GONE);

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            mSeekBar.setProgress(progress);
            mTextStart.setText(String.format("%s:%s", progress / 60, (progress % 60 < 10 ? "0" + (progress % 60) : (progress % 60))));
            mTextDuration.setText(String.format("%s:%s", duration / 60, (duration % 60 < 10 ? "0" + (duration % 60) : (duration % 60))));
            mSeekBar.setMax(duration);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            closeActivity();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /**
     * function: 检查权限.
     */
    @SuppressLint("NewApi")
    private void checkPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.CAMERA);
            }
            if (!(checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!(checkSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WAKE_LOCK);
            }
            if (!(checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (lackedPermission.size() != 0) {
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                requestPermissions(requestPermissions, REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    /**
     * The anim_* fields point at the row addGiftView returned last; giftViewCollection is the pool
     * of detached rows waiting for reuse.
     */
    private Timer timer;
    private TimerTask task;
    ImageView anim_gift;
    CircleImageView anim_header;
    TextView anim_nickname;
    StrokeTextView anim_num;
    RelativeLayout anim_rl;
    TextView anim_sign;
    private NumAnim giftNumAnim;
    private View giftView;
    private TranslateAnimation inAnim;
    private TranslateAnimation outAnim;
    private Animation outNewAnim;
    private List<View> giftViewCollection = new ArrayList<>();

    private ImageView audioImg;
    private ArrayList<HashMap<String, Object>> rankList = new ArrayList<HashMap<String, Object>>();

    /**
     * The slide hint stays until slide_set_cancel saves slide_set_progress. Paging runs when the
     * last visible item is within 3 of the end, the user scrolls right, no request is in flight
     * and more pages exist. For example, with 10 items and the last visible index at 7, page 2
     * loads when totalPage > 1.
     */
    private void initStartAction() {
        sharedPreference = new SelfSharedPreference(VideoRoomActivity.this);
        sharedPreference.setKeyLive("new_start_langs", TextUtils.isEmpty(lastLang) ? "en" : lastLang);
        if (!sharedPreference.getKeyBoolean("slide_set_progress")) {
            slideLayout.setVisibility(View.VISIBLE);
        } else {
            slideLayout.setVisibility(View.GONE);
        }

        castInfo = new ArrayList<HashMap<String, String>>();
        relAdapter = new LiveRecyclerAdapter(this);
        relAdapter.initData(castInfo);
        relAdapter.setOnRelOnclik(onRelOnclik);
        live_customer_relview.setAdapter(relAdapter);
        live_customer_relview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑动到末尾附近时加载下一页
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 3) {
                    if (dx > 0 && isGetInfo && pageIndex < totalPage) {
                        pageIndex++;
                        freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
                        isGetInfo = false;
                    }
                }
            }
        });
        broad_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With the barrage box checked, the hint shows the bullet unit price from
                // RoleInfo.
                if (isChecked) {
                    messageInput.setHint(String.format(getString(R.string.live_txt25), wcBulletUnitPrice));
                } else {
                    messageInput.setHint("");
                }
            }
        });
    }

    /**
     * Seeks to the released position and restarts the bar's countdown.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showTime = SEEK_BAR_SHOW_TIME;
        mLivePlayer.seek(seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The first call sets hasSend and sends the enter message (0xA602); later calls send nothing.
     * initTSLive reaches here from the joinGroup success callback.
     */
    private void sendEnterIMInfo() {
        if (hasSend) {
            return;
        }
        hasSend = true;
        ChatEntity vmessage = enterChatEntity();
        sendGroupMsg(vmessage.getCourseJsonObject((short) 0xA602));
    }

    /**
     * Sends the JSON as a normal-priority text message to the roomId group; success and failure
     * are only logged.
     */
    private void sendGroupMsg(JSONObject payLoadObj) {
        V2TIMManagerUtils.sendGroupTextMessage(payLoadObj.toString(), roomId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                //发送消息成功
                LogUtil.logI("--sendGroupTextMessage-onSuccess-");
            }

            @Override
            public void onError(int code, String desc) {
                //发送消息失败
                LogUtil.logI("--sendGroupTextMessage-onError---" + desc + "---" + code);
            }
        });
    }

    /*************************************** 礼物动画管理 **************************************/
    private void showAnimGift(GiftSendModel model) {
        try {
            String key = model.getFromId() + model.getDrawableId();
            giftView = llgiftcontent.findViewWithTag(key);

            if (giftView == null) {
                giftView = addGiftView(model);
                giftView.setTag(key);
                anim_header.setTag(System.currentTimeMillis());
                anim_num.setTag(1);
                anim_sign.setTag(model.getPrice());

                // With two or more rows, the new gift is compared with the first two. If it is
                // cheaper than both it is dropped; otherwise one row is evicted. For example, rows
                // priced 5 and 50 and a new gift of 10 evict row 0. When all three prices are
                // equal, or the new one is dearer than both, the older row is evicted.
                if (llgiftcontent.getChildCount() > 1) {//已有两个及以上礼物
                    View child_one = llgiftcontent.getChildAt(0);
                    View child_two = llgiftcontent.getChildAt(1);
                    CircleImageView header_one = (CircleImageView) child_one.findViewById(R.id.gift_userheader_iv);
                    CircleImageView header_two = (CircleImageView) child_two.findViewById(R.id.gift_userheader_iv);
                    //礼物动画出现时间
                    long one = (long) header_one.getTag();
                    long two = (long) header_two.getTag();
                    TextView sign_one = (TextView) child_one.findViewById(R.id.gift_usersign_tv);
                    TextView sign_two = (TextView) child_two.findViewById(R.id.gift_usersign_tv);
                    //礼物价格
                    double price_one = (double) sign_one.getTag();
                    double price_two = (double) sign_two.getTag();
                    double now = model.getPrice();
                    if (now < price_one && now < price_two) {
                        //不处理
                        return;
                    } else if ((now > price_one && now > price_two) || (now == price_one && now == price_two)) {
                        if (one > two) {
                            removeGiftView(1);
                        } else {
                            removeGiftView(0);
                        }
                    } else if (now > price_one && now < price_two) {
                        removeGiftView(0);
                    } else if (now > price_two && now < price_one) {
                        removeGiftView(1);
                    } else if (now == price_one) {
                        removeGiftView(0);
                    } else if (now == price_two) {
                        removeGiftView(1);
                    }
                }
                llgiftcontent.addView(giftView);
                llgiftcontent.invalidate();
                giftView.startAnimation(inAnim);
                inAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftNumAnim.start(anim_num);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                StrokeTextView showNum = (StrokeTextView) giftView.findViewById(R.id.animation_num);
                CircleImageView img = (CircleImageView) giftView.findViewById(R.id.gift_userheader_iv);
                int tag = (int) showNum.getTag();
                tag++;
                showNum.setText("x" + tag);
                showNum.setTag(tag);
                img.setTag(System.currentTimeMillis());
                giftNumAnim.start(showNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * outNewAnim is shared, so each call replaces its listener before starting it on child i. The
     * row is removed at index i when the animation ends, and detaching it puts it back into
     * giftViewCollection.
     */
    private void removeGiftView(final int i) {
        try {
            final View v = llgiftcontent.getChildAt(i);
            outNewAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            llgiftcontent.removeViewAt(i);
                        }
                    });
                }
            });
            // Wrapped in runOnUiThread so the animation always starts on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    v.startAnimation(outNewAnim);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View addGiftView(GiftSendModel model) {
        View view = null;
        // Takes a view from giftViewCollection when it has one, otherwise inflates a new row. The
        // anim_* fields are assigned to the row returned, and showAnimGift tags through them right
        // after this returns.
        if (giftViewCollection.size() <= 0) {
            // Only newly inflated rows get the detach listener that pools them; recycled rows
            // already carry it from when they were inflated.
            view = LayoutInflater.from(this).inflate(R.layout.gift_animation, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.topMargin = 10;

            view.setLayoutParams(lp);

            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    giftViewCollection.add(view);
                }
            });

        } else {
            view = giftViewCollection.get(0);
            giftViewCollection.remove(view);
        }
        anim_rl = (RelativeLayout) view.findViewById(R.id.animation_person_rl);
        anim_gift = (ImageView) view.findViewById(R.id.animation_gift);
        anim_num = (StrokeTextView) view.findViewById(R.id.animation_num);
        anim_header = (CircleImageView) view.findViewById(R.id.gift_userheader_iv);
        anim_nickname = (TextView) view.findViewById(R.id.gift_usernickname_tv);
        anim_sign = (TextView) view.findViewById(R.id.gift_usersign_tv);
        ImageLoaders.setsendimg(model.getFacePath(), anim_header, R.drawable.default_face);
        anim_num.setText("x " + 1);
        if (!TextUtils.isEmpty(model.getNickname())) {
            anim_nickname.setText(model.getNickname());
        }
        if (!TextUtils.isEmpty(model.getGiftName())) {
            anim_sign.setText(model.getGiftName());
        }
        if (model.getDrawableId() > 0) {
            anim_gift.setImageResource(model.getDrawableId());
        }
        return view;
    }

    private void clearTiming() {
        // The timer and task are created only when they are null. The first tick runs at once and
        // later ticks every 1000 ms.
        if (timer == null) timer = new Timer();
        if (task == null) task = new TimerTask() {
            @Override
            public void run() {
                // Each tick is reposted to the main thread through mHandler, so the gift rows are
                // read and changed there, and the seek-bar countdown is posted through mHandler.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    mHandler.post(this);
                    return;
                }
                try {
                    // Lifetimes depend on price: up to 1 lasts 3 s, 5 to 10 lasts 10 s, and 50 to
                    // 300 lasts 30 s. Prices outside these bands are not removed by the timer. A
                    // tick removes at most one row and then returns, skipping that tick's seek-bar
                    // countdown.
                    View childView;
                    int childCount = llgiftcontent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        childView = llgiftcontent.getChildAt(i);
                        CircleImageView model = (CircleImageView) childView.findViewById(R.id.gift_userheader_iv);
                        TextView sign = (TextView) childView.findViewById(R.id.gift_usersign_tv);
                        long currentTime = System.currentTimeMillis();
                        long show = (long) model.getTag();
                        double price = (double) sign.getTag();
                        if (price <= 1) {
                            if (currentTime - show >= 3000) {
                                removeGiftView(i);
                                return;
                            }
                        } else if (price >= 5 && price <= 10) {
                            if (currentTime - show >= 10000) {
                                removeGiftView(i);
                                return;
                            }
                        } else if (price >= 50 && price <= 300) {
                            if (currentTime - show >= 30000) {
                                removeGiftView(i);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 进度条显示倒计时
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showSeekbar && showTime > 0) {
                            showTime--;
                        } else {
                            layoutSeekbar.setVisibility(View.GONE);
                            showTime = 0;
                            showSeekbar = false;
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * A touch-down toggles the seek bar only while the sliding menu is open. The method returns
     * false so the touch still reaches the views underneath.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (showSeekPlay) {
                if (showSeekbar) {
                    showSeekbar = false;
                    showTime = 0;
                    layoutSeekbar.setVisibility(View.GONE);
                } else {
                    showSeekbar = true;
                    showTime = SEEK_BAR_SHOW_TIME;
                    layoutSeekbar.setVisibility(View.VISIBLE);
                }
            }
        }
        return false;
    }

}
