/*
 * Runs a live-broadcast room for the host and for viewers. A host who is creating a room first
 * sees a setup panel, and a countdown then reveals the overlay with chat, bullet comments, gifts,
 * contributors and a shared mic seat. Requests go through the service object built in initAction,
 * and their results come back in onSuccess, onException and onError, keyed by a function type in
 * args[0]. Room events arrive as JSON in refreshJsonCustom, are filtered by roomId and are
 * dispatched on msgCode; outgoing events leave as TICManager group or one-to-one text. onDestroy
 * stops the timers, unregisters the receiver and finishes an unfinished host webcast.
 */
package com.fb.fragment.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.ImageCropActivity;
import com.fb.activity.ImageFilterActivity;
import com.fb.activity.LiveCutPicActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.chat.NewChatActivity;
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
import com.fb.tencentlive.presenters.viewinface.VideoHelper;
import com.fb.tencentlive.views.ContriListActivity;
import com.fb.tencentlive.views.LiveEndActivity;
import com.fb.trtc.TICManager;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.GiftAnimShowUtils;
import com.fb.utils.GiftWindow;
import com.fb.utils.ImageTool;
import com.fb.utils.LiveUtils;
import com.fb.utils.MD5;
import com.fb.utils.PostSendPopUtil;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.SendGiftChargePop;
import com.fb.utils.SendGiftPop;
import com.fb.utils.ShareUtils;
import com.fb.utils.SlidingMenu;
import com.fb.utils.giftanim.NumAnim;
import com.fb.utils.giftanim.StrokeTextView;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.image.ImageLoaders;
import com.fb.view.CircleImageView;
import com.fb.view.FAlbumImageView;
import com.fb.view.FullyLinearLayoutManager;
import com.fb.view.floataction.RadialButtonLayout;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in initView and initAction, and as the callback
 * for the service object's results. It also receives language-picker taps through onclick and room
 * JSON through the refreshJsonCustom override.
 */
public class LiveRoomFragment extends Fragment implements
		View.OnClickListener,IFreebaoCallback, RadialButtonLayout.OnMenuOnclick,VideoHelper{
	/**关于Mic**/
	private boolean isGrabMic;//标识是否已上麦
	/**
	 * Transitions: an opened seat (message 0xA630 or result 845) becomes 1. A successful grab
	 * becomes 2 for this user and 3 for anyone else. A release or an expired countdown goes back
	 * to 1, and a host closing the seat goes back to 0. The mic button in onClick branches on this
	 * value.
	 */
	private int statusMic = 0;//0=麦位为空；1=麦位可抢；2=麦位已被自己抢占; 3=麦位已被他人抢占;
	/**
	 * Created lazily by showGrabMicTimer and set back to null by closeMicTimer, so a non-null task
	 * means a countdown is running.
	 */
	private Timer micTimer;
	private TimerTask micTimerTask;
	/**
	 * Seconds left for the current speaker. The timer thread decrements it on each tick, and the
	 * UI thread reads it to format the label.
	 */
	private long micTimerLength = 0;

	private int onlineNum = 0;// 在线人数
	/**
	 * Rows of the chat ListView. Each row is a map with the keys messageType, userName and
	 * messageContent, and rows are added only by updateListUI.
	 */
	private ArrayList<HashMap<String, String>> mDataList = new ArrayList<HashMap<String, String>>();
	private TomliveAdapter mAdapter;
	private TextView onlineUserNum;// 在线人数
	private TextView teacherName;// 老师名字
	private ImageView teacherFace;// 老师头像
	private TextView teacherFollow;// 关注按钮
	private ListView messageList;// 聊天列表
	private ImageView switchTurn;// 直播分享按钮
	private ImageView messageBtn;// 输入消息按钮
	private LinearLayout teacherInfo;// 老师信息栏
	private TextView liveWcid;//频道号
	private ImageView backImg;// 返回
	private EditText messageInput;//输入框
	private RelativeLayout inputLayout;//输入框总体布局
	private RelativeLayout buttonBottomLayout;//底部按钮布局
	private CheckBox broad_checkbox;// 公屏
	private Button sendMessageBtn;// 发送消息按钮

	private String nickName = "";
	private String loginName = "";
	private RoleInfo roleInfo;
	private String wcBulletUnitPrice;
	private boolean isKeyboardShow = false;
	/**
	 * Visible rect of tomliveLayout captured on the first global layout pass. Later passes compare
	 * against it to detect that the keyboard has gone.
	 */
	private Rect mInputRect = null;
	private String userId;
	/**
	 * "1" when the seat can be grabbed on entry; initAction compares it with equals, so the
	 * argument must be present for viewers.
	 */
	private String canGrab;
	/**
	 * Either empty or "0" when nobody holds the seat, or a JSON object string with userId,
	 * facePath and remainingSeconds.
	 */
	private String curMicUser;
	// 接收数据
	private Bundle data;
	private String facePath;
	private String realName;
	private String selfId;
	private String selfFacePath;
	private String wcId = "";
	/**
	 * A viewer's follow state for the host. It comes from the arguments and is refreshed by
	 * updateLiveUI, and it decides whether teacherFollow is shown.
	 */
	private boolean isFollowed = false;
	private boolean isHost = false;// 判断是否为主播
	/**
	 * Set by sendLeaveRoomMsg once a finish request has gone out, so that onDestroy does not send
	 * a second one.
	 */
	private boolean webcastFinished = false;

	private FreebaoService freebaoService;
	private SlidingMenu slidingMenu;// 侧边栏布局
	private String isSelf;
	private boolean isOpen;
	private String roomId;// 房间号
	/**
	 * Used for the delayed keyboard flag, the gift expiry checks and gift banner removal;
	 * onDestroy drops everything still queued on it.
	 */
	private Handler mHandler = new Handler();
	private MyApp app = null;
	/**
	 * Follow action for the user card. It sends subscribe with flag "0" and at once swaps
	 * infoFollow to the unfollow listener, without waiting for the answer; the follow-related
	 * result handlers later set the listener again from the server's reply.
	 */
	private View.OnClickListener addFriendListener = new View.OnClickListener() {// 关注监听
		@Override
		public void onClick(View v) {
			if (!FuncUtil.isNetworkAvailable(getActivity())) {
				DialogUtil.showToast(getString(R.string.error_4), getActivity());
				return;
			}
			freebaoService.subscribe(toUserId, "0");
			infoFollow.setOnClickListener(delFriendListener);
		}
	};
	/**
	 * Mirror of addFriendListener: it sends subscribe with flag "1" and swaps the button back to
	 * the follow listener.
	 */
	private View.OnClickListener delFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!FuncUtil.isNetworkAvailable(getActivity())) {
				DialogUtil.showToast(getString(R.string.error_4), getActivity());
				return;
			}
			freebaoService.subscribe(toUserId, "1");
			infoFollow.setOnClickListener(addFriendListener);
		}
	};
	/**
	 * Registered against the activity by registerLiveReceiver and unregistered in onDestroy.
	 */
	private LiveRoomReceiver receiver;// 广播

	private IDanmakuView mDanmakuView;
	private DanmuControl mDanmuControl;
	private ImageView closeBtn;// 关闭按钮
	private ImageView closeBtnOne;// 关闭按钮
	/**
	 * Private preferences file in which courseId is written as the current wcId, once on entry and
	 * again when delStartData gets the server's id.
	 */
	private SharedPreferences sp;


    /***start live right now**/
    private RelativeLayout startRelView;//开始直播布局
    private RecyclerView live_customer_relview;//贡献榜列表
    //lang
    private RadialButtonLayout rbLang;
    //camera
    private ImageView bgImg;
    private TextView tvAdd;
    //location
    private ImageView locImg;
    private TextView locTxt;
    //start
    private TextView startTxt;
    private ImageView suit_luxurycar;
    private TextView start_live_count;
    private RelativeLayout suitLayout;
    /**
     * Read from the application at setup. Its city, latitude and longitude go into every start
     * request, and the city is shown when the location toggle is on.
     */
    private LocationInfo location;
    private SelfSharedPreference sharedPreference;
    //贡献榜小视图UI
    private FullyLinearLayoutManager linearLayoutManager;
    private LiveRecyclerAdapter relAdapter;
    //心跳定时器
    Timer timerTest;
    /**
     * Host heartbeat timer and task. sendHeartJson rebuilds them, and closeTimer cancels them and
     * sets them to null.
     */
    TimerTask taskTest;
    private Animation startAnimation ;
    private TextView tvCoin;//金额
    private ImageView liveGift;//打赏按钮
    private RelativeLayout coinLin;//金币栏
    private TextView recodingTxt;//录像字样

    /**KFC直播**/
    private RelativeLayout kfcLive;
    private TextView kfcLiveTxt;
    private TextView kfcStart;//开始直播
    /**
     * Chooses the variant of the start flow. It is passed as the last argument of startTomNewlive,
     * picks which start button's background is reset, and is handed to LiveEndActivity.
     */
    private boolean canSetupKFC;//是否可申请 KFC模式

    //secondHandler
    Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Countdown before the overlay appears: delStartData posts message 0 after 100 ms.
            // Each message takes count through getCount, shows it, animates it and posts again
            // after 1000 ms. Trace: 3, 2 and 1 are shown at about 0.1, 1.1 and 2.1 s, and the
            // fourth message gets 0 and reveals the overlay, the sliding menu and the bullet view.
            if (msg.what == 0) {
                int num = getCount();
                if (num > 0) {
                    start_live_count.setText("" + num);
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

    //贡献字段
    private ArrayList<HashMap<String, String>> rankList = new ArrayList<>();
    private PopupWindow pWindow;
    private String toUserId;// 关注用户ID
    private TextView infoFollow;// 立即关注按钮
    private RelativeLayout infoBottom;
    /**
     * Contributor rows for live_customer_relview, handed to relAdapter.initData. updateLiveUI and
     * updateSendGitfUI refill this same list and then call notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> castInfo;
    private HashMap<String, String> castInfoItem;
    private String lastLang="";
    /**
     * Static fields, so they outlive this fragment instance; onDestroy resets both.
     */
    public static JSONArray userList;
    public static boolean videoTime;
    /**
     * Cover image URL. It comes from the arguments or from the "pic" field of result 811, and a
     * start request is sent only once it is non-empty.
     */
    private String bgUrl = "";
    /**
     * Location toggle. It is sent as "true"/"false" when a start is requested directly, and as
     * "1"/"0" when the start follows a cover upload.
     */
    private boolean hasSelLoc = false;

	/**
	 * initView must run before initAction, because initAction writes to the views that initView
	 * binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.live_room_fg, null);
		initView(view);
		initAction();
		return view;
	}

	/**
	 * Teardown order: static state is reset, then the mic countdown, heartbeat and gift timers are
	 * cancelled, and then closeMic releases a held seat with a request. The receiver is then
	 * unregistered, handler work is dropped and the bullet views are released. A host whose
	 * webcast was not yet finished sends a finish request with an empty type.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        userList = null;
        VideoMsg.setOnePicSel(false);
        videoTime = false;
        closeMicTimer();
        closeTimer();
        if (giftTimer != null) {
            giftTimer.cancel();
        }
        closeMic();

        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        mDanmuControl.destroy();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

        // sendLeaveRoomMsg sets webcastFinished when a host leaves through the exit dialog or a
        // close broadcast, so that path is not finished twice here.
        if (isHost && !webcastFinished){
            freebaoService.finishWebcast(wcId,"");
        }
        app.getSoundManager().playStop();
        superCarSound.clear();

    }

    /**
     * Binds the views by id and sets the click listeners shared by both roles; the role-specific
     * setup comes later in initAction.
     */
    private void initView(View view){
        tomliveLayout = (RelativeLayout) view.findViewById(R.id.tomlive_view);
        closeBtn = (ImageView) view.findViewById(R.id.tomlive_close);
        closeBtnOne = (ImageView) view.findViewById(R.id.tomlive_close_one);
        teacherFace = (ImageView) view.findViewById(R.id.tomlive_teacher_face);
        teacherName = (TextView) view.findViewById(R.id.tomlive_teacher_name);
        teacherFollow = (TextView) view.findViewById(R.id.tomlive_teacher_followbtn);
        switchTurn = (ImageView) view.findViewById(R.id.tomlive_switch_turn);
        messageBtn = (ImageView) view.findViewById(R.id.tomlive_message_btn);
        tomlive_mic_close = (ImageView) view.findViewById(R.id.tomlive_mic_close);
        tomlive_mic_icon = (ImageView) view.findViewById(R.id.tomlive_mic_icon);
        tomlive_mic_btn = (RelativeLayout) view.findViewById(R.id.tomlive_mic_btn);
        tomlive_mic_progress = (TextView) view.findViewById(R.id.tomlive_mic_progress);
        onlineUserNum = (TextView) view.findViewById(R.id.tomlive_online_user_num);
        messageList = (ListView) view.findViewById(R.id.tomlive_message_list);
        teacherInfo = (LinearLayout) view.findViewById(R.id.tomlive_teacher_info);
        buttonBottomLayout = (RelativeLayout) view.findViewById(R.id.tomlive_bottom_layout);
        messageInput = (EditText) view.findViewById(R.id.tomlive_message_input);
        inputLayout = (RelativeLayout) view.findViewById(R.id.tomlive_message_input_layout);
        sendMessageBtn = (Button) view.findViewById(R.id.tomlive_message_send);
        audioImg = (ImageView) view.findViewById(R.id.audio_bg);
        liveWcid = (TextView) view.findViewById(R.id.live_wcid);
        startRelView = (RelativeLayout) view.findViewById(R.id.start_live_view);
        backImg = (ImageView)view.findViewById(R.id.back_newlive);
        rbLang = (RadialButtonLayout)view.findViewById(R.id.newlive_lmg_lang);
        bgImg = (FAlbumImageView)view.findViewById(R.id.newlive_img_addlive);
        tvAdd = (TextView)view.findViewById(R.id.newlive_txt_add);
        locImg = (ImageView)view.findViewById(R.id.newlive_img_loc);
        locTxt = (TextView)view.findViewById(R.id.newlive_txt_loc);
        startTxt = (TextView)view.findViewById(R.id.newlive_txt_start);
        start_live_count = (TextView) view.findViewById(R.id.start_live_count);
        live_customer_relview = (RecyclerView)view.findViewById(R.id.live_customer_relview);
        // Horizontal layout manager for the contributor strip. The scroll listener in
        // initStartAction reads its last visible position to decide when to request the next page.
        linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        live_customer_relview.setLayoutManager(linearLayoutManager);
        //直播打赏布局
        tvCoin = (TextView)view.findViewById(R.id.tommlive_online_coin);
        liveGift = (ImageView)view.findViewById(R.id.tomlive_online_gift);
        coinLin = (RelativeLayout)view.findViewById(R.id.tommlive_online_coin_lin);
        suit_luxurycar = (ImageView)view.findViewById(R.id.gift_suit_luxurycar);
        suitLayout = (RelativeLayout)view.findViewById(R.id.gift_show_layout);
        broad_checkbox = (CheckBox) view.findViewById(R.id.broad_checkbox);
        mDanmakuView = (IDanmakuView) view.findViewById(R.id.danmaku_view);
        slidingMenu= (SlidingMenu) view.findViewById(R.id.live_slide);
        llgiftcontent = (LinearLayout)view.findViewById(R.id.llgiftcontent);
        /**KFC直播**/
        kfcStart = (TextView)view.findViewById(R.id.newlive_kfc_start);
        kfcLive = (RelativeLayout)view.findViewById(R.id.kfc_live_show);
        /**录像文字**/
        recodingTxt = (TextView)view.findViewById(R.id.recoding_cls);
        kfcLiveTxt = (TextView)view.findViewById(R.id.kfc_on_live);
        recodingTxt.setVisibility(View.GONE);
        teacherFace.setOnClickListener(this);
        backImg.setOnClickListener(this);
        //camera
        bgImg.setOnClickListener(this);
        //location
        locImg.setOnClickListener(this);
        //start
        startTxt.setOnClickListener(this);
        //打赏 切换摄像头
        liveGift.setOnClickListener(this);
        switchTurn.setOnClickListener(this);
        //语言
        rbLang.setClick(this);

        /**KFC**/
        kfcStart.setOnClickListener(this);
    }

    /**
     * Creates app, the service object and the receiver before reading the arguments. The arguments
     * must hold userId, realName, facePath, actualEntryCount, isSelf, live_room_name, wcId and
     * bgUrl, and viewers also need isFollowed, canGrab and curMicUser, since isSelf, isFollowed
     * and canGrab are compared with equals.
     */
    private void initAction(){
        VideoMsg.setOnePicSel(true);
        initTSLive();
        app = (MyApp) getActivity().getApplication();
        roleInfo = new RoleInfo(getActivity());
        wcBulletUnitPrice = roleInfo.getWcBulletUnitPrice();
        receiver = new LiveRoomReceiver();
        softKeyboardListnenr();
        freebaoService = new FreebaoService(getActivity(),this);
        registerLiveReceiver();

        /**直播文字滚动**/
        mDanmuControl = new DanmuControl(getActivity(),mDanmakuView);

        // Starts the gift expiry timer once for this view. giftTimer is cancelled in onDestroy.
        clearTiming();
        giftNumAnim = new NumAnim();
        // The banner animations are loaded once and reused for every banner; showAnimGift and
        // removeGiftView replace their listeners on each use.
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.gift_pop_show);
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.gift_pop_hide);
        outNewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.gift_pop_scale_hide);


        // getArguments must be non-null here, because every role-dependent field below is read
        // from it.
        data = getArguments();
        userId = data.getString("userId");
        realName = data.getString("realName");
        facePath = data.getString("facePath");
        onlineNum = data.getInt("actualEntryCount");
        canSetupKFC = data.getBoolean("canSetupKFC",false);
        UserInfo info = new UserInfo(getActivity());
        loginName = info.getLogname();
        nickName = info.getNickname();
        selfFacePath = info.getFacePath();
        selfId = "" + info.getUserId();
        isSelf = data.getString("isSelf");
        // Only the exact string "1" marks the host; any other value takes the viewer path.
        isHost = isSelf.equals("1") ? true : false;
        roomId = data.getString("live_room_name");
        // Saves the current webcast id as courseId under KILLPROGRESS with a synchronous commit.
        sp = getActivity().getSharedPreferences("KILLPROGRESS",
                Context.MODE_PRIVATE);
        wcId = data.getString("wcId");
        sp.edit().putString("courseId", wcId).commit();
        tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
        bgUrl = data.getString("bgUrl");
        canSetUpKFCUI(canSetupKFC);
        // A host creating a room gets the setup panel, while the overlay stays hidden until the
        // startHandler countdown. A host entering a running room goes straight to the overlay and
        // loads the first contributor page.
        if (isHost) {
            liveGift.setImageResource(R.drawable.newlive_camera_turn);
            if (MySelfInfo.getInstance().isCreateRoom()){
                lastLang = data.getString("lang");
                startRelView.setVisibility(View.VISIBLE);
                tomliveLayout.setVisibility(View.INVISIBLE);
                mDanmakuView.setVisibility(View.GONE);
                // A language saved from an earlier webcast picks the radial button's icon through
                // LiveUtils.getDrawableId.
                if (!TextUtils.isEmpty(lastLang)){
                    int id = LiveUtils.getDrawableId(lastLang);
                    rbLang.setBg(id);
                }
                // An existing cover is shown at once, and the add-cover hint is hidden, so the
                // start button can be used without picking a new image.
                if (!TextUtils.isEmpty(bgUrl)){
                    ImageLoaders.setsendimg(bgUrl,bgImg,R.drawable.logo);
                    hideTxtBg();
                }
            }else {
                closeBtnOne.setVisibility(View.GONE);
                startRelView.setVisibility(View.GONE);
                start_live_count.setVisibility(View.GONE);
                tomliveLayout.setVisibility(View.VISIBLE);
                mDanmakuView.setVisibility(View.VISIBLE);
                if (wcId != null)liveWcid.setText("CN." + wcId);
                // pageIndex is still 1 here. The 832 handlers apply the room info and contributor
                // page through updateLiveUI.
                freebaoService.getCastingInfo(wcId,"10",""+pageIndex);
            }

        }else {
            if (wcId != null)liveWcid.setText("CN." + wcId);
            liveGift.setImageResource(R.drawable.newlive_gift);
            startRelView.setVisibility(View.GONE);
            mDanmakuView.setVisibility(View.VISIBLE);
            tomliveLayout.setVisibility(View.VISIBLE);
            liveGift.setVisibility(View.VISIBLE);
            closeBtnOne.setVisibility(View.GONE);
            isFollowed = data.getString("isFollowed").equals("1") ? true : false;
            if (isFollowed){
                teacherFollow.setVisibility(View.GONE);
            }else {
                teacherFollow.setVisibility(View.VISIBLE);
            }
            // isGetInfo is cleared before a guarded room-info request and set back by the 832
            // handlers, so a guarded request is not repeated while one is pending.
            if (isGetInfo){
                isGetInfo = false;
                freebaoService.getCastingInfo(wcId,"10",""+pageIndex);
            }
            //是否能抢麦克
            canGrab = data.getString("canGrab");
            curMicUser = data.getString("curMicUser");
            // String comparison on the argument; result 848 carries the same field as an Integer.
            if (canGrab.equals("1")) {// 没人正在抢
                statusMic = 1;
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
            } else {// 机位已被抢
                // Both an empty value and "0" mean the seat is closed, so the viewer sees the
                // closed icon and statusMic stays 0.
                if (TextUtils.isEmpty(curMicUser) || curMicUser.equals("0")) {
                    statusMic = 0;
                    isGrabMic = false;
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                } else {
                    // JSONObject.get throws when a key is missing. A curMicUser without
                    // remainingSeconds therefore lands in the catch before any status is set, and
                    // statusMic stays 0.
                    try {
                        JSONObject object = new JSONObject(curMicUser);
                        if (object.get("userId") != null && object.get("facePath") != null){
                            String userId = (String) object.get("userId");
                            String micFacePath = (String) object.get("facePath");
                            String remainingSeconds = (String) object.get("remainingSeconds");
                            if (remainingSeconds != null){
                                showGrabMicTimer(Long.parseLong(remainingSeconds));
                            }
                            ImageLoaders.setsendimg(micFacePath,tomlive_mic_icon,R.drawable.default_face);
                            // selfId is the logged-in user's id as a string, so the holder is
                            // recognised by string equality.
                            if (userId.equals(selfId)) {//正在上麦的是我，显示（抢麦话筒的图标，并显示倒计时）
                                statusMic = 2;
                                isGrabMic = true;
                            } else {//自己未上麦（非抢麦情况下）
                                statusMic = 3;
                                isGrabMic = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
        onlineUserNum.setText("" + onlineNum);
        teacherName.setText(realName);
        GlideUtils.loadImgdoAnim(getActivity(),teacherFace,facePath);
        mAdapter = new TomliveAdapter(getActivity(), mDataList);
        // Row types used in this class: MESSAGETYPR[0] for the opening notice, [1] for user chat,
        // [2] for gift lines and [3] for mic and entry notices.
        updateListUI(getString(R.string.live_txt92),getString(R.string.live_txt93),MESSAGETYPR[0]);
        messageList.setAdapter(mAdapter);

        // Opening the side menu fades closeBtnOne in over 500 ms, and closing it fades the button
        // out over 100 ms and marks it GONE.
        slidingMenu.setSlideMenuListener(new SlidingMenu.OnSlideMenuListener() {
            @Override
            public void showSlideAnim() {
                setShowAnimation(closeBtnOne,500);
            }

            @Override
            public void hideSlideAnim() {
                setHideAnimation(closeBtnOne,100,false);
            }
        });
        // Wires the keyboard-dismiss listeners for the overlay. The startHandler countdown calls
        // it again when it reveals the overlay.
        softKeyListnenr();
        initStartAction();
    }
    /**
     * recodingTxt is hidden in both branches; the flag toggles only the three other views.
     */
    private void canSetUpKFCUI(boolean canSetupKFC){
        if (canSetupKFC){
            kfcLive.setVisibility(View.VISIBLE);
            kfcStart.setVisibility(View.VISIBLE);
            kfcLiveTxt.setVisibility(View.VISIBLE);
            recodingTxt.setVisibility(View.GONE);

        }else {
            kfcLive.setVisibility(View.GONE);
            kfcStart.setVisibility(View.GONE);
            kfcLiveTxt.setVisibility(View.GONE);
            recodingTxt.setVisibility(View.GONE);
        }
    }
    private void softKeyListnenr(){
        // 当软键盘显示时点击messagelist键盘消失
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns false, so the touch still reaches the list and scrolling
                // works while the keyboard closes.
                hideKeyboard();
                return false;
            }
        });
        // 当软键盘显示时点击其他区域键盘消失
        tomliveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        // 当软键盘显示时屏幕压缩处理
        tomliveLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        tomliveLayout.getGlobalVisibleRect(r);// 显示屏幕
                        // The first pass stores the full-height rect. hideKeyboard runs only when
                        // a later rect has the same bottom and a top no higher than the stored
                        // one. Example: the stored bottom is 1920 and the keyboard pulls it to
                        // 1100, so nothing happens; when the bottom is back at 1920, the input bar
                        // is restored.
                        if (mInputRect == null) {
                            mInputRect = new Rect();
                            mInputRect.set(r);
                        } else if (r.bottom < mInputRect.bottom
                                || r.bottom != mInputRect.bottom
                                || r.bottom == mInputRect.bottom
                                && r.top < mInputRect.top) {

                        } else {
                            hideKeyboard();
                        }
                    }
                });

    }
    /**
     * The filter is registered on the host activity's context, so onDestroy must unregister it
     * with the same activity.
     */
    private void registerLiveReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action_record_close_live");
        mFilter.addAction("action_another_login");
        mFilter.addAction("com.fb.ACTION_SURFACE_CREATED");
        mFilter.addAction("com.fb.ACTION_SWITCH_VIDEO");
        mFilter.addAction("com.fb.ACTION_HOST_LEAVE");
        mFilter.addAction("mic_open");
        mFilter.addAction("mic_close");
        getActivity().registerReceiver(receiver, mFilter);
    }

    /**
     * Prepares the start panel and the contributor strip: the language preference, the countdown
     * animation, the adapter with its tap handler, the paging scroll listener and the bullet-price
     * hint.
     */
    private void initStartAction(){
        location = app.getLocationInfo();
        sharedPreference = new SelfSharedPreference(getActivity());
        // With no earlier language, "en" is stored under new_start_langs; the start requests read
        // this key back when they are sent.
        String lang = TextUtils.isEmpty(lastLang) ? "en" : lastLang;
        sharedPreference.setKeyLive("new_start_langs", lang);
        startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.start_countor_animation);
        castInfo = new ArrayList<HashMap<String, String>>();
        relAdapter = new LiveRecyclerAdapter(getActivity());
        relAdapter.initData(castInfo);
        relAdapter.setOnRelOnclik(onRelOnclik);
        live_customer_relview.setAdapter(relAdapter);

        live_customer_relview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging example: 10 rows are loaded, totalPage is 3 and pageIndex is 1. When row
                // 7 becomes the last visible one (7 >= 10 - 3) during a rightward scroll with no
                // request pending, page 2 is requested and updateLiveUI appends it.
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                //当前未显示数量小于3时候 继续请求
                if (lastVisibleItemPosition >= (linearLayoutManager.getItemCount() - 3)) {
                    if (dx > 0 && isGetInfo && pageIndex < totalPage) {
                        pageIndex++;
                        freebaoService.getCastingInfo(wcId, "10", "" + pageIndex);
                        isGetInfo = false;
                    }
                }
            }
        });

        // When checked, the hint shows the bullet price read from RoleInfo, since sending with the
        // box checked goes through the paid bullet path.
        broad_checkbox.setOnCheckedChangeListener((buttonView, isChecked) ->{
            if (isChecked){
                messageInput.setHint(String.format(getString(R.string.live_txt25),wcBulletUnitPrice));
            }else {
                messageInput.setHint("");
            }
        });
    }
    /**
     * Tapping a contributor opens that user's card. clickBtnOnce blocks repeat taps until an 829
     * handler or the offline branch sets it back to true, and the tapped user's id goes into
     * toUserId for the follow listeners.
     */
    LiveRecyclerAdapter.OnRelOnclik onRelOnclik = new LiveRecyclerAdapter.OnRelOnclik() {
        @Override
        public void OnClick(int postion) {
            if (!FuncUtil.isNetworkAvailable(getActivity())) {
                clickBtnOnce = true;
                startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                Toast.makeText(getActivity(), R.string.check_network,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (clickBtnOnce) {
                clickBtnOnce = false;
                toUserId = String.valueOf(castInfo.get(postion).get("userId"));
                freebaoService.getAnchorInfo(wcId, toUserId);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**默认直播**/
            case R.id.back_newlive:
                // Leaves the setup panel without starting a webcast.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                break;
            // The picture chooser popup is built on first use and reused, and its two callbacks
            // lead to localPic (request 11) and cameraPic (request 10).
            case R.id.newlive_img_addlive:
                if (mPostSendPopUtil == null) {
                    mPostSendPopUtil = new PostSendPopUtil(getActivity(), false);
                    mPostSendPopUtil.init();
                    mPostSendPopUtil.setmPicCallback(new PostSendPopUtil.PictureCallback() {
                        @Override
                        public void getLocalPic() {
                            localPic();
                        }

                        @Override
                        public void getCameraPic() {
                            cameraPic();
                        }
                    });
                }
                mPostSendPopUtil.show();
                break;
            // Toggles whether the location is sent with the start request; the city text is read
            // from location each time the toggle is turned on.
            case R.id.newlive_img_loc:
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
            /**KFC************/
            case R.id.newlive_kfc_start:
                // Start with canSetupKFC left as it is. With no freshly picked image, an existing
                // bgUrl starts the webcast directly, and with neither a toast asks for a cover. A
                // picked image is uploaded first, and result 811 then starts with the uploaded
                // URL.
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    clickBtnOnce = true;
                    Toast.makeText(getActivity(), R.string.check_network,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickBtnOnce){
                    if (TextUtils.isEmpty(tempFilename)){
                        if (TextUtils.isEmpty(bgUrl)){
                        Toast.makeText(getActivity(), R.string.live_txt8,
                                Toast.LENGTH_LONG).show();
                    }else {
                        clickBtnOnce = false;
                        kfcStart.setBackgroundResource(R.drawable.live_start_btn_unsel);
                        freebaoService.startTomNewlive(bgUrl,
                                hasSelLoc ? "true" : "false",
                                "" + location.getLatitude(),
                                "" + location.getLongitude(),
                                sharedPreference.getKeyStr("new_start_langs"),
                                location.getCity(),
                                roomId,urlPush,true);
                    }
                    }else {
                        clickBtnOnce = false;
                        kfcStart.setBackgroundResource(R.drawable.live_start_btn_unsel);
                        freebaoService.uplodImage(tempFilename);
                    }
                }
                break;
            /**KFC************/
            case R.id.newlive_txt_start:
                // A normal start clears canSetupKFC first, so both the direct start and the later
                // 811 path send false, and LiveEndActivity receives false.
                canSetupKFC = false;
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    clickBtnOnce = true;
                    startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                    Toast.makeText(getActivity(), R.string.check_network,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickBtnOnce){
                    if (TextUtils.isEmpty(tempFilename)){
                        if (TextUtils.isEmpty(bgUrl)){
                            Toast.makeText(getActivity(), R.string.live_txt8,
                                    Toast.LENGTH_LONG).show();
                        }else {
                            clickBtnOnce = false;
                            startTxt.setBackgroundResource(R.drawable.live_start_btn_unsel);
                            freebaoService.startTomNewlive(bgUrl,
                                    hasSelLoc ? "true" : "false",
                                    "" + location.getLatitude(),
                                    "" + location.getLongitude(),
                                    sharedPreference.getKeyStr("new_start_langs"),
                                    location.getCity(),
                                    roomId,urlPush,false);
                        }
                    }else {
                        clickBtnOnce = false;
                        startTxt.setBackgroundResource(R.drawable.live_start_btn_unsel);
                        freebaoService.uplodImage(tempFilename);
                    }
                }
                break;
            case R.id.tomlive_close:
            case R.id.tomlive_close_one:
                // The host must confirm before leaving. A viewer releases a held mic seat first,
                // so the server frees it before the screen closes.
                if (isHost) {
                    showExitDialog();
                } else {
                    closeMic(); // 先关闭麦克再退出
                    getActivity().finish();
                    getActivity().overridePendingTransition(
                            R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            case R.id.tomlive_message_btn:
                showKeyboard();
                break;
            case R.id.tomlive_message_send:
                String txt = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(txt)) {
                    DialogUtil.showToast(getResources().getString(
                            R.string.fb_main_tomlive_message_no_content),
                            getActivity());
                    return;
                }
                // A checked box sends a paid bullet through createBullet, which is shown only when
                // result 844 arrives. Plain chat is sent as a group message and added to the local
                // list at once.
                if (broad_checkbox.isChecked()){
                    sendTomliveChatMsg(txt, 1);
                }else {
                    sendTomliveChatMsg(txt, 0);
                    //自己发消息本地
                    updateListUI(nickName, txt,
                            MESSAGETYPR[1]);
                }
                messageInput.setText("");

                break;
            case R.id.tomlive_mic_btn:
                // The host controls the seat: from 0 it offers to open it, from 1 it offers to
                // close it, and from 2 or 3 it offers the two close options.
                if ("1".equals(isSelf)) {// 如果用户自己是主播，可以控制麦位的状态
                    if (statusMic == 0) {
                        showOpenOrForbidMicDialog(true);
                    } else if (statusMic == 1) {
                        showOpenOrForbidMicDialog(false);
                    } else if (statusMic == 2 || statusMic == 3) {
                        showCloseMicDialog();
                    }
                } else {// 观众
                    // A viewer can grab only an open seat (1). With 2 or 3, only the current
                    // holder (isGrabMic) gets the stop dialog; others get nothing.
                    if (statusMic == 1) {
                        freebaoService.grabMic(wcId);
                    } else if (statusMic == 2 || statusMic == 3) {
                        if (isGrabMic){
                            showStopMicDialog();
                        }
                    }
                }
                break;
            // For the host this button switches the camera icon and does nothing here; only
            // viewers fetch the gift list.
            case R.id.tomlive_online_gift:
                if (!isHost){//打赏
                    freebaoService.getGiftSuitInfo();
                }

                break;
            case R.id.tomlive_switch_turn:
                showShare();
                break;
            // Shares clickBtnOnce with the start buttons, so a card request blocks both until an
            // 829 handler answers.
            case R.id.tomlive_teacher_face:
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    clickBtnOnce = true;
                    startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                    Toast.makeText(getActivity(), R.string.check_network,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickBtnOnce){
                    clickBtnOnce = false;
                    freebaoService.getAnchorInfo(wcId, userId);
                }
                break;
            // Follows the host directly; updateNewFriend hides this button when a follow result
            // names the host's id.
            case R.id.tomlive_teacher_followbtn:
                freebaoService.subscribe(userId, "0");
                break;
            default:
                break;
        }
    }
    /**
     * 打开或禁止麦
     */
    private void showOpenOrForbidMicDialog(final boolean isOpen) {

        // The same dialog serves both directions; isOpen is fixed when the dialog is built from
        // the current statusMic.
        DialogUtil.showPostTips(getActivity(), getString(R.string.ui_text9),
                isOpen ? getString(R.string.fb_main_tomlive_open_mic)
                        : getString(R.string.fb_main_tomlive_close_mic), //
                getString(R.string.no_label), getString(R.string.yes_label),
                new TipsOnClickListener() {

                    @Override
                    public void OnEnsure() {
                        // Opening asks the server, and result 845 updates the view and broadcasts
                        // 0xA630. Closing uses micTag "1", which the 847 handler turns into a
                        // closed seat (0).
                        if (isOpen) {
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
    /**
     * 关闭麦
     */
    private void showCloseMicDialog() {
        // Host dialog for an occupied seat. The left button sends micTag "1" (seat closed, state
        // 0) and the right sends "2", which the 847 handler treats as a release, so the seat stays
        // open (state 1).
        final Dialog dialog = new Dialog(getActivity(),
                R.style.CustomDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_mic_function_select, null);
        dialog.setContentView(dialogView);
        TextView left = (TextView) dialogView.findViewById(R.id.tv_left_btn);
        TextView right = (TextView) dialogView.findViewById(R.id.tv_right_btn);
        ImageView close = (ImageView) dialogView.findViewById(R.id.iv_close);
        left.setOnClickListener(v -> {
            dialog.dismiss();
            micTag = "1";
            freebaoService.closeMic(wcId, micTag);
        });
        right.setOnClickListener(v -> {
            dialog.dismiss();
            micTag = "2";
            freebaoService.closeMic(wcId, micTag);
        });
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 停止发言
     */
    private void showStopMicDialog() {
        // Reuses the mic dialog layout for the holder: the close icon is hidden and the intro text
        // and both labels are replaced.
        final Dialog dialog = new Dialog(getActivity(),
                R.style.CustomDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_mic_function_select, null);
        dialog.setContentView(dialogView);
        TextView tvIntro = (TextView) dialogView.findViewById(R.id.tv_mic_intro);
        TextView left = (TextView) dialogView.findViewById(R.id.tv_left_btn);
        TextView right = (TextView) dialogView.findViewById(R.id.tv_right_btn);
        ImageView close = (ImageView) dialogView.findViewById(R.id.iv_close);
        close.setVisibility(View.GONE);
        tvIntro.setText(getString(R.string.fb_main_tomlive_stop_talk_mic));
        left.setText(getString(R.string.no_label));
        right.setText(getString(R.string.yes_label));
        left.setOnClickListener(v -> dialog.dismiss());
        // micTag "0" is the holder's own release; the 847 handler returns the seat to open (1) and
        // broadcasts 0xA660.
        right.setOnClickListener(v -> {
            dialog.dismiss();
            micTag = "0";
            freebaoService.closeMic(wcId, micTag);
        });
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Confirming ends the webcast with leave type 1 through closeActivity.
     */
    private void showExitDialog() {

        DialogUtil.showPostTips(getActivity(), getString(R.string.join_city_chats_title),
                getString(R.string.fb_main_tomlive_close_info), getString(R.string.ui_text12),
                getString(R.string.ui_text11), new TipsOnClickListener() {

                    @Override
                    public void OnEnsure() {
                        closeActivity(1);
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }
    /**
     * Sends the leave messages first (a host also finishes the webcast) and then opens the end
     * screen. The values passed are 1 from the exit dialog, 5 from a close broadcast and -1 when a
     * viewer sees the host leave.
     */
    private void closeActivity(int cancelType){
        sendLeaveRoomMsg(cancelType);
        Intent intent = new Intent();
        intent.setClass(getActivity(),LiveEndActivity.class);
        intent.putExtra("isHost",isHost);
        intent.putExtra("wcId",wcId);
        intent.putExtra("bgUrl",bgUrl);
        intent.putExtra("hostName",realName);
        intent.putExtra("canSetupKFC",canSetupKFC);
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_top_in,R.anim.slide_right_out);
    }

    /**
     * Swaps the bottom buttons and channel label for the input bar, then forces the soft keyboard
     * onto the focused view.
     */
    public void showKeyboard() {
        inputLayout.setVisibility(View.VISIBLE);
        buttonBottomLayout.setVisibility(View.INVISIBLE);
        liveWcid.setVisibility(View.INVISIBLE);
        messageInput.setFocusable(true);
        messageInput.setFocusableInTouchMode(true);
        messageInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(getActivity().getCurrentFocus(),
                InputMethodManager.SHOW_FORCED);
        // isKeyboardShow becomes true only after 200 ms. Until then hideKeyboard does nothing, so
        // touches and layout passes during the opening do not close the bar again.
        mHandler.postDelayed(() -> isKeyboardShow = true, 200);
    }
    /**
     * Does nothing unless the keyboard was marked shown. It restores the bottom buttons and hides
     * the input bar before dismissing the keyboard.
     */
    public void hideKeyboard() {
        if (isKeyboardShow) {
            isKeyboardShow = false;

            buttonBottomLayout.setVisibility(View.VISIBLE);
            liveWcid.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (messageInput != null) {
                imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Appends a row and refreshes the whole adapter. Every chat line, notice and gift line passes
     * through here.
     */
    private void updateListUI(String userName, String messageContent,
                              int messageType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messageType", "" + messageType);
        map.put("userName", userName);
        map.put("messageContent", messageContent);
        mDataList.add(map);
        mAdapter.notifyDataSetChanged();
        try {
            // The scroll is posted so that it runs after the ListView has laid out the new row;
            // size - 1 is the row just added.
            messageList.post(() -> messageList.smoothScrollToPosition(mDataList.size() -1));
        } catch (Exception e) {
        }
    }

    /**
     * Handles two of the registered actions. A login elsewhere sends the leave messages with type
     * 9 but keeps the screen, and a close-recording broadcast for this wcId ends the room with
     * type 5.
     */
    private class LiveRoomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_another_login")) {//被踢
                sendLeaveRoomMsg(9);
            } else if (action
                    .equals("action_record_close_live")) {
                // Only a broadcast naming this room's wcId closes it, so other webcasts' close
                // events are ignored.
                if (intent.getStringExtra("wcId").equals(wcId)) {
                    closeActivity(5);
                }
            }
        }
    }

    /**
     * Only a current holder sends the release, with micTag "0", which the 847 handler turns into
     * an open seat.
     */
    private void closeMic() {
        if (isGrabMic) {
            doStopMicForView(MySelfInfo.getInstance().getId());
            micTag = "0";
            freebaoService.closeMic(wcId, micTag);
        }
    }

    /**
     * Only the local isGrabMic flag changes; the id argument does not affect it.
     */
    private void doStopMicForView(String id) {
        isGrabMic = false;
    }
    /**
     * 显示抢麦计时器
     *
     * @param milliTime 剩余秒数
     */
    private void showGrabMicTimer(long milliTime) {
        // Restarts rather than extends: any earlier countdown is stopped first. The task runs at
        // once and then every 1000 ms, decrementing before showing, so 60 seconds shows 00:59 at
        // once and reaches 00:00 after 59 more ticks.
        closeMicTimer();
        micTimerLength = milliTime;
        if (micTimer == null) {
            micTimer = new Timer();
        }
        if (micTimerTask == null) {
            micTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer thread; the label and seat state are updated only inside
                    // runOnUiThread.
                    micTimerLength--;
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            String time = generateTime(micTimerLength);
                            tomlive_mic_progress
                                    .setVisibility(View.VISIBLE);
                            tomlive_mic_progress.setText(time);
                            // When the countdown ends, the seat is shown open (state 1) on every
                            // client that runs it. Only the holder also sends the server release,
                            // with micTag "3".
                            if (micTimerLength <= 0) {
                                closeMicTimer();
                                tomlive_mic_icon
                                        .setImageResource(R.drawable.newlive_voice);
                                tomlive_mic_close.setVisibility(View.GONE);
                                statusMic = 1;

                                if (isGrabMic) {
                                    doStopMicForView(MySelfInfo
                                            .getInstance().getId());
                                    micTag = "3";
                                    statusMic = 1;
                                    freebaoService.closeMic(
                                            wcId, micTag);
                                }
                            }
                        }
                    });
                }
            };
            // schedule is called only on the fresh Timer and task built above, since a cancelled
            // java.util.Timer cannot take new tasks.
            micTimer.schedule(micTimerTask, 0, 1000);
        }
    }

    /**
     * Formats seconds as mm:ss with minutes taken modulo 60. For example 125 gives 02:05, and 3725
     * also gives 02:05 because whole hours are dropped.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Hides the label and cancels and nulls both the timer and the task, so the next
     * showGrabMicTimer builds new ones.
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
     * Chat payload with msgCode 0xA620. The host signs with realName and a viewer with nickName.
     * messageId is the send time in milliseconds, and isBarrage "1" marks a bullet so receivers
     * route it to the bullet view.
     */
    private ChatEntity getChatMessageChatEntity(String txt,int isBarrage) {
        long currentTime = System.currentTimeMillis();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setPositive(true);
        chatEntity.setClassVideo(true);
        chatEntity.setCourseMsgCode((short) -23008);
        chatEntity.setMsgCode("0xA620");
        chatEntity.setSenderId(selfId);
        chatEntity.setFacePath(selfFacePath);
        if ("1".equals(isSelf)) {
            chatEntity.setNickName(realName);
        } else {
            chatEntity.setNickName(nickName);
        }
        chatEntity.setCourseId(wcId);
        chatEntity.setRoomId(roomId);
        chatEntity.setChatType("4");
        chatEntity.setType("3");
        chatEntity
                .setRoomType("1");
        chatEntity.setMessageId(currentTime + "");
        chatEntity.setContent(txt);
        chatEntity.setIsBarrage(""+isBarrage);
        return chatEntity;
    }
    /**
     * Leave payload with msgCode 0xA604. cancelType carries the leave reason passed in, and role
     * is "1" for the host and "2" for a viewer.
     */
    private ChatEntity getLeaveRoomChatEntity(int type) {
        long currentTime = System.currentTimeMillis();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setPositive(true);
        chatEntity.setClassVideo(true);
        chatEntity
                .setCourseMsgCode((short) -23036);
        chatEntity.setMsgCode("0xA604");
        chatEntity.setSenderId(selfId);
        chatEntity.setRoomId(roomId);
        chatEntity.setCourseId(wcId);
        chatEntity.setFacePath(selfFacePath);
        if ("1".equals(isSelf)) {
            chatEntity.setNickName(realName);
        } else {
            chatEntity.setNickName(nickName);
        }
        chatEntity.setChatType("4");
        chatEntity.setType("3");
        chatEntity
                .setRoomType("1");
        chatEntity.setCancelType(type + "");
        chatEntity.setMessageId(currentTime + "");
        chatEntity
                .setRole("1".equals(isSelf) ? "1"
                        : "2");
        return chatEntity;
    }
    /**
     * Entry payload with msgCode 0xA602, carrying the OS version, app version and device model.
     * The name falls back to loginName when nickName is empty.
     */
    private ChatEntity enterChatEntity() {
        long currentTime = System.currentTimeMillis();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setPositive(true);
        chatEntity.setClassVideo(true);
        chatEntity.setRoomId(roomId);
        chatEntity.setMessageId(currentTime + "");
        chatEntity.setType("3");
        chatEntity.setChatType("4");
        chatEntity.setCourseId(wcId);
        chatEntity.setRoomType("1");
        chatEntity.setOsVersion(FuncUtil.getOsVersion());
        chatEntity.setAppVersion(FuncUtil.getVersionCode(getActivity()) + "");
        chatEntity.setFacePath(selfFacePath);
        chatEntity.setSenderId(selfId);
        chatEntity.setOptUid(Integer.parseInt(selfId));
        chatEntity.setModel(FuncUtil.getModel());
        chatEntity.setMsgCode("0xA602");
        chatEntity.setCourseMsgCode((short) -23038);
        chatEntity.setNickName(TextUtils.isEmpty(nickName) ? loginName
                : nickName);
        chatEntity.setRole("1".equals(isSelf) ? "1"
                : "2");
        return chatEntity;
    }

    /**
     * Shared builder for the mic open, close and release payloads. The caller supplies both codes,
     * and the caller's courseMsgCode is used again when getCourseJsonObject serialises it.
     */
    private ChatEntity micChatEntity(short code,String msgCode) {
        long currentTime = System.currentTimeMillis();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setPositive(true);
        chatEntity.setClassVideo(true);
        chatEntity.setCourseMsgCode(code);
        chatEntity.setMsgCode(msgCode);
        chatEntity.setSenderId(selfId);
        chatEntity.setRoomId(roomId);
        chatEntity.setCourseId(wcId);
        chatEntity.setFacePath(selfFacePath);
        if ("1".equals(isSelf)) {
            chatEntity.setNickName(realName);
        } else {
            chatEntity.setNickName(nickName);
        }
        chatEntity.setChatType("4");
        chatEntity.setType("3");
        chatEntity.setRoomType("1");
        chatEntity.setMessageId(currentTime + "");
        //talking
        if (code == -22944){
            // Only the release message (-22944, sent with 0xA660) carries a role.
            if ("1".equals(isSelf)){
                chatEntity.setRole("1");
            }else {
                chatEntity.setRole("2");
            }
        }
        return chatEntity;
    }

    /**
     * isBarrage 0 goes straight to the group. A bullet goes only to the server, and the 844
     * success handler later shows it and sends the group message.
     */
    public void sendTomliveChatMsg(String txt, int isBarrage) {
        ChatEntity chatEntity = getChatMessageChatEntity(txt, isBarrage);
        if (isBarrage == 0) {
            sendGroupMsg(chatEntity.getCourseJsonObject((short) -23008));
        } else {
            // 弹幕需先经服务端扣费
            freebaoService.createBullet(txt, wcId);
        }
    }

    /**
     * A message is handled only if it carries msgCode and a roomid equal to this room's roomId.
     * The outer catch means a malformed message skips only its own handling.
     */
    @Override
    public void refreshJsonCustom(JSONObject object) {
        try {
            String msgCode = null;
            String micNickname = null;
            String micSenderId = null;
            String micRoomId = null;
            if (object.has("msgCode")) {
                msgCode = object.getString("msgCode");
            }
            if (object.has("nickname")) {
                micNickname = object.getString("nickname");
            }
            if (object.has("sender_id")) {
                micSenderId = object.getString("sender_id");
            }
            if (object.has("roomid")) {
                micRoomId = object.getString("roomid");
            }
            if (msgCode != null && micRoomId != null
                    && micRoomId.equals(roomId)) {
                if (msgCode.equals("0xA620")) {// 收到聊天消息
                    // The raw JSON is wrapped again as bytes so that ChatMsgRecv can extract the
                    // chat payload, which ChatEntity then parses.
                    FBChatMsg.ChatMsgRecv chatMsgRecv = new FBChatMsg.ChatMsgRecv(object.toString().getBytes());
                    JSONObject chatObject = chatMsgRecv.getPayloadJson();
                    ChatEntity entity = new ChatEntity(chatObject);
                    String isBarrage = entity.getIsBarrage();
                    String content = entity.getContent();
                    String facePath = entity.getFacePath();
                    String nick = entity.getNickName();
                    // A bullet goes to the bullet view; plain chat with an empty nickname is
                    // dropped instead of shown without a name.
                    if (isBarrage.equals("1")) {
                        addDanmaku(entity.getSenderId(), content, facePath, false,nick);
                    } else {
                        if (TextUtils.isEmpty(nick)){
                            return;
                        }
                        updateListUI(nick, content,
                                MESSAGETYPR[1]);
                    }
                } else if (msgCode.equals("0xA604")) {// 主播退出房间
                    // The host ignores its own leave message. A viewer closes with -1, for which
                    // sendLeaveRoomMsg sends nothing, and goes to the end screen.
                    if (!isHost){
                        closeActivity(-1);
                    }
                } else if (msgCode.equals("0xA602")) {// 观众进来
                    try {
                        // Each arrival adds a notice and reloads contributor page 1 without the
                        // isGetInfo guard, so overlapping requests are possible here.
                        updateListUI(object.getString("nickName"),getString(R.string.live_txt65),MESSAGETYPR[3]);
                        pageIndex = 1;
                        freebaoService.getCastingInfo(wcId,"10",""+pageIndex);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (msgCode.equals("0xA670")) {
                    ChatEntity entity = new ChatEntity(object);
                    String nick = entity.getNickName();
                    updateGiftUi(entity.getGiftId(),
                                 entity.getFacePath(),
                                 nick,
                                 1,entity.getSenderId());
                    // A gift refreshes the contributors only when no guarded request is pending,
                    // starting again from page 1.
                    if (isGetInfo){
                        isGetInfo = false;
                        pageIndex = 1;
                        freebaoService.getCastingInfo(wcId,"10",""+pageIndex);
                    }

                } else if (msgCode
                        .equals("0xA630")) {// 麦位开放
                    // The seat opened, so viewers can grab it from the mic button.
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
                    statusMic = 1;
                    updateListUI(getResources().getString(
                            R.string.cg_profile_live_tab), getResources()
                                    .getString(R.string.fb_main_tomlive_start_mic),
                            MESSAGETYPR[3]);
                } else if (msgCode
                        .equals("0xA660")) {// 有人取消上麦
                    // Ignored while the seat is closed, since a release has nothing to undo.
                    if (statusMic == 0)
                        return;
                    // Stale-event guard on the sender's curTimeMillis. With 1000 stored, a release
                    // stamped 900 returns here and one stamped 1200 is applied and stored. A
                    // missing stamp throws into the catch, and the release is still applied.
                    try {
                        String curTimeMillis = object.getString("curTimeMillis");
                        if (curTimeMillis != null){
                            long timeMillis = Long.parseLong(curTimeMillis);
                            if (timeMillis <= longCurTimeMillis){
                                return;
                            }else {
                                longCurTimeMillis = timeMillis;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    statusMic = 1;
                    closeMicTimer();
                    tomlive_mic_close.setVisibility(View.GONE);
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
                    if (isGrabMic)
                        doStopMicForView(MySelfInfo.getInstance().getId());

                    // userId is the room host's id, so a release sent by the host shows the
                    // removal notice without a name; any other sender is named.
                    if (micSenderId != null && micSenderId.equals(userId)) {

                        updateListUI(
                                "",
                                getResources().getString(
                                        R.string.fb_main_tomlive_stop_user_mic),
                                MESSAGETYPR[3]);
                    } else {
                        updateListUI(micNickname,
                                getString(R.string.fb_main_tomlive_stop_mic_success),
                                MESSAGETYPR[3]);
                    }
                } else if (msgCode
                        .equals("0xA650")) {// 有人抢麦成功
                    // A grab by anyone clears this client's holder flag; for the grabber, the 846
                    // handler has already set its own state.
                    if (statusMic == 0)
                        return;
                    statusMic = 3;
                    if (isGrabMic) {
                        tomlive_mic_close
                                .setVisibility(View.GONE);
                        doStopMicForView(MySelfInfo.getInstance()
                                .getId());
                    }
                    // getString throws when facepath, maxSpeakDuration or curTimeMillis is
                    // missing, which skips the countdown, avatar and notice for that message.
                    try {
                        String facePath = object.getString("facepath");
                        String remainingSeconds = object.getString("maxSpeakDuration");
                        String curTimeMillis = object.getString("curTimeMillis");
                        if (curTimeMillis != null){
                            long timeMillis = Long.parseLong(curTimeMillis);
                            if (timeMillis <= longCurTimeMillis){
                                return;
                            }else {
                                longCurTimeMillis = timeMillis;
                            }
                        }
                        // maxSpeakDuration holds seconds, taken from remainingSeconds by
                        // grabGetMic on the grabber's side.
                        if (remainingSeconds != null){
                            showGrabMicTimer(Long.parseLong(remainingSeconds));
                        }
                        ImageLoaders.setsendimg(facePath,tomlive_mic_icon,R.drawable.default_face);
                        updateListUI(micNickname, getResources().getString(R.string.fb_main_tomlive_grab_mic_success),MESSAGETYPR[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msgCode.equals("0xA640")) {// 主播关闭麦位
                    // Same stale-event guard as the release branch; a missing stamp falls through
                    // and the close is applied.
                    try {
                        String curTimeMillis = object.getString("curTimeMillis");
                        if (curTimeMillis != null){
                            long timeMillis = Long.parseLong(curTimeMillis);
                            if (timeMillis <= longCurTimeMillis){
                                return;
                            }else {
                                longCurTimeMillis = timeMillis;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                        tomlive_mic_close.setVisibility(View.GONE);
                        // A closed seat (0) makes the mic button offer only the host's open
                        // dialog, and viewers' taps do nothing.
                        statusMic = 0;
                        closeMicTimer();
                        updateListUI(getResources().getString(
                                R.string.cg_profile_live_tab), getResources()
                                        .getString(R.string.fb_main_tomlive_stop_mic),
                                MESSAGETYPR[3]);

                        if (isGrabMic) {
                            doStopMicForView(MySelfInfo.getInstance()
                                    .getId());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else if (msgCode.equals("0xCC02")) {// 心跳
                    // Every client answers the heartbeat one-to-one to userId with 0xCC03. The
                    // host also restarts its own 10-second heartbeat timer.
                    sendHeartData("0xCC03");
                    if (isHost) {
                        sendHeartJson();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks are empty, so callers get no success or failure signal.
     */
    private void sendGroupMsg(JSONObject json){
    	TICManager.getInstance().sendGroupTextMessage(json.toString(),
    			new TICManager.TICCallback() {
					
					@Override
					public void onSuccess(Object data) {
					}
					
					@Override
					public void onError(String module, int errCode, String errMsg) {
					}
				});
    }
    /**
     * Same as sendGroupMsg but addressed to one user id; outcomes are not reported either.
     */
    private void sendC2CMsg(JSONObject json, String userId){
    	TICManager.getInstance().sendTextMessage(userId, 
    			json.toString(), 
    			new TICManager.TICCallback<TIMMessage>() {
					
					@Override
					public void onSuccess(TIMMessage timMessage) {
					}
					
					@Override
					public void onError(String module, int errCode, String errMsg) {
					}
				});
    }
    /**
     * Heartbeats are addressed to userId, the room host.
     */
    private void sendHeartData(String msgCode) {
        sendC2CMsg(getHeartDataEntity(msgCode).getHeartData(),userId);
    }

    /**
     * closeTimer runs first, so repeated heartbeat messages keep a single timer. The first send is
     * after 10 s and the next every 10 s on the Timer thread.
     */
    private void sendHeartJson() {
        closeTimer();
        timerTest = new Timer();
        taskTest = new TimerTask() {
            public void run() {
                sendHeartData("0xCC01");
            }
        };
        // Both the delay and the period are in milliseconds.
        timerTest.schedule(taskTest, 10000, 10000);
    }

    /**
     * Minimal heartbeat payload: code, room, course and userId as the sender id.
     */
    private ChatEntity getHeartDataEntity(String msgCode) {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setMsgCode(msgCode);
        chatEntity.setRoomId(roomId);
        chatEntity.setSenderId(userId + "");
        chatEntity.setCourseId(wcId);
        return chatEntity;
    }

    /**
     * Cancels both the task and the timer and sets them to null, so sendHeartJson can build new
     * ones.
     */
    private void closeTimer() {
        if (taskTest != null) {
            taskTest.cancel();
            taskTest = null;
        }
        if (timerTest != null) {
            timerTest.cancel();
            timerTest = null;
        }
    }

    /**
     * Fades the view out over duration milliseconds and marks it GONE at once; setFillAfter keeps
     * it transparent after the fade.
     */
    private void setHideAnimation(View view, int duration, boolean isHide) {
        view.clearAnimation();
        if (view == null || duration < 0) {
            return;
        }
        // isHide picks which field holds the animation, so a fade started through one flag is not
        // cancelled by the other.
        if (isHide) {
            if (mHideAnimation != null) {
                mHideAnimation.cancel();
            }
            mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
            mHideAnimation.setDuration(duration);
            mHideAnimation.setFillAfter(true);
            view.startAnimation(mHideAnimation);
            view.setVisibility(View.GONE);
        } else {
            if (mGiftHideAnimation != null) {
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
     * Fades in from 0 to 1 and marks the view VISIBLE at once; a running show animation is
     * cancelled first.
     */
    private void setShowAnimation(View view, int duration) {
        view.clearAnimation();
        if (view == null || duration < 0) {
            return;
        }
        if (mShowAnimation != null) {
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setVisibility(View.VISIBLE);
    }
    /**
     * 退出房间
     *
     * @param type 退出类型，-1时不处理
     */
    public void sendLeaveRoomMsg(int type) {
        // Only the host sends anything. Type -1 returns before finishing the webcast, and any
        // other type finishes it on the server, marks webcastFinished, broadcasts 0xA604 with the
        // type and sends 0xA721 one-to-one to userId.
        if (isHost){
            if (type == -1) {
                return;
            }else {
                freebaoService.finishWebcast(wcId,type+"");
                webcastFinished = true;
            }
            sendGroupMsg(getLeaveRoomChatEntity(type).getCourseJsonObject((short) -23036));
            sendC2CMsg(getC2CMsg().getC2CMsg(),userId);
        }
        mHandler.postDelayed(() -> {

        }, 300);
    }
    /**
     * One-to-one payload with msgCode 0xA721 that carries only the sender, room and course ids.
     */
    private ChatEntity getC2CMsg(){
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setMsgCode("0xA721");
        chatEntity.setSenderId(selfId);
        chatEntity.setRoomId(roomId);
        chatEntity.setCourseId(wcId);
        return  chatEntity;
    }

    /**
     * args[0] is the function type, and args[1] is a list whose first map holds the data; each
     * branch casts it to the shape it expects.
     */
    @Override
    public void onSuccess(Object... args) {
        // args[0] is parsed through toString, so an Integer or a numeric String both work.
        int functionType = Integer.valueOf(args[0].toString());
        // Cover upload answer. An empty "pic" re-enables the start button of the active variant;
        // otherwise the camera temp file is deleted and the webcast starts with the uploaded URL.
        if (functionType == 811) {
            bgUrl = String.valueOf(((ArrayList<HashMap<String,String>>)args[1]).get(0).get("pic"));
            if(TextUtils.isEmpty(bgUrl)) {
                clickBtnOnce = true;
                if (canSetupKFC){
                    kfcStart.setBackgroundResource(R.drawable.kfc_class_start);
                }else {
                    startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
                }
                DialogUtil.showToast(getResources().getString(
                        R.string.fb_main_tomlive_start_failed),
                        getActivity());
            } else {
                // postfilename is the camera or rotation temp file, which is no longer needed once
                // the server holds the image.
                FileUtils.delFile(postfilename);
                freebaoService.startTomNewlive(bgUrl,
                        hasSelLoc ? "1" : "0",
                        "" + location.getLatitude(),
                        "" + location.getLongitude(),
                        sharedPreference.getKeyStr("new_start_langs"),
                        location.getCity(),
                        roomId,urlPush,canSetupKFC);
            }
        } else if (functionType == 842) {//开始直播
            // The start answer re-enables the button of the active variant, and delStartData then
            // switches from the setup panel to the countdown.
            clickBtnOnce = true;
            if (canSetupKFC){
                kfcStart.setBackgroundResource(R.drawable.kfc_class_start);
            }else {
                startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            }
            delStartData(((ArrayList<HashMap<String, Object>>)args[1]).get(0));
        } else if (functionType == 829) {
            // Re-enables card taps before the card is shown.
            clickBtnOnce = true;
            showHostInfo(((ArrayList<HashMap<String, Object>>)args[1]).get(0));
        }else if (functionType == 853) {
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            String toUserId = String.valueOf(map.get("toUserId"));
            String flag = String.valueOf(map.get("flag"));
            // Flag "0" means the user is now followed, matching the flag that addFriendListener
            // sends.
            if (flag.equals("0")) {
                updateNewFriend(toUserId, true);
                if (infoFollow != null){
                    infoFollow.setOnClickListener(delFriendListener);
                }
            } else {
                updateNewFriend(toUserId, false);
                if (infoFollow != null){
                    infoFollow.setOnClickListener(addFriendListener);
                }
            }
        } else if (functionType == 648) {
            // A follow confirmed by friendId: the card shows the followed state and the button
            // then unfollows.
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            String toUserId = String.valueOf(map.get("friendId"));
            updateNewFriend(toUserId,true);
            if (infoFollow != null){
                infoFollow.setOnClickListener(delFriendListener);
            }
        } else if (functionType == 620) {
            // An unfollow confirmed by friendId: the button follows again and the card shows the
            // unfollowed state.
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            String toUserId = String.valueOf(map.get("friendId"));
            if (infoFollow != null){
                infoFollow.setOnClickListener(addFriendListener);
            }
            updateNewFriend(toUserId, false);
        } else if (functionType == 832) {
            // Marks the room-info request as finished before applying it, so the paging listener
            // may request again.
            isGetInfo = true;
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            //更新直播数据
            updateLiveUI(map);
        } else if (functionType == 833) {
            // Three gift and charge answers open their own popups from the first map of the
            // result.
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            showGiftPopWin(map);
        } else if (functionType == 856) {
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            showGiftWindow(map);
        } else if (functionType == 834) {
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            showCharge(map);
        } else if (functionType == 840) {
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
        } else if (functionType == 843) {
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            // Answer to this user's own gift: balance, banner, contributor strip and the 0xA670
            // broadcast are all handled by updateSendGitfUI.
            updateSendGitfUI(map);

        } else if (functionType == 844) {//发言
            // The paid bullet was accepted. It is shown locally, with refreshCast set to reload
            // contributors, and then broadcast as chat with isBarrage 1.
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            String txt = String.valueOf(map.get("content"));
            addDanmaku(selfId,txt, selfFacePath,true,nickName);
            sendGroupMsg(getChatMessageChatEntity(txt,1).getCourseJsonObject((short) -23008));
        } else if (functionType == 845) {//开放麦位
            // The host's open request succeeded; startGrabMicDel shows the open seat and
            // broadcasts 0xA630.
            startGrabMicDel(((ArrayList<HashMap<String, Object>>)args[1]).get(0));
        } else if (functionType == 846) {//抢麦
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            // Same stale-event guard as the room messages; an unparsable stamp is ignored and the
            // grab is applied.
            String curTimeMillis = (String) map.get("curTimeMillis");
            if (curTimeMillis != null){
                try {
                    long timeMillis = Long.parseLong(curTimeMillis);
                    if (timeMillis <= longCurTimeMillis){
                        return;
                    }else {
                        longCurTimeMillis = timeMillis;
                    }
                }catch (Exception e){

                }
            }
            String remainingSeconds = (String) map.get("remainingSeconds");
            String userId = (String) map.get("userId");
            String micFacePath = (String) map.get("facePath");

            if (remainingSeconds != null){
                showGrabMicTimer(Long.parseLong(remainingSeconds));
            }

            ImageLoaders.setsendimg(micFacePath,tomlive_mic_icon,R.drawable.default_face);
            // Only the grabber broadcasts 0xA650, so the other clients learn of the grab from this
            // one message.
            if (userId.equals(selfId)) {//正在上麦的是我，显示（抢麦话筒的图标，并显示倒计时）
                statusMic = 2;
                isGrabMic = true;
                // The broadcast is built from the server's map so that it carries the same
                // curTimeMillis that the receivers compare.
                JSONObject json = grabGetMic(map);
                tomlive_mic_close.setVisibility(View.VISIBLE);
                updateListUI(nickName, getResources().getString(
                              R.string.fb_main_tomlive_grab_mic_success),
                              MESSAGETYPR[3]);
                sendGroupMsg(json);
            } else {//自己未上麦（非抢麦情况下）
                statusMic = 3;
                isGrabMic = false;
            }
        } else if (functionType == 847) {//关闭麦
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>)args[1]).get(0);
            // The close icon is hidden before the stale check, even for a reply that is then
            // dropped.
            tomlive_mic_close.setVisibility(View.GONE);
            String curTimeMillis = (String) map.get("curTimeMillis");
            if (curTimeMillis != null){
                try {
                    long timeMillis = Long.parseLong(curTimeMillis);
                    if (timeMillis <= longCurTimeMillis){
                        return;
                    }else {
                        longCurTimeMillis = timeMillis;
                    }
                }catch (Exception e){

                }
            }
            closeMicTimer();
            // micTag holds the last close reason this client sent. "1" means the host closed the
            // seat (state 0); "0", "2" and "3" release the speaker and leave the seat open (state
            // 1).
            if (micTag.equals("1")) {

                isGrabMic = false;
                statusMic = 0;
                updateListUI(getResources().getString(
                        R.string.cg_profile_live_tab),
                        getResources().getString(
                                R.string.fb_main_tomlive_stop_mic),
                        MESSAGETYPR[3]);
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                // Broadcasts the close (0xA640) with the server's stamp so that clients can order
                // it against other mic events.
                closeGrabMicDel((short) -22976,"0xA640", curTimeMillis);
            } else {
                tomlive_mic_progress
                        .setVisibility(View.GONE);
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
                statusMic = 1;
                // Broadcasts the release (0xA660) with the server's stamp; micChatEntity adds a
                // role for this code.
                closeGrabMicDel((short) -22944,"0xA660", curTimeMillis);
                if (isGrabMic) {
                    doStopMicForView(MySelfInfo.getInstance()
                            .getId());
                }
            }

        } else if (functionType == 848) {//麦位状态请求
            // Mic status answer; it repeats the argument parsing of initAction, but without
            // starting a countdown.
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) args[1]).get(0);
            // Here canGrab is cast to Integer, unlike the String in the arguments.
            int canGrab = (Integer) map.get("canGrab");
            String curMicUser = (String) map.get("curMicUser");
            if (canGrab == 1) {// 没人正在抢
                statusMic = 1;
                tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
            } else {// 机位已被抢
                if (TextUtils.isEmpty(curMicUser)) {
                    statusMic = 0;
                    isGrabMic = false;
                    tomlive_mic_icon.setImageResource(R.drawable.newlive_voice_prot);
                } else {
                    // The holder's id and face are read from the top-level map, not from
                    // curMicUser, and only when facePath is present.
                    if (map.containsKey("facePath")) {
                        String userId = (String) map.get("userId");
                        String facePath = (String) map.get("facePath");
                        ImageLoaders.setsendimg(facePath, tomlive_mic_icon, R.drawable.default_face);
                        if (userId.equals(selfId)) {//正在上麦的是我，显示（抢麦话筒的图标，并显示倒计时）
                            statusMic = 2;
                            isGrabMic = true;
                        } else {//自己未上麦（非抢麦情况下）
                            statusMic = 3;
                            isGrabMic = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * The keys written here (roomid, sender_id, nickname, facepath, maxSpeakDuration,
     * curTimeMillis) are the ones the 0xA650 branch of refreshJsonCustom reads, so renaming one
     * breaks the receivers.
     */
    private JSONObject grabGetMic(HashMap<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            long timeStamp = System.currentTimeMillis();
            String curTimeMillis = (String) map.get("curTimeMillis");
            json.put("msgCode", "0xA650");
            json.put("roomid", roomId);
            json.put("messageId", timeStamp);
            json.put("type", "1");
            json.put("micTime", map.get("micTime"));
            json.put("courseId", wcId);
            // remainingSeconds is passed on as maxSpeakDuration, which receivers use to start
            // their countdowns.
            json.put("maxSpeakDuration",
                    map.get("remainingSeconds"));
            json.put("chatType", "4");
            json.put("roomtype", "1");
            json.put("facepath", map.get("facePath"));
            json.put("sender_id", selfId);
            json.put("nickname", map.get("nickname"));
            json.put("curTimeMillis", curTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adopts the server's webcast record: wcId, the host's userId, realName and face replace the
     * argument values, and the id is saved again under courseId.
     */
    private void delStartData(HashMap<String, Object> map){
        LiveInfo info = (LiveInfo) map.get("liveInfo");
        wcId = ""+info.getWcId();
        sp.edit().putString("courseId", wcId).commit();
        facePath = info.getFacePath();
        GlideUtils.loadImgdoAnim(getActivity(),teacherFace,facePath);
        userId = info.getUserId();
        realName = info.getRealName();
        MySelfInfo.getInstance().setJoinRoomWay(true);
        MySelfInfo.getInstance().setIdStatus(1);
        // Host id format, for example userId 42 and wcId 7 give "WC|42|7".
        CurLiveInfo.setHostID("WC|"+userId+"|"+wcId);
        CurLiveInfo.setHostName(realName);
        CurLiveInfo.setHostAvator(facePath);
        canSetUpKFCUI(canSetupKFC);
        startRelView.setVisibility(View.GONE);
        start_live_count.setVisibility(View.VISIBLE);
        if (wcId != null)liveWcid.setText("CN." + wcId);
        freebaoService.getCastingInfo(wcId,"10",""+pageIndex);
        // The first countdown message arrives after 100 ms; see startHandler for the 3-2-1
        // sequence.
        startHandler.sendEmptyMessageDelayed(0,100);

    }

    /**
     * Re-enables the guard flags so the user can retry after a failed request. The 811 and 842
     * cases reset only startTxt's background.
     */
    @Override
    public void onException(Object... args) {
        int functionType = Integer.valueOf(args[0].toString());
        // A failed cover upload also deletes the temp file, so the next attempt must pick or shoot
        // a new image.
        if (functionType == 811) {
            clickBtnOnce = true;
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            FileUtils.delFile(postfilename);
            DialogUtil.showToast(getResources().getString(
                    R.string.fb_main_tomlive_start_failed),
                    getActivity());
        } else if (functionType == 842) {
            clickBtnOnce = true;
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            DialogUtil.showToast(getResources().getString(
                    R.string.fb_main_tomlive_start_failed),
                    getActivity());
        } else if (functionType == 829) {
            clickBtnOnce = true;
        }else if (functionType == 648) {
            Toast.makeText(getActivity(), getString(R.string.Add_newfriend_fail),
                    Toast.LENGTH_SHORT).show();
            if (infoFollow != null){
                infoFollow.setOnClickListener(addFriendListener);
            }
        } else if (functionType == 620) {
            if (infoFollow != null){
                infoFollow.setOnClickListener(delFriendListener);
            }
            Toast.makeText(getActivity(), getString(R.string.Cancel_friend_fail),
                    Toast.LENGTH_SHORT).show();
        } else if (functionType == 856 ||
                functionType == 833 ||
                functionType == 834) {
            // Gift and charge failures show the unaffordable toast only for error code 260, and a
            // generic failure toast otherwise.
            isGetInfo = true;
            // A result without an errorCode text is treated as a generic failure, which avoids
            // reading a missing key.
            if (args[1].toString().contains(
                    "errorCode")) {
                if (Integer.valueOf(((ArrayList<HashMap<String, String>>)args[1])
                        .get(0).get("errorCode").toString()) != 260) {
                    DialogUtil.showToast(
							getString(R.string.live_txt27),getActivity());
                } else {
                    DialogUtil.showToast(
							getString(R.string.reward_unafford),getActivity());
                }
            } else {
                DialogUtil.showToast(
						getString(R.string.live_txt27), getActivity());
            }
        } else if (functionType == 832) {
            isGetInfo = true;
        } else if (functionType == 843) {
            isGetInfo = true;
            DialogUtil.showToast(
                    getString(R.string.live_txt64), getActivity());
        } else if (functionType == 845 ||
                functionType == 846) {
            isGetInfo = true;
        }else if (functionType == 848) {
            isGetInfo = true;
        }else if (functionType == 844) {
            // Only error code 260 shows a toast; the try swallows a missing errorCode.
            try {
                if (Integer.valueOf(((ArrayList<HashMap<String, String>>)args[1])
                        .get(0).get("errorCode").toString()) == 260) {
                    DialogUtil.showToast(
                            getString(R.string.reward_unafford), getActivity());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same branches as onException, but some branches read errorCode without first checking that
     * it is present.
     */
    @Override
    public void onError(Object... args) {
        int functionType = Integer.valueOf(args[0].toString());
        if (functionType == 811) {
            clickBtnOnce = true;
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            FileUtils.delFile(postfilename);
            DialogUtil.showToast(getResources().getString(
                    R.string.fb_main_tomlive_start_failed),
                    getActivity());
        } else if (functionType == 842) {
            clickBtnOnce = true;
            startTxt.setBackgroundResource(R.drawable.live_start_btn_sel);
            DialogUtil.showToast(getResources().getString(
                    R.string.fb_main_tomlive_start_failed),
                    getActivity());
        } else if (functionType == 829) {
            clickBtnOnce = true;
        }else if (functionType == 648) {
            Toast.makeText(getActivity(), getString(R.string.Add_newfriend_fail),
                    Toast.LENGTH_SHORT).show();
            if (infoFollow != null){
                infoFollow.setOnClickListener(addFriendListener);
            }
        } else if (functionType == 620) {
            if (infoFollow != null){
                infoFollow.setOnClickListener(delFriendListener);
            }
            Toast.makeText(getActivity(), getString(R.string.Cancel_friend_fail),
                    Toast.LENGTH_SHORT).show();
        } else if (functionType == 856 ||
                functionType == 833 ||
                functionType == 834) {
            isGetInfo = true;
            // Here errorCode is read directly, so the result must carry it.
            if (Integer.valueOf(((ArrayList<HashMap<String, String>>)args[1])
                    .get(0).get("errorCode").toString()) != 260) {
                DialogUtil.showToast(
                        getString(R.string.live_txt27), getActivity());
            }else {
                DialogUtil.showToast(getString(R.string.reward_unafford), getActivity());
            }
        }else if (functionType == 832) {
            isGetInfo = true;
        } else if (functionType == 843) {
            isGetInfo = true;
            // Error 277 gets its own toast, and any other code gets the gift failure toast.
            if (Integer.valueOf(((ArrayList<HashMap<String, String>>)args[1])
                    .get(0).get("errorCode").toString()) != 277) {
                DialogUtil.showToast(
                        getString(R.string.live_txt64), getActivity());
            }else {
                DialogUtil.showToast(
						getString(R.string.non_curriculum), getActivity());
            }
        } else if (functionType == 845 ||
                functionType == 846) {
            isGetInfo = true;
        }else if (functionType == 848) {
            isGetInfo = true;
        }else if (functionType == 844) {
            if (Integer.valueOf(((ArrayList<HashMap<String, String>>)args[1])
                    .get(0).get("errorCode").toString()) == 260) {
                DialogUtil.showToast(
                        getString(R.string.reward_unafford), getActivity());
            }
        }
    }

    /**
     * The bullet view runs only while the fragment is resumed; onPause pauses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mDanmuControl.resume();
    }
    /**
     * When the keyboard shows, the host bar slides up, the coin bar slides left and the second bar
     * slides right; when it hides, they return.
     */
    private void softKeyboardListnenr(){
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                animateToHide(teacherInfo,coinLin, kfcLive,true);
            }

            @Override
            public void keyBoardHide(int height) {
                animateToShow(teacherInfo,coinLin, kfcLive,true);

            }
        });
    }
    /**
     * The three animators are shared by every hide and show call. Each call cancels them before
     * building new ones, so only the latest movement drives these views.
     */
    private ObjectAnimator topAnim = null ;
    private ObjectAnimator leftAnim = null ;
    private ObjectAnimator rightAnim = null ;
    private AnimatorSet animatorSetHide = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();
    private AnimatorSet animatorSetBottomHide = new AnimatorSet();
    private AnimatorSet animatorSetBottomShow = new AnimatorSet();
    private AlphaAnimation mGiftHideAnimation = null;
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;


    /**
     * top true moves the view up by its height plus 100 px and the side views out by their widths
     * plus 60 px; top false moves the view down instead. Example: a 200 px tall bar ends at
     * translationY -300 after 300 ms.
     */
    private void animateToHide(View view,View viewLeft,View viewRight,boolean top){
        view.clearAnimation();
        viewLeft.clearAnimation();
        if (viewRight != null){
            viewRight.clearAnimation();
        }
        if (topAnim != null){

            topAnim.cancel();
        }
        if (leftAnim != null){

            leftAnim.cancel();
        }
        if (rightAnim != null){

            rightAnim.cancel();
        }
        if (top){
            // Heights and widths are read at call time, so the views must already be laid out.
            topAnim = ObjectAnimator.ofFloat(view, "translationY", 0, - (view.getHeight() + 100) );
            animatorSetHide = new AnimatorSet();
            leftAnim = ObjectAnimator.ofFloat(viewLeft, "translationX", 0, - (viewLeft.getWidth() + 60));
            if (viewRight != null) {
                rightAnim = ObjectAnimator.ofFloat(viewRight, "translationX", 0, viewRight.getWidth() + 60);
                animatorSetHide.playTogether(leftAnim, topAnim,rightAnim);
            }else {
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
            // isOpen is true from start to end of any of the four sets, and a new set starts only
            // when it is false at this point.
            if (!isOpen){
                animatorSetHide.start();
            }
        }else {
            // Bottom variant used by the gift popups: the bottom buttons drop below their place by
            // height plus 100 px.
            topAnim = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight() + 100);
            animatorSetBottomHide = new AnimatorSet();
            leftAnim = ObjectAnimator.ofFloat(viewLeft, "translationX", 0, - (viewLeft.getWidth() + 60));
            if (viewRight != null) {
                rightAnim = ObjectAnimator.ofFloat(viewRight, "translationX", 0, viewRight.getWidth() + 60);
                animatorSetBottomHide.playTogether(leftAnim, topAnim,rightAnim);
            }else {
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
            if (!isOpen){
                animatorSetBottomHide.start();
            }
        }
    }
    /**
     * Reverse movement, ending at translation 0. The top variant starts from -height without the
     * 100 px margin, and the bottom variant starts from height plus 100 px.
     */
    private void animateToShow(View view,View viewLeft,View viewRight,boolean top){
        view.clearAnimation();
        viewLeft.clearAnimation();
        if (viewRight != null){
            viewRight.clearAnimation();
        }
        if (topAnim != null){
            topAnim.cancel();
        }
        if (leftAnim != null){
            leftAnim.cancel();
        }
        if (rightAnim != null){
            rightAnim.cancel();
        }
        if (top){
            // Starts at -height, not -(height + 100), so the bar appears 100 px closer to its
            // place than where the hide left it.
            topAnim = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(),0);
            animatorSetShow = new AnimatorSet();

            leftAnim = ObjectAnimator.ofFloat(viewLeft, "translationX", -viewLeft.getWidth(),0);
            if (viewRight != null) {
                rightAnim = ObjectAnimator.ofFloat(viewRight, "translationX", viewRight.getWidth(),0);
                animatorSetShow.playTogether(leftAnim, topAnim, rightAnim);
            }else {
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
            if (!isOpen){
                animatorSetShow.start();
            }
        }else {
            topAnim = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() + 100,0);
            animatorSetBottomShow = new AnimatorSet();

            leftAnim = ObjectAnimator.ofFloat(viewLeft, "translationX", -viewLeft.getWidth(),0);
            if (viewRight != null) {
                rightAnim = ObjectAnimator.ofFloat(viewRight, "translationX", viewRight.getWidth(),0);
                animatorSetBottomShow.playTogether(leftAnim, topAnim,rightAnim);
            }else {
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
            if (!isOpen){
                animatorSetBottomShow.start();
            }
        }
    }

    @Override
    public void onUpdateUI(Object... args) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mDanmuControl.pause();
    }

    /**
     * pageIndex and totalPage are overwritten from each answer's pageNumber and totalPage.
     */
    private int pageIndex = 1;
    private int  totalPage = 0;
    /**
     * Single-flight flag for room-info requests made through the guarded paths; see the 832
     * handlers.
     */
    private boolean isGetInfo  = true;
    /**
     * Last close reason sent by this client; "-1" until the first close.
     */
    private String micTag = "-1";
    /**
     * Newest mic event stamp applied so far. Starting at 0, the first positive stamp is accepted
     * and later events must be strictly newer.
     */
    private long longCurTimeMillis = 0;



    //主播信息弹窗
    private ImageView infoHome,infoChat,infoCancle,infoPor,noRank;
    private TextView infoName,infoAge,infoExp,infoTime,infoFans;
    private LinearLayout infoBtn,infoRank;
    /**
     * Loaded once in initAction; inAnim slides a banner in and outNewAnim removes one.
     */
    private TranslateAnimation inAnim;
    private TranslateAnimation outAnim;
    private Animation outNewAnim;
    private SendGiftPop sendGiftPop;
    private SendGiftChargePop sendGiftChargePop;
    private GiftWindow giftWindow;

    private void initTSLive(){

    }


    private void hideTxtBg(){
        tvAdd.setVisibility(View.INVISIBLE);
    }
    /**
     * Cleared in onDestroy together with stopping the sound manager.
     */
    private LinkedList<String> superCarSound = new LinkedList<String>();
    private LinkedList<GiftSendModel> giftSendModelList = new LinkedList<>();
    private GiftAnimShowUtils animShowUtils;
    /**gift animation****/
    private View giftView;
    /**
     * Container of the gift banners; showAnimGift keeps at most two children before adding one.
     */
    private LinearLayout llgiftcontent;
    /**
     * Pool of detached banners, refilled by the detach listener set in addGiftView.
     */
    private List<View> giftViewCollection = new ArrayList<>();
    /**
     * Expiry timer from clearTiming, cancelled in onDestroy.
     */
    private Timer giftTimer;
    private NumAnim giftNumAnim;
    /**
     * These point at the banner most recently returned by addGiftView.
     */
    ImageView anim_gift;
    StrokeTextView anim_num;
    CircleImageView anim_header;
    TextView anim_nickname;
    TextView anim_sign;
    RelativeLayout anim_rl;

    /**
     * 关于选择图片和发布图片
     */


    //本地图片
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private PostSendPopUtil mPostSendPopUtil;
    /**
     * Temp path of the camera shot or of the rotated album image, deleted once the upload path no
     * longer needs it.
     */
    private String postfilename = "";
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Image waiting to be cropped and uploaded; when it is non-empty, the start buttons upload it
     * instead of reusing bgUrl.
     */
    private String tempFilename = "";

    /**
     * 从相册选择图片
     */
    private void localPic(){
        // Request 11: the album returns the chosen paths in "datalist" and onActivityResult takes
        // the first.
        final Intent intent = new Intent(getActivity(),
                AlbumCollActivity.class);
        final Bundle extras = new Bundle();
        extras.putStringArrayList("datalist", new ArrayList<String>());
        extras.putBoolean("ispost", true);
        extras.putBoolean("onePicLimit", false);
        extras.putBoolean("from_sendpost",false);
        intent.putExtras(extras);
        startActivityForResult(intent, 11);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }
    //拍摄图片
    private void cameraPic(){
        // Request 10: the shot is written to a timestamped file under mcamera.
        FileUtils.getRootPath();
        String path = ConstantValues.getInstance().FREEBAO_PATH
                + "/freebao/mcamera/";
        outputImagePath = ConstantValues.getInstance().FREEBAO_PATH
                + "/freebao/freebao_img/";
        postfilename = path + System.currentTimeMillis() + ".jpg";
        // The path is also stored in the per-user preferences, and onActivityResult reads it back
        // from there rather than from the field.
        app.getSharedPreferences(app.getUserIdForSPName(),Context.MODE_PRIVATE)
                .edit().putString("picture_cache", postfilename).commit();
        File file = new File(postfilename);
        Intent intent;
        Uri u;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            u = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            u = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        startActivityForResult(intent, 10);
    }
    private String urlPush="";
    private String outputImagePath = "";
    /**
     * Request code of the crop screen; its result carries picPath.
     */
    private final int CUT_PIC = 1020;
    //防止重复点击
    private boolean clickBtnOnce = true;
    /**
     * Opens the crop screen on tempFilename; the CUT_PIC result shows the cropped image as the
     * cover.
     */
    private void showCutPicDialog() {
        Intent intent = new Intent(
                getActivity(), LiveCutPicActivity.class);
        intent.putExtra("filepath", tempFilename);
        startActivityForResult(intent, CUT_PIC);
    }

    /**
     * Turns an album pick (11) or a camera shot (10) into an upright image under the upload
     * folder, sends it to the crop screen, and shows the cropped result (CUT_PIC) as the cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int degrees = 0;
        // Without data the user backed out, and nothing changes.
        if (requestCode == 11) {
            if (null == data) {
                return;
            }
            try {
                dataList = (ArrayList<String>) data.getExtras().getSerializable("datalist");
                tempFilename = dataList.get(0);
                int digree = ImageCropActivity
                        .readPictureDegree(tempFilename);
                // Only 90- and 270-degree images are rewritten; 0 and 180 keep the original file.
                // The rewritten copy is named by the MD5 of a timestamped path.
                if (digree != 0 && digree != 180) {
                    FileUtils.getRootPath();
                    String path = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/";
                    postfilename = path + System.currentTimeMillis() + ".jpg";
                    ImageTool
                            .savePhotoToSDCard(
                                    ImageFilterActivity.getNewBitMap(tempFilename,
                                            digree, getActivity()), path + MD5.Md5(postfilename));
                    tempFilename = path + MD5.Md5(postfilename);
                }
                File file = new File(tempFilename);
                // If the rewrite failed or produced under 10 bytes, the original album path is
                // used.
                if (!file.exists() || file.length() < 10) {
                    tempFilename = dataList.get(0);
                }
                showCutPicDialog();
            } catch (Exception e) {
            }
        } else if (requestCode == 10) {
            // The path comes back from the preferences written by cameraPic.
            postfilename = app.getSharedPreferences(app.getUserIdForSPName(),Context.MODE_PRIVATE)
                    .getString("picture_cache", "");
            // -1 is Activity.RESULT_OK; a cancelled capture changes nothing.
            if (resultCode == -1) {
                outputImagePath = outputImagePath + System.currentTimeMillis() + ".jpg";
                if (outputImagePath.toLowerCase().endsWith("png")) {
                    outputImagePath = outputImagePath.replaceAll("jpg", "png");
                }
                Bitmap newBitmap = null;
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                // The short side is taken as width and the long side as height, whatever the
                // orientation.
                int screenWidth = dm.heightPixels < dm.widthPixels ? dm.heightPixels
                        : dm.widthPixels;
                int screenHeight = dm.heightPixels > dm.widthPixels ? dm.heightPixels
                        : dm.widthPixels;

                File f = new File(postfilename);
                if (f.exists()) {
                    // Caps the size at 480 x 800. For example a 1080 x 1920 screen gives 480 x
                    // 800, and a 320 x 480 screen is kept.
                    if (screenWidth > 480) {
                        screenWidth = 480;
                    }
                    if (screenHeight > 800) {
                        screenHeight = 800;
                    }
                    degrees = ImageCropActivity
                            .readPictureDegree(postfilename);
                    try {
                        newBitmap = ImageTool.compressImg2(postfilename,
                                postfilename, screenWidth, screenHeight, 100);
                    } catch (OutOfMemoryException e) {
                        e.printStackTrace();
                    }
                }
                // A rotated shot is decoded upright and written back over postfilename.
                if (degrees != 0) {
                    newBitmap = ImageFilterActivity.getNewBitMap(postfilename,
                            degrees, getActivity());
                    ImageTool.savePhotoToSDCard(newBitmap, postfilename);
                }
                FileUtils.getRootPath();
                String path = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/";
                // The upload copy is named by the MD5 of the shot path and written only if it does
                // not exist yet.
                tempFilename = path + MD5.Md5(postfilename);
                File tempFile = new File(tempFilename);
                if (!tempFile.exists()) {
                    ImageTool
                            .savePhotoToSDCard(newBitmap, tempFilename);
                }

                // The original shot is removed; dataList gets the upload copy only if it was
                // written.
                FileUtils.delFile(postfilename);
                if (new File(tempFilename).exists()) {
                    dataList.add(tempFilename);
                }
                showCutPicDialog();
            }
        } else if (requestCode == CUT_PIC) {
            // No data means the crop was cancelled, so the old cover stays.
            if (data == null) {
                return;
            }
            ImageLoaders.setsendimg("file://"+data.getStringExtra("picPath"),bgImg);
            hideTxtBg();
        }
    }

    /**
     * Countdown start value read by getCount; nothing resets it.
     */
    private int count =3;//开始直播倒计时

    /**
     * Post-decrement: the first call returns 3 and leaves 2, and the fourth call returns 0.
     */
    private int getCount() {
        return count--;
    }

    public void small() {
        start_live_count.startAnimation(startAnimation);
    }

    /**
     * Builds the user card popup from result 829. toUserId is set from it for the follow
     * listeners, the chat and home buttons open that user, and the ranking row opens the
     * contribution list.
     */
    private void showHostInfo(HashMap<String, Object> map){
        View view = View.inflate(getActivity(), R.layout.live_host_info, null);
        //初始化控件
        infoCancle = (ImageView) view.findViewById(R.id.host_info_cancel);
        infoPor = (FAlbumImageView) view.findViewById(R.id.host_info_por);
        infoName = (TextView) view.findViewById(R.id.host_info_name);
        infoAge = (TextView) view.findViewById(R.id.host_info_age);
        infoExp = (TextView) view.findViewById(R.id.host_info_explain);
        infoTime = (TextView) view.findViewById(R.id.host_live_time);
        infoFans = (TextView) view.findViewById(R.id.host_live_fans);
        infoBottom = (RelativeLayout) view.findViewById(R.id.host_live_bottom);
        infoFollow = (TextView) view.findViewById(R.id.host_info_follow);
        infoChat = (ImageView) view.findViewById(R.id.host_live_chat);
        infoHome = (ImageView) view.findViewById(R.id.host_live_home);
        noRank = (ImageView)view.findViewById(R.id.host_live_norank);
        infoBtn = (LinearLayout)view.findViewById(R.id.host_info_btn);
        infoRank = (LinearLayout)view.findViewById(R.id.host_rank_lin);

        //获取初始化参数
        boolean isFollow = String.valueOf(map.get("hasFollowed")).equals("1");
        String facePath = String.valueOf(map.get("facePath"));
        String nickname = String.valueOf(map.get("nickname"));
        // toUserId is shared with addFriendListener and delFriendListener, so the follow buttons
        // act on the user shown here.
        toUserId = String.valueOf(map.get("userId"));
        String gender = String.valueOf(map.get("gender"));
        String age = String.valueOf(map.get("age"));
        String bio = String.valueOf(map.get("biography"));
        String hours = String.valueOf(map.get("totalDuration"));
        String fans = String.valueOf(map.get("fansCount"));
        // Viewing one's own card hides the chat, home and follow row.
        if (selfId.equals(toUserId)){
            infoBottom.setVisibility(View.GONE);
        }else {
            infoBottom.setVisibility(View.VISIBLE);
        }
        //初始化UI
        infoName.setText(""+nickname);
        GlideUtils.loadImgdoAnim(getActivity(),infoPor,facePath);
        rankList = (ArrayList<HashMap<String, String>>) map.get("rankingUsers");

        if (gender.equals("0")){
            infoAge.setText("F " + age);
            infoAge.setBackgroundResource(R.drawable.host_info_f);
        }else {
            infoAge.setText("M " + age);
            infoAge.setBackgroundResource(R.drawable.host_info_m);
        }

        infoExp.setText(bio);
        // totalDuration of 60 or more is shown as whole hours, so 135 shows 2 with the hour label;
        // smaller values are shown as they are with the other label.
        if (!TextUtils.isEmpty(hours)){
            int hou = Integer.parseInt(hours);
            if (hou >= 60){
                infoTime.setText((hou / 60) + getString(R.string.fb_teaching_time_hour));
            }else {
                infoTime.setText(hours + getString(R.string.live_txt26));
            }
        }
        infoFans.setText(fans);
        if (rankList.isEmpty()){
            noRank.setVisibility(View.VISIBLE);
            infoRank.setVisibility(View.GONE);
        }else {
            noRank.setVisibility(View.GONE);
            infoRank.setVisibility(View.VISIBLE);
            View viewTomp;
            ImageView rankImg;
            TextView rankTv;
            // At most three ranking avatars are added, numbered 1 to 3, each with its own badge
            // background.
            int len = rankList.size() <= 3 ? rankList.size() : 3;
            for (int i = 0; i < len; i++) {
                viewTomp = View.inflate(getActivity(),R.layout.casting_info_item,null);
                rankImg = (ImageView)viewTomp.findViewById(R.id.rast_img);
                rankTv = (TextView) viewTomp.findViewById(R.id.rast_tv);
                GlideUtils.loadImgdoAnim(getActivity(),rankImg,String.valueOf(rankList.get(i).get("facePath")));
                rankTv.setText(""+(i+1));
                infoRank.addView(viewTomp);
                if (i == 0){
                    rankTv.setBackgroundResource(R.drawable.castind_item_bg);
                }else if (i == 1){
                    rankTv.setBackgroundResource(R.drawable.castind_item_bg_1);
                }else if (i == 2){
                    rankTv.setBackgroundResource(R.drawable.castind_item_bg_2);
                }
            }

        }

        // The initial listener matches the server's hasFollowed, so the first tap toggles the
        // right way.
        if (isFollow){
            infoFollow.setOnClickListener(delFriendListener);
            showFollowed();
        }else {
            infoFollow.setOnClickListener(addFriendListener);
            showUnfollow();
        }
        // Dims the activity window to 0.3 while the card shows; the dismiss listener restores 1.0.
        backgroundAlpha(0.3f);
        pWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setFocusable(true);
        pWindow.setOutsideTouchable(false);
        pWindow.setAnimationStyle(R.style.ShowUserInfoAnimation);
        pWindow.showAtLocation(teacherFace, Gravity.CENTER,0,0);
        infoCancle.setOnClickListener(v -> pWindow.dismiss());
        pWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
        infoChat.setOnClickListener(v -> {
            pWindow.dismiss();
            Intent intent = new Intent(getActivity(), NewChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isGroup", false);
            bundle.putString("userid", toUserId);
            bundle.putString("name", nickname);
            bundle.putString("facePath", facePath);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
        });
        infoHome.setOnClickListener(v -> {
            pWindow.dismiss();
            Intent intent = new Intent(getActivity(), UserInfoActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("userid",toUserId);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
        });
        infoRank.setOnClickListener(v -> {
            pWindow.dismiss();
            Intent intent = new Intent(getActivity(),ContriListActivity.class);
            intent.putExtra("hostId",toUserId);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
        });

    }
    /**
     * Unfollowed look; the listener itself is set by the caller.
     */
    private void showUnfollow(){
        infoFollow.setText(R.string.ui_text49);
        infoFollow.setTextColor(getResources().getColor(R.color.colorSendName13));
        infoFollow.setBackgroundResource(R.drawable.host_info_follow);
    }
    private void showFollowed(){
        infoFollow.setText(R.string.ui_text49_1);
        infoFollow.setTextColor(getResources().getColor(R.color.colorSendName14));
        infoFollow.setBackgroundResource(R.drawable.host_info_unfollow);
    }
    /**
     * Changes the alpha of the whole activity window, which affects every view behind the popups.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 显示礼物窗口
     **/
    private void showGiftWindow(HashMap<String, Object> map){
        // An empty result leaves the gift UI as it is.
        if (map.isEmpty()){
            return;
        }
        ArrayList<ArrayList<HashMap<String, String>>> dataList = (ArrayList<ArrayList<HashMap<String, String>>>) map.get("datas");
        String fbBirdCoin  = String.valueOf(map.get("fbCredit"));
        // While the window is showing, only the balance is refreshed; its data and callbacks are
        // set again only when it is shown anew.
        if (giftWindow != null && giftWindow.isShowing()){
            giftWindow.setGiftCoin(fbBirdCoin);
        }else {
            if (giftWindow == null){
                giftWindow = new GiftWindow(getActivity());
            }
            giftWindow.initData(dataList);
            giftWindow.setGiftCoin(fbBirdCoin);
            giftWindow.setWindowCallback(new GiftWindow.GiftWindowCallback() {
                @Override
                public void OnGiftItemCLick(String giftId,String price) {
                    // Prices and balance are compared as doubles parsed from strings, for example
                    // price 20 with balance 15 shows the unaffordable toast and sends nothing.
                    if (Double.parseDouble(""+price) > Double.parseDouble(giftWindow.getFbird())){
                        DialogUtil.showToast(getString(R.string.reward_unafford), getActivity());
                        return;
                    }
                    sendGift(giftId);
                }

                @Override
                public void OnSendTxtClick(String giftId,String price) {
                    if (Double.parseDouble(""+price) > Double.parseDouble(giftWindow.getFbird())){
                        DialogUtil.showToast(getString(R.string.reward_unafford), getActivity());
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
                    // While the gift window animates in, the bottom buttons and chat list slide
                    // out, and they slide back when it hides.
                    animateToHide(buttonBottomLayout,messageList,null,false);
                }

                @Override
                public void OnGiftAnimiHide() {
                    animateToShow(buttonBottomLayout,messageList,null,false);
                }
            });
            giftWindow.show();
        }
    }

    private void showGiftPopWin(HashMap<String, Object> map){
        // Same flow as showGiftWindow, for the popup that selects gifts by position.
        if (map.isEmpty()){
            return;
        }
        ArrayList<HashMap<String, String>> dataList = (ArrayList<HashMap<String, String>>) map.get("datas");
        String fbBirdCoin  = String.valueOf(map.get("fbCredit"));
        // A popup already showing keeps its list and only refreshes the balance.
        if (sendGiftPop != null && sendGiftPop.isShowing()){
            sendGiftPop.setGiftCoin(fbBirdCoin);
        }else {
            if (sendGiftPop == null){
                sendGiftPop = new SendGiftPop(getActivity());
            }
            sendGiftPop.init(fbBirdCoin);
            sendGiftPop.initData(dataList);
            sendGiftPop.setGiftCallback(new SendGiftPop.GiftCallback() {
                @Override
                public void OnGiftItemCLick(int position) {
                    // The price comes from the row at the tapped position; an unaffordable gift
                    // shows the toast instead of sending.
                    if (Double.parseDouble(""+dataList.get(position).get("price")) > Double.parseDouble(sendGiftPop.getFbird())){
                        DialogUtil.showToast(getString(R.string.reward_unafford), getActivity());
                        return;
                    }
                    sendGift(dataList.get(position));
                }

                @Override
                public void OnCharet() {
                    freebaoService.getProducts();
                }

                @Override
                public void OnGiftAnimiShow() {
                    // The close button is hidden as the popup animates in, so it cannot be tapped
                    // behind it.
                    closeBtnOne.setVisibility(View.GONE);
                    animateToHide(buttonBottomLayout,messageList,null,false);
                }

                @Override
                public void OnGiftAnimiHide() {
                    animateToShow(buttonBottomLayout,messageList,null,false);
                }
            });
            sendGiftPop.show();
        }
    }
    /**
     * Each send carries a new random UUID as its request id, so two taps on one gift are two
     * distinct requests.
     */
    public void sendGift(HashMap<String, String> map) {
        String giftId = String.valueOf(map.get("giftId"));
        String randomId = UUID.randomUUID().toString();
        freebaoService.sendGift(wcId,giftId,randomId);
    }
    public void sendGift(String giftId) {
        String randomId = UUID.randomUUID().toString();
        freebaoService.sendGift(wcId,giftId,randomId);
    }

    /**
     * Shows one gift for a message or own send: a list line, a banner and, for gifts that have
     * one, the full-screen animation with its sound.
     */
    private void updateGiftUi(String giftId,String facePath,String nickname,int count,String senderId) {
        // The GiftWindow instance is used here only to look up the name, image and price by gift
        // id, so it is created even if the window never shows.
        if (giftWindow == null){
            giftWindow = new GiftWindow(getActivity());
        }
        String gitfName = giftWindow.getGiftNameByCode(giftId);
        int imgRes = giftWindow.getImgById(giftId);
        double price = giftWindow.getGiftPriceByCode(giftId);
        updateListUI(nickname,String.format(getString(R.string.live_txt91),nickname,gitfName),MESSAGETYPR[2]);
        showAnimGift(new GiftSendModel(facePath,nickname,gitfName,imgRes,count,senderId,price));
        if (animShowUtils == null){
            animShowUtils = new GiftAnimShowUtils(suitLayout,getActivity(),suit_luxurycar);
        }
        // The callback is set again on each gift and plays sound 9 or 8 for the two animated
        // gifts.
        animShowUtils.setSoundCallBack(new GiftAnimShowUtils.PlaySoundCallBack() {
            @Override
            public void playSound(int drawId) {
                if (drawId == R.drawable.gift_icecream_anim){
                    app.getSoundManager().playSound(9);
                }else if (drawId == R.drawable.gift_luxuryc_anim){
                    app.getSoundManager().playSound(8);
                }
            }
        });
        animShowUtils.showLuxuCar(giftId);
    }
    /**
     * Gift broadcast payload with msgCode 0xA670, serialised through getGiftRcvMsg; receivers show
     * it in refreshJsonCustom.
     */
    private ChatEntity getGiftMsgChatEntity(String giftId) {
        long currentTime = System.currentTimeMillis();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setPositive(false);
        chatEntity.setClassVideo(true);
        chatEntity.setCourseMsgCode((short) -22928);
        chatEntity.setMsgCode("0xA670");
        chatEntity.setSenderId(selfId);
        chatEntity.setFacePath(selfFacePath);
        chatEntity.setNickName(TextUtils.isEmpty(nickName) ? loginName
                : nickName);
        chatEntity.setCourseId(wcId);
        chatEntity.setRoomId(roomId);
        chatEntity.setChatType("4");
        chatEntity.setType("3");
        chatEntity.setRoomType("1");
        chatEntity.setMessageId(currentTime + "");
        chatEntity.setGiftId(giftId+"");
        return chatEntity;
    }

    /**
     * Charge options popup; tapping a package opens ChargeActivity with its unit price, and the
     * other button opens it without one.
     */
    private void showCharge(HashMap<String, Object> map) {
        if (map.isEmpty()){
            return;
        }
        ArrayList<HashMap<String, String>> dataList = (ArrayList<HashMap<String, String>>) map.get("datas");
        String fbBirdCoin  = String.valueOf(map.get("fbCredit"));
        // The first call builds and wires the popup; later calls only update the balance, so the
        // package list stays from the first answer.
        if (sendGiftChargePop == null) {
            sendGiftChargePop = new SendGiftChargePop(getActivity());
            sendGiftChargePop.init(fbBirdCoin);
            sendGiftChargePop.initData(dataList);
            sendGiftChargePop.setCoin(fbBirdCoin);
            sendGiftChargePop.setCharCallback(new SendGiftChargePop.CharCallback() {
                @Override
                public void OnCharItemCLick(int position) {
                    sendGiftChargePop.dissmiss();
                    String price = String.valueOf(dataList.get(position).get("unitPrice"));
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    intent.putExtra("isSuite", true);
                    intent.putExtra("suitePrice", price);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
                }

                @Override
                public void OnCharetClick() {
                    sendGiftChargePop.dissmiss();
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    intent.putExtra("isSuite", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
                }
            });
        }else {
            // Keeps the original list and only updates the balance.
            sendGiftChargePop.setCoin(fbBirdCoin);
        }
        sendGiftChargePop.show();

    }
    /**分享..**/
    private void showShare(){
        // Share popup shown above the share button; it reuses pWindow, the field that also holds
        // the user card.
        View view = View.inflate(getActivity(), R.layout.live_share, null);
        ImageView share_wechat,share_friends,share_freebao;
        share_wechat = (ImageView)view.findViewById(R.id.share_wechat);
        share_friends = (ImageView)view.findViewById(R.id.share_moments);
        share_freebao = (ImageView)view.findViewById(R.id.share_freebao);
        pWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setFocusable(true);
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setOutsideTouchable(false);
        pWindow.setAnimationStyle(R.style.GiftAnimation);
        // Anchored at the bottom, raised by the common_size_68 dimension so it sits above the
        // button row.
        pWindow.showAtLocation(switchTurn,Gravity.BOTTOM,0,(int)getResources().getDimension(R.dimen.common_size_68));
        share_wechat.setOnClickListener(v -> {
            pWindow.dismiss();
            shareTo(v.getId());
        });
        share_friends.setOnClickListener(v -> {
            pWindow.dismiss();
            shareTo(v.getId());
        });
        share_freebao.setOnClickListener(v -> {
            pWindow.dismiss();
            shareTo(v.getId());
        });
    }
    /**
     * Each target shares the same page built from wcId, with the host name in the title and bgUrl
     * as the image.
     */
    private void shareTo(int id){
        // The page link carries only wcId as the webcast id.
        String webpage =  "http://live.example/mobile/html/liveShare.html?wcId=" + wcId;
        switch (id){
            case R.id.share_freebao:
                ShareUtils.getTencentInstance(getActivity());
                ShareUtils.shareLiveToWebpageToQQ(getActivity(),
                        String.format(getString(R.string.live_txt79), realName),
                        getString(R.string.live_txt80),
                        bgUrl,
                        webpage);
                break;
            case R.id.share_moments:
                // The two chat-app targets differ only in ShareUtils.isWechatFriend and the title,
                // and both check that the app is installed before sharing.
                ShareUtils.isWechatFriend = false;
                ShareUtils.getWXAPIInstance(getActivity());
                try {
                    if (ShareUtils.isWeChatInstalled(getActivity())) {
                        ShareUtils.regToWx(getActivity());
                        ShareUtils.shareLiveToWebPage(getActivity(), getString(R.string.live_txt80),
                                getString(R.string.live_txt80), bgUrl, webpage);
                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.uninstall_wechat),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_wechat:
                ShareUtils.isWechatFriend = true;
                ShareUtils.getWXAPIInstance(getActivity());
                try {
                    if (ShareUtils.isWeChatInstalled(getActivity())) {
                        ShareUtils.regToWx(getActivity());
                        ShareUtils.shareLiveToWebPage(getActivity(), String.format(getString(R.string.live_txt79), realName),
                                getString(R.string.live_txt80), bgUrl, webpage);
                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.uninstall_wechat),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Applies a follow change to the card (while a popup is showing) and to the header button
     * (only when the target is the host).
     */
    private void updateNewFriend(String toUserId,boolean isFollow) {
        if (isFollow){
            // pWindow may hold the share popup instead of the card; the check only tests that some
            // popup is showing.
            if (pWindow != null && pWindow.isShowing()){
                showFollowed();
            }
             // userId is the host's id, so only following the host hides the header button.
             if (userId.equals(toUserId)) {
                 teacherFollow.setVisibility(View.GONE);
             }
        }else {
            if (pWindow != null && pWindow.isShowing()){
                showUnfollow();
            }
            if (userId.equals(toUserId)){
                teacherFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Queues one bullet with the sender's cached avatar, or the default face when none is loaded.
     * refreshCast is true only for this user's own paid bullet.
     */
    private void addDanmaku(String userId, String content, String facePath, boolean refreshCast,String nickName) {
        List<Danmu> danmaKuList=new ArrayList<>();
        // The avatar is taken from what ImageLoaders already holds for the URL; a null result
        // falls back to the default.
        Bitmap facebitmap = ImageLoaders.getDrawableByUrl(facePath);
        if (facebitmap == null){
            facebitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_face);
        }
        Danmu danmu = new Danmu(0, userId, facebitmap, content,nickName);
        danmaKuList.add(danmu);
        Collections.shuffle(danmaKuList);
        mDanmuControl.addDanmuList( danmaKuList);
        // An own bullet reloads contributor page 1 only when no guarded request is pending.
        if (refreshCast && isGetInfo){
            isGetInfo = false;
            pageIndex = 1;
            freebaoService.getCastingInfo(wcId,"10",""+pageIndex);
        }
    }

    /**
     * Handles the answer to an own gift: it refreshes the balance and the host's credit, shows the
     * own banner, replaces the contributor strip with the page in the answer, and broadcasts
     * 0xA670.
     */
    private void updateSendGitfUI(HashMap<String, Object> map) {
        String anchorBirdCoin = String.valueOf(map.get("anchorBirdCredit"));
        String fbBirdCoin  = String.valueOf(map.get("fbCredit"));
        String totalCount = String.valueOf(map.get("totalCount"));
        String giftId = String.valueOf(map.get("giftId"));
        // The open window's balance is refreshed so that its next affordability check uses the new
        // value.
        if (giftWindow != null && giftWindow.isShowing()){
            giftWindow.setGiftCoin(fbBirdCoin);
        }
        if (giftId != null){
            updateGiftUi(giftId,selfFacePath,nickName,1,selfId);
        }
        ArrayList<HashMap<String,String>> list;
        HashMap<String, String> mapTemp;
        onlineUserNum.setText(totalCount + "");
        tvCoin.setText(getString(R.string.live_txt9) + anchorBirdCoin);
        totalPage = Integer.parseInt(String.valueOf(map.get("totalPage")));
        pageIndex = Integer.parseInt(String.valueOf(map.get("pageNumber")));
        list = (ArrayList<HashMap<String, String>>) map.get("datas");
        int len = list.size();
        // Unlike updateLiveUI, the list is always replaced here, whatever pageNumber says.
        castInfo.clear();
        for (int i = 0; i < len;i++){
            mapTemp = list.get(i);
            castInfo.add(mapTemp);
        }
        if (relAdapter == null){
            relAdapter = new LiveRecyclerAdapter(getActivity());
            relAdapter.initData(castInfo);
        }else {
            relAdapter.notifyDataSetChanged();
        }
        // The broadcast goes out after the local update, so other clients show the gift only once
        // the server has accepted it.
        sendGroupMsg(getGiftMsgChatEntity(giftId).getGiftRcvMsg());
    }

    /**
     * Applies a room-info page: host name and face, online count, host credit and follow state,
     * and contributor rows that replace the list on page 1 and are appended on later pages.
     */
    private void updateLiveUI(HashMap<String, Object> map) {
        String anchorBirdCoin;
        ArrayList<HashMap<String,String>> list;
        HashMap<String, String> mapTemp;
        facePath = String.valueOf(map.get("facePath"));
        realName = String.valueOf(map.get("realName"));

        String actualEntryCount = String.valueOf(map.get("actualEntryCount"));
        // An empty count is shown as it is; any other value must parse as an int.
        if (!actualEntryCount.isEmpty()) {
            onlineNum = Integer.parseInt(actualEntryCount);
            onlineUserNum.setText(onlineNum + "");
        } else {
            onlineUserNum.setText(actualEntryCount + "");
        }

        anchorBirdCoin = String.valueOf(map.get("birdCredit"));

        totalPage = Integer.parseInt(String.valueOf(map.get("totalPage")));
        pageIndex = Integer.parseInt(String.valueOf(map.get("pageNumber")));
        isFollowed = String.valueOf(map.get("isFollowed")).equals("1");
        try {
            if (this.isAdded()) {
                GlideUtils.loadImgdoAnim(getActivity(),teacherFace,facePath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        teacherName.setText("" + realName);
        tvCoin.setText(getString(R.string.live_txt9) + anchorBirdCoin);

        if (!isHost) {
            if (isFollowed) {
                teacherFollow.setVisibility(View.GONE);
            } else {
                teacherFollow.setVisibility(View.VISIBLE);
            }
        }

        list = (ArrayList<HashMap<String, String>>) map.get("datas");
        int len = list.size();
        // Page 1 starts a fresh list, so a reload after an entry or a gift does not duplicate
        // rows.
        if (pageIndex == 1){
            castInfo.clear();
        }
        for (int i = 0; i < len;i++){
            mapTemp = list.get(i);
            castInfo.add(mapTemp);
        }
        if (relAdapter == null){
            relAdapter = new LiveRecyclerAdapter(getActivity());
            relAdapter.initData(castInfo);
        }else {
            relAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Language picker taps are handed to LiveUtils together with the preference store that the
     * start requests read.
     */
    @Override
    public void onclick(int postion) {
        LiveUtils.getInstance().onClick(postion,rbLang,sharedPreference);
    }



    /**
     * After the host opens the seat, it is shown open (1), a notice is added and 0xA630 is
     * broadcast to the room.
     */
    private void startGrabMicDel(HashMap<String, Object> map) {
        tomlive_mic_icon.setImageResource(R.drawable.newlive_voice);
        statusMic = 1;
        updateListUI(getResources().getString(R.string.cg_profile_live_tab),
                getResources().getString(R.string.fb_main_tomlive_start_mic),
                MESSAGETYPR[3]);
        // The same short code serves as the message code inside the entity and when it is
        // serialised.
        sendGroupMsg(
                micChatEntity((short) -22992,"0xA630")
                        .getCourseJsonObject((short) -22992));
    }

    /**
     * Adds the server's curTimeMillis to the mic broadcast, so receivers can drop it if a newer
     * event has arrived.
     */
    private void closeGrabMicDel(Short code,String msgCode,String curTimeMillis) {
        JSONObject json = micChatEntity(code,msgCode).getCourseJsonObject(code);
        try {
            // A null stamp is stored as a removed key by JSONObject.put.
            json.put("curTimeMillis",curTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendGroupMsg(json);
    }

    /**
     * Shows or updates a banner. A repeat of the same gift from the same sender increments that
     * banner's count; a new one may replace one of the two banners or be dropped, as decided by
     * price and age.
     */
    private void showAnimGift(GiftSendModel model) {
        try {
            // The tag joins the sender id and the gift drawable id as strings, so each sender has
            // one banner per gift type.
            String tag = model.getFromId() + model.getDrawableId();
            giftView = llgiftcontent.findViewWithTag(tag);
            if (giftView == null) {
                giftView = addGiftView(model);
                giftView.setTag(tag);
                // The header's tag holds the last update time, the count's tag the repeat count
                // and the sign's tag the price; clearTiming and the replacement rules read them.
                anim_header.setTag(System.currentTimeMillis());
                anim_num.setTag(1);
                anim_sign.setTag(model.getPrice());
                // 已有两条礼物时，按价格和时间决定替换哪一条
                if (llgiftcontent.getChildCount() > 1) {
                    View firstView = llgiftcontent.getChildAt(0);
                    View secondView = llgiftcontent.getChildAt(1);
                    CircleImageView firstHeader = (CircleImageView) firstView.findViewById(R.id.gift_userheader_iv);
                    CircleImageView secondHeader = (CircleImageView) secondView.findViewById(R.id.gift_userheader_iv);
                    long firstTime = (Long) firstHeader.getTag();
                    long secondTime = (Long) secondHeader.getTag();
                    TextView firstSign = (TextView) firstView.findViewById(R.id.gift_usersign_tv);
                    TextView secondSign = (TextView) secondView.findViewById(R.id.gift_usersign_tv);
                    double firstPrice = (Double) firstSign.getTag();
                    double secondPrice = (Double) secondSign.getTag();
                    double price = model.getPrice();
                    // A gift cheaper than both banners is dropped without being shown.
                    if (price < firstPrice && price < secondPrice) {
                        return;
                    }
                    // Pricier than both, or equal to both: the older banner goes. firstTime >
                    // secondTime means the first is newer, so index 1 is removed.
                    if (price > firstPrice && price > secondPrice || price == firstPrice && price == secondPrice) {
                        if (firstTime > secondTime) {
                            removeGiftView(1);
                        } else {
                            removeGiftView(0);
                        }
                    } else if (price > firstPrice && price < secondPrice) {
                        // Between the two prices, the cheaper banner goes. Example: banners at 1
                        // and 10, a gift of 5 removes the one at 1; with the order reversed, the
                        // next branch removes index 1.
                        removeGiftView(0);
                    } else if (price > secondPrice && price < firstPrice) {
                        removeGiftView(1);
                    } else if (price == firstPrice) {
                        removeGiftView(0);
                    } else if (price == secondPrice) {
                        removeGiftView(1);
                    }
                }
                // The new banner is added at once while the replaced one is still fading; its
                // removal happens when the fade ends.
                llgiftcontent.addView(giftView);
                llgiftcontent.invalidate();
                giftView.startAnimation(inAnim);
                // The count animation starts only after the slide-in finishes.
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
                // Existing banner: the count goes up by one and the update time is refreshed,
                // which restarts its expiry in clearTiming.
                StrokeTextView numView = (StrokeTextView) giftView.findViewById(R.id.animation_num);
                CircleImageView headerView = (CircleImageView) giftView.findViewById(R.id.gift_userheader_iv);
                // The count's tag holds an Integer set to 1 when the banner was created.
                int num = (Integer) numView.getTag() + 1;
                numView.setText("x" + num);
                numView.setTag(num);
                headerView.setTag(System.currentTimeMillis());
                giftNumAnim.start(numView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades out the banner at index and detaches it when the fade ends; the detach listener then
     * returns it to the reuse pool.
     */
    private void removeGiftView(final int index) {
        try {
            final View removeView = llgiftcontent.getChildAt(index);
            // outNewAnim is shared, so each call replaces its listener; a second removal started
            // during a fade takes over the end callback.
            outNewAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The removal is posted rather than done inside onAnimationEnd, so the view is
                    // not changed during its own animation callback.
                    mHandler.post(() -> llgiftcontent.removeViewAt(index));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Called on the UI thread; the animation is started through runOnUiThread.
            getActivity().runOnUiThread(() -> removeView.startAnimation(outNewAnim));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a banner filled with the model's face, name, gift name and image.
     */
    private View addGiftView(GiftSendModel model) {
        View view;
        // A fresh banner is inflated only when the reuse pool is empty. The anim_* fields point at
        // the banner returned, and showAnimGift tags through them.
        if (giftViewCollection.size() <= 0) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.gift_animation, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            view.setLayoutParams(params);
            // 移除后的视图放回缓存复用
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
            // A pooled banner is taken from the front and removed from the pool, so it is not
            // handed out twice.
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
        // Resets the count text for a reused banner; the count tag is reset by showAnimGift.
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

    /**
     * 按礼物价格定时移除礼物动画
     */
    private void clearTiming() {
        // The Timer ticks every 1000 ms, starting at once, and each check is posted to the UI
        // thread. At most one banner is removed per tick, because each removal returns.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> {
                try {
                    int childCount = llgiftcontent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View giftItem = llgiftcontent.getChildAt(i);
                        CircleImageView header = (CircleImageView) giftItem.findViewById(R.id.gift_userheader_iv);
                        TextView sign = (TextView) giftItem.findViewById(R.id.gift_usersign_tv);
                        long nowTime = System.currentTimeMillis();
                        long upTime = (Long) header.getTag();
                        double price = (Double) sign.getTag();
                        // Expiry by price since the last update: 1 or less after 3 s, 5 to 10
                        // after 10 s, 50 to 300 after 30 s. A price outside these ranges matches
                        // no branch. Example: a gift of 8 last updated 11 s ago is removed on this
                        // tick.
                        if (price <= 1) {
                            if (nowTime - upTime >= 3000) {
                                removeGiftView(i);
                                return;
                            }
                        } else if (price >= 5 && price <= 10) {
                            if (nowTime - upTime >= 10000) {
                                removeGiftView(i);
                                return;
                            }
                        } else if (price >= 50 && price <= 300
                                && nowTime - upTime >= 30000) {
                            removeGiftView(i);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                });
            }
        };
        // A new Timer is created on each clearTiming call; onDestroy cancels the one stored here.
        giftTimer = new Timer();
        giftTimer.schedule(task, 0, 1000);
    }
    /**
     * Adapter数据
     */
    public static int[] MESSAGETYPR = new int[] { 0, 1, 2,3 };
    //content
    private RelativeLayout tomliveLayout;


    /**麦位**/
    private RelativeLayout tomlive_mic_btn;
    /**
     * Mic seat views: the icon shows the seat state or the holder's face, the close icon is
     * visible to the holder, and the progress label shows the countdown.
     */
    private ImageView tomlive_mic_icon;
    private ImageView tomlive_mic_close;
    /**
     * Shown by each countdown tick and hidden by closeMicTimer.
     */
    private TextView tomlive_mic_progress;

    //audio
    private ImageView audioImg;

}
