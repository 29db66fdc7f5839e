/*
 * Runs one live-stream room for either the host or an audience member. Launch extras become TRTC
 * room parameters, the TRTC managers are created and the room is entered before the views and
 * service callbacks are wired up. A host creating a new broadcast first fills in a start panel
 * (cover, language, location); the start button uploads the cover, asks FreebaoService to open the
 * broadcast, and the reply plays a countdown into the live overlay. Backend replies arrive in
 * onSuccess/onException/onError keyed by a numeric type, while group messages arrive in
 * refreshJsonCustom keyed by msgCode. Both paths drive the same shared state: statusMic,
 * isGrabMic, longCurTimeMillis, isGetInfo and the contributor list.
 */
package com.fb.tencentlive.views;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.ImageCropActivity;
import com.fb.activity.ImageFilterActivity;
import com.fb.activity.LiveCutPicActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.course.ChargeActivity;
import com.fb.adapter.LiveRecyclerAdapter;
import com.fb.adapter.TomliveAdapter;
import com.fb.bean.fbcollege.LiveInfo;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.camera.album.AlbumCollActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.danmuku.Danmu;
import com.fb.danmuku.DanmuControl;
import com.fb.danmuku.dabmukumaster.IDanmakuView;
import com.fb.data.ConstantValues;
import com.fb.data.LocationInfo;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.data.chat.FBChatMsg;
import com.fb.exception.OutOfMemoryException;
import com.fb.fragment.post.SoftKeyBoardListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.model.GiftSendModel;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.trtc.V2TIMManagerUtils;
import com.fb.trtc.feature.AudioConfig;
import com.fb.trtc.feature.PkConfig;
import com.fb.trtc.feature.VideoConfig;
import com.fb.trtc.tctools.remoteuser.RemoteUserConfigHelper;
import com.fb.trtc.tctools.remoteuser.TRTCRemoteUserManager;
import com.fb.trtc.tctools.videolayout.TRTCVideoLayoutManager;
import com.fb.trtc.trtclive.ConfigHelper;
import com.fb.trtc.trtclive.TRTCBgmManager;
import com.fb.trtc.trtclive.TRTCCloudManager;
import com.fb.trtc.trtclive.TRTCCloudManagerListener;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.GiftAnimShowUtils;
import com.fb.utils.GiftWindow;
import com.fb.utils.ImageTool;
import com.fb.utils.LiveUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.PostSendPopUtil;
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
import com.fb.view.floataction.RadialButtonLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;
import com.tencent.uikit.TUIKitUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click handler, FreebaoService callback, language-menu callback, TRTC
 * event listener, remote-user view provider and live-player listener, so every callback in the
 * room lands on this activity and shares its fields.
 */
@SuppressLint("DefaultLocale")
public class LiveRoomActivity extends BaseActivity implements View.OnClickListener, IFreebaoCallback, RadialButtonLayout.OnMenuOnclick, TRTCCloudManagerListener, TRTCRemoteUserManager.IView, ITXLivePlayListener {
    /**
     * Main-thread handler used for the delayed keyboard flag and for removing gift rows after
     * their exit animation; onDestroy drops all its pending callbacks.
     */
    private Handler mHandler = new Handler();
    public static final String KEY_ROLE = "role";
    /**
     * Static, so it outlives the activity; onDestroy resets it to null.
     */
    public static JSONArray userList;

    private ImageView backImg, bgImg, locImg;
    private EditText messageInput;
    private Button sendMessageBtn;
    private TextView tvAdd, locTxt, startTxt, liveWcid, placeView, start_live_count
            , recodingTxt, kfcStart, kfcLiveTxt;
    private RecyclerView live_customer_relview;
    private RadialButtonLayout rbLang;
    private RelativeLayout inputLayout, startRelView, kfcLive;
    private ImageView closeBtn, switchTurn, messageBtn, teacherFace, closeBtnOne, tomlive_mic_close, tomlive_mic_icon, audioImg, suit_luxurycar;
    private RelativeLayout buttonBottomLayout, tomlive_mic_btn, tomliveLayout, suitLayout;
    private ListView messageList;
    private TextView teacherName, teacherFollow, onlineUserNum, tomlive_mic_progress;
    private LinearLayout teacherInfo;
    private View decorView;
    private String wcId = "";
    private String roomId;
    private String userId;
    private String facePath;
    private String realName;
    private int onlineNum;
    /**
     * Static flag that onDestroy resets to false.
     */
    public static boolean videoTime;
    private boolean isFollowed = false;
    private Timer micTimer;
    private TimerTask micTimerTask;
    /**
     * Seconds left on the public-mic countdown; the mic timer decrements it once per tick and the
     * UI runnable reads it.
     */
    private long micTimerLength = 0;
    private boolean isHost;
    /**
     * Set by sendLeaveRoomMsg once a host has told the backend the broadcast ended, so onDestroy
     * does not send finishWebcast a second time.
     */
    private boolean webcastFinished = false;
    private CheckBox broad_checkbox;
    private String nickName = "";
    private String loginName = "";
    private boolean isKeyboardShow = false;
    /**
     * Baseline visible frame captured by the first global-layout pass; later passes compare
     * against it to detect that the keyboard has closed.
     */
    private Rect mInputRect = null;
    /**
     * True only while this user holds the public mic; it decides whether leaving or closing must
     * first release the mic on the server.
     */
    private boolean isGrabMic = false;
    private int statusMic = 0; //0未开麦，1可抢麦，2自己在麦，3别人在麦
    private String micTag = "-1"; //0自己关闭，1被管理员关闭，2由于其他原因关麦  3.结束
    private GiftWindow giftWindow;//礼物弹框
    private MyApp app = null;
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private String selfFacePath, selfId;
    private String wcBulletUnitPrice;//打赏弹幕所需金币
    private RoleInfo roleInfo;
    private FreebaoService freebaoService;
    private LoginInfo loginInfo;
    private TextView tvCoin;
    private SendGiftPop sendGiftPop;//自定义PopWin
    private LiveRecyclerAdapter relAdapter;
    private SelfSharedPreference sharedPreference;
    private ImageView liveGift;
    private SendGiftChargePop sendGiftChargePop;//充值
    private GiftAnimShowUtils animShowUtils;//豪车动画
    /**
     * JSON text describing the current mic holder (userId, facePath, remainingSeconds), or empty
     * or "0" when nobody holds it; read once in initAction.
     */
    private String curMicUser;//公麦中用户信息
    /**
     * "1" when the audience may grab the mic at launch; any other value sends initAction into
     * parsing curMicUser.
     */
    private String canGrab;//是否可以抢麦
    private RelativeLayout coinLin;
    private SharedPreferences sp;
    private NumAnim giftNumAnim;
    private LinearLayout llgiftcontent;

    private DanmuControl mDanmuControl;
    private IDanmakuView mDanmakuView;//弹幕
    private LocationInfo location;
    private RelativeLayout infoBottom;
    private TextView infoName, infoAge, infoExp, infoTime, infoFans, infoFollow;
    private ImageView infoPor, infoHome, infoChat, infoCancle, noRank;
    private LinearLayout infoBtn, infoRank;
    /**
     * Shared by all four slide animator sets: when any of them is running, a newly built slide is
     * not started.
     */
    private boolean isOpen;//动画进行中

    private Animation startAnimation;
    private SlidingMenu slidingMenu;
    private TomliveAdapter mAdapter;
    /**
     * Backs the chat ListView; each entry is a map with messageType, userName and messageContent,
     * appended only by updateListUI.
     */
    private ArrayList<HashMap<String, String>> mDataList = new ArrayList<>();
    /**
     * Contributor list shown in the horizontal RecyclerView; page 1 replaces it and later pages
     * append to it.
     */
    private ArrayList<HashMap<String, String>> castInfo;
    private HashMap<String, String> castInfoItem;
    private FullyLinearLayoutManager linearLayoutManager;
    private String lastLang = "";
    private String bgUrl = "";
    private boolean hasSelLoc = false;
    private PostSendPopUtil mPostSendPopUtil;
    private String outputImagePath = "";
    private String postfilename = "";
    private ArrayList<String> dataList = new ArrayList<>();
    private String tempFilename = "";
    /**
     * Request code for the crop screen; cameraPic uses 10 and localPic uses 11, and
     * onActivityResult branches on all three.
     */
    private final int CUT_PIC = 1020;
    /**
     * Debounce guard: the start buttons and the anchor-info requests set it false while a request
     * is in flight, and the matching reply or failure sets it true again.
     */
    private boolean clickBtnOnce = true;
    private String urlPush = "";
    private PopupWindow pWindow;
    /**
     * Indexes used with updateListUI: 0 for the first line added in initAction, 1 for chat text, 2
     * for gift notices, 3 for mic and room notices.
     */
    public static int[] MESSAGETYPR = {0, 1, 2, 3};

    //礼物的数据
    private LinkedList<GiftSendModel> giftSendModelList = new LinkedList<>();
    /**
     * Nothing in this class adds to this queue; onDestroy clears it.
     */
    private LinkedList<String> superCarSound = new LinkedList<String>();//豪车音乐数据
    private TranslateAnimation inAnim, outAnim;//添加礼物的左入动画和删除礼物的右出动画
    private Animation outNewAnim;
    /**
     * Current contributor page; the scroll listener only asks for the next one while pageIndex <
     * totalPage, and both values are overwritten from each list reply.
     */
    private int pageIndex = 1;
    private int totalPage = 0;
    /**
     * Allows one getCastingInfo request at a time: callers set it false before requesting, and the
     * 832 reply or any failure type sets it true again.
     */
    private boolean isGetInfo = true;
    /**
     * Highest server timestamp seen in any mic event. A reply or group message whose curTimeMillis
     * is less than or equal to this is dropped as stale; for example, after an event at 5000 has
     * been handled, a late one stamped 4990 is ignored.
     */
    private long longCurTimeMillis = 0;
    /**
     * Chooses the in-class start button and its UI; the plain start button clears it so the upload
     * reply (811) starts a normal broadcast.
     */
    private boolean canSetupKFC = false;

    /**
     * Copies every map entry into a string extra; getIntentData expects keys such as
     * live_room_name (numeric), userId and isFollowed. The context is cast to Activity for the
     * transition, so it must be one.
     */
    public static void openActivity(Context context, int role, boolean canSetupKFC, HashMap<String, String> map) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(KEY_ROLE, role);
        intent.putExtra("canSetupKFC", canSetupKFC);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
        ((Activity) (context)).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * The order of the calls below matters: getIntentData builds mTRTCParams, which initTRTCSDK
     * hands to the managers; initView binds mTRTCVideoLayout, which enterRoom needs for the host
     * preview; initAction creates freebaoService and the danmaku control used by later callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_room);
        AppStatusBarUtil.immersive(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        getIntentData();
        initTRTCSDK();
        initView();
        enterRoom();
        initAction();
    }

    /**
     * The role defaults to anchor when the extra is missing. roomId must be digits because it is
     * parsed into the TRTC int room id, and a non-numeric value throws here. isFollowed is true
     * only for the exact string "1".
     */
    private void getIntentData() {
        Intent intent = getIntent();
        loginInfo = new LoginInfo(this);
        int role = intent.getIntExtra(KEY_ROLE, TRTCCloudDef.TRTCRoleAnchor);
        roomId = intent.getStringExtra("live_room_name");
        userId = intent.getStringExtra("userId");
        realName = intent.getStringExtra("realName");
        facePath = intent.getStringExtra("facePath");
        onlineNum = intent.getIntExtra("onlineNum", 0);
        canSetupKFC = intent.getBooleanExtra("canSetupKFC", false);
        isHost = role == TRTCCloudDef.TRTCRoleAnchor;
        wcId = intent.getStringExtra("wcId");
        bgUrl = intent.getStringExtra("bgUrl");
        lastLang = intent.getStringExtra("lang");
        isFollowed = intent.getStringExtra("isFollowed").equals("1") ? true : false;
        canGrab = intent.getStringExtra("canGrab");
        curMicUser = intent.getStringExtra("curMicUser");

        // This local shadows the loginName field; the TRTC user id comes from LoginInfo, while the
        // field is filled later from UserInfo.
        String loginName = loginInfo.getUid();
        // The TRTCParams arguments are app id, user id, user signature and room id, followed by
        // empty private-map-key and business-info strings.
        mTRTCParams = new TRTCCloudDef.TRTCParams(ConstantValues.TIC_APPID,
                loginName,
                LiveConfig.getTicSign(),
                Integer.parseInt(roomId),
                "", "");
        mTRTCParams.role = role;
    }

    //-----------------------------------------------------直播---------------------------------------------------

    private boolean mReceivedVideo = true; // 是否显示远端视频
    private boolean mReceivedAudio = true; // 是否接收远端音频
    /**
     * Passed to setSystemVolumeType both at init and again in enterRoom.
     */
    private int mVolumeType = 0;
    private boolean mIsAudioHandFreeMode = true;
    /**
     * Scene for the TRTC manager; onDestroy destroys the shared TRTCCloud instance only when the
     * scene is still live.
     */
    private int mAppScene = TRTCCloudDef.TRTC_APP_SCENE_LIVE;

    private TRTCVideoLayoutManager mTRTCVideoLayout;
    private TRTCCloud mTRTCCloud;
    VideoConfig videoConfig;
    AudioConfig audioConfig;
    private TRTCCloudManager mTRTCCloudManager;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;
    private TRTCBgmManager mBgmManager;
    /**
     * Remembers the last user whose big video became available.
     */
    private String mMainUserId = "";
    /**
     * Lets the keyboard placeholder be sized only on the first detected keyboard appearance.
     */
    boolean isFirst = true;


    /**
     * Fetches the singleton video and audio configs and changes them in place (fill mode,
     * portrait), so every holder of ConfigHelper sees these values. The cloud manager is built
     * from mTRTCParams, so getIntentData must run first. The remote-user manager is told to use
     * this user's id when mixing.
     */
    private void initTRTCSDK() {
        LogUtil.logI("enter initTRTCSDK ");
        videoConfig = ConfigHelper.getInstance().getVideoConfig();
        audioConfig = ConfigHelper.getInstance().getAudioConfig();
        videoConfig.setVideoFillMode(true);
        videoConfig.setVideoVertical(true);
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        mTRTCCloudManager = new TRTCCloudManager(this, mTRTCCloud, mTRTCParams, mAppScene);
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
     * A host starts the local preview and microphone before entering, so its stream is published
     * as soon as the room is joined. An audience member only clears the enable and publish flags
     * and sends nothing. Ear monitoring follows the shared audio config in both cases.
     */
    private void enterRoom() {
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        if (mTRTCParams.role == TRTCCloudDef.TRTCRoleAnchor) {
            startLocalPreview();
            videoConfig.setEnableVideo(true);
            videoConfig.setPublishVideo(true);
            mTRTCCloudManager.startLocalAudio();
            audioConfig.setEnableAudio(true);
        } else {
            videoConfig.setEnableVideo(false);
            audioConfig.setEnableAudio(false);
            videoConfig.setPublishVideo(false);
        }
        mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring()); //耳返
        mTRTCCloudManager.enterRoom();
    }

    /**
     * Stops the preview and clears the shared recording flag, leaves the TRTC room, stops the
     * microphone, then leaves or dismisses the IM group through quitClass. It can be reached from
     * onDestroy, TRTC errors, a failed enter and group-join code 10015, so it may run more than
     * once.
     */
    private void exitRoom() {
        stopLocalPreview();
        ConfigHelper.getInstance().getAudioConfig().setRecording(false);
        mTRTCCloudManager.exitRoom();
        mTRTCCloudManager.stopLocalAudio();
        quitClass();
    }

    /**
     * Read only in onExitRoom for audience members; when true, the TRTC video layout is hidden and
     * the flag is reset.
     */
    private boolean isNeedSwitchCdn = false;

    // 回到CDN拉流播放
    private void actuallyCdnPlay() {
        // Hides the TRTC video layout and does nothing else.
        mTRTCVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Allocates the preview view under this user's id and the big stream type; stopLocalPreview
     * recycles it under the same key.
     */
    private void startLocalPreview() {
        TXCloudVideoView localVideoView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCCloudManager.setLocalPreviewView(localVideoView);
        mTRTCCloudManager.startLocalPreview();
    }

    private void stopLocalPreview() {
        mTRTCCloudManager.stopLocalPreview();
        mTRTCVideoLayout.recyclerCloudViewView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    /**
     * When the stream appears, an existing view for the user and stream is reused, or a new one is
     * allocated, and handed to the remote-user manager with fill mode. When it disappears, only
     * sub-stream views are recycled, so a big-stream view stays allocated and is found again next
     * time. Mixing parameters are refreshed in both cases.
     */
    private void onVideoChange(String userId, int streamType, boolean available) {
        if (available) {
            TXCloudVideoView view = mTRTCVideoLayout.findCloudViewView(userId, streamType);
            if (view == null) {
                view = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
            }

            if (view != null) {
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, view);
            }

            if (!userId.equals(mMainUserId)) {
                mMainUserId = userId;
            }
            mTRTCRemoteUserManager.setRemoteFillMode(userId, 0, true);
        } else {
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }
    //----------------------------------------------------------------------------------------------------

    @Override
    protected void onDestroy() {
        // Teardown: resets the static flags, stops the mic countdown and releases the mic if held,
        // cancels the gift timer, unregisters the receiver, zeroes the CurLiveInfo counters, and
        // drops pending handler work and the danmaku view. It then finishes the broadcast if the
        // host has not, stops sounds and exits the room. The managers are destroyed before the
        // shared TRTCCloud instance they were built on.
        super.onDestroy();
        userList = null;
        VideoMsg.setOnePicSel(false);
        videoTime = false;
        closeMicTimer();
        closeMic();
        if (giftTimer != null) {
            giftTimer.cancel();
        }
        if (receiver != null)
            unregisterReceiver(receiver);

        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mDanmuControl.destroy();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        if (isHost && !webcastFinished) {
            // A host who leaves without going through closeActivity still has the broadcast
            // finished, with an empty reason string.
            freebaoService.finishWebcast(wcId, "");
        }
        app.getSoundManager().playStop();
        superCarSound.clear();
        exitRoom();
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.destroy();
        }
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager.destroy();
        }
        if (mBgmManager != null) {
            mBgmManager.destroy();
        }
        if (mAppScene == TRTCCloudDef.TRTC_APP_SCENE_LIVE) {
            TRTCCloud.destroySharedInstance();
        }
    }

    /**
     * While the start panel or the countdown is visible, back simply closes the screen. In the
     * live view, a host is asked to confirm, and an audience member holding the mic is asked to
     * release it first.
     */
    @Override
    public void onBackPressed() {
        if (startRelView.getVisibility() == View.VISIBLE || start_live_count.getVisibility() == View.VISIBLE) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            if (isHost) {
                showExitDialog();
            } else {
                if (isGrabMic) {
                    showStopMicDialog();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Clears the shared RemoteUserConfigHelper state and binds the overlay views. mTRTCVideoLayout
     * must be set here before enterRoom calls startLocalPreview.
     */
    protected void initView() {
        RemoteUserConfigHelper.getInstance().clear();
        mTRTCVideoLayout = findViewById(R.id.trtc_video_view_layout);
        mTRTCVideoLayout.setMySelfUserId(mTRTCParams.userId);
        decorView = getWindow().getDecorView();
        tomliveLayout = (RelativeLayout) findViewById(R.id.tomlive_view);
        closeBtn = (ImageView) findViewById(R.id.tomlive_close);
        closeBtnOne = (ImageView) findViewById(R.id.tomlive_close_one);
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
        messageInput = (EditText) findViewById(R.id.tomlive_message_input);
        inputLayout = (RelativeLayout) findViewById(R.id.tomlive_message_input_layout);
        sendMessageBtn = (Button) findViewById(R.id.tomlive_message_send);
        audioImg = (ImageView) findViewById(R.id.audio_bg);
        liveWcid = (TextView) findViewById(R.id.live_wcid);
        placeView = findViewById(R.id.place_view);
        initStartView();
    }

    /**
     * Binds the start-panel and overlay views and attaches their click listeners; switchTurn gets
     * this listener here and again in initAction.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initStartView() {
        startRelView = (RelativeLayout) findViewById(R.id.start_live_view);
        backImg = (ImageView) findViewById(R.id.back_newlive);
        rbLang = (RadialButtonLayout) findViewById(R.id.newlive_lmg_lang);
        bgImg = (FAlbumImageView) findViewById(R.id.newlive_img_addlive);
        tvAdd = (TextView) findViewById(R.id.newlive_txt_add);
        locImg = (ImageView) findViewById(R.id.newlive_img_loc);
        locTxt = (TextView) findViewById(R.id.newlive_txt_loc);
        startTxt = (TextView) findViewById(R.id.newlive_txt_start);
        start_live_count = (TextView) findViewById(R.id.start_live_count);
        live_customer_relview = (RecyclerView) findViewById(R.id.live_customer_relview);
        linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        live_customer_relview.setLayoutManager(linearLayoutManager);
        tvCoin = findViewById(R.id.tommlive_online_coin);
        liveGift = findViewById(R.id.tomlive_online_gift);
        coinLin = findViewById(R.id.tommlive_online_coin_lin);
        suit_luxurycar = (ImageView) findViewById(R.id.gift_suit_luxurycar);
        suitLayout = (RelativeLayout) findViewById(R.id.gift_show_layout);
        broad_checkbox = (CheckBox) findViewById(R.id.broad_checkbox);
        mDanmakuView = (IDanmakuView) findViewById(R.id.danmaku_view);
        slidingMenu = (SlidingMenu) findViewById(R.id.live_slide);
        llgiftcontent = (LinearLayout) findViewById(R.id.llgiftcontent);

        kfcStart = (TextView) findViewById(R.id.newlive_kfc_start);
        kfcLive = findViewById(R.id.kfc_live_show);
        recodingTxt = (TextView) findViewById(R.id.recoding_cls);
        kfcLiveTxt = (TextView) findViewById(R.id.kfc_on_live);
        // The recording label starts hidden, and both branches of canSetUpKFCUI keep it hidden.
        recodingTxt.setVisibility(View.GONE);

        teacherFace.setOnClickListener(this);
        backImg.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        locImg.setOnClickListener(this);
        startTxt.setOnClickListener(this);
        liveGift.setOnClickListener(this);
        switchTurn.setOnClickListener(this);
        kfcStart.setOnClickListener(this);
        rbLang.setClick(this);
    }

    /**
     * Tapping a contributor requests that user's anchor card; reply 829 opens the popup. The
     * network check runs first, and clickBtnOnce blocks repeat taps until 829 succeeds or fails.
     */
    LiveRecyclerAdapter.OnRelOnclik onRelOnclik = new LiveRecyclerAdapter.OnRelOnclik() {
        @Override
        public void OnClick(int position) {
            if (!FuncUtil.isNetworkAvailable(LiveRoomActivity.this)) {
                clickBtnOnce = true;
                startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                Toast.makeText(LiveRoomActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                return;
            }
            if (clickBtnOnce) {
                clickBtnOnce = false;
                // toUserId is shared with the popup's follow, chat and profile actions.
                toUserId = String.valueOf(castInfo.get(position).get("userId"));
                freebaoService.getAnchorInfo(wcId, toUserId);
            }
        }
    };

    /**
     * Creates freebaoService, the receiver, DanmuControl and the gift-expiry timer, then decides
     * what to show. A host creating a room sees the start panel; a host returning to a room goes
     * straight to the live overlay and loads contributors; an audience member sees the overlay,
     * with the mic state taken from the launch extras.
     */
    private void initAction() {
        VideoMsg.setOnePicSel(true);
        initTSLive();
        app = (MyApp) this.getApplication();
        roleInfo = new RoleInfo(this);
        wcBulletUnitPrice = roleInfo.getWcBulletUnitPrice();
        receiver = new LiveRoomReceiver();
        softKeyboardListnenr();
        freebaoService = new FreebaoService(this, this);
        registerLiveReceiver();
        mDanmuControl = new DanmuControl(this, mDanmakuView);
        clearTiming();
        giftNumAnim = new NumAnim();
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(LiveRoomActivity.this, R.anim.gift_pop_show);
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(LiveRoomActivity.this, R.anim.gift_pop_hide);
        outNewAnim = (Animation) AnimationUtils.loadAnimation(LiveRoomActivity.this, R.anim.gift_pop_scale_hide);
        UserInfo info = new UserInfo(this);
        loginName = info.getLogname();
        nickName = info.getNickname();
        selfFacePath = info.getFacePath();
        selfId = info.getUserId() + "";
        // Stores the current wcId as courseId in the KILLPROGRESS preferences; delStartData
        // rewrites it when the server assigns a new id.
        sp = getSharedPreferences("KILLPROGRESS", Context.MODE_PRIVATE);
        sp.edit().putString("courseId", wcId).commit();
        tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
        canSetUpKFCUI(canSetupKFC);
        // Without a cover URL the audio background stays hidden; otherwise it shows the cover
        // until onEnterRoom fades it out.
        if (bgUrl == null) {
            audioImg.setVisibility(View.GONE);
        } else {
            audioImg.setVisibility(View.VISIBLE);
            ImageLoaders.setsendimg(bgUrl, audioImg, R.drawable.logo);
        }
        if (isHost) {
            liveGift.setImageResource(R.drawable.newlive_camera_turn);
            // MySelfInfo.isCreateRoom separates a host starting a new broadcast (start panel) from
            // one re-entering a running broadcast.
            if (MySelfInfo.getInstance().isCreateRoom()) {
                startRelView.setVisibility(View.VISIBLE);
                tomliveLayout.setVisibility(View.INVISIBLE);
                mDanmakuView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(lastLang)) {
                    final int drawableId = LiveUtils.getDrawableId(lastLang);
                    rbLang.setBg(drawableId);
                }
                if (!TextUtils.isEmpty(bgUrl)) {
                    ImageLoaders.setsendimg(bgUrl, bgImg, R.drawable.logo);
                    hideTxtBg();
                }
            } else {
                closeBtnOne.setVisibility(View.GONE);
                startRelView.setVisibility(View.GONE);
                start_live_count.setVisibility(View.GONE);
                tomliveLayout.setVisibility(View.VISIBLE);
                mDanmakuView.setVisibility(View.VISIBLE);
                if (wcId != null) {
                    liveWcid.setText("CN." + wcId);
                }
                freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
            }
        } else {
            if (wcId != null) {
                liveWcid.setText("CN." + wcId);
            }
            liveGift.setImageResource(R.drawable.newlive_gift);
            startRelView.setVisibility(View.GONE);
            mDanmakuView.setVisibility(View.VISIBLE);
            tomliveLayout.setVisibility(View.VISIBLE);
            liveGift.setVisibility(View.VISIBLE);
            closeBtnOne.setVisibility(View.GONE);
            if (isFollowed) {
                teacherFollow.setVisibility(View.GONE);
            } else {
                teacherFollow.setVisibility(View.VISIBLE);
            }
            if (isGetInfo) {
                isGetInfo = false;
                freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
            }
            // canGrab "1" means the mic is open (statusMic 1). Otherwise curMicUser is parsed; for
            // example {"userId":"42","facePath":"…","remainingSeconds":"90"} with selfId "42"
            // starts a 01:30 countdown and sets statusMic 2, while any other userId sets 3. A
            // missing key makes JSONObject.get throw, and the catch leaves statusMic unchanged.
            if (canGrab.equals("1")) {
                statusMic = 1;
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
            } else {
                if (!TextUtils.isEmpty(curMicUser) && !curMicUser.equals("0")) {
                    try {
                        JSONObject obj = new JSONObject(curMicUser);
                        if (obj.get("userId") != null && obj.get("facePath") != null) {
                            String userId = (String) obj.get("userId");
                            String facepath = (String) obj.get("facePath");
                            String maxSpeak = (String) obj.get("remainingSeconds");
                            if (maxSpeak != null) {
                                showGrabMicTimer(Long.parseLong(maxSpeak));
                            }
                            ImageLoaders.setsendimg(facepath, tomlive_mic_icon, R.drawable.default_face);
                            if (userId.equals(selfId)) {
                                statusMic = 2;
                                isGrabMic = true;
                            } else {
                                statusMic = 3;
                                isGrabMic = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    statusMic = 0;
                    isGrabMic = false;
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                }
            }
        }
        closeBtn.setOnClickListener(this);
        closeBtnOne.setOnClickListener(this);
        teacherFollow.setOnClickListener(this);
        switchTurn.setOnClickListener(this);
        tomlive_mic_btn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        sendMessageBtn.setOnClickListener(this);


        onlineUserNum.setText(onlineNum + "");
        teacherName.setText(realName);
        GlideUtils.loadImgdoAnim(this, teacherFace, facePath);
        mAdapter = new TomliveAdapter(this, mDataList);
        // Adds the first chat line before the adapter is attached, so the list opens with it.
        updateListUI(getString(R.string.live_txt92), getString(R.string.live_txt93), MESSAGETYPR[0]);
        messageList.setAdapter(mAdapter);
        // The sliding menu fades closeBtnOne in over 500 ms when it shows and out over 100 ms when
        // it hides.
        slidingMenu.setSlideMenuListener(new SlidingMenu.OnSlideMenuListener() {
            @Override
            public void showSlideAnim() {
                setShowAnimation(closeBtnOne, 500);
            }

            @Override
            public void hideSlideAnim() {
                setHideAnimation(closeBtnOne, 100, false);
            }
        });
        softKeyListnenr();
        initStartAction();
    }


    /**
     * Shows or hides the in-class start button, panel and label together; the recording label
     * stays hidden either way.
     */
    private void canSetUpKFCUI(boolean canSetupKFC) {
        if (canSetupKFC) {
            kfcLive.setVisibility(View.VISIBLE);
            kfcStart.setVisibility(View.VISIBLE);
            kfcLiveTxt.setVisibility(View.VISIBLE);
            recodingTxt.setVisibility(View.GONE);
        } else {
            kfcLive.setVisibility(View.GONE);
            kfcStart.setVisibility(View.GONE);
            kfcLiveTxt.setVisibility(View.GONE);
            recodingTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Touches on the chat list or overlay hide the keyboard and return false, so the touch still
     * reaches those views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void softKeyListnenr() {
        //设置listview的touch事件
        messageList.setOnTouchListener((view, motionEvent) -> {
            hideKeyboard();
            return false;
        });

        tomliveLayout.setOnTouchListener((v, event) -> {
            hideKeyboard();
            return false;
        });

        // On each layout pass, the visible frame's height is compared with the decor height; under
        // 80% counts as the keyboard being open. For example, a 2000 px decor with a 1200 px frame
        // gives 0.6, so on the first such pass placeView is sized to 800 minus the status bar. The
        // first frame seen becomes mInputRect, and a later frame with the same bottom and a top no
        // higher than it triggers hideKeyboard.
        tomliveLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            tomliveLayout.getGlobalVisibleRect(r);
            decorView.getWindowVisibleDisplayFrame(r);
            int screenHeight = r.bottom - r.top;
            int softHight = decorView.getHeight();
            int realHeight = softHight - screenHeight;
            boolean isKeyboard = (double) screenHeight / softHight < 0.8;
            if (isKeyboard && isFirst) {
                isFirst = false;
                ConstraintLayout.LayoutParams cm = (ConstraintLayout.LayoutParams) placeView.getLayoutParams();
                cm.height = realHeight - UiUtils.getStatusBarHeight();
                placeView.setLayoutParams(cm);
                placeView.setVisibility(View.VISIBLE);
            }

            if (mInputRect == null) {
                mInputRect = new Rect();
                mInputRect.set(r);
            } else {
                if (r.bottom >= mInputRect.bottom) {
                    if (r.bottom == mInputRect.bottom) {
                        if (r.top >= mInputRect.top) {
                            hideKeyboard();
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers for seven actions, but LiveRoomReceiver only acts on two of them. The receiver
     * field must already exist (initAction creates it first), and onDestroy unregisters it.
     */
    private void registerLiveReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_record_close_live");
        intentFilter.addAction("action_another_login");
        intentFilter.addAction("com.fb.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.fb.ACTION_SWITCH_VIDEO");
        intentFilter.addAction("com.fb.ACTION_HOST_LEAVE");
        intentFilter.addAction("mic_open");
        intentFilter.addAction("mic_close");
        registerReceiver(receiver, intentFilter);
    }

    private LiveRoomReceiver receiver;
    private String toUserId;

    /**
     * Another-login calls sendLeaveRoomMsg(9): a host finishes the broadcast with reason 9, while
     * an audience member sends nothing. A record-close broadcast ends the room only when its wcId
     * extra matches this room.
     */
    private class LiveRoomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_another_login")) {
                sendLeaveRoomMsg(9);
            } else if (action.equals("action_record_close_live")) {

                String wcIdTemp = intent.getStringExtra("wcId");
                if (wcIdTemp.equals(wcId)) {
                    closeActivity(5);
                }
            }
        }
    }

    /**
     * Opens the album picker with request code 11; onActivityResult reads the first path from the
     * returned datalist extra.
     */
    private void localPic() {
        Intent intent = new Intent(this, AlbumCollActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datalist", new ArrayList<>());
        bundle.putBoolean("ispost", true);
        bundle.putBoolean("onePicLimit", false);
        bundle.putBoolean("from_sendpost", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Builds a timestamped target file and saves its path in per-user preferences under
     * picture_cache, where onActivityResult reads it back. From Android N on, a MediaStore row
     * supplies a content Uri for the camera instead of a raw file Uri. outputImagePath is reset to
     * its base directory on each call.
     */
    private void cameraPic() {
        FileUtils.getRootPath();
        String postfileDir = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/mcamera/";
        outputImagePath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
        postfilename = postfileDir + System.currentTimeMillis() + ".jpg";
        // 保存文件路径成功后，调用系统相机拍照
        app.getSharedPreferences(app.getUserIdForSPName(), Context.MODE_PRIVATE).edit().putString("picture_cache", postfilename).commit();
        File fileFile = new File(postfilename);
        Intent intent;
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, fileFile.getAbsolutePath());
            fileUri = LiveRoomActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = Uri.fromFile(fileFile);
        }
        // 指定存储路径，这样就可以保存原图了
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 10);
    }

    /**
     * Hides the "add cover" prompt once a cover image is shown.
     */
    private void hideTxtBg() {
        tvAdd.setVisibility(View.INVISIBLE);
    }

    /**
     * Passes tempFilename to the crop screen; its result comes back under CUT_PIC with a picPath
     * extra.
     */
    private void showCutPicDialog() {
        Intent intent = new Intent(this, LiveCutPicActivity.class);
        intent.putExtra("filepath", tempFilename);
        startActivityForResult(intent, CUT_PIC);
    }

    /**
     * 回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes. Album (11): a picture rotated 90 or 270 degrees is re-saved
        // upright under upload/ with an MD5-named file, falling back to the original if that file
        // is missing or under 10 bytes, then the crop screen opens. Camera (10) is compressed and
        // re-saved the same way. Crop (CUT_PIC) makes the returned path the cover. Failures in the
        // album branch are swallowed.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (data == null) {
                return;
            }
            try {
                Bundle extras = data.getExtras();
                dataList = (ArrayList<String>) extras.getSerializable("datalist");
                tempFilename = dataList.get(0);
                int degree = ImageCropActivity.readPictureDegree(tempFilename);
                if (degree != 0 && degree != 180) {
                    //如果是竖向的图片，旋转后保存到缓存路径下
                    FileUtils.getRootPath();
                    String postfileDir = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/";
                    postfilename = postfileDir + System.currentTimeMillis() + ".jpg";
                    ImageTool.savePhotoToSDCard(ImageFilterActivity.getNewBitMap(tempFilename,
                            degree, LiveRoomActivity.this), postfileDir + MD5.Md5(postfilename));
                    tempFilename = postfileDir + MD5.Md5(postfilename);
                }
                File file = new File(tempFilename);
                if (!file.exists() || file.length() < 10) {
                    tempFilename = dataList.get(0);
                }
                showCutPicDialog();
            } catch (Exception e) {
            }
        } else if (requestCode == 10) {
            //相机
            postfilename = app
                    .getSharedPreferences(app.getUserIdForSPName(),
                            Context.MODE_PRIVATE).getString("picture_cache", "");
            if (resultCode == Activity.RESULT_OK) {
                outputImagePath = outputImagePath + System.currentTimeMillis() + ".jpg";
                if (outputImagePath.toLowerCase().endsWith("png")) {
                    outputImagePath = outputImagePath.replaceAll("jpg", "png");
                }
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The target box uses the screen's shorter side as width and longer side as
                // height, then is capped to 480×800; for example, a 1080×2340 screen gives
                // 480×800.
                int w = dm.heightPixels < dm.widthPixels ? dm.heightPixels : dm.widthPixels;
                int h = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
                Bitmap bitmap = null;
                int degree = 0;
                File file = new File(postfilename);

                if (file.exists()) {
                    if (w > 480) {
                        w = 480;   //最大为480*800，防止oom
                    }
                    if (h > 800) {
                        h = 800;
                    }
                    // The photo is compressed in place first; only a non-zero EXIF degree causes
                    // it to be rotated and overwritten.
                    degree = ImageCropActivity.readPictureDegree(postfilename);
                    try {
                        bitmap = ImageTool.compressImg2(postfilename, postfilename, w, h, 100);
                    } catch (OutOfMemoryException e) {
                        e.printStackTrace();
                    }
                }
                if (degree != 0) {
                    //如果是竖向的图片，旋转后保存到缓存路径下
                    bitmap = ImageFilterActivity.getNewBitMap(postfilename, degree, this);
                    ImageTool.savePhotoToSDCard(bitmap, postfilename);
                }
                FileUtils.getRootPath();
                String postfileDir = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/";
                // The copy under upload/ is named after the MD5 of the camera path and is written
                // only if it does not exist yet; the camera original is then deleted.
                tempFilename = postfileDir + MD5.Md5(postfilename);
                File bm = new File(tempFilename);
                if (!bm.exists()) {
                    ImageTool.savePhotoToSDCard(bitmap, tempFilename);
                }
                FileUtils.delFile(postfilename);
                if (new File(tempFilename).exists()) {
                    dataList.add(tempFilename);
                }
                showCutPicDialog();
            }
        } else if (requestCode == CUT_PIC) {
            if (data == null) return;
            if (data.hasExtra("picPath")) {
                String path = data.getStringExtra("picPath");
                // The cropped file becomes tempFilename, which the start buttons upload before
                // starting the broadcast.
                tempFilename = path;
                ImageLoaders.setsendimg("file://" + path, bgImg);
                hideTxtBg();
            }
        }
    }

    /**
     * Countdown counter; getCount post-decrements, so successive ticks read 3, 2, 1 and then 0.
     */
    private int count = 3;

    private int getCount() {
        return count--;
    }

    /**
     * Runs the countdown scale animation once per displayed number.
     */
    public void small() {
        start_live_count.startAnimation(startAnimation);
    }

    /**
     * Message 0 is first sent 100 ms after delStartData. Each tick with a positive count shows it
     * and reschedules itself one second later; the tick that reads 0 reveals the sliding menu,
     * live overlay and danmaku. So 3, 2 and 1 are shown and the overlay appears about 3.1 s after
     * the start.
     */
    Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int c = getCount();
                if (c > 0) {
                    start_live_count.setText(c + "");
                    startHandler.sendEmptyMessageDelayed(0, 1000);
                    small();
                } else {
                    softKeyListnenr();
                    slidingMenu.setVisibility(View.VISIBLE);
                    start_live_count.setVisibility(View.GONE);
                    tomliveLayout.setVisibility(View.VISIBLE);
                    if (mDanmakuView != null) {
                        mDanmakuView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Top contributors from the anchor-card reply; showHostInfo renders at most three.
     */
    private ArrayList<HashMap<String, String>> rankList = new ArrayList<>();

    /**
     * Builds the anchor card from reply 829. String.valueOf turns missing keys into "null". The
     * bottom actions are hidden when the card is the viewer's own. Durations of 60 or more are
     * shown as whole hours (150 becomes 2), smaller values as-is with another label. Ranks 1–3 get
     * distinct badge backgrounds. The follow button's listener is chosen from hasFollowed, and the
     * window behind is dimmed to 0.3 until dismissal.
     */
    private void showHostInfo(final HashMap<String, Object> map) {
        View v = View.inflate(getApplicationContext(), R.layout.live_host_info, null);
        infoCancle = v.findViewById(R.id.host_info_cancel);
        infoPor = v.findViewById(R.id.host_info_por);
        infoName = v.findViewById(R.id.host_info_name);
        infoAge = v.findViewById(R.id.host_info_age);
        infoExp = v.findViewById(R.id.host_info_explain);
        infoTime = v.findViewById(R.id.host_live_time);
        infoFans = v.findViewById(R.id.host_live_fans);
        infoBottom = v.findViewById(R.id.host_live_bottom);
        infoFollow = v.findViewById(R.id.host_info_follow);

        infoChat = v.findViewById(R.id.host_live_chat);
        infoHome = v.findViewById(R.id.host_live_home);
        noRank = v.findViewById(R.id.host_live_norank);
        infoBtn = v.findViewById(R.id.host_info_btn);
        infoRank = v.findViewById(R.id.host_rank_lin);

        boolean hasfollowed = String.valueOf(map.get("hasFollowed")).equals("1") ? true : false;
        String facepath = String.valueOf(map.get("facePath"));
        String NickName = String.valueOf(map.get("nickname"));
        toUserId = String.valueOf(map.get("userId"));
        String gender = String.valueOf(map.get("gender"));
        String age = String.valueOf(map.get("age"));
        String biography = String.valueOf(map.get("biography"));
        String totalDuration = String.valueOf(map.get("totalDuration"));
        String fansCount = String.valueOf(map.get("fansCount"));

        if (selfId.equals(toUserId)) {
            infoBottom.setVisibility(View.GONE);
        } else {
            infoBottom.setVisibility(View.VISIBLE);
        }

        infoName.setText("" + NickName);
        GlideUtils.loadImgdoAnim(this, infoPor, facepath);
        rankList = (ArrayList<HashMap<String, String>>) map.get("rankingUsers");
        if (gender.equals("0")) {
            infoAge.setText("F" + " " + age);
            infoAge.setBackgroundResource(R.drawable.host_info_f);
        } else {
            infoAge.setText("M" + " " + age);
            infoAge.setBackgroundResource(R.drawable.host_info_m);
        }
        infoExp.setText(biography);
        if (!TextUtils.isEmpty(totalDuration)) {
            int time = Integer.parseInt(totalDuration);
            if (time >= 60) {
                infoTime.setText((time / 60) + getString(R.string.fb_teaching_time_hour));
            } else {
                infoTime.setText("" + totalDuration + getString(R.string.live_txt26));
            }
        }
        infoFans.setText(fansCount);
        if (rankList.isEmpty()) {
            noRank.setVisibility(View.VISIBLE);
            infoRank.setVisibility(View.GONE);
        } else {
            noRank.setVisibility(View.GONE);
            infoRank.setVisibility(View.VISIBLE);
            int max = 3;
            int len = rankList.size() <= max ? rankList.size() : max;
            for (int i = 0; i < len; i++) {
                View vv = View.inflate(this, R.layout.casting_info_item, null);
                ImageView rankPor = (ImageView) vv.findViewById(R.id.rast_img);
                TextView rankNum = (TextView) vv.findViewById(R.id.rast_tv);
                GlideUtils.loadImgdoAnim(this, rankPor, String.valueOf(rankList.get(i).get("facePath")));
                rankNum.setText((i + 1) + "");
                infoRank.addView(vv);
                if (i == 0) {
                    rankNum.setBackgroundResource(R.drawable.castind_item_bg);
                } else if (i == 1) {
                    rankNum.setBackgroundResource(R.drawable.castind_item_bg_1);
                } else if (i == 2) {
                    rankNum.setBackgroundResource(R.drawable.castind_item_bg_2);
                }
            }
        }

        if (hasfollowed) {
            infoFollow.setOnClickListener(delFriendListener);
            showFollowed();
        } else {
            infoFollow.setOnClickListener(addFriendListener);
            showUnfollow();
        }

        backgroundAlpha(0.3f);
        // The popup is anchored at screen center via teacherFace; the dismiss listener restores
        // full window alpha whichever button closes it.
        pWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setFocusable(true);
        pWindow.setOutsideTouchable(false);
        pWindow.setAnimationStyle(R.style.ShowUserInfoAnimation);
        pWindow.showAtLocation(teacherFace, Gravity.CENTER, 0, 0);
        infoCancle.setOnClickListener(v1 -> pWindow.dismiss());
        pWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        infoChat.setOnClickListener(v12 -> {
            pWindow.dismiss();
            TUIKitUtils.openChatActivity(this, 1, toUserId, NickName);
        });

        infoHome.setOnClickListener(v13 -> {
            pWindow.dismiss();
            Intent intent = new Intent(this, UserInfoActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("userid", toUserId);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        });

        infoRank.setOnClickListener(v14 -> {
            pWindow.dismiss();
            Intent i = new Intent(LiveRoomActivity.this, ContriListActivity.class);
            i.putExtra("hostId", toUserId);
            startActivity(i);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        });
    }

    /**
     * Sends subscribe with "0" and switches the button to the unfollow listener at once, without
     * waiting for the reply; replies 853/648 and the failure paths set the listener again to match
     * the result.
     */
    private View.OnClickListener addFriendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!FuncUtil.isNetworkAvailable(LiveRoomActivity.this)) {
                DialogUtil.showToast(getString(R.string.error_4), LiveRoomActivity.this);
                return;
            }
            freebaoService.subscribe(toUserId, "0");
            infoFollow.setOnClickListener(delFriendListener);
        }
    };

    /**
     * The mirror of addFriendListener: sends "1" and switches back to the follow listener right
     * away.
     */
    private View.OnClickListener delFriendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!FuncUtil.isNetworkAvailable(LiveRoomActivity.this)) {
                DialogUtil.showToast(getString(R.string.error_4), LiveRoomActivity.this);
                return;
            }
            freebaoService.subscribe(toUserId, "1");
            infoFollow.setOnClickListener(addFriendListener);
        }
    };

    private void showUnfollow() {
        infoFollow.setText(R.string.ui_text49);
        infoFollow.setTextColor(getResources().getColor(R.color.colorSendName13));
        infoFollow.setBackgroundResource(R.drawable.host_info_follow);
    }

    private void showFollowed() {
        infoFollow.setText(R.string.ui_text49_1);
        infoFollow.setTextColor(getResources().getColor(R.color.colorSendName14));
        infoFollow.setBackgroundResource(R.drawable.host_info_unfollow);
    }

    /**
     * Sets window alpha from 0 to 1; showHostInfo passes 0.3 to dim and 1 to restore.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Reply 856 carries datas (pages of gift maps) and fbCredit. If the gift window is already
     * showing, only the balance is refreshed; otherwise it is created once, filled and shown. Both
     * gift callbacks compare price with the displayed balance, so a price of 50 against a balance
     * of 30 shows a toast and sends no request. The bottom bar and chat list slide away while the
     * panel is open.
     */
    private void showGiftWindow(final HashMap<String, Object> map) {
        if (map.isEmpty()) {
            return;
        }

        ArrayList<ArrayList<HashMap<String, String>>> dataList = (ArrayList<ArrayList<HashMap<String, String>>>) map.get("datas");
        final String fbCredit = String.valueOf(map.get("fbCredit"));

        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.setGiftCoin(fbCredit);
        } else {
            if (giftWindow == null) {
                giftWindow = new GiftWindow(this);
            }
            giftWindow.initData(dataList);
            giftWindow.setGiftCoin(fbCredit);
            giftWindow.setWindowCallback(new GiftWindow.GiftWindowCallback() {
                @Override
                public void OnGiftItemCLick(String giftId, String price) {

                    if (Double.parseDouble("" + price) > Double.parseDouble(giftWindow.getFbird())) {
                        DialogUtil.showToast(getString(R.string.reward_unafford), LiveRoomActivity.this);
                        return;
                    }
                    sendGift(giftId);
                }

                @Override
                public void OnSendTxtClick(String giftId, String price) {

                    if (Double.parseDouble("" + price) > Double.parseDouble(giftWindow.getFbird())) {
                        DialogUtil.showToast(getString(R.string.reward_unafford), LiveRoomActivity.this);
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
                    animateToHide(buttonBottomLayout, messageList, null, false);
                }

                @Override
                public void OnGiftAnimiHide() {
                    animateToShow(buttonBottomLayout, messageList, null, false);
                }
            });
            giftWindow.show();
        }
    }

    /**
     * Same flow as showGiftWindow for reply 833, but datas is a flat list and the callback passes
     * a position that indexes into it.
     */
    private void showGiftPopWin(final HashMap<String, Object> map) {

        if (map.isEmpty()) {
            return;
        }

        final ArrayList<HashMap<String, String>> dataList = (ArrayList<HashMap<String, String>>) map.get("datas");
        final String fbCredit = String.valueOf(map.get("fbCredit"));
        if (sendGiftPop != null && sendGiftPop.isShowing()) {
            sendGiftPop.setGiftCoin(fbCredit);
        } else {
            if (sendGiftPop == null) {
                sendGiftPop = new SendGiftPop(this);
            }
            sendGiftPop.init(fbCredit);
            sendGiftPop.initData(dataList);
            sendGiftPop.setGiftCallback(new SendGiftPop.GiftCallback() {
                @Override
                public void OnGiftItemCLick(int position) {

                    if (Double.parseDouble("" + dataList.get(position).get("price")) > Double.parseDouble(sendGiftPop.getFbird())) {
                        DialogUtil.showToast(getString(R.string.reward_unafford), LiveRoomActivity.this);
                        return;
                    }
                    sendGift(dataList.get(position));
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
                    closeBtnOne.setVisibility(View.GONE);
                    animateToHide(buttonBottomLayout, messageList, null, false);
                }
            });
            sendGiftPop.show();
        }
    }

    /**
     * Each call makes a fresh UUID as the client request id, so two taps on the same gift are two
     * separate requests.
     */
    public void sendGift(HashMap<String, String> map) {
        String giftId = String.valueOf(map.get("giftId"));
        String clientRequestId = UUID.randomUUID().toString();
        freebaoService.sendGift(wcId, giftId, clientRequestId);
    }

    /**
     * Same request as the map overload, taking the gift id directly.
     */
    public void sendGift(String giftId) {
        String clientRequestId = UUID.randomUUID().toString();
        freebaoService.sendGift(wcId, giftId, clientRequestId);
    }

    /**
     * Creates a GiftWindow if needed only to look up the gift's name, image and price by id, adds
     * a chat notice, and stacks the gift row. It then runs the luxury animation, which reports a
     * drawable so the matching sound can be played.
     */
    private void updateGiftUi(String giftId, String facepath, String nickName, int count, String userId) {
        if (giftWindow == null) {
            giftWindow = new GiftWindow(this);
        }
        String giftName = giftWindow.getGiftNameByCode(giftId);
        int imgsrc = giftWindow.getImgById(giftId);
        double price = giftWindow.getGiftPriceByCode(giftId);
        updateListUI(nickName, String.format(getString(R.string.live_txt91), nickName, giftName), MESSAGETYPR[2]);

        GiftSendModel model = new GiftSendModel(
                facepath,
                nickName,
                giftName,
                imgsrc,
                count,
                userId,
                price);
        showAnimGift(model);
        if (animShowUtils == null) {
            animShowUtils = new GiftAnimShowUtils(suitLayout, this, suit_luxurycar);
        }
        animShowUtils.setSoundCallBack(new GiftAnimShowUtils.PlaySoundCallBack() {
            @Override
            public void playSound(int drawableId) {
                if (drawableId == R.drawable.gift_icecream_anim) {
                    app.getSoundManager().playSound(9);
                } else if (drawableId == R.drawable.gift_luxuryc_anim) {
                    app.getSoundManager().playSound(8);
                }
            }
        });
        animShowUtils.showLuxuCar(giftId);
    }

    /**
     * Reply 834 builds the charge pop once; later calls only refresh its balance before showing
     * it. An item opens ChargeActivity as a suite purchase with that item's unitPrice; the other
     * button opens it with isSuite false.
     */
    private void showCharge(final HashMap<String, Object> map) {

        if (map.isEmpty()) {
            return;
        }

        final ArrayList<HashMap<String, String>> dataList = (ArrayList<HashMap<String, String>>) map.get("datas");
        String fbCredit = String.valueOf(map.get("fbCredit"));

        if (sendGiftChargePop == null) {
            sendGiftChargePop = new SendGiftChargePop(this);
            sendGiftChargePop.init(fbCredit);
            sendGiftChargePop.initData(dataList);
            sendGiftChargePop.setCoin(fbCredit);
            sendGiftChargePop.setCharCallback(new SendGiftChargePop.CharCallback() {
                @Override
                public void OnCharItemCLick(int position) {
                    sendGiftChargePop.dissmiss();
                    String price = String.valueOf(dataList.get(position).get("unitPrice"));
                    Intent insuite = new Intent(LiveRoomActivity.this, ChargeActivity.class);
                    insuite.putExtra("isSuite", true);
                    insuite.putExtra("suitePrice", price);
                    startActivity(insuite);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }

                @Override
                public void OnCharetClick() {
                    sendGiftChargePop.dissmiss();
                    Intent insuite = new Intent(LiveRoomActivity.this, ChargeActivity.class);
                    insuite.putExtra("isSuite", false);
                    startActivity(insuite);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            });
        } else {
            sendGiftChargePop.setCoin(fbCredit);
        }
        sendGiftChargePop.show();
    }


    /**
     * Back is offered first to each popup helper in turn; the first one that consumes it stops
     * further handling. Otherwise the default runs, which leads to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPostSendPopUtil != null && mPostSendPopUtil.onBackPressed()) {
                return true;
            } else if (sendGiftChargePop != null && sendGiftChargePop.onBackPressed()) {
                return true;
            } else if (sendGiftPop != null && sendGiftPop.onBackPressed()) {
                return true;
            } else if (giftWindow != null && giftWindow.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(Object... objects) {
        // objects[0] is the request type and objects[1] is a list whose first element is the
        // payload map for almost every type.
        int type = Integer.valueOf(objects[0].toString());
        // The upload reply's pic field becomes bgUrl. When it is empty, the button is re-armed and
        // an error shown. Otherwise the local file is deleted and the broadcast started, with loc
        // "1" when a location was chosen, and with the in-class flag from canSetupKFC.
        if (type == 811) {   //上传图片
            bgUrl = String.valueOf(((HashMap<String, String>) ((ArrayList<Object>) objects[1]).get(0)).get("pic"));
            if (TextUtils.isEmpty(bgUrl)) {
                clickBtnOnce = true;
                if (canSetupKFC) {
                    kfcStart.setBackgroundResource(R.drawable.kfc_class_start);
                } else {
                    startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                }
                DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), this);
            } else {
                FileUtils.delFile(postfilename);
                String loc = "0";
                if (hasSelLoc) {
                    loc = "1";
                }
                freebaoService.startTomNewlive(bgUrl, loc, location.getLatitude() + "", location.getLongitude() + "", sharedPreference.getKeyStr("new_start_langs"), location.getCity(), roomId, urlPush, canSetupKFC);
            }
        } else if (type == 842) {
            // Broadcast started: the button is re-armed and delStartData switches from the start
            // panel to the countdown.
            clickBtnOnce = true;
            if (canSetupKFC) {
                kfcStart.setBackgroundResource(R.drawable.kfc_class_start);
            } else {
                startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            }
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) objects[1];
            delStartData(data.get(0));
        } else if (type == 829) {
            // Anchor card reply; the popup is skipped once the activity is destroyed, because a
            // popup cannot attach to a dead window.
            clickBtnOnce = true;
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            if (!isDestroyed()) {
                showHostInfo(data);
            }
        } else if (type == 853) {
            // A flag of "0" means the target is now followed; toUserId says who, and
            // updateNewFriend refreshes both the card and the header button.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            String isFollowed = String.valueOf(data.get("toUserId"));
            if (String.valueOf(data.get("flag")).equals("0")) {
                updateNewFriend(isFollowed, true);
                if (infoFollow != null) {
                    infoFollow.setOnClickListener(delFriendListener);
                }
            } else {
                updateNewFriend(isFollowed, false);
                if (infoFollow != null) {
                    infoFollow.setOnClickListener(addFriendListener);
                }
            }
        } else if (type == 648) {
            // Friend-added reply, keyed by friendId; the 620 branch below is its removal
            // counterpart.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            String add = String.valueOf(data.get("friendId"));
            updateNewFriend(add, true);
            if (infoFollow != null) {
                infoFollow.setOnClickListener(delFriendListener);
            }
        } else if (type == 620) {
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            String del = String.valueOf(data.get("friendId"));
            if (infoFollow != null) {
                infoFollow.setOnClickListener(addFriendListener);
            }
            updateNewFriend(del, false);
        } else if (type == 832) {
            // Contributor-page reply: the guard is released before updateLiveUI so later events
            // may request again.
            isGetInfo = true;
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            updateLiveUI(data);
        } else if (type == 833) {
            // Replies 833, 856 and 834 open the flat gift pop, the paged gift window and the
            // charge pop respectively.
            showGiftPopWin(((ArrayList<HashMap<String, Object>>) objects[1]).get(0));
        } else if (type == 856) {
            showGiftWindow(((ArrayList<HashMap<String, Object>>) objects[1]).get(0));
        } else if (type == 834) {
            showCharge(((ArrayList<HashMap<String, Object>>) objects[1]).get(0));
        } else if (type == 840) {
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
        } else if (type == 843) {
            // Gift accepted: updateSendGitfUI refreshes balances and contributors and broadcasts
            // the gift to the room.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            updateSendGitfUI(data);
        } else if (type == 844) {
            // Paid bullet accepted: it is shown locally as this user's danmaku, then broadcast to
            // the group with isBarrage 1 so other members render it too.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            String content = String.valueOf(data.get("content"));
            addDanmaku(selfId, content, selfFacePath, true, nickName);
            sendGroupMsg(getChatMessageChatEntity(content, 1).getCourseJsonObject((short) -23008));
        } else if (type == 845) {//开放抢麦
            // Mic opened for grabbing by this host's request; startGrabMicDel updates the UI and
            // tells the room.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            startGrabMicDel(data);
        } else if (type == 846) {//抢麦
            // Grab reply: the stale check runs first. If the winner is this user, statusMic
            // becomes 2, the user switches to the anchor role so audio is sent, and the grab is
            // announced to the room. Otherwise only statusMic 3 is recorded.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            //判断时间，过期的消息不执行
            String curTimeMillis = (String) data.get("curTimeMillis");
            if (curTimeMillis != null) {
                try {
                    long lTime = Long.parseLong(curTimeMillis);
                    // An unparsable timestamp is swallowed by the catch, so the event is processed
                    // without a stale check.
                    if (lTime <= longCurTimeMillis) {
                        return;
                    } else {
                        longCurTimeMillis = lTime;
                    }
                } catch (Exception e) {
                }
            }
            String maxSpeakDuration = (String) data.get("remainingSeconds");//剩余时间
            String userId = (String) data.get("userId");//抢麦后用户信息
            String icon = (String) data.get("facePath");//抢麦后用户头像
            if (maxSpeakDuration != null) {
                showGrabMicTimer(Long.parseLong(maxSpeakDuration));
            }
            ImageLoaders.setsendimg(icon, tomlive_mic_icon, R.drawable.default_face);
            if (userId.equals(selfId)) {
                statusMic = 2;
                isGrabMic = true;
                JSONObject json = grabGetMic(data);
                tomlive_mic_close.setVisibility(View.VISIBLE);
                updateListUI(nickName, getResources().getString(R.string.fb_main_tomlive_grab_mic_success), MESSAGETYPR[3]);
                switchRole(true);
                sendGroupMsg(json);
            } else {
                statusMic = 3;
                isGrabMic = false;
            }
        } else if (type == 847) {//关麦
            // Close-mic reply. The close icon is hidden even when the event turns out to be stale,
            // because that happens before the check.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            tomlive_mic_close.setVisibility(View.GONE);
            String curTimeMillis = (String) data.get("curTimeMillis");
            if (curTimeMillis != null) {
                try {
                    long lTime = Long.parseLong(curTimeMillis);
                    if (lTime <= longCurTimeMillis) {
                        return;
                    } else {
                        longCurTimeMillis = lTime;
                    }
                } catch (Exception e) {
                }
            }
            closeMicTimer();
            // micTag "1" (host shut the mic entirely) sets statusMic 0 and announces "0xA640". Any
            // other tag reopens the mic for grabbing (statusMic 1), announces "0xA660" and drops
            // this user's speaker role.
            if (micTag.equals("1")) {
                isGrabMic = false;
                statusMic = 0;
                updateListUI(getResources().getString(R.string.cg_profile_live_tab), getResources().getString(R.string.fb_main_tomlive_stop_mic), MESSAGETYPR[3]);
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                closeGrabMicDel((short) -22976, "0xA640", curTimeMillis);
            } else {
                tomlive_mic_progress.setVisibility(View.GONE);
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
                statusMic = 1;
                closeGrabMicDel((short) -22944, "0xA660", curTimeMillis);
                doStopMicForView();
            }
        } else if (type == 848) {
            // Mic-state reply: canGrab arrives as an Integer here, unlike the string extra. An
            // empty curMicUser means nobody holds the mic; otherwise the payload's userId decides
            // between 2 (self) and 3.
            HashMap<String, Object> data = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            int canGrab = (Integer) data.get("canGrab");
            String curMicUser = (String) data.get("curMicUser");
            if (canGrab == 1) {
                statusMic = 1;
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
            } else {
                if (TextUtils.isEmpty(curMicUser)) {
                    statusMic = 0;
                    isGrabMic = false;
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                } else {
                    if (data.containsKey("facePath")) {
                        String userId = (String) data.get("userId");
                        String icon = (String) data.get("facePath");
                        ImageLoaders.setsendimg(icon, tomlive_mic_icon, R.drawable.default_face);
                        if (userId.equals(selfId)) {
                            statusMic = 2;
                            isGrabMic = true;
                        } else {
                            statusMic = 3;
                            isGrabMic = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the group message announcing that this user took the mic. It carries the server's
     * curTimeMillis so receivers apply the same stale check, while messageId uses local time. A
     * JSONException leaves the fields put so far.
     */
    private JSONObject grabGetMic(HashMap<String, Object> data) {

        JSONObject object = new JSONObject();
        try {
            long time = System.currentTimeMillis();
            String curTime = (String) data.get("curTimeMillis");
            object.put("msgCode", "0xA650");
            object.put("roomid", roomId);
            object.put("messageId", time);
            object.put("type", "1");
            object.put("micTime", data.get("micTime"));
            object.put("courseId", wcId);
            object.put("maxSpeakDuration", data.get("remainingSeconds"));
            object.put("chatType", "4");
            object.put("roomtype", "1");
            object.put("facepath", data.get("facePath"));
            object.put("sender_id", selfId);
            object.put("nickname", data.get("nickname"));
            object.put("curTimeMillis", curTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Reads the LiveInfo stored under liveInfo, adopts its wcId (and persists it), and takes the
     * host identity from it. It sets the MySelfInfo and CurLiveInfo host fields, with the host id
     * formed as "WC|userId|wcId". It then swaps the start panel for the countdown, loads
     * contributors and starts the countdown after 100 ms.
     */
    private void delStartData(HashMap<String, Object> data) {
        LiveInfo info = (LiveInfo) data.get("liveInfo");
        wcId = info.getWcId() + "";
        sp.edit().putString("courseId", wcId).commit();
        this.facePath = info.getFacePath();
        GlideUtils.loadImgdoAnim(this, teacherFace, this.facePath);
        this.userId = info.getUserId();
        this.realName = info.getRealName();
        MySelfInfo.getInstance().setJoinRoomWay(true);
        MySelfInfo.getInstance().setIdStatus(1);
        CurLiveInfo.setHostID("WC|" + userId + "|" + wcId);
        CurLiveInfo.setHostName(realName);
        CurLiveInfo.setHostAvator(facePath);

        canSetUpKFCUI(canSetupKFC);

        startRelView.setVisibility(View.GONE);
        start_live_count.setVisibility(View.VISIBLE);
        if (wcId != null) {
            liveWcid.setText("CN." + wcId);
        }
        freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
        startHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onException(Object... objects) {
        // Failure replies mostly re-arm the guards (clickBtnOnce, isGetInfo) so the user can
        // retry, and re-set the follow listeners after addFriendListener/delFriendListener
        // switched them early.
        int type = Integer.valueOf(objects[0].toString());

        if (type == 811) {   //上传图片
            clickBtnOnce = true;
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            FileUtils.delFile(postfilename);
            DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), this);
        } else if (type == 842) {
            clickBtnOnce = true;
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), this);
        } else if (type == 829) {
            clickBtnOnce = true;
        } else if (type == 648) {
            Toast.makeText(this, getString(R.string.Add_newfriend_fail), Toast.LENGTH_SHORT).show();
            if (infoFollow != null) {
                infoFollow.setOnClickListener(addFriendListener);
            }
        } else if (type == 620) {
            if (infoFollow != null) {
                infoFollow.setOnClickListener(delFriendListener);
            }
            Toast.makeText(this, getString(R.string.Cancel_friend_fail), Toast.LENGTH_SHORT).show();
        } else if (type == 856 || type == 833 || type == 834) {
            isGetInfo = true;
            // The payload is parsed as a map list only when its text mentions errorCode; otherwise
            // a generic toast is shown. Code 260 gets the can't-afford message.
            if (!objects[1].toString().contains("errorCode")) {
                DialogUtil.showToast(getString(R.string.live_txt27), this);
                return;
            }
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            int errorCode = Integer.valueOf(map.get("errorCode").toString());
            if (errorCode != 260) {
                DialogUtil.showToast(getString(R.string.live_txt27), this);
            } else {
                DialogUtil.showToast(getString(R.string.reward_unafford), this);
            }
        } else if (type == 832) {
            isGetInfo = true;
        } else if (type == 843) {//发送礼物失败
            isGetInfo = true;
            DialogUtil.showToast(getString(R.string.live_txt64), this);
        } else if (type == 845) {
            isGetInfo = true;
        } else if (type == 846) {//抢麦
            isGetInfo = true;
        } else if (type == 848) {
            isGetInfo = true;
        } else if (type == 844) {
            // Any problem reading a failed bullet reply is swallowed; only code 260 produces a
            // toast.
            try {
                HashMap<String, String> map = ((ArrayList<HashMap<String, String>>) objects[1]).get(0);
                int errorCode = Integer.valueOf(map.get("errorCode").toString());
                if (errorCode == 260) {
                    DialogUtil.showToast(getString(R.string.reward_unafford), this);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onError(Object... objects) {
        // Mirrors onException, except that here the gift-list payload is parsed without the
        // errorCode text check, and a failed gift with code 277 gets its own message.
        int type = Integer.valueOf(objects[0].toString());

        if (type == 811) {   //上传图片
            clickBtnOnce = true;
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            FileUtils.delFile(postfilename);
            DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), this);
        } else if (type == 842) {
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            clickBtnOnce = true;
            DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), this);
        } else if (type == 829) {
            clickBtnOnce = true;
        } else if (type == 648) {
            Toast.makeText(this, getString(R.string.Add_newfriend_fail), Toast.LENGTH_SHORT).show();
            if (infoFollow != null) {
                infoFollow.setOnClickListener(addFriendListener);
            }
        } else if (type == 620) {
            if (infoFollow != null) {
                infoFollow.setOnClickListener(delFriendListener);
            }
            Toast.makeText(this, getString(R.string.Cancel_friend_fail), Toast.LENGTH_SHORT).show();
        } else if (type == 856 || type == 833 || type == 834) {
            isGetInfo = true;
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            int errorCode = Integer.valueOf(map.get("errorCode").toString());
            if (errorCode != 260) {
                DialogUtil.showToast(getString(R.string.live_txt27), this);
            } else {
                DialogUtil.showToast(getString(R.string.reward_unafford), this);
            }
        } else if (type == 832) {
            isGetInfo = true;
        } else if (type == 843) {//发送礼物失败
            isGetInfo = true;
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) objects[1];
            HashMap<String, Object> map = data.get(0);
            int errorCode = Integer.valueOf(map.get("errorCode").toString());
            if (errorCode != 277) {
                DialogUtil.showToast(getString(R.string.live_txt64), this);
            } else {
                DialogUtil.showToast(getString(R.string.non_curriculum), this);
            }
        } else if (type == 845) {
            isGetInfo = true;
        } else if (type == 846) {//抢麦
            isGetInfo = true;
        } else if (type == 848) {
            isGetInfo = true;
        } else if (type == 844) {
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            int errorCode = Integer.valueOf(map.get("errorCode").toString());
            if (errorCode == 260) {
                DialogUtil.showToast(getString(R.string.reward_unafford), this);
            }
        }
    }

    /**
     * The card's button is restyled only while its popup is showing. The header follow button
     * changes only when the affected user is this room's host (userId).
     */
    private void updateNewFriend(String friendId, boolean isFriend) {
        if (isFriend) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Danmaku playback resumes with the screen and is paused in onPause.
        mDanmuControl.resume();
    }


    /**
     * When the keyboard opens, the host info slides up, the coin badge left and the in-class panel
     * right; when it closes they slide back.
     */
    private void softKeyboardListnenr() {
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
     * One set of three animators is reused by every slide variant, so starting any slide first
     * cancels whatever these fields hold.
     */
    private ObjectAnimator topAnim = null;
    private ObjectAnimator leftAnim = null;
    private ObjectAnimator rightAnim = null;
    private AnimatorSet animatorSetHide = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();
    private AnimatorSet animatorSetBottomHide = new AnimatorSet();
    private AnimatorSet animatorSetBottomShow = new AnimatorSet();

    /**
     * Slides the views out over 300 ms. With top true, v moves up by its height plus 100; with top
     * false, it moves down by the same amount. v1 moves left by its width plus 60 and v2 right by
     * its width plus 60; for example, a 120 px tall v ends at −220. The set is not started while
     * isOpen is true.
     */
    private void animateToHide(View v, View v1, View v2, boolean top) {
        v.clearAnimation();
        v1.clearAnimation();
        if (null != v2) {
            v2.clearAnimation();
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


        if (top) {
            animatorSetHide = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(v, "translationY", 0, -(v.getHeight() + 100));
            leftAnim = ObjectAnimator.ofFloat(v1, "translationX", 0, -(v1.getWidth() + 60));
            if (null != v2) {
                rightAnim = ObjectAnimator.ofFloat(v2, "translationX", 0, v2.getWidth() + 60);
                animatorSetHide.playTogether(leftAnim, topAnim, rightAnim);
            } else {
                animatorSetHide.playTogether(leftAnim, topAnim);
            }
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
            if (!isOpen)
                animatorSetHide.start();
        } else {
            animatorSetBottomHide = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(v, "translationY", 0, (v.getHeight() + 100));
            leftAnim = ObjectAnimator.ofFloat(v1, "translationX", 0, -(v1.getWidth() + 60));
            if (null != v2) {
                rightAnim = ObjectAnimator.ofFloat(v2, "translationX", 0, v2.getWidth() + 60);
                animatorSetBottomHide.playTogether(leftAnim, topAnim, rightAnim);
            } else {
                animatorSetBottomHide.playTogether(leftAnim, topAnim);
            }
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
            if (!isOpen)
                animatorSetBottomHide.start();
        }
    }

    /**
     * Reverses animateToHide, ending every view at translation 0. The top variant starts v at
     * minus its height (without the extra 100), while the bottom variant starts it at height plus
     * 100.
     */
    private void animateToShow(View v, View v1, View v2, boolean top) {
        v.clearAnimation();
        v1.clearAnimation();
        if (null != v2) {
            v2.clearAnimation();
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

        if (top) {
            animatorSetShow = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(v, "translationY", -v.getHeight(), 0);
            leftAnim = ObjectAnimator.ofFloat(v1, "translationX", -v1.getWidth(), 0);
            if (null != v2) {
                rightAnim = ObjectAnimator.ofFloat(v2, "translationX", v2.getWidth(), 0);
                animatorSetShow.playTogether(leftAnim, topAnim, rightAnim);
            } else {
                animatorSetShow.playTogether(leftAnim, topAnim);
            }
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
            if (!isOpen)
                animatorSetShow.start();
        } else {
            animatorSetBottomShow = new AnimatorSet();
            topAnim = ObjectAnimator.ofFloat(v, "translationY", (v.getHeight() + 100), 0);
            leftAnim = ObjectAnimator.ofFloat(v1, "translationX", -v1.getWidth(), 0);
            if (null != v2) {
                rightAnim = ObjectAnimator.ofFloat(v2, "translationX", v2.getWidth(), 0);
                animatorSetBottomShow.playTogether(leftAnim, topAnim, rightAnim);
            } else {
                animatorSetBottomShow.playTogether(leftAnim, topAnim);
            }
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
            if (!isOpen)
                animatorSetBottomShow.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses danmaku while the screen is not in front.
        mDanmuControl.pause();
    }


    /**
     * 检测权限
     * */
    private void checkPermission() {
        // On Android M and later, collects each of the four permissions not yet granted and
        // requests them in one batch, only when the list is not empty; earlier versions request
        // nothing.
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WAKE_LOCK);
            }
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (list.size() != 0) {
                requestPermissions(list.toArray(new String[list.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    /**
     * Only triggers the permission check at the start of initAction.
     */
    private void initTSLive() {
        checkPermission();
    }


    /**
     * Separate animation fields for gift-hide, main-hide and show, so cancelling one kind does not
     * cut off another.
     */
    private AlphaAnimation mGiftHideAnimation, mHideAnimation, mShowAnimation;

    /**
     * Fades from 1 to 0 with fillAfter and sets GONE right away, so the view stops taking space
     * immediately. A negative duration returns early. isHideMain only chooses which animation
     * field is reused.
     */
    private void setHideAnimation(final View view, int duration, boolean isHideMain) {
        view.clearAnimation();
        if (null == view || duration < 0) {
            return;
        }
        if (isHideMain) {
            if (null != mHideAnimation) {
                mHideAnimation.cancel();
            }
            mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
            mHideAnimation.setDuration(duration);
            mHideAnimation.setFillAfter(true);
            view.startAnimation(mHideAnimation);
            view.setVisibility(View.GONE);

        } else {
            if (null != mGiftHideAnimation) {
                mGiftHideAnimation.cancel();
            }
            mGiftHideAnimation = new AlphaAnimation(1.0f, 0.0f);
            mGiftHideAnimation.setDuration(duration);
            mGiftHideAnimation.setFillAfter(true);
            view.startAnimation(mGiftHideAnimation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fades from 0 to 1 and makes the view visible at once; a negative duration returns early.
     */
    private void setShowAnimation(final View view, int duration) {
        view.clearAnimation();
        if (null == view || duration < 0) {
            return;
        } else {
            if (null != mShowAnimation) {
                mShowAnimation.cancel();
            }
            mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
            mShowAnimation.setDuration(duration);
            mShowAnimation.setFillAfter(true);
            view.startAnimation(mShowAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onclick(int position) {
        // LiveUtils applies the chosen language to rbLang and stores it in sharedPreference, from
        // which the start requests read new_start_langs.
        LiveUtils.getInstance().onClick(position, rbLang, sharedPreference);
    }

    /**
     * Point at the views of the most recently built gift row; showAnimGift tags them right after
     * addGiftView fills them.
     */
    ImageView anim_gift;
    CircleImageView anim_header;
    TextView anim_nickname, anim_sign;
    StrokeTextView anim_num;
    RelativeLayout anim_rl;

    /**
     * Pool of gift rows; a row is added back when it detaches from the window, and addGiftView
     * takes from it before inflating a new one.
     */
    private List<View> giftViewCollection = new ArrayList<>();
    private Timer giftTimer;

    /**
     * Every second, on the UI thread, each gift row's age (header tag) and price (sign tag) are
     * checked. Price ≤ 1 expires after 3 s, 5–10 after 10 s and 50–300 after 30 s; other prices
     * match no branch and stay until showAnimGift replaces them. The return after a removal means
     * at most one row leaves per tick; for example, a price-10 row shown at t=0 leaves at the
     * first tick at or after 10 s.
     */
    private void clearTiming() {

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                try {
                    int count = llgiftcontent.getChildCount();
                    View view;
                    for (int i = 0; i < count; i++) {
                        view = llgiftcontent.getChildAt(i);
                        CircleImageView anim_header = (CircleImageView) view.findViewById(R.id.gift_userheader_iv);
                        TextView anim_sign = (TextView) view.findViewById(R.id.gift_usersign_tv);
                        long currentTime = System.currentTimeMillis();
                        long modifierTime = (Long) anim_header.getTag();
                        double modifiersign = (Double) anim_sign.getTag();
                        if (modifiersign <= 1) {
                            if (currentTime - modifierTime >= 3 * 1000) {
                                removeGiftView(i);
                                return;
                            }
                        } else if (modifiersign>=5&&modifiersign<=10) {

                            if (currentTime - modifierTime >= 10 * 1000) {
                                removeGiftView(i);
                                return;

                            }
                        } else if (modifiersign>=50&&modifiersign<=300) {
                            if (currentTime - modifierTime >= 30 * 1000) {
                                removeGiftView(i);
                                return;
                            }
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                });
            }
        };
        giftTimer = new Timer();
        giftTimer.schedule(task, 0, 1000);
    }

    /**
     * Plays the shared exit animation on the row at the given index and removes the row through
     * mHandler when it ends; the detach then returns it to the pool. Because the animation object
     * is shared, each call replaces its listener.
     */
    private void removeGiftView(final int index) {
        try {
            final View view = llgiftcontent.getChildAt(index);

            outNewAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (llgiftcontent != null) {
                        mHandler.post(() -> {
                            llgiftcontent.removeView(view);
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            runOnUiThread(() -> view.startAnimation(outNewAnim));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description:礼物的view复用
     */
    private View addGiftView(GiftSendModel model) {
        // Reuses a pooled row or inflates one with a 10 px top margin and the detach hook that
        // returns it to the pool. The anim_* fields are rebound to this row, and the count starts
        // at "x 1".
        View view;
        if (giftViewCollection.size() <= 0) {
            view = LayoutInflater.from(this).inflate(R.layout.gift_animation, null);
            LinearLayout.LayoutParams vm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vm.topMargin = 10;
            view.setLayoutParams(vm);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    giftViewCollection.add(v);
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
        anim_num.setText("x 1");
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

    private View giftView;

    /**
     * Rows are keyed by sender id concatenated with the drawable id. A repeat gift increments that
     * row's count and refreshes its timestamp. A new row, when two are already shown, is dropped
     * if cheaper than both. If dearer than both or equal to both, the older row goes; otherwise
     * the cheaper or equal-priced row goes. For example, rows priced 5 and 50 with a new 10 remove
     * the 5 row. The new row then slides in and its count animates when the slide ends.
     */
    private void showAnimGift(GiftSendModel bm) {
        try {
            String key = bm.getFromId() + bm.getDrawableId();
            giftView = llgiftcontent.findViewWithTag(key);
            if (giftView == null) {
                giftView = addGiftView(bm);
                giftView.setTag(key);
                anim_header.setTag(System.currentTimeMillis());//用于删除的标记
                anim_num.setTag(1); //当前礼物的个数
                anim_sign.setTag(bm.getPrice());//礼物的单价
                if (llgiftcontent.getChildCount() > 1) {
                    View view1 = llgiftcontent.getChildAt(0);
                    View view2 = llgiftcontent.getChildAt(1);
                    CircleImageView anim_header1 = (CircleImageView) view1.findViewById(R.id.gift_userheader_iv);
                    CircleImageView anim_header2 = (CircleImageView) view2.findViewById(R.id.gift_userheader_iv);
                    long modifier1Time = (Long) anim_header1.getTag();
                    long modifier2Time = (Long) anim_header2.getTag();
                    TextView anim_user_sign1 = (TextView) view1.findViewById(R.id.gift_usersign_tv);
                    TextView anim_user_sign2 = (TextView) view2.findViewById(R.id.gift_usersign_tv);
                    double modifier1pice = (Double) anim_user_sign1.getTag();
                    double modifier2pice = (Double) anim_user_sign2.getTag();
                    double nowdouble = bm.getPrice();
                    if (nowdouble < modifier1pice && nowdouble < modifier2pice) {
                        return;
                    } else if ((nowdouble > modifier1pice && nowdouble > modifier2pice)
                            || (nowdouble == modifier1pice && nowdouble == modifier2pice)) {
                        if (modifier1Time > modifier2Time) {
                            removeGiftView(1);
                        } else {
                            removeGiftView(0);
                        }
                    } else if (nowdouble > modifier1pice && nowdouble < modifier2pice) {
                        removeGiftView(0);
                    } else if (nowdouble > modifier2pice && nowdouble < modifier1pice) {
                        removeGiftView(1);
                    } else if (nowdouble == modifier1pice) {
                        removeGiftView(0);
                    } else if (nowdouble == modifier2pice) {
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
                StrokeTextView num = (StrokeTextView) giftView.findViewById(R.id.animation_num);
                CircleImageView header = (CircleImageView) giftView.findViewById(R.id.gift_userheader_iv);
                // The count tag holds an Integer, set to 1 on creation, so this cast unboxes it.
                int giftCount = (int) num.getTag();
                num.setText("x" + (giftCount + 1));
                num.setTag(giftCount + 1);
                header.setTag(System.currentTimeMillis());
                giftNumAnim.start(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handled only once per activity. A non-negative value means the room was entered: mixing is
     * refreshed, the IM group joined and the cover faded out over 800 ms. A negative value shows a
     * toast and exits.
     */
    @Override
    public void onEnterRoom(long l) {
        if (hasEnterroom) {
            return;
        }
        hasEnterroom = true;
        if (l >= 0) {
            mTRTCRemoteUserManager.updateCloudMixtureParams();
            joinClassroom();
            setHideAnimation(audioImg, 800, true);
        } else {
            Toast.makeText(this, "加入房间失败", Toast.LENGTH_SHORT).show();
            exitRoom();
        }
    }

    @Override
    public void onExitRoom(int i) {
        // A host stays on screen here because closeActivity handles its navigation; an audience
        // member's screen finishes.
        if (isNeedSwitchCdn && mTRTCParams.role == TRTCCloudDef.TRTCRoleAudience) {
            actuallyCdnPlay();
            isNeedSwitchCdn = false;
        }

        if (isHost)
            return;
        finish();
    }

    @Override
    public void onError(int i, String s, Bundle bundle) {
        // Any TRTC error is shown with its code, then the room is left and the screen closed.
        Toast.makeText(this, "onError: " + s + "[" + i + "]", Toast.LENGTH_SHORT).show();
        exitRoom();
        finish();
    }

    @Override
    public void onUserEnter(String s) {

    }

    @Override
    public void onUserExit(String userId, int i) {
        // Recycles both of the user's stream views and refreshes mixing; when the leaver is this
        // room's host, a notice is added to the chat.
        mTRTCRemoteUserManager.removeRemoteUser(userId);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        mTRTCRemoteUserManager.updateCloudMixtureParams();
        if (this.userId.equals(userId)) {
            updateListUI(this.getString(R.string.cg_profile_live_tab),  this.getString(R.string.fb_main_tomlive_leave_for_while), MESSAGETYPR[3]);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // Only the host's (userId from the extras) video is routed to onVideoChange, always as the
        // big stream; other users' video is only logged.
        if (userId.equals(this.userId)) {
            onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
        }
        LogUtil.logI("-------onUserVideoAvailable---------" + this.userId + "----" + available);
    }

    @Override
    public void onUserSubStreamAvailable(String s, boolean b) {

    }

    @Override
    public void onUserAudioAvailable(String s, boolean b) {
        LogUtil.logI("-------onUserAudioAvailable---------" + this.userId + "----" + b);
        // Only the host refreshes mixing parameters when a user's audio changes.
        if (isHost) {
            mTRTCRemoteUserManager.updateCloudMixtureParams();
        }
    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1, int i2) {
        LogUtil.logI("onFirstVideoFrame: userId = " + s + " streamType = " + i + " width = " + i1 + " height = " + i2);
    }

    @Override
    public void onUpdateUI(Object... objects) {

    }

    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {

    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int i) {
        // Forwards each user's volume to the video layout's indicator.
        for (int index = 0; index < userVolumes.size(); index++) {
            mTRTCVideoLayout.updateAudioVolume(userVolumes.get(index).userId, userVolumes.get(index).volume);
        }
    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {

    }

    @Override
    public void onConnectOtherRoom(String s, int i, String s1) {
        // Result code 0 marks the shared PkConfig connected; any other code marks it disconnected.
        // The toast follows the flag.
        PkConfig pkConfig = ConfigHelper.getInstance().getPkConfig();
        if (i == 0) {
            pkConfig.setConnected(true);
            Toast.makeText(this, "跨房连麦成功", Toast.LENGTH_LONG).show();
        } else {
            pkConfig.setConnected(false);
            Toast.makeText(this, "跨房连麦失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDisConnectOtherRoom(int i, String s) {
        // A disconnect resets the shared PkConfig.
        PkConfig pkConfig = ConfigHelper.getInstance().getPkConfig();
        pkConfig.reset();
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> userQuality) {
        // Updates the local quality first, then each remote user's.
        mTRTCVideoLayout.updateNetworkQuality(trtcQuality.userId, trtcQuality.quality, false);
        for (TRTCCloudDef.TRTCQuality quality : userQuality) {
            mTRTCVideoLayout.updateNetworkQuality(quality.userId, quality.quality, false);
        }
    }

    @Override
    public void onRecvCustomCmdMsg(String s, int i, int i1, byte[] bytes) {

    }

    @Override
    public void onRecvSEIMsg(String s, byte[] bytes) {

    }

    @Override
    public void onAudioEffectFinished(int id, int code) {
        Toast.makeText(this, "effect id = " + id + " 播放结束 code = " + code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public TXCloudVideoView getRemoteUserViewById(String s, int i) {
        // Same find-or-allocate lookup as onVideoChange, keyed by user id and stream type.
        TXCloudVideoView cloudVideoView = mTRTCVideoLayout.findCloudViewView(s, i);
        if (cloudVideoView == null) {
            cloudVideoView = mTRTCVideoLayout.allocCloudVideoView(s, i);
        }
        return cloudVideoView;
    }

    @Override
    public void onRemoteViewStatusUpdate(String s,boolean b) {
        // Forwards a remote view's on/off status to the layout.
        mTRTCVideoLayout.updateVideoStatus(s, b);
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Event 2004 shows a success toast, 2012 shows the UTF-8 text of the EVT_GET_MSG bytes
        // (empty if missing or undecodable), and any negative event shows a failure toast.
        if (event == 2004) {
            ToastUtils.showLong("播放成功：" + event);
        } else if (event == 2012) {
            if (bundle != null) {
                byte[] data = bundle.getByteArray("EVT_GET_MSG");
                String msg = "";
                if (data != null && data.length > 0) {
                    try {
                        msg = new String(data, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showLong(msg);
            }
        } else if (event < 0) {
            ToastUtils.showLong("播放失败：" + event);
        }
    }

//-----------------------------------------------------消息 BEGIN---------------------------------------------------

    private void sendGroupMsg(JSONObject json) {
        // Sends the JSON as a text message to the group whose id is roomId, at normal priority;
        // both outcomes are only logged.
        V2TIMManagerUtils.sendGroupTextMessage(json.toString(), roomId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                LogUtil.logI("--sendGroupTextMessage-onSuccess-");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.logI("--sendGroupTextMessage-onError---" + desc + "---" + code);
            }
        });
    }

    private void sendC2CMsg(JSONObject json, String userId) {
        // Sends the JSON bytes as a custom one-to-one message; outcomes are only logged.
        V2TIMManager.getInstance().sendC2CCustomMessage(json.toString().getBytes(), userId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                LogUtil.logI("--sendTextMessage-onSuccess-");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.logI("--sendTextMessage-onError-" + desc);
            }
        });
    }

    // 加入互动课堂群
    private void joinClassroom() {
        // Joins the group whose id equals roomId and, on success, announces this user's entry.
        // Code 10013 is logged as success without sending the entry message, code 10015 leaves the
        // room, and other codes are only logged.
        V2TIMManager.getInstance().joinGroup(roomId, "desc" + roomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                //进入房间后发送进入消息
                JSONObject json = enterChatEntity().getCourseJsonObject((short) -23038);
                sendGroupMsg(json);
            }

            @Override
            public void onError(int code, String desc) {
                if (code == 10013) {
                    LogUtil.logI("TICManager: joinClassroom 10013 onSuccess");
                } else if (code == 10015) {
                    exitRoom();
                } else {// 加入群失败
                    LogUtil.logI("进入课堂失败:" + roomId + " err:" + code + " msg:" + desc);
                }
            }
        });
    }

    // 主播销毁群，观众退出群
    private void quitClass() {
        // A host dismisses the group; an audience member quits it and the screen finishes whether
        // quitting succeeds or fails.
        if (isHost) {
            V2TIMManager.getInstance().dismissGroup(roomId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.logI("销毁群组成功: " + roomId);
                }

                @Override
                public void onError(int code, String desc) {
                    LogUtil.logI("销毁群组失败: " + roomId + " err:" + code + " msg:" + desc);
                }
            });
        } else {
            V2TIMManager.getInstance().quitGroup(roomId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onError(int i, String s) {
                    finish();
                }
            });
        }
    }

    /**
     * Only messages carrying both msgCode and a roomid equal to this room's id are handled. The
     * nickName and userId locals shadow the fields of the same names, and any parse failure in a
     * case is caught below.
     */
    @Override
    protected void refreshJsonCustom(JSONObject json) {
        super.refreshJsonCustom(json);
        try {
            String msgCode = json.has("msgCode") ? json.getString("msgCode") : null;
            String nickName = json.has("nickname") ? json.getString("nickname") : null;
            String userId = null;
            if (json.has("sender_id")) {
                userId = json.getString("sender_id");
            }
            String roomid = null;
            if (json.has("roomid")) {
                roomid = json.getString("roomid");
            }
            if (msgCode == null || roomid == null) {
                return;
            }

            if (!roomid.equals(roomId)) {
                return;
            }
            switch (msgCode) {
                case "0xA604":
                    // A host ignores this message; an audience member is sent to the end screen
                    // with type −1, which makes sendLeaveRoomMsg skip for a host.
                    if (isHost) return;
                    closeActivity(-1);
                    break;
                case "0xA620":
                    // The chat payload is unwrapped through FBChatMsg. isBarrage "1" shows a
                    // danmaku; other messages go to the chat list, and those with no nickname are
                    // dropped.
                    FBChatMsg.ChatMsgRecv cmr = new FBChatMsg.ChatMsgRecv(json.toString().getBytes());
                    JSONObject j = cmr.getPayloadJson();
                    ChatEntity entity = new ChatEntity(j);
                    String isBarrage = entity.getIsBarrage();
                    String content = entity.getContent();
                    String headimg = entity.getFacePath();
                    String nickname = entity.getNickName();
                    if (isBarrage.equals("1")) {
                        //弹幕
                        addDanmaku(entity.getSenderId(), content, headimg, false, nickname);
                    } else {
                        if (TextUtils.isEmpty(nickname)) return;
                        updateListUI(nickname, content, MESSAGETYPR[1]);
                    }
                    break;
                case "0xA660": //关麦
                    // Ignored while the mic is shut (statusMic 0); otherwise, after the stale
                    // check, the mic returns to grabbable and this user's speaker role is dropped.
                    // The notice differs when the sender is the host.
                    if (statusMic == 0)
                        return;
                    try {
                        String curTimeMillis = json.getString("curTimeMillis");
                        if (curTimeMillis != null) {
                            long curTimeL = Long.parseLong(curTimeMillis);
                            if (curTimeL <= longCurTimeMillis) {
                                return;
                            } else {
                                longCurTimeMillis = curTimeL;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    statusMic = 1;
                    closeMicTimer();
                    tomlive_mic_close.setVisibility(View.GONE);
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
                    doStopMicForView();
                    if (userId != null && userId.equals(this.userId)) {
                        updateListUI("", getResources().getString(R.string.fb_main_tomlive_stop_user_mic), MESSAGETYPR[3]);
                    } else {
                        updateListUI(nickName, getString(R.string.fb_main_tomlive_stop_mic_success), MESSAGETYPR[3]);
                    }
                    break;
                case "0xA630": //开麦
                    // Host opened the mic: statusMic 1 and the grab icon.
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
                    statusMic = 1;
                    updateListUI(getResources().getString(R.string.cg_profile_live_tab), getResources().getString(R.string.fb_main_tomlive_start_mic), MESSAGETYPR[3]);
                    break;
                case "0xA640": //关麦
                    // Mic shut entirely: after the stale check, statusMic 0, the countdown stops
                    // and any speaker role is dropped.
                    try {
                        String curTimeMillis = json.getString("curTimeMillis");
                        if (curTimeMillis != null) {
                            long curTimeL = Long.parseLong(curTimeMillis);
                            if (curTimeL <= longCurTimeMillis) {
                                return;
                            } else {
                                longCurTimeMillis = curTimeL;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                    tomlive_mic_close.setVisibility(View.GONE);
                    statusMic = 0;
                    closeMicTimer();
                    updateListUI(getResources().getString(R.string.cg_profile_live_tab), getResources().getString(R.string.fb_main_tomlive_stop_mic), MESSAGETYPR[3]);
                    doStopMicForView();
                    break;
                case "0xA650": //抢麦
                    // Ignored while the mic is shut. Someone else took the mic, so statusMic
                    // becomes 3, and a user who held it loses the speaker role before the stale
                    // check runs. A fresh message then starts the countdown and shows the new
                    // holder's face.
                    if (statusMic == 0)
                        return;
                    statusMic = 3;
                    if (isGrabMic) {
                        tomlive_mic_close.setVisibility(View.GONE);
                        doStopMicForView();
                    }
                    try {
                        String facepath = json.getString("facepath");
                        String maxSpeakDuration = json.getString("maxSpeakDuration");
                        String curTimeMillis = json.getString("curTimeMillis");
                        if (curTimeMillis != null) {
                            long curTimeL = Long.parseLong(curTimeMillis);
                            if (curTimeL <= longCurTimeMillis) {
                                return;
                            } else {
                                longCurTimeMillis = curTimeL;
                            }
                        }
                        if (maxSpeakDuration != null) {
                            showGrabMicTimer(Long.parseLong(maxSpeakDuration));
                        }
                        ImageLoaders.setsendimg(facepath, tomlive_mic_icon, R.drawable.default_face);
                        updateListUI(nickName, getResources().getString(R.string.fb_main_tomlive_grab_mic_success), MESSAGETYPR[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "0xCC02":
                    break;
                case "0xA670":
                    // Gift from another member: its row is stacked and animated, and the
                    // contributor list reloaded from page 1 when no request is pending. The
                    // nickName assigned here is the local, so the field keeps this user's own
                    // name.
                    ChatEntity enti = new ChatEntity(json);
                    nickName = enti.getNickName();
                    updateGiftUi(enti.getGiftId(), enti.getFacePath(),
                            nickName, 1, enti.getSenderId());
                    if (isGetInfo) {
                        isGetInfo = false;
                        pageIndex = 1;
                        freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
                    }
                    break;
                case "0xA602":
                    // Entry notice with the newcomer's nickName, followed by a reload of page 1 of
                    // the contributor list.
                    try {
                        updateListUI(json.getString("nickName"), getString(R.string.live_txt65), MESSAGETYPR[3]);
                        pageIndex = 1;
                        freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Becoming a speaker switches TRTC to the anchor role and starts the microphone; otherwise the
     * audience role is taken and the microphone stopped. The shared AudioConfig flag is updated to
     * match, and nothing happens while mTRTCCloud is null.
     */
    private void switchRole(boolean isSpeaker) {
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        if (isSpeaker) {
            if (mTRTCCloud != null) {
                mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                mTRTCCloudManager.startLocalAudio();
                audioConfig.setEnableAudio(true);
            }
        } else {
            if (mTRTCCloud != null) {
                mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
                mTRTCCloudManager.stopLocalAudio();
                audioConfig.setEnableAudio(false);
            }
        }
    }


    //-----------------------------------------------------消息 END---------------------------------------------------


//-----------------------------------------------------动作 BEGIN---------------------------------------------------

    private void initStartAction() {

        // Stores "en" as the start language when none was passed, then sets up the contributor
        // list. The scroll listener requests the next page while scrolling right once the last
        // visible item is within three of the end; with 10 items, position 7 already qualifies, if
        // no request is pending and pageIndex < totalPage.
        location = app.getLocationInfo();

        sharedPreference = new SelfSharedPreference(this);
        sharedPreference.setKeyLive("new_start_langs", TextUtils.isEmpty(lastLang) ? "en" : lastLang);

        startAnimation = AnimationUtils.loadAnimation(this, R.anim.start_countor_animation);

        castInfo = new ArrayList<>();
        relAdapter = new LiveRecyclerAdapter(this);
        relAdapter.initData(castInfo);
        relAdapter.setOnRelOnclik(onRelOnclik);
        live_customer_relview.setAdapter(relAdapter);
        live_customer_relview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPos = linearLayoutManager.findLastVisibleItemPosition();

                if (lastPos >= linearLayoutManager.getItemCount() - 3 && dx > 0) {
                    if (isGetInfo && pageIndex < totalPage) {
                        pageIndex++;
                        freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
                        isGetInfo = false;
                    }
                }
            }
        });

        // Bullet mode shows the per-bullet price in the input hint, and clearing it empties the
        // hint.
        broad_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messageInput.setHint(String.format(getString(R.string.live_txt25), wcBulletUnitPrice));
                } else {
                    messageInput.setHint("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click this activity registered, by view id.
        switch (v.getId()) {
            case R.id.back_newlive: //返回
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.newlive_img_addlive: //选择封面
                if (mPostSendPopUtil == null) {
                    mPostSendPopUtil = new PostSendPopUtil(this, false);
                    mPostSendPopUtil.init();
                    mPostSendPopUtil.setmPicCallback(new PostSendPopUtil.PictureCallback() {

                        @Override
                        public void getLocalPic() {
                            // 本地相册
                            localPic();
                        }

                        @Override
                        public void getCameraPic() {
                            // 相机
                            cameraPic();
                        }
                    });
                }
                mPostSendPopUtil.show();
                break;
            case R.id.newlive_img_loc: //定位
                // Toggles whether the city is attached to the start request.
                if (!hasSelLoc) {
                    hasSelLoc = true;
                    locImg.setBackgroundResource(R.drawable.newlive_loc_sel);
                    locTxt.setVisibility(View.VISIBLE);
                    locTxt.setText("" + location.getCity());
                } else {
                    hasSelLoc = false;
                    locImg.setBackgroundResource(R.drawable.newlive_loc_unsel);
                    locTxt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.newlive_kfc_start://课内开启
                // In-class start. When a local cover was picked (tempFilename), it is uploaded
                // first and reply 811 starts the broadcast with canSetupKFC. Otherwise an existing
                // bgUrl starts the broadcast right away with the in-class flag true, and with
                // neither a toast asks for a cover. Here the location flag is sent as
                // "true"/"false".
                if (!FuncUtil.isNetworkAvailable(LiveRoomActivity.this)) {
                    clickBtnOnce = true;
                    Toast.makeText(LiveRoomActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickBtnOnce) {
                    if (TextUtils.isEmpty(tempFilename)) {
                        if (!TextUtils.isEmpty(bgUrl)) {
                            clickBtnOnce = false;
                            kfcStart.setBackgroundResource(R.drawable.live_start_btn_unsel);
                            String loc = "false";
                            if (hasSelLoc) {
                                loc = "true";
                            }
                            freebaoService.startTomNewlive(bgUrl, loc, location.getLatitude() + "", location.getLongitude() + "", sharedPreference.getKeyStr("new_start_langs"), location.getCity(), roomId, urlPush, true);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.live_txt8, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        clickBtnOnce = false;
                        kfcStart.setBackgroundResource(R.drawable.live_start_btn_unsel);
                        freebaoService.uplodImage(tempFilename);
                    }
                }
                break;
            case R.id.newlive_txt_start: //开始
                // Same flow as the in-class start, but canSetupKFC is cleared first so the upload
                // reply starts a normal broadcast.
                canSetupKFC = false;
                if (!FuncUtil.isNetworkAvailable(LiveRoomActivity.this)) {
                    clickBtnOnce = true;
                    startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                    Toast.makeText(LiveRoomActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickBtnOnce) {
                    if (TextUtils.isEmpty(tempFilename)) {
                        if (!TextUtils.isEmpty(bgUrl)) {
                            clickBtnOnce = false;
                            startTxt.setBackgroundResource(R.drawable.live_start_btn_unsel);
                            String loc = "false";
                            if (hasSelLoc) {
                                loc = "true";
                            }
                            freebaoService.startTomNewlive(bgUrl, loc, location.getLatitude() + "", location.getLongitude() + "", sharedPreference.getKeyStr("new_start_langs"), location.getCity(), roomId, urlPush, false);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.live_txt8, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        clickBtnOnce = false;
                        startTxt.setBackgroundResource(R.drawable.live_start_btn_unsel);
                        freebaoService.uplodImage(tempFilename);
                    }
                }
                break;
            case R.id.tomlive_close: //关闭
            case R.id.tomlive_close_one: //关闭
                if (isHost) {
                    showExitDialog();
                } else {
                    if (isGrabMic) {
                        showStopMicDialog();
                    } else {
                        finish();
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                }
                break;
            case R.id.tomlive_message_btn: //键盘
                showKeyboard();
                break;
            case R.id.tomlive_message_send: { //发送
                // Bullet mode goes through the paid createBullet request and appears only after
                // reply 844. Plain chat is sent to the group and added to this user's own list at
                // once.
                String content = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_message_no_content), this);
                    return;
                }
                if (broad_checkbox.isChecked()) {
                    sendTomliveChatMsg(content, 1);
                } else {
                    sendTomliveChatMsg(content, 0);
                    updateListUI(nickName, content, MESSAGETYPR[1]);
                }

                messageInput.setText("");
            }
            break;
            case R.id.tomlive_mic_btn: //抢麦
                // A host's mic button opens the dialog matching statusMic: 0 opens the mic, 1
                // shuts it, and 2 or 3 asks how to end the current turn. An audience member
                // requests a grab when the mic is open, or is offered release only while holding
                // the mic.
                if (isHost) {
                    if (statusMic == 0) {
                        showOpenOrForbidMicDialog(true);
                    } else if (statusMic == 1) {
                        showOpenOrForbidMicDialog(false);
                    } else if (statusMic == 2 || statusMic == 3) {
                        showCloseMicDialog();
                    }
                } else {
                    if (statusMic == 1) {
                        freebaoService.grabMic(wcId);
                    } else if (statusMic == 2 || statusMic == 3) {
                        if (isGrabMic) {
                            showStopMicDialog();
                        }
                    }
                }
                break;
            case R.id.tomlive_online_gift://主播切换摄像头，观众送礼
                // The same button switches camera for the host and opens the gift list for the
                // audience.
                if (isHost) {
                    mTRTCCloudManager.switchCamera();
                } else {
                    freebaoService.getGiftSuitInfo();
                }

                break;
            case R.id.tomlive_switch_turn://分享
                showShare();
                break;
            case R.id.tomlive_teacher_face://老师头像
                // Same network check and debounce as the contributor tap, but for the room's host.
                if (!FuncUtil.isNetworkAvailable(LiveRoomActivity.this)) {
                    clickBtnOnce = true;
                    startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                    Toast.makeText(LiveRoomActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickBtnOnce) {
                    clickBtnOnce = false;
                    freebaoService.getAnchorInfo(wcId, userId);
                }
                break;
            case R.id.tomlive_teacher_followbtn://关注
                freebaoService.subscribe(userId, "0");
                break;
        }
    }

    /**
     * true asks the server to open grabbing (reply 845); false shuts the mic with micTag "1",
     * which reply 847 uses to take the shut-down path.
     */
    private void showOpenOrForbidMicDialog(final boolean type) {
        int title = R.string.ui_text9;
        int tips = type ? R.string.fb_main_tomlive_open_mic : R.string.fb_main_tomlive_close_mic;
        DialogUtil.showPostTips(LiveRoomActivity.this, getString(title), getString(tips), getString(R.string.no_label), getString(R.string.yes_label), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                if (type) {
                    freebaoService.startGrabMic(wcId);
                } else {
                    micTag = "1";
                    freebaoService.closeMic(wcId, micTag);
                }
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    private void showStopMicDialog() {
        // Confirming releases the mic with micTag "0", the tag for a holder releasing it
        // themselves.
        final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_mic_function_select, null);
        dialog.setContentView(contentView);
        TextView mic_intro = (TextView) contentView.findViewById(R.id.tv_mic_intro);
        TextView left_btn = (TextView) contentView.findViewById(R.id.tv_left_btn);
        TextView right_btn = (TextView) contentView.findViewById(R.id.tv_right_btn);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_close.setVisibility(View.GONE);
        mic_intro.setText(getString(R.string.fb_main_tomlive_stop_talk_mic));//现在释放话筒吗
        left_btn.setText(getString(R.string.no_label));
        right_btn.setText(getString(R.string.yes_label));
        left_btn.setOnClickListener(v -> dialog.dismiss());
        right_btn.setOnClickListener(v -> {
            dialog.dismiss();
            micTag = "0";
            freebaoService.closeMic(wcId, micTag);
        });
        iv_close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showCloseMicDialog() {
        // The left button closes with micTag "1" and the right with "2"; reply 847 treats only "1"
        // as shutting the mic entirely.
        final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_mic_function_select, null);
        dialog.setContentView(contentView);
        TextView left_btn = (TextView) contentView.findViewById(R.id.tv_left_btn);
        TextView right_btn = (TextView) contentView.findViewById(R.id.tv_right_btn);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        left_btn.setOnClickListener(v -> {
            dialog.dismiss();
            micTag = "1";
            freebaoService.closeMic(wcId, micTag);
        });
        right_btn.setOnClickListener(v -> {
            dialog.dismiss();
            micTag = "2";
            freebaoService.closeMic(wcId, micTag);
        });
        iv_close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showExitDialog() {
        // Confirming leaves through closeActivity with type 1.
        DialogUtil.showPostTips(LiveRoomActivity.this, getString(R.string.join_city_chats_title), getString(R.string.fb_main_tomlive_close_info), getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                closeActivity(1);
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    //点击直播课关闭
    private void closeActivity(int type) {
        // The leave message is sent first, so a host's broadcast is finished and webcastFinished
        // set before onDestroy runs. Then the end screen opens with the room details and this
        // screen finishes.
        sendLeaveRoomMsg(type);
        Intent intent = new Intent();
        intent.setClass(this, LiveEndActivity.class);
        intent.putExtra("isHost", isHost);
        intent.putExtra("wcId", wcId);
        intent.putExtra("bgUrl", bgUrl);
        intent.putExtra("hostName", realName);
        intent.putExtra("canSetupKFC", canSetupKFC);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_top_in, R.anim.slide_right_out);
    }

    /**
     * Shows the input bar in place of the bottom buttons and forces the soft keyboard.
     * isKeyboardShow turns true only after 200 ms, so layout passes fired while the keyboard is
     * still opening find it false and cannot hide the input.
     */
    public void showKeyboard() {
        inputLayout.setVisibility(View.VISIBLE);
        placeView.setVisibility(View.VISIBLE);
        buttonBottomLayout.setVisibility(View.INVISIBLE);
        liveWcid.setVisibility(View.INVISIBLE);
        messageInput.setFocusable(true);
        messageInput.setFocusableInTouchMode(true);
        messageInput.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        mHandler.postDelayed(() -> {
            isKeyboardShow = true;
        }, 200);
    }

    /**
     * Does nothing unless the input is marked shown; it then restores the bottom bar and hides the
     * placeholder and soft keyboard.
     */
    public void hideKeyboard() {
        if (isKeyboardShow) {
            isKeyboardShow = false;
            buttonBottomLayout.setVisibility(View.VISIBLE);
            placeView.setVisibility(View.GONE);
            liveWcid.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (messageInput != null) {
                imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Appends a row and notifies the adapter; the scroll to the last row is posted so it runs
     * after the list has laid out the new item.
     */
    private void updateListUI(String user_name, String messageContent, int messageType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messageType", messageType + "");
        map.put("userName", user_name);
        map.put("messageContent", messageContent);
        mDataList.add(map);
        mAdapter.notifyDataSetChanged();
        try {
            messageList.post(() -> messageList.smoothScrollToPosition(mDataList.size() - 1));
        } catch (Exception e) {
        }
    }

    /**
     * The server is told only when this user holds the mic, while the local speaker role is
     * dropped in every case.
     */
    private void closeMic() {
        if (isGrabMic) {
            micTag = "0";
            freebaoService.closeMic(wcId, micTag);
        }
        doStopMicForView();
    }

    /**
     * Audience members return to the audience role; a host keeps the anchor role.
     */
    private void doStopMicForView() {
        isGrabMic = false;
        if (!isHost) {
            switchRole(false);
        }
    }

    /**
     * Replaces any running countdown with a new one that ticks every second from time zero. The
     * first tick decrements immediately, so 90 shows 01:29 at once. At zero the mic returns to
     * grabbable, a holder tells the server with micTag "3", and the speaker role is dropped.
     */
    private void showGrabMicTimer(long time) {
        closeMicTimer();
        micTimerLength = time;
        if (micTimer == null) {
            micTimer = new Timer();
        }
        if (micTimerTask == null) {
            micTimerTask = new TimerTask() {
                @Override
                public void run() {
                    micTimerLength--;
                    LiveRoomActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String time = generateTime(micTimerLength);
                            tomlive_mic_progress.setVisibility(View.VISIBLE);
                            tomlive_mic_progress.setText(time);
                            if (micTimerLength <= 0) {
                                closeMicTimer();
                                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
                                tomlive_mic_close.setVisibility(View.GONE);
                                statusMic = 1;
                                if (isGrabMic) {
                                    micTag = "3";
                                    statusMic = 1;
                                    freebaoService.closeMic(wcId, micTag);
                                }
                                doStopMicForView();//时间结束关麦
                            }
                        }
                    });
                }
            };
            micTimer.schedule(micTimerTask, 0, 1000);
        }
    }

    /**
     * Formats seconds as mm:ss with minutes taken modulo 60, so 3725 becomes 02:05.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Hides the countdown label, then cancels and nulls both the Timer and its task, so
     * showGrabMicTimer builds fresh ones; a cancelled java.util.Timer cannot accept new tasks.
     */
    private void closeMicTimer() {
        tomlive_mic_progress.setVisibility(View.GONE);
        if (micTimer != null) {
            micTimer.cancel();
            micTimer = null;
        }
        if (micTimerTask != null) {
            micTimerTask.cancel();
            micTimerTask = null;
        }
    }

    /**
     * Makes onEnterRoom act only on its first call.
     */
    boolean hasEnterroom = false;

    //-----------------------------------------------------动作 END---------------------------------------------------




    //-----------------------------------------------------信令 BEGIN---------------------------------------------------

    private ChatEntity getChatMessageChatEntity(String content, int isBarrage) {
        // Builds a chat entity from this user. A host signs with realName and others with
        // nickName. isBarrage is "1" for paid bullets and "0" for plain chat.
        long time = System.currentTimeMillis();
        ChatEntity entity = new ChatEntity();
        entity.setPositive(true);
        entity.setClassVideo(true);
        entity.setCourseMsgCode((short) -23008);
        entity.setMsgCode("0xA620");
        entity.setSenderId(selfId);
        entity.setFacePath(selfFacePath);
        if (isHost) {
            entity.setNickName(realName);
        } else {
            entity.setNickName(nickName);
        }
        entity.setCourseId(wcId);
        entity.setRoomId(roomId);
        entity.setChatType("4");
        entity.setType("3");
        entity.setRoomType("1");
        entity.setMessageId(time + "");
        entity.setContent(content);
        entity.setIsBarrage(isBarrage + "");
        return entity;
    }

    private ChatEntity getLeaveRoomChatEntity(int type) {
        // Leave message; cancelType carries the reason passed to closeActivity, and role is "1"
        // for the host and "2" for others.
        long time = System.currentTimeMillis();
        ChatEntity entity = new ChatEntity();
        entity.setPositive(true);
        entity.setClassVideo(true);
        entity.setCourseMsgCode((short) -23036);
        entity.setMsgCode("0xA604");
        entity.setSenderId(selfId);
        entity.setRoomId(roomId);
        entity.setCourseId(wcId);
        entity.setFacePath(selfFacePath);
        if (isHost) {
            entity.setNickName(realName);
        } else {
            entity.setNickName(nickName);
        }
        entity.setChatType("4");
        entity.setType("3");
        entity.setRoomType("1");
        entity.setCancelType(type + "");
        entity.setMessageId(time + "");
        entity.setRole(isHost ? "1" : "2");
        return entity;
    }

    private ChatEntity enterChatEntity() {
        // Entry message with device and app details. optUid parses selfId, so it must be numeric.
        // The nickname falls back to loginName when empty.
        long time = System.currentTimeMillis();

        ChatEntity entity = new ChatEntity();
        entity.setPositive(true);
        entity.setClassVideo(true);
        entity.setRoomId(roomId);
        entity.setMessageId(time + "");
        entity.setType("3");
        entity.setChatType("4");
        entity.setCourseId(wcId);
        entity.setRoomType("1");
        entity.setOsVersion(FuncUtil.getOsVersion());
        entity.setAppVersion(FuncUtil.getVersionCode(this) + "");
        entity.setFacePath(selfFacePath);
        entity.setSenderId(selfId);
        entity.setOptUid(Integer.parseInt(selfId));
        entity.setModel(FuncUtil.getModel());
        entity.setMsgCode("0xA602");
        entity.setCourseMsgCode((short) -23038);
        entity.setNickName(TextUtils.isEmpty(nickName) ? loginName : nickName);
        entity.setRole(isHost ? "1" : "2");
        return entity;
    }

    private ChatEntity micChatEntity(short code, String msgCode) {
        // Mic notice from this user. A role is set only for code −22944, the code closeGrabMicDel
        // sends with "0xA660" when the mic is reopened for grabbing.
        ChatEntity entity = new ChatEntity();
        long time = System.currentTimeMillis();
        entity.setPositive(true);
        entity.setClassVideo(true);
        entity.setCourseMsgCode(code);
        entity.setMsgCode(msgCode);
        entity.setSenderId(selfId);
        entity.setRoomId(roomId);
        entity.setCourseId(wcId);
        entity.setFacePath(selfFacePath);
        entity.setNickName(nickName);
        entity.setChatType("4");
        entity.setType("3");
        entity.setRoomType("1");
        entity.setMessageId(time + "");
        if (code == -22944) {
            if (isHost) {
                entity.setRole("1");
            } else {
                entity.setRole("2");
            }
        }
        return entity;
    }

    public void sendTomliveChatMsg(String content, int isBarrage) {
        // Plain chat is sent directly to the group. Bullets go to the server first, and the group
        // broadcast happens in the 844 reply.
        ChatEntity entity = getChatMessageChatEntity(content, isBarrage);
        if (isBarrage == 0) {
            JSONObject object = entity.getCourseJsonObject((short) -23008);
            sendGroupMsg(object);
        } else {
            freebaoService.createBullet(content, wcId);
        }
    }

    public void sendLeaveRoomMsg(int type) {
        // Only a host acts, and type −1 is skipped. The backend is told the reason,
        // webcastFinished is set so onDestroy skips its own finish, and the room is told the host
        // left.
        if (isHost) {
            if (type == -1) return;
            freebaoService.finishWebcast(wcId, type + "");
            webcastFinished = true;
            JSONObject object = getLeaveRoomChatEntity(type).getCourseJsonObject((short) -23036);
            sendGroupMsg(object);
        }
        mHandler.postDelayed(() -> {

        }, 300);
    }

    private ChatEntity getC2CMsg() {
        // Minimal entity with msgCode "0xA721" and the sender, room and course ids.
        ChatEntity entity = new ChatEntity();
        entity.setMsgCode("0xA721");
        entity.setSenderId(selfId);
        entity.setRoomId(roomId);
        entity.setCourseId(wcId);
        return entity;
    }

    private void addDanmaku(String user_id, String content, String headimg, boolean isLive, String nickName) {
        // Uses the sender's avatar bitmap from ImageLoaders, or the default face when none is
        // available. For this user's own bullet (isLive), the contributor list is also reloaded
        // from page 1 when no request is pending.
        List<Danmu> danmus = new ArrayList<>();
        Bitmap bb = ImageLoaders.getDrawableByUrl(headimg);
        if (bb == null) {
            bb = BitmapFactory.decodeResource(getResources(), R.drawable.default_face);
        }
        danmus.add(new Danmu(0, user_id, bb, content, nickName));
        Collections.shuffle(danmus); // 乱序排列
        mDanmuControl.addDanmuList(danmus);
        if (isLive && isGetInfo) {
            isGetInfo = false;
            pageIndex = 1;
            freebaoService.getCastingInfo(wcId, "10", pageIndex + "");
        }
    }

    private void updateSendGitfUI(HashMap<String, Object> map) {
        // Reply 843 for this user's own gift: the balance is refreshed, the gift row animated, the
        // counts and coin badge updated and the contributor page replaced. The gift is then
        // broadcast as "0xA670" so other members animate it too.
        String anchorBirdCredit = String.valueOf(map.get("anchorBirdCredit"));
        String fbCredit = String.valueOf(map.get("fbCredit"));
        String totalCount = String.valueOf(map.get("totalCount"));
        String giftId = String.valueOf(map.get("giftId"));
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.setGiftCoin(fbCredit);
        }
        if (giftId != null) {
            updateGiftUi(giftId, selfFacePath, nickName, 1, selfId);
        }
        onlineUserNum.setText("" + totalCount);
        tvCoin.setText(getString(R.string.live_txt9) + anchorBirdCredit);

        //更新排名
        totalPage = Integer.parseInt(String.valueOf(map.get("totalPage")));
        pageIndex = Integer.parseInt(String.valueOf(map.get("pageNumber")));
        ArrayList<HashMap<String, String>> infoDataList = (ArrayList<HashMap<String, String>>) map.get("datas");
        castInfo.clear();
        int size = infoDataList.size();
        for (int i = 0; i < size; i++) {
            castInfo.add(infoDataList.get(i));
        }

        if (relAdapter == null) {
            relAdapter = new LiveRecyclerAdapter(this);
            relAdapter.initData(castInfo);
        } else {
            relAdapter.notifyDataSetChanged();
        }
        JSONObject jsonObject = getGiftMsgChatEntity(giftId).getGiftRcvMsg();
        sendGroupMsg(jsonObject);
    }

    private void updateLiveUI(HashMap<String, Object> map) {
        // Reply 832 refreshes the header, counts, follow button and contributor list. An empty
        // entry count is shown as-is, and a non-empty one must be numeric. Page 1 clears the list
        // and later pages append; for example, page 2's ten items follow page 1's ten.
        facePath = String.valueOf(map.get("facePath"));
        realName = String.valueOf(map.get("realName"));
        String actualEntryCount = String.valueOf(map.get("actualEntryCount"));
        if (!actualEntryCount.isEmpty()) {
            onlineNum = Integer.parseInt(actualEntryCount);
            onlineUserNum.setText(onlineNum + "");
        } else {
            onlineUserNum.setText(actualEntryCount + "");
        }
        String birdCredit = String.valueOf(map.get("birdCredit"));
        totalPage = Integer.parseInt(String.valueOf(map.get("totalPage")));
        pageIndex = Integer.parseInt(String.valueOf(map.get("pageNumber")));
        isFollowed = String.valueOf(map.get("isFollowed")).equals("1") ? true : false;
        try {
            if (!isFinishing()) {
                GlideUtils.loadImgdoAnim(this, teacherFace, facePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        teacherName.setText(realName);
        tvCoin.setText(getString(R.string.live_txt9) + birdCredit);
        if (!isHost) { //不是老师
            if (isFollowed) {
                teacherFollow.setVisibility(View.GONE);
            } else {
                teacherFollow.setVisibility(View.VISIBLE);
            }
        }
        ArrayList<HashMap<String, String>> infoDataList = (ArrayList<HashMap<String, String>>) map.get("datas");
        int size = infoDataList.size();
        if (pageIndex == 1)
            castInfo.clear();
        for (int i = 0; i < size; i++) {
            castInfo.add(infoDataList.get(i));
        }

        if (relAdapter == null) {
            relAdapter = new LiveRecyclerAdapter(this);
            relAdapter.initData(castInfo);
        } else {
            relAdapter.notifyDataSetChanged();
        }
    }

    private ChatEntity getGiftMsgChatEntity(String giftId) {
        // Gift notice entity turned into the group message by getGiftRcvMsg; receivers handle it
        // in the "0xA670" case.
        long time = System.currentTimeMillis();
        ChatEntity entity = new ChatEntity();
        entity.setPositive(false);
        entity.setClassVideo(true);
        entity.setCourseMsgCode((short) -22928);
        entity.setMsgCode("0xA670");
        entity.setSenderId(selfId);
        entity.setFacePath(selfFacePath);
        entity.setNickName(TextUtils.isEmpty(nickName) ? loginName : nickName);
        entity.setCourseId(wcId);
        entity.setRoomId(roomId);
        entity.setChatType("4");
        entity.setType("3");
        entity.setRoomType("1");
        entity.setMessageId(time + "");
        entity.setGiftId(giftId + "");
        return entity;
    }

    private void startGrabMicDel(HashMap<String, Object> data) {
        // Reply 845: opens grabbing locally and tells the room with "0xA630".
        tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
        statusMic = 1;
        updateListUI(getResources().getString(R.string.cg_profile_live_tab), getResources().getString(R.string.fb_main_tomlive_start_mic), MESSAGETYPR[3]);
        JSONObject json = micChatEntity((short) -22992, "0xA630").getCourseJsonObject((short) -22992);
        sendGroupMsg(json);
    }

    private void closeGrabMicDel(Short code, String msgCode, String curTimeMillis) {
        // Adds the server timestamp so receivers' stale checks compare the same clock as this
        // client's.
        JSONObject json = micChatEntity(code, msgCode).getCourseJsonObject(code);
        try {
            json.put("curTimeMillis", curTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendGroupMsg(json);
    }

    /**
     * 分享
     */
    private void showShare() {
        // Opens a popup above the bottom edge, offset by common_size_68; each of the three targets
        // dismisses it and passes its own view id to shareTo.
        View v = View.inflate(getApplicationContext(), R.layout.live_share, null);
        ImageView wechat = (ImageView) v.findViewById(R.id.share_wechat);
        ImageView moments = (ImageView) v.findViewById(R.id.share_moments);
        ImageView freebao = (ImageView) v.findViewById(R.id.share_freebao);
        pWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setFocusable(true);
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setOutsideTouchable(false);
        pWindow.setAnimationStyle(R.style.GiftAnimation);
        pWindow.showAtLocation(switchTurn, Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen.common_size_68));

        wechat.setOnClickListener(v1 -> {
            pWindow.dismiss();
            shareTo(v1.getId());
        });

        moments.setOnClickListener(v12 -> {
            pWindow.dismiss();
            shareTo(v12.getId());
        });

        freebao.setOnClickListener(v13 -> {
            pWindow.dismiss();
            shareTo(v13.getId());
        });
    }

    private void shareTo(int id) {
        // The share link is a fixed page address with wcId appended. The first two targets use the
        // ShareUtils chat-app path, with isWechatFriend true or false and a toast when that app is
        // missing; the third uses getTencentInstance. Titles include realName where live_txt79 is
        // used.
        String url = "http://share.example/mobile/html/liveShare.html?wcId=" + wcId;
        if (id == R.id.share_wechat) {
            ShareUtils.isWechatFriend = true;
            ShareUtils.getWXAPIInstance(getApplication());
            try {
                if (ShareUtils.isWeChatInstalled(this)) {
                    ShareUtils.regToWx(this);
                    ShareUtils.shareLiveToWebPage(this, String.format(getString(R.string.live_txt79), realName), getString(R.string.live_txt80), bgUrl, url);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.share_moments) {
            ShareUtils.isWechatFriend = false;
            ShareUtils.getWXAPIInstance(LiveRoomActivity.this);
            try {
                if (ShareUtils.isWeChatInstalled(this)) {
                    ShareUtils.regToWx(this);
                    ShareUtils.shareLiveToWebPage(this, getString(R.string.live_txt80),
                            getString(R.string.live_txt80), bgUrl, url);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.share_freebao) {
            ShareUtils.getTencentInstance(LiveRoomActivity.this);
            ShareUtils.shareLiveToWebpageToQQ(this, String.format(getString(R.string.live_txt79), realName), getString(R.string.live_txt80), bgUrl, url);
        }
    }

    //-----------------------------------------------------信令 END---------------------------------------------------
}
