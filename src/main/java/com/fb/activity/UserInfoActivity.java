/*
 * Shows one user's profile page, either the signed-in user's own, which can be edited, or another
 * user's, with follow, chat, remark, blacklist and booking actions, and sends every change through
 * FreebaoService. Startup renders a locally cached page first and then requests the home page; the
 * reply reaches onSuccess, which re-renders through showPage and rewrites the cache. Service
 * replies arrive in onSuccess, onError, onException and onUpdateUI, keyed by integer request
 * codes, and three of these four return early once onDestroy clears isActive. Image changes run a
 * chain of activities joined by request codes in onActivityResult: camera or gallery, then
 * cropping, then upload. Changes are announced to other screens by broadcasts.
 */
package com.fb.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.CourseSuiteActivity;
import com.fb.activity.course.ReserveClassActivity;
import com.fb.activity.course.ReserveTeacherClassActivity;
import com.fb.activity.page.FansActivity;
import com.fb.activity.page.FavorPostActivity;
import com.fb.activity.page.FollowingActivity;
import com.fb.activity.page.PhotosActivity;
import com.fb.activity.page.UserPostActivity;
import com.fb.activity.qrcode.ScanQRCodeActivity;
import com.fb.activity.qrcode.ShowQRCodeActivity;
import com.fb.activity.video.VideoPlayerActivity;
import com.fb.bean.FreebaoUser;
import com.fb.bean.RemarkInfo;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.cache.RemarkCache;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.db.CommonOpenHelper;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.post.SoftKeyBoardListener;
import com.fb.listener.FileNotFindExcetionListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.DatePickerPopWin;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.player.VideoPlayer;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.CircleImageView;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;
import com.tencent.uikit.TUIKitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the click handler for almost every view on the page, as the callback target of its
 * FreebaoService, and as the listener that FuncUtil.checkURL reports to about the teacher video
 * URL.
 */
public class UserInfoActivity extends SwipeBackActivity implements
		OnClickListener, IFreebaoCallback, FileNotFindExcetionListener {

	/**
	 * Request code for the remark editor. It has the same value as UPDATE_USERINFO_NAME and
	 * CANCEL_BLOCK, but onActivityResult tests only REMARK_BACK, so any result started with 3 goes
	 * to the remark branch.
	 */
	private final int REMARK_BACK = 3;
	private ImageView imgName;
	private ImageView imgSex;
	private ImageView imgCountry;
	private ImageView imgBitrh;
	private ImageView imgVip;
	private CircleImageView imgPorti;
	private LinearLayout linDesc;
	private LinearLayout linBottom;
	private Button btnBack;
	private ImageView imgBg;
	private RelativeLayout relChat;
	private TextView tv0;
	private TextView tv1;
    private TextView etProfile;
	private LinearLayout linFans;
	private LinearLayout linFollow;
	private LinearLayout linPhotos;
	private LinearLayout linFriends;
	private TextView tvFans;
	private TextView tvFollowNum;
	private TextView tvPhotos;
	private TextView tvFriends;
	private TextView tvFollow;
	private TextView tvChat;
	private TextView tvStuId;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvCountry;
	private TextView tvConstel;
	private TextView tvBirth;
	private LinearLayout linName;
	private LinearLayout linSex;
	private LinearLayout linCountry;
	private LinearLayout linConstel;
	private LinearLayout linBirth;
	private LinearLayout moreInfo;
	private LinearLayout linLang;
	private LinearLayout blackLayout;
	private TextView blacklistText;
	private LinearLayout remarkLayout;
	private TextView setRemarkText;
	private RelativeLayout videoLayout;
	private SurfaceView mSurfaceView;
	private Button mPlayBtn;
	private Button mPrePlayBtn;
	private SeekBar mSeekBar;
	private ProgressBar mProgessBar;
	private LinearLayout videoControlLayout;
	private TextView mPlayTV;
	private VideoPlayer mVideoPlayer;
	private ImageView videoThumbImage;
	private LinearLayout linMoney;
	private LinearLayout linFavor;
	private LinearLayout linBook;
	private ImageView bookImage;
	private TextView tvBottom;
	private LinearLayout linProfileLayout;
	private TextView tvProfile;
	private TextView tvMoney;
	private TextView tvFavor;
	private TextView tvCountryTv;
	private ScrollView scrollView;
	private RelativeLayout user_info_rel;
	private View view;
	private TextView tvApply;
	private TextView tvCancel;
	private PopupWindow pop;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private String month;
	private String day;
	private String[] constellationarray;
	private Uri originalUri;
	private MyApp app;
	private String postfilename;
	private boolean showBooking;
	private Handler mHandler;
	private String videoUri;
	private String videoThumb;
	private TextView view_tv;
	/**
	 * Gate for service callbacks. It is set true at the end of initAction and false in onDestroy,
	 * so replies that arrive after the page is destroyed do not touch views in onSuccess, onError
	 * or onUpdateUI.
	 */
	boolean isActive = false;
	/**
	 * True when the page belongs to the signed-in user. It is decided once in initAction and
	 * switches every edit entry point in onClick and every owner-only view in showPage.
	 */
	boolean ifSelf = false;
	private String age;
	private String vipType;
	private HashMap<String, Object> userInfo;
	private String userId;
	private String fansCount;
	private String followCount;
	private String favoriteCount;
	private String contentCount;
	private String pictureCount;
	private String biography;
	private String nickname;
	private String constellation;
	private SharedPreferences sp;
	/**
	 * VIP level cached on the device under the signed-in user's id ("0", "1" or "2"). It only sets
	 * the first badge state; showPage replaces it with the server's isVip value.
	 */
	private String isVip = "0";
	boolean isBlack = false;
	private PopupWindow popWindow;
	/**
	 * String resource for the remark menu entry. It stays -1 until showPage chooses between "set"
	 * and "modify", and button_more skips setting the text while it is -1.
	 */
	private int remarkResId = -1;
	/**
	 * Sent to the remark editor as a string, where 1 means set and any other value means update.
	 * It is raised to 2 once a remark exists and is not lowered again while the activity lives.
	 */
	private int remarkFlag = 1;
	private String remarkName = "";
	private int languageFlag = 1;

	/**
	 * Created in initAction with this activity as callback and set to null in onDestroy.
	 */
	private FreebaoService freebaoService;

	private String nationCode;
	private String facePath;
	private String bgPath;
	private String gender;
	private String birthday;
	private String teacherId = null;
	private String continent;
	private String showChating;
	private String sMinDeposit;
	private String vMinDeposit;
	private String totalDeposit;
	private TextView title;
	private String userName;
	/**
	 * Guard against duplicate role requests from toBookPage. It is cleared when a request is sent
	 * and set back on reply, on failure, or when the device is offline.
	 */
	private boolean getUserInfo = true;
	private String desp;
	private PopupWindow vipPop;
	private View vipView;
	private TextView vipTv1;
	private TextView vipTv2;
	private TextView vipTv3;
	private TextView vipTv4;
	private Button vipBtn;
	private AlertDialogUtil alertDialogUtil;
	private FuncUtil funcUtil;
	/**
	 * Result of the video URL check, toggled by fileNotFind and fileExistes. The preview button
	 * refuses to open the player while it is false.
	 */
	private boolean isUrlActive = true;
	private boolean isTeacher = false;
	private boolean isFollow = false;
	/**
	 * Selectors for the private sendBroadcast(int) below. They are not request codes, even though
	 * their values overlap with the request codes that follow.
	 */
	private final int REMARK_FLAG = 1;
	private final int UPLOAD_FACE = 2;
	private final int CANCEL_BLOCK = 3;
	private final int IS_FOLLOW_FLAG = 4;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private final int POST_BACK = 1;
	private final int FAVOR_BACK = 2;
	private final int UPDATE_USERINFO_NAME = 3;
	private final int UPDATE_USERINFO_COUNTRY = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		// Re-runs initStatusBar on every layout change of the decor view, so the status bar
		// styling follows size changes such as rotation or keyboard resizing.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		funcUtil = FuncUtil.getInstance();
		// Registers this activity with FuncUtil before checkURL runs, so the result of the check
		// reaches fileNotFind or fileExistes and sets isUrlActive.
		funcUtil.setFileNotFoundException(this);
		Bundle bundle = getIntent().getExtras();
		// "userid" may be absent when the caller knows only a nickname; initAction then looks the
		// page up by userName.
		userId = bundle.getString("userid");
		userName = bundle.getString("username");// 若只传过来姓名
		videoUri = bundle.getString("videoUri");
		// Language index used later by CommonOpenHelper.queryCountryName to show country names in
		// the device language.
		languageFlag = CountryCodeUtil.updateData(this);
		funcUtil.checkURL(videoUri); 
		// Order matters. initView must bind the views before initAction, because initAction may
		// call showPage on cached data at once. The receiver is registered last, after
		// freebaoService exists, because the receiver calls it.
		initView();
		initMenu();
		initAction();
		registerBroadcast();
	}

	/**
	 * 添加软键盘监听器
	 */
	private void softKeyboardListner() {
	    // Whenever the soft keyboard appears on this page it is hidden straight away; the page has
	    // no text input that should keep it open.
	    SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

			@Override
			public void keyBoardShow(int height) {  
				FuncUtil.hideInputWindow(UserInfoActivity.this);
			}

			@Override
			public void keyBoardHide(int height) { 
			}
		}); 
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollview_layout);
		btnBack = (Button) findViewById(R.id.button_goback);
		title = (TextView) findViewById(R.id.userinfo_name);
		// Temporary title taken from the intent. showPage replaces it with the remark, the
		// nickname or a teacher's real name.
		title.setText(userName);
		moreInfo = (LinearLayout) findViewById(R.id.button_more);
		imgBg = (ImageView) findViewById(R.id.user_info_bg);
		imgVip = (ImageView) findViewById(R.id.user_info_v);
		imgPorti = (CircleImageView) findViewById(R.id.user_info_porti);
		linLang = (LinearLayout) findViewById(R.id.user_info_lang);
		relChat = (RelativeLayout) findViewById(R.id.video_layout);
		tv0 = (TextView) findViewById(R.id.user_info_tv1);
		tv1 = (TextView) findViewById(R.id.user_info_tv2);
		tvFollow = (TextView) findViewById(R.id.user_info_tv_following);
		tvChat = (TextView) findViewById(R.id.user_info_tv_chat);
		etProfile = (TextView) findViewById(R.id.user_info_profile); // 签名,个人介绍
		linFans = (LinearLayout) findViewById(R.id.user_info_fansnumber);
		linFollow = (LinearLayout) findViewById(R.id.user_info_following);
		linPhotos = (LinearLayout) findViewById(R.id.user_info_photos);
		linFriends = (LinearLayout) findViewById(R.id.user_info_friends);
		tvFans = (TextView) findViewById(R.id.user_info_fansnumber_tv);
		tvFollowNum = (TextView) findViewById(R.id.user_info_follownumber_tv);
		tvPhotos = (TextView) findViewById(R.id.user_info_photoswnumber_tv);
		tvFriends = (TextView) findViewById(R.id.user_info_friendswnumber_tv);
		linName = (LinearLayout) findViewById(R.id.user_info_lin_name);
		linSex = (LinearLayout) findViewById(R.id.user_info_lin_sex);
		linCountry = (LinearLayout) findViewById(R.id.user_info_lin_country);
		linConstel = (LinearLayout) findViewById(R.id.user_info_lin_constellation);
		linBirth = (LinearLayout) findViewById(R.id.user_info_lin_brithday);
		tvName = (TextView) findViewById(R.id.user_info_name_tv);
		tvSex = (TextView) findViewById(R.id.user_info_sex_tv);
		tvCountry = (TextView) findViewById(R.id.user_info_country_tv);
		tvConstel = (TextView) findViewById(R.id.user_info_constellation_tv);
		tvBirth = (TextView) findViewById(R.id.user_info_brithday_tv);
		tvStuId = (TextView) findViewById(R.id.user_info_tv0);
		// The ID line stays hidden until showPage knows whether it should be shown: to the owner
		// and on pages of non-teachers.
		tvStuId.setVisibility(View.GONE);
		imgName = (ImageView) findViewById(R.id.user_info_name_img);
		imgSex = (ImageView) findViewById(R.id.user_info_sex_img);
		imgCountry = (ImageView) findViewById(R.id.user_info_country_img);
		imgBitrh = (ImageView) findViewById(R.id.user_info_birthday_img);

		/** video start **/
		videoLayout = (RelativeLayout) findViewById(R.id.video_layout);

        mSurfaceView = (SurfaceView) findViewById(R.id.video_surface_view);
        // A black background keeps the video area dark until a frame is drawn.
        mSurfaceView.setBackgroundColor(getResources().getColor(R.color.black)); // 设置背景色为黑色
		mPrePlayBtn = (Button) findViewById(R.id.pre_play_btn);
		mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
		mProgessBar = (ProgressBar) findViewById(R.id.progress_bar);
		videoControlLayout = (LinearLayout) findViewById(R.id.video_control);
		mPlayBtn = (Button) findViewById(R.id.video_play_btn);
		mPlayTV = (TextView) findViewById(R.id.play_time);
		videoThumbImage = (ImageView) findViewById(R.id.video_thumb_image);
		/** video end **/

		linMoney = (LinearLayout) findViewById(R.id.user_info_lin_money);
		linFavor = (LinearLayout) findViewById(R.id.user_info_lin_favorite);
		linBook = (LinearLayout) findViewById(R.id.book_reserver);
		linBottom = (LinearLayout) findViewById(R.id.user_info_bottom_lin);
		tvBottom = (TextView) findViewById(R.id.bottom_view);
		linDesc = (LinearLayout) findViewById(R.id.user_info_lin_describe);
		linProfileLayout = (LinearLayout) findViewById(R.id.teacher_prifile_layout);
		tvProfile = (TextView) findViewById(R.id.tea_prifile_content);
		tvMoney = (TextView) findViewById(R.id.user_info_money_tv);
		tvFavor = (TextView) findViewById(R.id.user_info_favorite_tv);
		tvCountryTv = (TextView) findViewById(R.id.user_info_country_txt);
		user_info_rel = (RelativeLayout) findViewById(R.id.user_info_rel);
		linDesc.setOnClickListener(this);
		linBook.setOnClickListener(this);
		linMoney.setOnClickListener(this);
		linFavor.setOnClickListener(this);
		mPrePlayBtn.setOnClickListener(this);
		// showPage enables the preview button only when a teacher page carries a non-empty video
		// URL.
		mPrePlayBtn.setEnabled(false); // 默认预览视频按钮为不可点击状态
		mPlayBtn.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		moreInfo.setOnClickListener(this);
		imgPorti.setOnClickListener(this);
		linName.setOnClickListener(this);
		linSex.setOnClickListener(this);
		linCountry.setOnClickListener(this);
		linConstel.setOnClickListener(this);
		linBirth.setOnClickListener(this);
		imgBg.setOnClickListener(this);
		linFans.setOnClickListener(this);
		linFollow.setOnClickListener(this);
		linPhotos.setOnClickListener(this);
		linFriends.setOnClickListener(this);
		user_info_rel.setOnClickListener(this);

		// While a finger is down on the profile text, the parent ScrollView is told not to
		// intercept, so the text can take the gesture. ACTION_UP hands scrolling back to the
		// ScrollView.
		etProfile.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					scrollView.requestDisallowInterceptTouchEvent(false);  
				}else{
					scrollView.requestDisallowInterceptTouchEvent(true);  
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				}
				// Returning false lets the TextView go on handling the event itself.
				return false;
			};

		});

	}

	/**
	 * Decides whose page this is, sets the owner-only controls, then shows cached data and asks
	 * the server for fresh data. It runs after initView because it writes to the views.
	 */
	private void initAction() {
		app = (MyApp) this.getApplicationContext();

		sp = getSharedPreferences("USERISVIP", 0);
		String id = FuncUtil.getLoginUserId(this);
		// Read under the signed-in user's id with "0" as default, so a user with no saved value
		// starts with no VIP badge.
		isVip = sp.getString(id, "0");

		constellationarray = getResources().getStringArray(R.array.constellationarray);// 星座
		userInfo = new HashMap<String, Object>();

		freebaoService = new FreebaoService(this.getApplicationContext(), this);

		softKeyboardListner(); // 软键盘监听器,监听editText输入框,放下键盘

		// Matching by id is preferred. When no id was passed, a nickname equal to the signed-in
		// user's own nickname also counts as the owner's page.
		if (userId != null && userId.equals(app.getLoginInfo().getUid())) {
			ifSelf = true;
		} else if (userId == null && userName != null && userName.equals(app.getUserInfo().getNickname())) {
			ifSelf = true;
		}else {
			ifSelf = false;
		}

		if (ifSelf) // 如果是登录用户,显示修改按钮
		{
			imgName.setVisibility(View.VISIBLE);
			imgSex.setVisibility(View.VISIBLE);
			imgCountry.setVisibility(View.VISIBLE);
			imgBitrh.setVisibility(View.VISIBLE);
			imgPorti.setImageResource(R.drawable.user_info_porait);
			tvFollow.setVisibility(View.GONE);
			tvChat.setVisibility(View.GONE);
			if ("0".equals(isVip)) {
				imgVip.setVisibility(View.GONE);
			} else if ("1".equals(isVip)) {
				imgVip.setImageResource(R.drawable.person_info_v);
				imgVip.setVisibility(View.VISIBLE);
			} else if ("2".equals(isVip)) {
				imgVip.setImageResource(R.drawable.person_info_s);
				imgVip.setVisibility(View.VISIBLE);
			}
		} else {
			imgName.setVisibility(View.GONE);
			imgSex.setVisibility(View.GONE);
			imgCountry.setVisibility(View.GONE);
			imgBitrh.setVisibility(View.GONE);
			imgPorti.setImageResource(R.drawable.head_portrait);
			tvFollow.setVisibility(View.GONE);
			tvChat.setVisibility(View.GONE);
			if ("1".equals(isVip)) {
				imgVip.setVisibility(View.VISIBLE);
			} else {
				imgVip.setVisibility(View.GONE);
			}
			// The remark and blacklist popup is built only for other users' pages; on the owner's
			// page popWindow stays null and button_more opens the QR menu instead.
			initPopWindow();
		}

		// Cached data is rendered first so the page fills in at once; the network reply later
		// re-renders it and refreshes the cache. An empty or null id uses the nickname for both
		// lookups.
		if (userId == null || "".equals(userId)) {// 若userId为空,不正常，取本地有没有缓存
			HashMap<String, Object> user = DictionaryOpenHelper.getUserPageByNickname(this, userName);
			if (user != null) {
				userInfo = user;
				showPage(user);
			}
			// The id argument is null here, so the server resolves the user by nickname. showPage
			// then stores the real id in userId for later requests.
			freebaoService.getHomePage(null, userName);// 去网上拿
		}else{
			HashMap<String, Object> user = DictionaryOpenHelper.getUserPageById(this, userId);// 由传过来的id取缓存
			if (user != null) {
				userInfo = user;
				showPage(user);
			}
			freebaoService.getHomePage(userId, null);// 去网上拿
		}

		// Any message sent to this handler hides both the loading spinner and the video thumbnail.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mProgessBar.setVisibility(View.GONE);
				videoThumbImage.setVisibility(View.GONE);
			}
		};
		// Set last, so service callbacks are only processed after every field they use has been
		// set up.
		isActive = true;
	}

	/**
	 * The popup size comes from dimension resources. Being focusable and touchable outside lets a
	 * tap elsewhere dismiss it. Its texts are filled in each time button_more is pressed.
	 */
	private void initPopWindow() {
		int width = getResources().getDimensionPixelSize(R.dimen.common_size_160);
		int height = getResources().getDimensionPixelSize(R.dimen.common_size_85);
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.userpage_pop_layout, null);
		popWindow = new PopupWindow(linearLayout, width, height);
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.userpage_pop_back));
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		popWindow.update();

		remarkLayout = (LinearLayout) linearLayout.findViewById(R.id.remark_layout);
		setRemarkText = (TextView) linearLayout.findViewById(R.id.remark_text);
		blackLayout = (LinearLayout) linearLayout.findViewById(R.id.blacklist_layout);
		blacklistText = (TextView) linearLayout.findViewById(R.id.blacklist_text);
		remarkLayout.setOnClickListener(this);
		blackLayout.setOnClickListener(this);
	}

	/**
	 * 根据内容填充UI
	 * @param map 用户主页数据
	 */
	private void showPage(HashMap<String, Object> map) {
		// Copies every field of a home-page map into the activity's fields and redraws the whole
		// page from them. It is called with cached data, with server data, and after the
		// background changes, so it must work when run again on the same views. String.valueOf
		// turns a missing key into the text "null", not into null.
		userInfo = map;

		totalDeposit = map.get("totalDeposit") + "";
		sMinDeposit = map.get("sMinDeposit") + "";
		vMinDeposit = map.get("vMinDeposit") + "";

		 // The id is overwritten from the page data, so a screen opened by nickname uses the real
		 // id for follow, blacklist, remark and refresh requests afterwards.
		 userId = map.get("userId") + "";
		fansCount = map.get("fansCount")+"";
		followCount = map.get("followCount")+"";
		favoriteCount = map.get("favoriteCount")+"";
		contentCount = map.get("contentCount")+"";
		pictureCount = map.get("pictureCount")+"";
		remarkName = String.valueOf(map.get("remark"));
		age=String.valueOf(map.get("age"));
		birthday = String.valueOf(map.get("birthday"));
		gender= String.valueOf(map.get("gender"));
		nickname=String.valueOf(map.get("nickname"));
		facePath=String.valueOf(map.get("facePath"));
		biography=String.valueOf(map.get("biography"));
		vipType=String.valueOf(map.get("isVip"));
		constellation=String.valueOf(map.get("constellation"));
		bgPath=String.valueOf(map.get("bgpath"));
		nationCode = String.valueOf(map.get("nationality"));
		continent = map.get("continent") == null ? "" : String.valueOf(map.get("continent"));
		// Boolean.valueOf gives true only for the text "true", ignoring case, so a missing key
		// ("null") means not a teacher.
		isTeacher = Boolean.valueOf (String.valueOf(map.get("isTeacher")));
		teacherId = map.get("teacherId") == null ? null : String.valueOf(map.get("teacherId"));
		showBooking = map.get("showBooking") == null ? false : Boolean.valueOf(String.valueOf(map.get("showBooking")));
		showChating = String.valueOf(map.get("showChating"));
		isFollow = Boolean.valueOf(""+map.get("follow"));
		if(map.containsKey("desp")) {
			desp = String.valueOf(map.get("desp"));
		}

		// The teacher introduction block is shown only when someone else views a teacher; desp is
		// written only when non-empty.
		if (isTeacher && ifSelf) {//当用户是老师时，且已经是本人界面时隐藏个人介绍
			linProfileLayout.setVisibility(View.GONE);
		} else if (isTeacher && !ifSelf) {  //当用户是老师，但编辑者不是目标用户
			linProfileLayout.setVisibility(View.VISIBLE);
			if(!FuncUtil.isStringEmpty(desp)) {
				tvProfile.setText(desp);
			}
		} else if (!isTeacher) {
			linProfileLayout.setVisibility(View.GONE);
		}

		// The title prefers the remark the viewer gave this user and otherwise shows the nickname.
		// The matching menu label switches between "set remark" and "modify remark".
		if (remarkName.equals("")) { // 空则是姓名或昵称
			title.setText(nickname);
			remarkResId = R.string.set_remark;
		} else {
			title.setText(remarkName);
			remarkResId = R.string.userpage_modify_remark;
		}

		// When a continent is present, the small tag shows it. A teacher seen by someone else also
		// shows it in the country row under a location label; every other case shows the country
		// name looked up from nationCode.
		if(!TextUtils.isEmpty(continent)) {
			tv0.setText(FuncUtil.getConstate(UserInfoActivity.this, continent));
			if(isTeacher && !ifSelf) {
				tvCountryTv.setText(getString(R.string.chat_location));
				tvCountry.setText(FuncUtil.getConstate(UserInfoActivity.this, continent));
			} else {
				tvCountry.setText(CommonOpenHelper.queryCountryName(this, languageFlag, nationCode));
			}
		} else {
			if(nationCode.equals("")) {
				tvCountry.setText(R.string.default_nationality);
				tv0.setText(R.string.default_nationality);
			} else {
				String nationality = CommonOpenHelper.queryCountryName(this, languageFlag, nationCode);
				tvCountry.setText(nationality);
				tv0.setText(nationality);
			}
		}

		// "0" is treated as female and any other value as male. This matches uploadUserinfo, which
		// sends "1" for male and "0" for female.
		if (gender.equals("0")) {
			tvSex.setText(getString(R.string.ui_text162));
			Drawable drawable = getResources().getDrawable(R.drawable.personal_homepage_female);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv1.setCompoundDrawables(drawable, null, null, null);
			tv1.setBackgroundResource(R.drawable.user_info_tv_f);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.personal_homepage_male);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv1.setCompoundDrawables(drawable, null, null, null);
			tvSex.setText(getString(R.string.ui_text161));
			tv1.setBackgroundResource(R.drawable.user_info_tv_m);
		}
		tv1.setText(age);

		// 如果VIP类型是v,显示VIP图标
		if ("1".equals(vipType)) {
			// Server VIP type "1" and "2" pick the two badges. For any other value the owner sees
			// an unlit badge that invites an upgrade, while other viewers see no badge.
			imgVip.setVisibility(View.VISIBLE);
			Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.person_info_v);
			imgVip.setImageDrawable(drawable);
		}
		// 如果VIP类型是S,显示VIP图标
		else if ("2".equals(vipType)) {
			imgVip.setVisibility(View.VISIBLE);
			Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.person_info_s);
			imgVip.setImageDrawable(drawable);
		} else {
			if (ifSelf) {
				imgVip.setVisibility(View.VISIBLE);
				Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.person_info_v_un);
				imgVip.setImageDrawable(drawable);
			} else {
				imgVip.setVisibility(View.GONE);
			}
		}

		if (ifSelf) {
			// A face path ending in the default avatar file name is replaced by the bundled
			// placeholder image, so the owner sees the local picture instead of a download.
			if (facePath.endsWith("morentoux.png")) {
				imgPorti.setImageResource(R.drawable.user_info_porait);
			} else {
				GlideUtils.loadImgdoAnim(this, imgPorti, facePath);
			}
			linBottom.setVisibility(View.VISIBLE);
			tvFavor.setText("(" + favoriteCount + ")");
			// The owner always sees the ID line; other viewers see it only on pages of
			// non-teachers.
			tvStuId.setVisibility(View.VISIBLE);
			tvStuId.setText("ID:" + userId);
		} else {
			if(!isTeacher) {
				tvStuId.setVisibility(View.VISIBLE);
				tvStuId.setText("ID:" + userId);
			}
			GlideUtils.loadImgdoAnim(this, imgPorti, facePath);
			linBottom.setVisibility(View.GONE);
		}

		// An empty biography falls back to a fixed greeting string.
		if (!TextUtils.isEmpty(biography)) {
			etProfile.setText(biography);
		} else {
			etProfile.setText(getString(R.string.hello_freebao));
		}
		tvName.setText(nickname);
		tvFans.setText(fansCount);
		tvFollowNum.setText(followCount);
		tvPhotos.setText(pictureCount);
		tvFriends.setText(contentCount);


		// The birthday must have more than 9 characters so that both substrings stay in range. In
		// a value shaped "yyyy-MM-dd...", characters 5–6 give the month and 8–9 the day.
		if (!TextUtils.isEmpty(birthday) && birthday.length() > 9) {
			month = birthday.substring(5, 7);
			day = birthday.substring(8, 10);
			// For example month "03" and day "07" parse to 3 and 7, which getConstellation maps to
			// index 11. The row then shows the age followed by that sign.
			String constellation = getConstellation(constellationarray, Integer.parseInt(month), Integer.parseInt(day));
			tvBirth.setText(age + "  " + constellation);
		} else {
			tvBirth.setText(age);
		}

		if (showBooking) { // 是否显示预约界面
			// The bottom text stays visible in both branches; only the booking entry is toggled by
			// showBooking.
			tvBottom.setVisibility(View.VISIBLE);
			linBook.setVisibility(View.VISIBLE);
		} else {
			tvBottom.setVisibility(View.VISIBLE);
			linBook.setVisibility(View.GONE);
		}

		if (isTeacher) {
		    // langs is read as a JSON array of language codes; see showTeachLangs.
		    showTeachLangs(userInfo.get("langs").toString()); // 显示老师要教的语言
		    if (!ifSelf) {
			if (remarkName.equals("")) { // 空则是姓名或昵称
				// For a teacher viewed by someone else, the real name replaces the nickname in the
				// title when no remark is set.
				title.setText(userInfo.get("realName").toString());
			    remarkResId = R.string.set_remark;
			} else {
				title.setText(remarkName);
			    remarkResId = R.string.userpage_modify_remark;
			}
		    }
			// The URL is checked again each time the page is redrawn, so isUrlActive follows the
			// latest video path.
			videoUri = userInfo.get("videoPath").toString(); // 获取视频地址URL
			funcUtil.checkURL(videoUri); // 判断视频URL是否有效
			if (!FuncUtil.isStringEmpty(videoUri)) { // 显示视频
				videoLayout.setVisibility(View.VISIBLE);
				videoThumb = userInfo.get("videoThumb").toString();
				GlideUtils.loadImgdoAnim(this, videoThumbImage, videoThumb);
				// INVISIBLE instead of GONE keeps the background's space in the layout while the
				// video area takes its place.
				imgBg.setVisibility(View.INVISIBLE);
				mPrePlayBtn.setEnabled(true);
			} else {
				videoLayout.setVisibility(View.GONE);
				imgBg.setVisibility(View.VISIBLE);
				GlideUtils.loadImgdoAnim(this, imgBg, bgPath);
			}
		} else {
			videoLayout.setVisibility(View.GONE);
			imgBg.setVisibility(View.VISIBLE);
			GlideUtils.loadImgdoAnim(this, imgBg, bgPath);
		}

		// < !----- 查看是否对方允许和我通信 开始 ----- >
		if ("1".equals(showChating) && !ifSelf) {
			// The follow and chat buttons appear only when the user allows chatting ("1") and the
			// page is someone else's. INVISIBLE keeps their space, so the layout does not shift.
			tvFollow.setVisibility(View.VISIBLE);
			tvChat.setVisibility(View.VISIBLE);
		} else {
			tvFollow.setVisibility(View.INVISIBLE);
			tvChat.setVisibility(View.INVISIBLE);
		}
		// < !----- 查看是否对方允许和我通信 结束 ----- >

		if (isFollow) { // 是否关注
			// Both branches pick the listener that performs the opposite action of the current
			// state; the listeners swap it again on each tap.
			tvFollow.setOnClickListener(delFriendListener); // 取消关注事件按键(底部)
			showFollowed();
		} else {
			tvFollow.setOnClickListener(addFriendListener); // 关注添加事件按键(底部)
			showUnfollow();
		}

		// <!----- 聊天聊天 开始 ----->
		tvChat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network the chat is not opened and a toast is shown instead.
				if (!FuncUtil.isNetworkAvailable(UserInfoActivity.this)) {
					DialogUtil.showToast(getString(R.string.error_4), UserInfoActivity.this);
					return;
				}
				// Opens a one-to-one chat (type 1) with the page's user id and nickname.
				TUIKitUtils.openChatActivity(UserInfoActivity.this, 1, userId, nickname);
			}

		});
		// <!----- 聊天聊天 结束 ----->

	}

	/**
	 * Unfollowed look. The follow listeners and the failure handlers in onException and onError
	 * call it, so the button always matches the latest known state.
	 */
	private void showUnfollow() {
		tvFollow.setText(R.string.userpage_add_follow);
		tvFollow.setTextColor(getResources().getColor(R.color.colorSendName13));
		tvFollow.setBackgroundResource(R.drawable.user_info_tv_following);
	}

	/**
	 * Followed look, the counterpart of showUnfollow.
	 */
	private void showFollowed() {
		tvFollow.setText(R.string.userpage_has_followed);
		tvFollow.setTextColor(getResources().getColor(R.color.colorSendName14));
		tvFollow.setBackgroundResource(R.drawable.user_info_tv_following_selected);
	}

	/**
	 * 显示老师要教授的语言种类(最多5种)
	 * @param jsonString 语言代码的JSON数组
	 */
	private void showTeachLangs(String jsonString) {
		// Clears the container first, so redrawing the page does not add the languages twice.
		try {
			linLang.removeAllViews();
		    JSONArray jsonArray = new JSONArray(jsonString);
		    int count = 5;
		    // Shows at most five languages: an array of 7 codes gives count 5, an array of 3 gives
		    // 3, and an empty array adds nothing.
		    count = jsonArray.length() <= 5 ? jsonArray.length() : count;
		    for (int i = 0; i < count; i++) {
		    	String langcode = jsonArray.getString(i);
			View view = View.inflate(getApplicationContext(), R.layout.userinfo_lang_txt, null);
			TextView tv = (TextView) view.findViewById(R.id.user_info_tv_base);
			tv.setText(Course.getLanguage(UserInfoActivity.this, langcode));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A bottom margin of 10 pixels separates the stacked language labels.
			layoutParams.setMargins(0, 0, 0, 10);
			tv.setLayoutParams(layoutParams);
			linLang.addView(tv);
		}
	} catch (JSONException e) {
		// A parse error leaves the container empty, or holding only the labels added before the
		// bad entry.
		e.printStackTrace();
	}
	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for most clicks on the page. Edit entries return early unless ifSelf;
		// list pages need a userId; popups and pickers are opened by the helper methods below.
		int id = v.getId();
		switch (id) {
		case R.id.remark_layout:
			dismissPopWindow();
			Intent intent = new Intent(UserInfoActivity.this, UserAccountSaveActivity.class);
			String title = getString(R.string.set_remark);
			// Once a remark exists the editor is opened in update mode. Since remarkFlag is not
			// reset here, later opens keep update mode.
			if(!remarkName.equals("")) {
				remarkFlag = 2;
			}
			intent.putExtra("friendId", userId);//用户id
			intent.putExtra("editname", title);
			intent.putExtra("remarkFlag", remarkFlag+"");//1:set，其他:update.
			intent.putExtra("remark", remarkName);
			intent.putExtra("mapKey", "setRemark");
			// The result comes back to the REMARK_BACK branch of onActivityResult, which updates
			// the title, cache and broadcast.
			startActivityForResult(intent, REMARK_BACK);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.blacklist_layout: // <!----- 设置为黑名单 ----->
			dismissPopWindow();
			// isBlack was refreshed from the local database when the popup was opened through
			// button_more. Removing runs at once; adding needs confirmation first.
			if (isBlack) {
				freebaoService.removeFromBlacklist(userId);
			} else {
				// The request is sent only when the user confirms; cancelling does nothing.
				DialogUtil.showPostTips(this, getString(R.string.add_to_blacklist), getString(R.string.add_blacklist_info), getString(R.string.ui_text12), getString(R.string.ui_text11),
						new TipsOnClickListener() {

							@Override
							public void OnEnsure() {
								freebaoService.addToBlacklist(userId);
							}

							@Override
							public void OnCancle() {
							}
						});
			}
			break;
		case R.id.button_goback:
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;
		case R.id.book_reserver:// 预约
			toBookPage();
			break;
		case R.id.user_info_bg: // 修改背景图(拍照:535,相册:536)
			// Only the owner can change the background. Request codes 535 (camera) and 536
			// (gallery) are matched in onActivityResult.
			if (!ifSelf) {
				return;
			}
			changeUploadImg(v, 535, 536, getResources().getString(R.string.set_background));
			break;
		case R.id.user_info_fansnumber: // 跳转粉丝
			// Counts and ids are handed to the list screens; a null id would give them nothing to
			// load.
			if (userId == null) {
				return;
			}
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			bundle.putString("fanscount", fansCount);
			intent.putExtras(bundle);
			intent.setClass(UserInfoActivity.this, FansActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_following: // 跳转关注
			if (userId == null) {
				return;
			}
			intent = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putString("userid", userId);
			bundle2.putString("followcount", followCount);
			intent.putExtras(bundle2);
			intent.setClass(UserInfoActivity.this, FollowingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_photos: // 跳转图片
			if (userId == null) {
				return;
			}
			intent = new Intent();
			Bundle bundle3 = new Bundle();
			bundle3.putString("userid", userId);
			bundle3.putString("photocount", pictureCount);
			intent.putExtras(bundle3);
			intent.setClass(UserInfoActivity.this, PhotosActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_friends: // 跳转朋友圈
			if (userId == null) {
				return;
			}
			intent = new Intent();
			Bundle bundle4 = new Bundle();
			bundle4.putString("userid", userId);
			bundle4.putString("postcount", contentCount);
			intent.putExtras(bundle4);
			intent.setClass(UserInfoActivity.this, UserPostActivity.class);
			// Started for a result so that the post screen can return an updated post count.
			startActivityForResult(intent, POST_BACK);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_porti: // 头像(拍照:10,相册:11)
			// The owner changes the avatar with request codes 10 (camera) and 11 (gallery); other
			// viewers open the full-size face image when a path exists.
			if (ifSelf) {
				changeUploadImg(v, 10, 11, getResources().getString(R.string.ui_text531));
			} else {
				if (!TextUtils.isEmpty(facePath)) {
					intent = new Intent();
					intent.setClass(this, UserInfoFaceImaActivity.class);
					intent.putExtra("facepath", facePath);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			}
			break;
		case R.id.user_info_lin_describe: // 修改个人简介
			if (!ifSelf) {
				return;
			}
			intent = new Intent(this, UserNameSaveActivity.class);
			// The same editor serves the biography (type "1") and the name (type "0") and receives
			// the current text to prefill.
			intent.putExtra("type", "1");
			intent.putExtra("userid", userId);
			intent.putExtra("userinfo", etProfile.getText() + "");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_lin_name: // 修改名称
			if (!ifSelf) {
				return;
			}
			intent = new Intent(this, UserNameSaveActivity.class);
			intent.putExtra("userinfo", tvName.getText() + "");
			intent.putExtra("type", "0");
			intent.putExtra("userid", userId);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_lin_sex: // 修改性别
			if (!ifSelf) {
				return;
			}
			// Gender and birthday are edited in place through a picker and saved straight away
			// through updateDataUserInfo.
			uploadUserinfo();
			break;
		case R.id.user_info_lin_brithday: // 修改生日
			if (!ifSelf) {
				return;
			}
			uploadBirthUserinfo();
			break;
		case R.id.user_info_lin_country: // 修改国籍
			if (!ifSelf) {
				return;
			}
			intent = new Intent(this, CountryCodeActivity.class);
			intent.putExtra("fromUserInfo", true);
			// The country picker returns a code that the UPDATE_USERINFO_COUNTRY branch compares
			// with the current nationality before saving.
			startActivityForResult(intent, UPDATE_USERINFO_COUNTRY);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.pre_play_btn:
			// A failed URL check blocks the player and shows a "file not found" toast instead.
			if(!isUrlActive) {
				DialogUtil.showToast(getResources().getString(R.string.file_no_found), this);
				return;
			}
			intent = new Intent(UserInfoActivity.this, VideoPlayerActivity.class);
			intent.putExtra("path", videoUri);
			intent.putExtra("chatvideo", false);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_lin_favorite:
			if (!ifSelf) {
				return;
			}
			intent = new Intent();
			Bundle bundle5 = new Bundle();
			bundle5.putString("userid", userId);
			bundle5.putString("favorcount", favoriteCount);
			intent.putExtras(bundle5);
			intent.setClass(UserInfoActivity.this, FavorPostActivity.class);
			startActivityForResult(intent, FAVOR_BACK);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.user_info_lin_money:
			if (ifSelf) {
				startActivity(new Intent(this, MyLuckyMoneyActivity.class));
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
			break;
		case R.id.video_play_btn:
			// Tapping play toggles playback, then the button image is chosen from the player's
			// state after the toggle.
			if (mVideoPlayer == null) {
				break;
			}
			mVideoPlayer.playOrPause();
			if (mVideoPlayer.isPlaying()) {
				mPlayBtn.setBackgroundResource(R.drawable.video_pause_btn);
			} else
				mPlayBtn.setBackgroundResource(R.drawable.video_play_btn);
			break;
		case R.id.button_more:
			if (ifSelf) {
				showQRCodeAddMenu(v);
			}else {
				if (userInfo != null) {
					int blacklistResId;
					// The blacklist state is read fresh from the local database each time the menu
					// opens, so the label matches what the blacklist branch will do.
					isBlack = DictionaryOpenHelper.isBlack(this, userId);
					if (isBlack) {
						blacklistResId = R.string.remove_from_blacklist;
					} else {
						blacklistResId = R.string.add_to_blacklist;
					}
					// Labels are set only when the popup views exist, which initPopWindow ensures
					// on other users' pages, and only after showPage has chosen a remark label.
					if (blacklistText != null && blacklistResId != -1) {
						blacklistText.setText(blacklistResId);
					}
					if (setRemarkText != null && remarkResId != -1) {
						setRemarkText.setText(remarkResId);
					}
					showPopWindow(v);
				}
			}
			break;
		case R.id.user_info_rel:
			// Tapping the header opens the VIP deposit panel only on the owner's page.
			if(ifSelf) {
				showVipInfo(v);
			}
			break;
			default:
			    break;
		}
	}
	/**
	 * Opens a booking screen chosen by the viewer's role from RoleInfo. It works only when the
	 * page offers booking and carries a teacherId. A role of -1 means no student profile yet, 0 is
	 * a teacher, and any other role books with the student id.
	 */
	private void toBookPage() {

		if (showBooking && teacherId != null) { // 显示预约 并且 teacherId不空
			Intent intent;
			RoleInfo info = new RoleInfo(this);
			int role = info.getRole();
			LogUtil.logI("role="+role+"  "+info.getTeacherId()+"  "+info.getStudentId()+"  "+teacherId);
			// With no role the user is first guided to fill in a student profile.
			if (role == -1) {
				goStuProfile();
			} else if (role == 0 && !ifSelf) { // 老师在别人页面的情况下
				// A teacher cannot book another teacher's classes; only a toast is shown.
				showToast(getString(R.string.reserver_cannot));
			} else if (role == 0 && ifSelf) { // 老师在自已的页面的情况下
				intent = new Intent(this, ReserveTeacherClassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("role", role);
				bundle.putString("currentId", info.getTeacherId());
				// "-1" as target teacher opens the teacher's own schedule instead of another
				// teacher's.
				bundle.putString("toTeacherId", "-1");
				bundle.putBoolean("isSelf", ifSelf);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			} else if (isTeacher && ifSelf && role == 1) {
				// When offline, the guard is reset and the method returns without a message, so
				// the next tap can try again.
				if (!FuncUtil.isNetworkAvailable(UserInfoActivity.this)) {
					getUserInfo = true;
					return;
				}
				// Only one role request is in flight at a time. The reply in onSuccess (code 720)
				// opens the teacher screen and resets the guard; failures reset it too.
				if (getUserInfo) {
					getUserInfo = false;
					freebaoService.getUserRole();
				}
			} else {
				// Every remaining case books classes of the page's teacher as a student.
				intent = new Intent(UserInfoActivity.this, ReserveClassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("role", role);
				bundle.putString("toTeacherId", teacherId);
				bundle.putString("currentId", info.getStudentId());
				bundle.putBoolean("isSelf", ifSelf);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		}
	}

	/**
	 * 引导需要填写学生资料
	 */
	private void goStuProfile() {
		// Builds a new popup on each call, centred over the booking entry. The window is dimmed
		// while it shows and restored when it is dismissed.
		view = View.inflate(getApplicationContext(), R.layout.reserver_isstudent, null);
		tvApply = (TextView) view.findViewById(R.id.reserver_apply);
		tvCancel = (TextView) view.findViewById(R.id.reserver_cancel);

		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		bgAlpha(0.5f);
		pop.showAtLocation(linBook, Gravity.CENTER, 0, 0);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
		tvApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				Intent intent = new Intent();
				intent.setClass(UserInfoActivity.this, CollegeProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
		// Dismissal by either button or by an outside tap passes through here, so the dimming is
		// always undone.
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				bgAlpha(1f);
			}
		});
	}

	/**
	 * Changes the whole window's alpha: 0.5 dims the page behind a popup, and 1 restores it. The
	 * dim flag is added on every call and stays set.
	 */
	public void bgAlpha(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	/**
	 * 功能简述:拍照或从相册选择图片,用于更换背景图或头像
	 * @param v
	 * @param capture 拍照的请求码
	 * @param picture 相册的请求码
	 * @param title 对话框标题
	 */
	private void changeUploadImg(View v, final int capture, final int picture, String title) {
		// Offers camera (index 0) or gallery (index 1). The two request codes are passed through
		// so that one dialog serves both the background (535/536) and the avatar (10/11), and
		// onActivityResult tells them apart by code.
		alertDialogUtil = new AlertDialogUtil(v.getContext());
		alertDialogUtil.setTitle(title);
		ArrayList<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.ui_text84));
		list.add(getResources().getString(R.string.ui_text85));

		alertDialogUtil.setContent(new DialogItemAdapter(getApplicationContext(), list), new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				switch (arg2) {
				case 0:// 拍照

					// getRootPath is called before FREEBAO_PATH is read, the same order used in
					// delFaceImgFile.
					FileUtils.getRootPath();
					String out = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
					// 设置输入文件名
					postfilename = out + UUID.randomUUID() + ".jpg";
					// The path is also saved in SharedPreferences under "pic_locate", because a
					// field would not survive if the activity were recreated while the camera app
					// is in front. onActivityResult reads it back from there.
					app.getSharedPreferences(app.getUserIdForSPName(), Context.MODE_PRIVATE).edit().putString("pic_locate", postfilename).commit();
					Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full-size image to this file instead of returning a
					// thumbnail in the result intent.
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(postfilename)));
					startActivityForResult(intent1, capture);
					overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
					alertDialogUtil.cancel();
					break;
				case 1:// 从相册选择
					// ACTION_GET_CONTENT with an image MIME type and CATEGORY_OPENABLE asks for
					// any image that can be opened as a stream, shown through a chooser.
					Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT); // 调用Pictures
					intent2.addCategory(Intent.CATEGORY_OPENABLE);
					intent2.setType(IMAGE_UNSPECIFIED);
					startActivityForResult(Intent.createChooser(intent2, getResources().getString(R.string.ui_text86)), picture);
					overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
					alertDialogUtil.cancel();
					break;

				}

			}
		});
		// The dialog's only button closes it without choosing.
		alertDialogUtil.setConfirmClickListener(getResources().getString(R.string.cancel_button), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialogUtil.cancel();
			}
		});

		alertDialogUtil.show();
	}

	/**
	 * 功能简述:选择性别
	 */
	private void uploadUserinfo() {
		// Gender picker. The choice is shown locally at once and sent to the server; the list
		// order must stay male first, female second, to match the codes sent.
		alertDialogUtil = new AlertDialogUtil(this);
		alertDialogUtil.setTitle(getString(R.string.ui_text169));
		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.ui_text161));
		list.add(getString(R.string.ui_text162));
		alertDialogUtil.setContent(new DialogItemAdapter(this, list), new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				switch (arg2) {
				case 0:// 男
					tvSex.setText(getString(R.string.ui_text161));
					// "1" for male and "0" for female; showPage reads "0" as female, so the two
					// must stay consistent.
					updateDataUserInfo("1", "", "");
					alertDialogUtil.cancel();
					break;
				case 1:// 女
					tvSex.setText(getString(R.string.ui_text162));
					updateDataUserInfo("0", "", "");
					alertDialogUtil.cancel();
					break;
					default:
					    break;
				}
			}
		});
		alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialogUtil.cancel();
			}
		});
		alertDialogUtil.show();
	}

	/**
	 * 功能简述: 选择生日
	 */
	private void uploadBirthUserinfo() {
		// A fixed fallback date is used when no birthday is stored.
		String tmpDate = "2000-01-01";
		String birthday = (String)userInfo.get("birthday");
		if(null != birthday && !"".equals(birthday)){
			// The stored birthday is expected to carry a 'T' separator before the time; only the
			// date part before it is kept.
			tmpDate = birthday.substring(0,birthday.indexOf("T"));//"2000-01-01";
		}

		// Each part goes through Integer.parseInt to drop leading zeros, so a month "03" becomes
		// "3" in the string handed to dateChose.
		String curDate = Integer.parseInt(tmpDate.split("-")[0]) + "-" +Integer.parseInt(tmpDate.split("-")[1]) + "-" +Integer.parseInt(tmpDate.split("-")[2]);
				
		DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {

			@Override
			public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
			// The picked date is sent back with a fixed midnight time in the same 'T' form that
			// was read above.
			updateDataUserInfo("", "",dateDesc+"T00:00");
			}
		}).textConfirm(getString(R.string.ui_text215)) // text of confirm button
				.textCancel(getString(R.string.cancel_translation)) // text of cancel button
				.btnTextSize(16) // button text size
				.viewTextSize(25) // pick view text size
				.colorCancel(getResources().getColor(R.color.gray)) // color of cancel button
				.colorConfirm(getResources().getColor(R.color.blue_circle_hint))// color of confirm button
				.minYear(1900) // min year in loop
				.maxYear(2021) // max year in loop
				.dateChose(curDate) // date chose when init popwindow
				.build();
				// Pickers are shown over this activity; the callback only fires on confirm.
				pickerPopWin.showPopWin(this);
	}

	/**
	 * DatePickerDialog that pulls any date later than the current moment back to today, so a
	 * future birthday cannot be chosen.
	 */
	class MyDatePicker extends DatePickerDialog {

	    Context mContext;

	    public MyDatePicker(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.mContext = context;
	    }

	    public MyDatePicker(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	    }

	    @Override
	    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Re-initialising the view with today's date and this dialog as listener undoes a future
		// choice as it is made.
		if(isDateAfter(view)){
		Calendar calendar = Calendar.getInstance();
		view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		}
	    }

	    private boolean isDateAfter(DatePicker view){
		Calendar today = Calendar.getInstance();
		Calendar myDateCal = Calendar.getInstance();
		// The chosen day is compared at 00:00. Picking today gives midnight, which is before the
		// current time, so today is allowed and only later days are reset.
		myDateCal.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
		if(myDateCal.after(today)){
		    return true;
		}else{
		    return false;
		}
	    }
	}

	/**
	 * 功能简述: 更新用户信息
	 */
	private void updateDataUserInfo(String sex, String nationality,String birth) {
		// Sends one change at a time: callers pass an empty string for the fields they are not
		// changing, for example only sex, only nationality or only birth. Success is announced
		// with code 624.
		freebaoService.updateUserInfo(null, null, null, null, null, birth, null, null, null, null, sex, nationality, null, null, null, null, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch requires RESULT_OK, so cancelled pickers, cameras and editors change
		// nothing. The request code picks the branch, and any unknown code is treated as returning
		// a full userInfo map.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == POST_BACK) { // 从朋友圈界面回传的结果
				// The post screen returns its current count so the counter matches any posts
				// deleted there.
				contentCount = data.getStringExtra("postcount");
				tvFriends.setText(contentCount);
			} else if (requestCode == FAVOR_BACK) { // 从收藏贴子
				favoriteCount = data.getStringExtra("favorcount");
				tvFavor.setText("(" + favoriteCount + ")");
			}
			else if (requestCode == REMARK_BACK) { //保存备注返回
				// A null remark means nothing was returned and the branch is skipped. An empty
				// remark keeps the current title but still switches the menu to "modify".
				remarkName = data.getStringExtra("remark");
				if(remarkName!=null){
					if(!remarkName.equals("")){
						title.setText(remarkName);
					}
					remarkResId = R.string.userpage_modify_remark;
					Toast.makeText(this, getString(R.string.remark_save_success), Toast.LENGTH_SHORT).show();
					// Tells other screens the new remark for this user id; see sendBroadcast.
					sendBroadcast(REMARK_FLAG);// 发送广播

					// The database and memory caches are written on a worker thread to keep
					// database work off the UI thread.
					updateRemarkCache(userId, remarkName); //  保存到新朋友缓存中,朋友的备注
				}
			}
			else if (requestCode == 535) {// 背景图:直接从相机获取
				// The camera returns no data of its own, so the file path saved before launch is
				// read back; an empty default yields an empty path.
				postfilename = app.getSharedPreferences(app.getUserIdForSPName(), Context.MODE_PRIVATE).getString("pic_locate", "");
				startPhotoZoom(Uri.fromFile(new File(postfilename)), 720, 535);
			} else if (requestCode == 536) {// 背景图:取得图片URI.解析路径,再裁剪
				// A gallery result without data has no image to crop and is ignored.
				if (data == null) {
					return;
				}
				originalUri = data.getData();
				// The content Uri is turned into a file path, because the crop screen takes a
				// path.
				postfilename = getRealPathFromURI(originalUri);
				startPhotoZoom(originalUri, 720, 536);
			} else if (requestCode == 10) {// 头像:直接从相机获取
				postfilename = app.getSharedPreferences(app.getUserIdForSPName(), Context.MODE_PRIVATE).getString("pic_locate", "");
				// Avatar crops pass a flag other than 535 or 536, so startPhotoZoom leaves out the
				// background marker and the crop result is uploaded as a face.
				startPhotoZoom(Uri.fromFile(new File(postfilename)), 720, 19);
			} else if (requestCode == 11) {// 头像:取得图片URI.解析路径,再裁剪
				if (data == null) {
					return;
				}
				originalUri = data.getData(); // 获得图片的uri
				postfilename = getRealPathFromURI(originalUri);
				startPhotoZoom(originalUri, 720, 11);
			} else if (requestCode == 19) {// 取得裁剪后的图片
				// Crop result: "bitmap" holds the cropped file path. It is compressed into the
				// upload folder under a name derived from the MD5 of that path, so the same source
				// always maps to the same upload file.
				Bundle extras = data.getExtras();
				if (extras != null) {
					postfilename = (String) extras.get("bitmap");
					String path2 = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/" + MD5.Md5(postfilename);
					String out = ImageTool.compressUploadImage(postfilename, path2);
					// The "type" extra set in startPhotoZoom decides which upload runs; its
					// replies are codes 535 and 657 in onSuccess.
					if (extras.get("type").equals("background")) {
						freebaoService.changeBackground(out);
					} else {
						freebaoService.addUserFace(out, null, true);
					}
				}
			}else if (requestCode == UPDATE_USERINFO_COUNTRY) {
				//设置国籍 字体&国籍码
				Bundle extras = data.getExtras();
				if (extras != null) {
					String code = extras.getString("code");
					// The update is sent only when the chosen code differs from the current
					// nationality, which avoids a needless request when the user picks the same
					// country.
					if(userInfo != null && !code.equals(userInfo.get("nationality").toString())) {
						updateDataUserInfo("", code, "");
    				}
				}
			}
			else {
				// Any other code is expected to return the whole page as a serializable map, which
				// replaces the current one and is redrawn.
				userInfo = (HashMap<String, Object>) data.getSerializableExtra("userInfo");
				showPage(userInfo);
			}
		}
	}

	/**
	 * Precondition: postfilename must already hold the source image path, because that, not the
	 * Uri, is what the crop screen receives. Width and height are both set to outputSize for a
	 * square crop.
	 */
	public void startPhotoZoom(Uri uri, int outputSize, int flag) {
		Intent intent = new Intent();
		intent.setClass(this, ImageCropActivity.class);
		intent.putExtra("bitmapPath", postfilename); // 裁剪图片的地址
		intent.putExtra("width", outputSize);
		intent.putExtra("height", outputSize);
		// Only the background request codes add the "background" marker that the code-19 branch
		// checks.
		if (flag == 535 || flag == 536) { // 背景图需标记类型
			intent.putExtra("type", "background");
		}
		// Every crop returns under code 19 whatever started it; the marker carries the difference.
		startActivityForResult(intent, 19);
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

	public String getRealPathFromURI(Uri contentUri) {
		return FuncUtil.getImageAbsolutePath(this, contentUri);
	}

	/**
	 * 更新备注缓存(数据库和内存)
	 * @param friendId
	 * @param remark
	 */
	private void updateRemarkCache(final String friendId, final String remark) {
		// Writes a single remark entry to the database cache and then to RemarkCache on a new
		// thread. Both use the values captured at call time.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<RemarkInfo> infos = new ArrayList<RemarkInfo>();
				RemarkInfo info = new RemarkInfo();
				info.setRemark(remark);
				info.setUserId(friendId);
				infos.add(info);
				DictionaryOpenHelper.insertRemarkListCache(UserInfoActivity.this, infos, false);
				RemarkCache.updateRemarkCache(friendId, remark);//保存备注
			}
			}).start();
	}

	@Override
	public void onUpdateUI(Object... args) {
		// Progress callback. Code 624 (user info update) triggers a fresh home-page request, so
		// the page shows what the server saved.
		if (!isActive) {
			return;
		}
		ArrayList<Object> arr = new ArrayList<Object>();
		int reqCode = Integer.valueOf(args[0].toString());
		switch (reqCode) {
		case 624:
			freebaoService.getHomePage(userId, "");
			break;
			default:
			    break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object... args) {
		// Success replies keyed by request code. Follow changes, blacklist changes and image
		// uploads update local caches and broadcast so other screens stay in step.
		if (!isActive) {
			return;
		}
		ArrayList<Object> arr = new ArrayList<Object>();
		int reqCode = Integer.valueOf(args[0].toString());
		switch (reqCode) {
		case 772: // 获取用户主页
			arr = (ArrayList<Object>) args[1];
			// The first list element is the page map. It replaces userInfo, is drawn, and is
			// written to the cache under the current userId.
			userInfo = (HashMap<String, Object>) arr.get(0);
			showPage(userInfo);
			DictionaryOpenHelper.updateUserPageCache(this, userInfo,userId);
			break;
		case 713: // 从黑名单中移除成功
			showToast(getString(R.string.blacklist_remove_success));
			// After removal from the blacklist, the local entry is deleted and other screens are
			// told that this user is no longer blocked.
			DictionaryOpenHelper.deleteOneFromBlacklist(this, userId);
			sendBroadcast(CANCEL_BLOCK);
			break;
		case 712: // 加入黑名单 成功
			showToast(getString(R.string.blacklist_add_success));
			ArrayList<FreebaoUser> freebaoUsers = new ArrayList<FreebaoUser>();
			FreebaoUser freebaoUser = new FreebaoUser();
			// The blacklist cache entry is built from the page map, so the page must have been
			// loaded before the block is confirmed.
			freebaoUser.setUserId(userInfo.get("userId").toString());
			freebaoUser.setNickname(userInfo.get("nickname").toString());
			freebaoUser.setFacePath(userInfo.get("facePath").toString());
			freebaoUser.setRemark(userInfo.get("remark").toString());
			freebaoUsers.add(freebaoUser);
			DictionaryOpenHelper.insertBlackListCache(this, freebaoUsers,false);
			break;
		case 648: // 关注成功
			// The local new-friend record is updated on a worker thread; the button was already
			// switched by addFriendListener before the request.
			updateNewFriend(userId, true);//把用户设为新朋友里边粉丝到我中已添加的
			Toast.makeText(this, getString(R.string.Add_newfriend),
					Toast.LENGTH_SHORT).show();
			// isFollow is set before broadcasting, because the broadcast carries its value.
			isFollow = true; // 同步关注状态
			sendBroadcast(IS_FOLLOW_FLAG); //同步关注状态
			break;
		case 620: // 取消关注成功
			updateNewFriend(userId, false);
			Toast.makeText(this, getString(R.string.Cancel_friend),
					Toast.LENGTH_SHORT).show();
			isFollow = false; // 同步关注状态
			sendBroadcast(IS_FOLLOW_FLAG); //同步关注状态
			break;
		case 535: // 更新我的背景图成功
			arr = (ArrayList<Object>) args[1];
			if (arr != null) {
				// The new background URL is stored in the map and loaded straight away. showPage
				// then redraws from the map, and the cache keeps the change.
				userInfo.put("bgpath", ((HashMap<String, Object>) arr.get(0)).get("background"));
				GlideUtils.loadImgdoAnimAsSource(this, imgBg, ((HashMap<String, Object>) arr.get(0)).get("background") + "");
				showPage(userInfo);
				DictionaryOpenHelper.updateUserPageCache(this, userInfo,userId);
			}
			break;
		case 657: // 更新我的头像成功
			arr = (ArrayList<Object>) args[1];
			if (arr != null) {
				// The new face URL is written to the page map, to the saved own-user record, to
				// the page cache and to the app's in-memory user, then broadcast, so that every
				// place showing the own avatar agrees.
				userInfo.put("facePath", ((HashMap<String, Object>) arr.get(0)).get("facePath").toString());
				saveSelfFacePath(((HashMap<String, Object>) arr.get(0)).get("facePath").toString());
				GlideUtils.loadImgdoAnimAsSource(this, imgPorti, ((HashMap<String, Object>) arr.get(0)).get("facePath") + "");
				DictionaryOpenHelper.updateUserPageCache(this, userInfo,userId);
				app.getUserInfo().setFacePath(((HashMap<String, Object>) arr.get(0)).get("facePath").toString());
				sendBroadcast(UPLOAD_FACE);
				// The local face file is removed after success, and also after failure in
				// onException and onError.
				delFaceImgFile();
			}
			break;
		case 624:
			showToast(getString(R.string.ui_text119));
			break;
		case 720: // 获取用户角色成功
			// The role guard is reset first, so a later tap can ask again whatever happens next.
			getUserInfo = true;
			HashMap<String, Object> data = (HashMap<String, Object>) ((ArrayList<Object>) args[1]).get(0);
			RoleInfo info = (RoleInfo) data.get("data");
			Course course = (Course) data.get("course");
			// This local teacherId comes from the fetched role, meaning the signed-in user's own
			// teacher id, and hides the field that belongs to the viewed page.
			String teacherId = info.getTeacherId();
			info.saveAll(getApplicationContext());
			app.setCourse(course);
			HashMap<String, Object> map = (HashMap<String, Object>) data.get("teacherInfo");

			String liveId = info.getLiveId();
			// The live profile cache is written only for a real live id, not empty and not "-1".
			if(!TextUtils.isEmpty(liveId) && !"-1".equals(liveId)) {
				DictionaryOpenHelper.updateLiveProfileCache(this, liveId, info.isIdentifiedLive());
			}
			// The role and course are saved even when no teacher info comes back; only the
			// navigation is skipped.
			if (map == null) {
				return;
			}
			if(teacherId != null && !teacherId.equals("-1")) {//老师ID 不为空且不为-1时保存老师资料
				DictionaryOpenHelper.insertTeachProfileCache(this, map, true);
			}

			// Opens the teacher's own schedule, with "-1" as target teacher as in toBookPage.
			Intent intent = new Intent(this, ReserveTeacherClassActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("role", info.getRole());
			bundle.putString("currentId", teacherId);
			bundle.putString("toTeacherId", "-1");
			bundle.putBoolean("isSelf", ifSelf);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
			default:
			    break;
		}
	}

	/**
	 * 更新本地新朋友数据的关注状态
	 * @param friendId
	 * @param isFollowed 是否关注；
	 */
	private void updateNewFriend(final String  friendId, final boolean isFollowed) {
		// Writes the follow flag for this friend in the new-friend table on a new thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DBCommon.TableNewFriend.updateNewFriend(UserInfoActivity.this, friendId, isFollowed);
			}
		}).start();
	}

	/**
	 * 保存自己的头像地址
	 * @param facePath
	 */
	private void saveSelfFacePath(String facePath) {
		// Loads the saved own-user record, changes only the face path, and writes it back.
		UserInfo userInfo = new UserInfo(this);
		userInfo.setFacePath(facePath);
		userInfo.saveValues(this);
	}

	/**
	 * 删除本地头像文件
	 */
	public void delFaceImgFile() {
		FileUtils.getRootPath();
		// The local face file is stored under the page's userId in the face folder, so this relies
		// on userId being the owner's id on the owner's page.
		String temp = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/face/" + userId;
		FileUtils.delFile(temp);
	}

	/**
	 * 添加本地数据
	 * @param path
	 */
	public void addLocalData(String path) {
		// Writes the current userInfo map to the user profile cache.
		DictionaryOpenHelper.insertUserProfileCache(userInfo, this);
	}

	@Override
	public void onException(final Object... args) {
		// args[0] is the request code and args[1] the failure text, which is shown as-is for the
		// home page (772) and user info (624). This callback does not check isActive.
		String fail = args[1].toString();
		int Flag = Integer.valueOf(args[0].toString());
		switch (Flag) {
		case 772:
			Toast.makeText(UserInfoActivity.this, fail, Toast.LENGTH_SHORT).show();
			break;
		case 712: // 加入黑名单 失败
			showToast(getString(R.string.blacklist_add_failure));
			break;
		case 713: // 从黑名单中移除 失败
			showToast(getString(R.string.blacklist_remove_failure));
			break;
		case 657: // 更新头像失败
			Toast.makeText(UserInfoActivity.this, getString(R.string.setuserfacefaild), Toast.LENGTH_SHORT).show();
			delFaceImgFile();
			break;
		case 624:
			Toast.makeText(UserInfoActivity.this, fail, Toast.LENGTH_SHORT).show();
			break;
		case 648:
			Toast.makeText(this, getString(R.string.Add_newfriend_fail),
					Toast.LENGTH_SHORT).show();
			// The follow button was switched before the request went out, so a failure restores
			// the unfollowed look and the follow listener.
			tvFollow.setOnClickListener(addFriendListener);
			showUnfollow();
			break;
		case 620: // 取消关注失败
			// A failed unfollow restores the followed look and the unfollow listener.
			tvFollow.setOnClickListener(delFriendListener);
			showFollowed();
			Toast.makeText(this, getString(R.string.Cancel_friend_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 720: // 获取用户角色失败
			// Resets the role guard so booking can be retried.
			getUserInfo = true;
			Toast.makeText(UserInfoActivity.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
			break;
			default:
			    break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onError(Object... args) {
		// Server-side errors carry a map with "errorCode" as the first list element. It is turned
		// into a message through ErrorCode, but only the user-info update (624) shows that
		// message; the other cases show fixed texts.
		if (!isActive) {
			return;
		}
		ArrayList<Object> arr = (ArrayList<Object>) args[1];
		HashMap<String, Object> resultHashMap = (HashMap<String, Object>) arr.get(0);
		String errorCode = resultHashMap.get("errorCode") + "";
		String err = ErrorCode.getErrorMessage(this, Integer.valueOf(errorCode));
		int Flag = Integer.valueOf(args[0].toString());

		switch (Flag) {
		case 712: // 加入黑名单 失败
			Toast.makeText(UserInfoActivity.this, getString(R.string.blacklist_add_failure), Toast.LENGTH_SHORT).show();
			break;
		case 713: // 从黑名单中移除 失败
			Toast.makeText(UserInfoActivity.this, getString(R.string.blacklist_remove_failure), Toast.LENGTH_SHORT).show();
			break;
		case 657: // 更新头像失败
			Toast.makeText(UserInfoActivity.this, getString(R.string.setuserfacefaild), Toast.LENGTH_SHORT).show();
			delFaceImgFile();
			break;
		case 624:
			Toast.makeText(UserInfoActivity.this, err, Toast.LENGTH_SHORT).show();
			break;
		case 648:
			Toast.makeText(this, getString(R.string.Add_newfriend_fail),
					Toast.LENGTH_SHORT).show();
			// Same rollback as in onException: the follow button returns to its state before the
			// tap.
			tvFollow.setOnClickListener(addFriendListener);
			showUnfollow();
			break;
		case 620: // 取消关注失败
			tvFollow.setOnClickListener(delFriendListener);
			showFollowed();
			Toast.makeText(this, getString(R.string.Cancel_friend_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 720: // 获取用户角色失败
			getUserInfo = true;
			Toast.makeText(UserInfoActivity.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
			break;
			default:
			    break;
		}
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends a broadcast chosen by one of the four flag constants. Each carries the user id or the
	 * new value that receivers need: blocked-user id, remark, face URL, or follow state.
	 */
	private void sendBroadcast(int flag) {
		switch (flag) {
		case CANCEL_BLOCK:
			Intent intent = new Intent("action_cancel_block");
			intent.putExtra("userId", userId);
			sendBroadcast(intent);
			break;
		case REMARK_FLAG:
			Intent intent2 = new Intent("action_get_remark");
			intent2.putExtra("userId", userId);
			intent2.putExtra("remark", remarkName);
			sendBroadcast(intent2);
			break;
		case UPLOAD_FACE:
			Intent intent3 = new Intent("update_user_face");
			// Reads the face path from userInfo, so the UPLOAD_FACE case needs the map to have
			// been updated first, as onSuccess does.
			intent3.putExtra("facePath", userInfo.get("facePath").toString());
			sendBroadcast(intent3);
			break;
		case IS_FOLLOW_FLAG:
			Intent intent4 = new Intent("action_new_friend_is_follow");
			intent4.putExtra("userId", userId);
			intent4.putExtra("isFollow", isFollow);
			sendBroadcast(intent4);
			break;
			default:
			    break;
		}
	}

	/**
	 * The button is switched to "followed" and its listener swapped before the server replies.
	 * Failure handlers with code 648 undo both.
	 */
	private View.OnClickListener addFriendListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!FuncUtil.isNetworkAvailable(UserInfoActivity.this)) {
				DialogUtil.showToast(getString(R.string.error_4), UserInfoActivity.this);
				return;
			}
			showFollowed();
			freebaoService.addFollow(userId, null, null);
			tvFollow.setOnClickListener(delFriendListener);
			// The chat contact is added at the same time as the follow request.
			TUIKitUtils.addFriend(userId, null);
		}

	};

	/**
	 * Mirror of addFriendListener. The failure handlers with code 620 restore the followed state.
	 */
	private View.OnClickListener delFriendListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!FuncUtil.isNetworkAvailable(UserInfoActivity.this)) {
				DialogUtil.showToast(getString(R.string.error_4), UserInfoActivity.this);
				return;
			}
			showUnfollow();
			freebaoService.cancleFollow(userId, null, null);
			tvFollow.setOnClickListener(addFriendListener);
		}

	};

	@Override
	public void fileNotFind() {
		// Called by FuncUtil.checkURL when the video file cannot be reached; the preview click
		// then shows a toast.
		this.isUrlActive = false;
	}

	@Override
	public void fileExistes() {
		this.isUrlActive = true;
	}

	/**
	 * Turns a month and day into a sign name by building the number month.DD and comparing it
	 * against fixed ranges. Days are padded to two digits so that decimal order matches calendar
	 * order. Index 9 spans the year end through two ranges, and a value outside every range falls
	 * back to index 2.
	 */
	public static String getConstellation(String[] constellationArr, int month, int date) {
		// 日期补齐两位,使 12.5 变为 12.05
		Double d = Double.parseDouble(month + "." + (date < 10 ? "0" + date : String.valueOf(date))); // 12.19
		int position = -1;
		if (3.21 <= d && 4.19 >= d) {
			position = 0;
		} else if (4.20 <= d && 5.20 >= d) {
			position = 1;
		} else if (5.21 <= d && 6.21 >= d) {
			position = 2;
		} else if (6.22 <= d && 7.22 >= d) {
			position = 3;
		} else if (7.23 <= d && 8.22 >= d) {
			position = 4;
		} else if (8.23 <= d && 9.22 >= d) {
			position = 5;
		} else if (9.23 <= d && 10.23 >= d) {
			position = 6;
		} else if (10.24 <= d && 11.22 >= d) {
			position = 7;
		} else if (11.23 <= d && 12.21 >= d) {
			position = 8;
		} else if ((12.22 <= d && 12.31 >= d) || (1.01 <= d && 1.19 >= d)) {
			position = 9;
		} else if (1.20 <= d && 2.18 >= d) {
			position = 10;
		} else if (2.19 <= d && 3.20 >= d) {
			position = 11;
		}

		String type = "";
		if (position == -1) {
			type = constellationArr[2];
		} else {
			type = constellationArr[position];
		}

		return type;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, which pairs with registerBroadcast in onCreate, then drops the
		// service and clears isActive so late callbacks are ignored.
		super.onDestroy();
		unresigterBroadcast();
		freebaoService = null;
		isActive = false;
	}

	private void unresigterBroadcast() {
		unregisterReceiver(receiver);
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		// One receiver handles user-info changes and successful deposits; both lead to a fresh
		// home-page request.
		filter.addAction("update_user_info");
		filter.addAction("charge_success_info");
		registerReceiver(receiver, filter);
	}

	/**
	 * 监听用户信息更新和充值成功
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("update_user_info".equals(action)) {// 更新用户信息
				// Another screen changed the user info, so the page is reloaded by id.
				freebaoService.getHomePage(userId, "");
			} else if ("charge_success_info".equals(action)) { // 充值成功返回信息
				// A deposit can change the VIP state and totals; the page is reloaded only while
				// this activity is active.
				if(isActive){
					freebaoService.getHomePage(userId, "");
				}

			}
		}
		
	};

	/**
	 * Builds a new bottom panel on each tap, showing the total deposit and the two deposit
	 * thresholds. Closing it restores the window alpha, and the top-up button opens the course
	 * suite screen.
	 */
	private void showVipInfo(View v) {
		vipView = View.inflate(getApplicationContext(), R.layout.userinfo_vip_imation, null);
		vipTv1 = (TextView) vipView.findViewById(R.id.vip_tv1);
		vipTv2 = (TextView) vipView.findViewById(R.id.vip_tv2);
		vipTv3 = (TextView) vipView.findViewById(R.id.vip_tv3);
		vipTv4 = (TextView) vipView.findViewById(R.id.vip_tv4);
		vipBtn = (Button) vipView.findViewById(R.id.vip_top_up);

		// Empty values fall back to "0" for the total and to fixed literals for the two
		// thresholds. Values that were missing in the page map arrive here as the text "null",
		// which is not empty.
		vipTv1.setText(TextUtils.isEmpty(totalDeposit) ? "0" : totalDeposit);
		vipTv2.setText(String.format(getString(R.string.live_txt59), TextUtils.isEmpty(sMinDeposit) ? "588" : sMinDeposit));
		vipTv3.setText(String.format(getString(R.string.live_txt61), TextUtils.isEmpty(vMinDeposit) ? "3000" : vMinDeposit));
		
		vipPop = new PopupWindow(vipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		vipPop.setOutsideTouchable(true);
		vipPop.setBackgroundDrawable(new BitmapDrawable());
		vipPop.setFocusable(true);
		// The panel resizes with the soft keyboard instead of being covered by it.
		vipPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		bgAlpha(0.5f);

		// Anchored to the bottom of the window; the view passed in only supplies the window token.
		vipPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		vipPop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				bgAlpha((float) 1.0);
			}
		});

		vipTv4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vipPop.dismiss();
			}
		});

		vipBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vipPop.dismiss();
				Intent intent = new Intent(UserInfoActivity.this, CourseSuiteActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
	}

	/**
	 * The QR menu popup currently shown, or null. It is created in showQRCodeAddMenu and cleared
	 * on dismissal through dismissPopupWindow.
	 */
	PopupWindow qrPopupWindow = null;
	
	/**
	 * One row per menu entry: action id, icon drawable, title string. initMenu reads columns 0, 1
	 * and 2 in that order, and onMenuAction switches on the action id.
	 */
	int[][] MENU_RESID = {
			{ R.id.menu_contact_qrcode, R.drawable.icon_contact_qrcode,R.string.qrcode_title },
			{ R.id.menu_contact_qrcode_scan, R.drawable.icon_contact_qrcode_scan,R.string.qrcode_scan_title } };

	View menuView;

	ListView menuList;

	/**
	 * Builds the QR menu list once at startup. Each new popup in showQRCodeAddMenu reuses this
	 * menuView, so its items and listener are set up a single time.
	 */
	private void initMenu() {		
		menuView = LayoutInflater.from(this).inflate(R.layout.layout_contact_qrcode_add, null);
		menuList = (ListView) menuView.findViewById(R.id.lv_contact_add_menu);
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		for (int i = 0; i < MENU_RESID.length; i++) {
			MenuItem item = new MenuItem();
			item.actonId = MENU_RESID[i][0];
			item.iconResId = MENU_RESID[i][1];
			item.titleResId = MENU_RESID[i][2];
			menuItems.add(item);
		}
		menuList.setAdapter(new MenuAdapter(this, menuItems));
		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is closed before the action starts, so it is not left open under the
				// next screen.
				dismissPopupWindow();
				MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
				onMenuAction(item.actonId);
			}			
		});
	}
	private void onMenuAction(int actionId) {
		switch (actionId) {
		case R.id.menu_contact_qrcode:
			goQRCodeView(false);
			break;
		case R.id.menu_contact_qrcode_scan:
			goQRCodeView(true);
			break;
		}
	}
	/**
	 * Both QR screens receive "isShow" as true; isScan only picks which screen opens.
	 */
	public void goQRCodeView(boolean isScan) {
		Intent intent;
		if (isScan) {
			intent = new Intent(this, ScanQRCodeActivity.class);
		} else {
			intent = new Intent(this, ShowQRCodeActivity.class);
		}
		intent.putExtra("isShow", true);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}
	/**
	 * Also nulls the field, so showQRCodeAddMenu builds a fresh popup next time.
	 */
	private void dismissPopupWindow() {
		if (qrPopupWindow != null && qrPopupWindow.isShowing()) {
			qrPopupWindow.dismiss();
			qrPopupWindow = null;
		}
	}
	ImageView qrcodeAdd;
	/**
	 * 显示二维码添加菜单。
	 * @param view
	 */
	protected void showQRCodeAddMenu(View view) {
		// A second tap while the menu is showing does nothing instead of stacking another popup.
		if (qrPopupWindow != null && qrPopupWindow.isShowing()) {
			return;
		}
		int width = getResources().getDimensionPixelSize(R.dimen.common_size_160);
		qrPopupWindow = new PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		qrPopupWindow.setFocusable(true);
		qrPopupWindow.setOutsideTouchable(true);
		qrPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int dis = getResources().getDimensionPixelSize(R.dimen.common_size_110);
		int margin_top = getResources().getDimensionPixelSize(R.dimen.common_size_5);
		// Shifted left by a dimension so that the menu lines up under the top-right button, and a
		// few pixels lower.
		qrPopupWindow.showAsDropDown(view, -dis, margin_top);
	}

	/**
	 * Closes the remark and blacklist popup when it is showing; popWindow is null on the owner's
	 * page.
	 */
	private void dismissPopWindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	/**
	 * Reuses the single popup built in initPopWindow and skips the call when it is already
	 * showing.
	 */
	private void showPopWindow(View v) {
		int dis = getResources().getDimensionPixelSize(R.dimen.common_size_110);
		int margin_top = getResources().getDimensionPixelSize(R.dimen.common_size_5);
		if (popWindow != null && !popWindow.isShowing()) {
			popWindow.showAsDropDown(v, -dis, margin_top);
		}
	}

	/**
	 * One entry of the QR menu, filled from a MENU_RESID row.
	 */
	class MenuItem {
		int actonId;
		int iconResId;
		int titleResId;
	}

	/**
	 * List adapter for the QR menu that draws an icon and a title per row from resource ids.
	 */
	class MenuAdapter extends BaseAdapter {

		Context mContext;
		List<MenuItem> mDataList;

		public MenuAdapter(Context context, List<MenuItem> datas) {
			mContext = context;
			mDataList = datas;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty menu instead of failing.
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList == null ? null : mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Row views are reused: the holder stored in the tag saves the findViewById lookups
			// for recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contanct_add_menu, null);
				holder = new Holder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
				holder.title = (TextView) convertView.findViewById(R.id.tv_menu_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			MenuItem item = mDataList.get(position);
			holder.icon.setImageResource(item.iconResId);
			holder.title.setText(item.titleResId);

			return convertView;
		}

		class Holder {
			ImageView icon;
			TextView title;
		}

	}

}
