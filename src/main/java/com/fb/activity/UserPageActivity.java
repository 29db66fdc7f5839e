/*
 * Shows a user's profile page: counters, biography, avatar, a footprint map, follow and chat
 * controls, and, for teacher profiles, a language list, an intro video and a booking entry.
 * onCreate reads the target user from intent extras and runs initView, initMenu and initAction in
 * that order. initAction paints any cached page at once and asks FreebaoService for a fresh one,
 * and that reply comes back through mCallback into showPage. Follow and footprint taps change the
 * screen before the server answers, and the callback keeps or reverts the change according to the
 * numeric result type. The isActive flag, set at the end of initAction and cleared in onDestroy,
 * makes onSuccess, onError and the video handler ignore events that arrive too late.
 */
package com.fb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.ReserveClassActivity;
import com.fb.activity.course.ReserveTeacherClassActivity;
import com.fb.activity.page.FansActivity;
import com.fb.activity.page.FavorPostActivity;
import com.fb.activity.page.FollowingActivity;
import com.fb.activity.page.PhotosActivity;
import com.fb.activity.page.UserPostActivity;
import com.fb.activity.qrcode.ScanQRCodeActivity;
import com.fb.activity.qrcode.ShowQRCodeActivity;
import com.fb.bean.FreebaoUser;
import com.fb.bean.RemarkInfo;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.cache.RemarkCache;
import com.fb.data.ConstantValues;
import com.fb.data.ErrorCode;
import com.fb.db.CommonOpenHelper;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.exception.JSonParseException;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MapUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.player.VideoPlayer;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.dialog.AlertDialogUtil;
import com.tencent.uikit.TUIKitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own click listener: onClick switches on the view id for every view
 * registered with setOnClickListener(this), including the remark and blacklist rows of the "more"
 * popup.
 */
public class UserPageActivity extends SwipeBackActivity implements
		OnClickListener {

	private Button goBackBtn;
	private ImageView qrcodeBtn;
	private LinearLayout moreBtn;
	private TextView title;
	private ProgressBar rightConerProgress = null;
	// 地理位置信息
	private String latitude = "";
	/**
	 * Together with latitude above and city below, this holds the footprints as "_"-terminated
	 * lists built by setFootPrint, such as "31.2_39.9_"; SendToJs splits them again when the map
	 * page asks for a center.
	 */
	private String longitude = "";
	private String city = "";

	private TextView fansNum;
	private TextView followingNum;
	private TextView PostNum;
	private TextView pictureNum;
	private TextView favorNum;
	private TextView tvPortraitCount;
	private WebView webmapview;
	private ImageView userinfo_profileimg;
	private TextView userinfoBiography;
	private RelativeLayout layoutFans;
	private RelativeLayout layoutFollowing;
	private RelativeLayout layoutPicture;
	private LinearLayout layoutPost;
	private LinearLayout layoutFavor;
	private LinearLayout layoutReserver;
	private LinearLayout layoutLuckyMoney;
	private View luckyMoneyDivider;
	private LinearLayout addFollowLayout;
	private LinearLayout chatLayout;
	private ImageView addFollowImage;
	private TextView addFollowText;
	private LinearLayout footLayout;
	private ImageView footImage;
	private TextView footText;
	private TextView remarkText;
	private TextView userIdText;
	private TextView genderAge;
	private TextView nationText;
	private MyApp app;
	/**
	 * The counters are kept as the strings received so they can be forwarded to the list screens
	 * and replaced by the counts those screens return in onActivityResult.
	 */
	private String fansCount;
	private String followCount;
	private String favoriteCount;
	private String contentCount;
	private String pictureCount;
	private String portraitCount;
	private FreebaoService freebaoService;// 请求数据
	private ScrollView layoutScrollview;
	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to decide whether
	 * the reply carries a post count, a favorite count or a remark.
	 */
	private final int POST_BACK = 1;
	private final int FAVOR_BACK = 2;
	/**
	 * Starts at 1. The remark entry in onClick raises it to 2 once a remark exists, and nothing
	 * here lowers it again; it is sent to the editor as a string.
	 */
	private int remarkFlag = 1;
	private String remarkName = "";
	private final int REMARK_BACK = 3;
	/**
	 * Index returned by CountryCodeUtil.updateData and passed to
	 * CommonOpenHelper.queryCountryName, so it must be set before initAction can call showPage.
	 */
	private int languageFlag = 1;// 更改显示语言的FLAG
	private View lastView;
	private LinearLayout languageLayout;
	// 黑名单
	private HashMap<String, Object> userInfo;
	/**
	 * Read again from the local blacklist table each time the "more" popup opens; it decides
	 * whether the blacklist row removes the user at once or first asks to add them.
	 */
	boolean isBlack = false;
	// 老师
	private String videoUri; // 视频的路径
	private RelativeLayout videoLayout; // 视频区域的父布局
	private SurfaceView mSurfaceView; // 播放视频的控件
	private TextView view_tv;
	private Button mPlayBtn; // 播放暂停按钮
	private Button mPrePlayBtn; // 第一次播放按钮
	private TextView mPlayTV; // 进度
	private SeekBar mSeekBar; // 进度条
	private ProgressBar mProgessBar; // 显示进度环
	private LinearLayout videoControlLayout; // 含有播放暂停进度条的布局
	private ImageView videoThumbImage;
	private String videoThumb; // 视频的缩略图地址
	/**
	 * toBookPage acts only when showBooking is true and teacherId is non-null; showPage sets both
	 * from the page map on every refresh.
	 */
	private String teacherId = null;// 老师 id
	private boolean showBooking = false;// 显示预约按钮
	private ImageView bookImage;
	private LinearLayout remarkLayout;

	// 点击监听事件
	private View.OnClickListener footCheckListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The switch flips before the request is sent, but the icon and text only change when
			// the reply arrives in mCallback. footLayout stays unclickable until that reply, so a
			// second tap cannot send a second request. Without a network, the flag is flipped back
			// and a toast is shown.
			int data = 0;
			if (mChecked) {
				setChecked(false);
				data = 0;// 关闭足迹
			} else {
				setChecked(true);
				data = 1;// 打开足迹
			}
			if (FreebaoHttpService
					.isNetworkAvailable(app.getApplicationContext())) {
				freebaoService.updateFootprintState(userId, data + "");
				footLayout.setClickable(false);
			} else {
				mChecked = !mChecked;
				Toast.makeText(UserPageActivity.this, R.string.not_set_foot,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 各种flag
	private final int REMARK_FLAG = 1;
	/**
	 * String resource shown on the remark row of the "more" popup: set_remark while no remark
	 * exists, userpage_modify_remark once one does.
	 */
	private int remarkResId;
	private final int IS_FOLLOW_FLAG = 2;
	private final int CANCEL_BLOCK = 3;
	// 各种私有按钮
	private TextView setRemarkText;
	/**
	 * These popup rows are found in initPopWindow, which runs only for other users' pages, so on
	 * the user's own page they and popWindow stay null.
	 */
	private LinearLayout blackLayout;
	private TextView blacklistText;
	// 弹出框
	private PopupWindow popWindow;
	private View view;
	/**
	 * Booking prompt created by goStuProfile each time it is needed; view, tvApply and tvCancel
	 * belong to the same inflated layout.
	 */
	private PopupWindow pop;

	private TextView tvCancel;
	private TextView tvApply;

	/**
	 * Needs an extras bundle carrying "userid", or "username" when the id is unknown; "videoUri"
	 * is optional. initView must run before initAction, because initAction and the showPage calls
	 * it starts write into the views that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userpage);
		// Runs on every layout pass of the decor view, so the status bar is set up again after
		// each size change.
		getWindow().getDecorView().addOnLayoutChangeListener(
				(v, left, top, right, bottom, oldLeft, oldTop, oldRight,
						oldBottom) -> {
					initStatusBar();
				});
		Bundle bundle = this.getIntent().getExtras();
		userId = bundle.getString("userid");
		userName = bundle.getString("username");
		videoUri = bundle.getString("videoUri");

		// Must happen before initAction, which may call showPage, and showPage uses languageFlag
		// for the nationality lookup.
		languageFlag = CountryCodeUtil.updateData(this);
		initView();
		initMenu();
		initAction();
	}

	// 足迹
	private boolean mChecked = true;

	/**
	 * mChecked mirrors the footprint switch. It starts true, showPage copies the server value into
	 * it only on the user's own page, and the 701 callbacks flip it back when a change fails.
	 */
	private void setChecked(boolean checked) {
		mChecked = checked;
	}

	private boolean isChecked() {
		return mChecked;
	}

	private void showFootPrint() {
		// 是否显示足迹
		footImage.setImageResource(R.drawable.icon_foot_show);
		footText.setTextColor(getResources().getColor(
				R.color.userpage_follow_gray));
	}

	private void showFootNone() {
		footImage.setImageResource(R.drawable.icon_foot_hide);
		footText.setTextColor(getResources().getColor(
				R.color.userpage_follow_blue));
	}

	/**
	 * Expects "yyyy-MM-dd" with anything after the first two characters of the day dropped, so
	 * "1990-05-20 08:00" keeps "20". The age is whole elapsed days divided by 365, so 7300 days
	 * gives 20, and an empty string gives 0.
	 */
	private int getAgeByBirth(String birth) {
		if (birth.equals("")) {
			return 0;
		}
		String[] birthArr = birth.split("-");
		birthArr[2] = birthArr[2].substring(0, 2);
		Calendar cal = Calendar.getInstance();
		cal.set(Integer.valueOf(birthArr[0]), Integer.valueOf(birthArr[1]),
				Integer.valueOf(birthArr[2]));
		Date date = cal.getTime();
		Date now = new Date();
		// Milliseconds are turned into days with the divisor 86,400,000, and the result is
		// truncated to an int before the division by 365.
		int birthDay = (int) ((now.getTime() - date.getTime()) / (1000 * 60 * 60 * 24));
		return birthDay / 365;
	}

	/**
	 * False until initAction finishes and again after onDestroy; onSuccess, onError and the
	 * download handler return early while it is false.
	 */
	boolean isActive = false;
	/**
	 * Worked out in initAction: true when userId equals the login uid, or, when there is no
	 * userId, when userName equals the logged-in nickname.
	 */
	boolean ifSelf = false;

	@Override
	protected void onDestroy() {
		// Clearing isActive first means server replies and download messages that arrive after
		// this point are dropped instead of touching views that no longer exist. The video player
		// is released only if playback was ever started.
		isActive = false;
		webmapview = null;
		rightConerProgress = null;
		userinfo_profileimg = null;

		app = null;
		freebaoService = null;
		if (mVideoPlayer != null) {
			mVideoPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Looks up every view and registers the click listeners; visibility is decided later by
	 * initAction and showPage.
	 */
	private void initView() {
		goBackBtn = (Button) findViewById(R.id.button_goback);
		qrcodeBtn = (ImageView) findViewById(R.id.button_qrcode);
		vipIcon = (ImageView) findViewById(R.id.userinfo_vip);
		moreBtn = (LinearLayout) findViewById(R.id.button_more);
		title = (TextView) findViewById(R.id.user_name);

		// The name from the intent is shown until a page arrives, and showPage then replaces it
		// with the remark, the nickname or a teacher's real name.
		title.setText(userName);
		rightConerProgress = (ProgressBar) findViewById(R.id.user_page_pb_loading_data);
		userinfoBiography = (TextView) findViewById(R.id.userinfo_biography);
		webmapview = (WebView) findViewById(R.id.userinfo_webview);
		userinfo_profileimg = (ImageView) findViewById(R.id.userinfo_profileimg);
		userinfo_profileimg.setOnClickListener(this);
		fansNum = (TextView) findViewById(R.id.fans_count);
		followingNum = (TextView) findViewById(R.id.follow_count);
		pictureNum = (TextView) findViewById(R.id.photo_count);
		PostNum = (TextView) findViewById(R.id.post_count);
		favorNum = (TextView) findViewById(R.id.favor_count);
		lastView = (View) findViewById(R.id.view_last);

		tvPortraitCount = (TextView) findViewById(R.id.tv_userpage_imagecount);

		view_tv = (TextView) findViewById(R.id.view_tv);
		goBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				UserPageActivity.this.overridePendingTransition(
						R.anim.base_slide_remain, R.anim.slide_right_out);
			}
		});
		layoutFans = (RelativeLayout) findViewById(R.id.layout_fans);
		layoutFollowing = (RelativeLayout) findViewById(R.id.layout_following);
		layoutPicture = (RelativeLayout) findViewById(R.id.layout_photo);
		layoutPost = (LinearLayout) findViewById(R.id.layout_status);
		layoutFavor = (LinearLayout) findViewById(R.id.layout_favor);
		layoutReserver = (LinearLayout) findViewById(R.id.book_reserver);
		layoutLuckyMoney = (LinearLayout) findViewById(R.id.layout_lucky_money);
		luckyMoneyDivider = (View) findViewById(R.id.lucky_money_divider);
		layoutScrollview = (ScrollView) findViewById(R.id.scrollview_layout);

		layoutFans.setOnClickListener(this);
		layoutFollowing.setOnClickListener(this);
		layoutPicture.setOnClickListener(this);
		layoutPost.setOnClickListener(this);
		layoutFavor.setOnClickListener(this);
		layoutLuckyMoney.setOnClickListener(this);

		layoutReserver.setOnClickListener(this);
		qrcodeBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		addFollowLayout = (LinearLayout) findViewById(R.id.layout_add_follow);
		addFollowImage = (ImageView) findViewById(R.id.add_follow_image);
		addFollowText = (TextView) findViewById(R.id.add_follow_text);
		chatLayout = (LinearLayout) findViewById(R.id.layout_chat);
		footLayout = (LinearLayout) findViewById(R.id.layout_foot);
		footImage = (ImageView) findViewById(R.id.foot_image);
		footText = (TextView) findViewById(R.id.foot_text);
		footLayout.setOnClickListener(footCheckListener);

		remarkText = (TextView) findViewById(R.id.remark_text);
		userIdText = (TextView) findViewById(R.id.user_id_text);
		genderAge = (TextView) findViewById(R.id.userGenderAndAge);
		nationText = (TextView) findViewById(R.id.user_nationality_text);
		languageLayout = (LinearLayout) findViewById(R.id.language_layout);
		// 下面是视频
		videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
		mSurfaceView = (SurfaceView) findViewById(R.id.video_surface_view);
		mSurfaceView.setBackgroundColor(getResources()
				.getColor(R.color.black));
		mPrePlayBtn = (Button) findViewById(R.id.pre_play_btn);
		mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
		mProgessBar = (ProgressBar) findViewById(R.id.progress_bar);
		videoControlLayout = (LinearLayout) findViewById(R.id.video_control);
		mPlayBtn = (Button) findViewById(R.id.video_play_btn);
		mPlayTV = (TextView) findViewById(R.id.play_time);
		videoThumbImage = (ImageView) findViewById(R.id.video_thumb_image);
		mPrePlayBtn.setOnClickListener(this);
		// Stays disabled until showPage finds a non-empty teacher videoPath, so the first-play
		// branch in onClick never runs without a video URL.
		mPrePlayBtn.setEnabled(false);
		mPlayBtn.setOnClickListener(this);

		bookImage = (ImageView) findViewById(R.id.book_image);

	}

	public void initAction() {
		// The VIP flag comes from the "USERISVIP" preferences, keyed by the logged-in user's id,
		// with "0" when absent; only "1" shows the icon.
		app = (MyApp) this.getApplicationContext();
		// 获取vip状态
		sp = getSharedPreferences("USERISVIP",
				Context.MODE_PRIVATE);
		isVip = sp.getString(FuncUtil.getLoginUserId(this), "0");

		// All requests from this page go through this service, and every reply comes back through
		// mCallback.
		freebaoService = new FreebaoService(getApplicationContext(), mCallback);
		if (userId != null && userId.equals(app.getLoginInfo().getUid())) {
			ifSelf = true;
		} else if (userId == null && userName != null
				&& userName.equals(app.getUserInfo().getNickname())) {
			ifSelf = true;
		} else {
			ifSelf = false;
		}
		// On the user's own page, favorites, lucky money and the QR button are shown, while the
		// "more", chat and follow controls are hidden. Other users get the portrait count and the
		// "more" popup instead; showHead and showPage adjust chat and follow again once data
		// arrives.
		if (ifSelf) {
			tvPortraitCount.setVisibility(View.INVISIBLE);
			layoutFavor.setVisibility(View.VISIBLE);
			layoutLuckyMoney.setVisibility(View.VISIBLE);
			luckyMoneyDivider.setVisibility(View.VISIBLE);
			qrcodeBtn.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.GONE);
			chatLayout.setVisibility(View.GONE);
			addFollowLayout.setVisibility(View.GONE);
			if (isVip.equals("1")) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}
		} else {
			tvPortraitCount.setVisibility(View.VISIBLE);
			layoutFavor.setVisibility(View.GONE);
			layoutLuckyMoney.setVisibility(View.GONE);
			luckyMoneyDivider.setVisibility(View.GONE);
			lastView.setVisibility(View.GONE);
			qrcodeBtn.setVisibility(View.GONE);
			vipIcon.setVisibility(View.GONE);
			moreBtn.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.GONE);
			addFollowLayout.setVisibility(View.GONE);
			initPopWindow();
		}
		// A cached page is shown first so the screen is filled before the network answers; the
		// request then refreshes it either way. Only the nickname branch stores the cached map in
		// userInfo, so by id the "more" button stays inert until the first 772 reply.
		if (null == userId || "".equals(userId)) {
			HashMap<String, Object> userPage = DictionaryOpenHelper
					.getUserPageByNickname(UserPageActivity.this, userName);
			if (userPage != null) {
				userInfo = userPage;
				showPage(userPage);
			}
			freebaoService.getHomePage(null, userName);
		} else {
			HashMap<String, Object> userPage = DictionaryOpenHelper
					.getUserPageById(UserPageActivity.this, userId);
			if (userPage != null) {
				showPage(userPage);
			}
			freebaoService.getHomePage(userId, null);
		}
		// Created on the main thread, so a message sent from the download thread is handled on the
		// UI thread. It receives message 0 either after downLoadVideo saves the file or straight
		// from the play button when the file is already on disk.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!isActive)
					return;
				mProgessBar.setVisibility(View.GONE);
				videoThumbImage.setVisibility(View.GONE);
				initVideoPlayer();
				beginPlay();
			}
		};
		isActive = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reply Intent must be non-null whenever RESULT_OK comes back. An empty remark leaves
		// the title as it was but is still saved, broadcast and cached.
		if (resultCode == RESULT_OK) {
			if (requestCode == POST_BACK) {
				contentCount = data.getStringExtra("postcount");
				PostNum.setText("(" + contentCount + ")");
			} else if (requestCode == FAVOR_BACK) {
				favoriteCount = data.getStringExtra("favorcount");
				favorNum.setText("(" + favoriteCount + ")");
			} else if (requestCode == REMARK_BACK) {
				String remark = data.getStringExtra("remark");
				if (remark != null) {
					remarkName = remark;
					if (!remarkName.equals("")) {
						title.setText(remarkName);
					}
					remarkResId = R.string.userpage_modify_remark;
					Toast.makeText(this, getString(R.string.remark_save_success),
							Toast.LENGTH_SHORT).show();
					// Other screens listening for "action_get_remark" get the user id and the new
					// remark; the local remark table and the in-memory cache are updated off the
					// main thread.
					sendBroadcast(REMARK_FLAG);// 通知消息列表备注发生变更
					updateRemarkCache(userId, remarkName);
				}
			}
		}
	}

	/**
	 * Runs on a new thread because it writes to the database: one RemarkInfo goes into the remark
	 * list table, then RemarkCache is updated with the same pair.
	 */
	private void updateRemarkCache(final String userId, final String remark) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<RemarkInfo> remarks = new ArrayList<>();
				RemarkInfo remarkInfo = new RemarkInfo();
				remarkInfo.setRemark(remark);
				remarkInfo.setUserId(userId);
				remarks.add(remarkInfo);
				DictionaryOpenHelper.insertRemarkListCache(UserPageActivity.this,
						remarks, false);
				RemarkCache.updateRemarkCache(userId, remark);
			}
		}).start();

	}

	/**
	 * Taken from the intent and overwritten by showPage with the id in the page map, so lookups by
	 * nickname end up with a real id.
	 */
	private String userId;
	private SharedPreferences sp;
	private String isVip;
	private String userName;
	private ImageView vipIcon;

	/**
	 * Overload of Context.sendBroadcast: it picks the action and extras from the flag. The follow
	 * case reads the isFollow field, so callers set that field before calling.
	 */
	public void sendBroadcast(int key) {
		switch (key) {
		case REMARK_FLAG:
			Intent intent = new Intent("action_get_remark");
			intent.putExtra("userId", userId);
			intent.putExtra("remark", remarkName);
			sendBroadcast(intent);
			break;
		case IS_FOLLOW_FLAG:
			Intent is_follow_boradcast = new Intent("action_new_friend_is_follow");
			is_follow_boradcast.putExtra("userId", userId);
			is_follow_boradcast.putExtra("isFollow", isFollow);
			sendBroadcast(is_follow_boradcast);
			break;
		case CANCEL_BLOCK:
			Intent cancel_block_broadcast = new Intent("action_cancel_block");
			cancel_block_broadcast.putExtra("userId", userId);
			sendBroadcast(cancel_block_broadcast);
			break;
		default:
			break;
		}

	}

	/**
	 * 取消关注
	 */
	private void showUnfollow() {
		// Shows the "add follow" state: plus icon visible, blue text and the unpressed background.
		addFollowImage.setVisibility(View.VISIBLE);
		addFollowText.setText(R.string.userpage_add_follow);
		addFollowText.setTextColor(getResources().getColor(
				R.color.userpage_follow_blue));
		addFollowLayout.setBackgroundResource(R.drawable.icon_page_follow_unpressed);
	}

	/**
	 * 关注
	 */
	private void showFollowed() {
		// Shows the "followed" state: icon hidden, gray text and the pressed background.
		addFollowImage.setVisibility(View.GONE);
		addFollowText.setText(R.string.userpage_has_followed);
		addFollowText.setTextColor(getResources().getColor(
				R.color.userpage_follow_gray));
		addFollowLayout.setBackgroundResource(R.drawable.icon_page_follow_pressed);
	}

	/**
	 * 显示用户的头像信息
	 *
	 * @param remark
	 * @param biography
	 */
	private void showHead(final String remark, String biography, String fans,
			String follow, String favor, String post, String picture,
			String latitude, String longitude, String city, String facePath,
			String userId, Boolean self, Boolean followed) {

		// The first parameter receives the nickname from showPage and is also used as the chat
		// title. Counters are drawn as given, with posts and favorites wrapped in parentheses,
		// e.g. "12" becomes "(12)".
		remarkText.setText(remark);
		userinfoBiography.setText(biography);
		fansNum.setText(fans);
		followingNum.setText(follow);
		pictureNum.setText(picture);
		PostNum.setText("(" + post + ")");
		favorNum.setText("(" + favor + ")");
		showMapView(webmapview, latitude, longitude, city);
		// The map sits inside a ScrollView. Asking the parent not to intercept on down, move and
		// up lets the map be dragged instead of scrolling the page; returning false still passes
		// the event to the WebView.
		webmapview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					webmapview.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					webmapview.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					webmapview.requestDisallowInterceptTouchEvent(true);
					break;
				}
				return false;
			}
		});
		// Any face image stored under the user id in the face directory is deleted, so the avatar
		// is loaded from facePath through Glide.
		String faceDirectory = ConstantValues.getInstance().FREEBAO_PATH
				+ "/freebao/face/";
		String faceFile = faceDirectory + userId;
		if (FileUtils.isFileExit(faceFile)) {
			FileUtils.delFile(faceFile);
		}

		GlideUtils.loadImgdoAnim(this, userinfo_profileimg, facePath);

		// Only the owner sees the footprint switch. Other users get chat and follow, and the
		// follow click listener is chosen to match the current follow state.
		if (self) {
			footLayout.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.GONE);
			addFollowLayout.setVisibility(View.GONE);
		} else {
			footLayout.setVisibility(View.INVISIBLE);
			chatLayout.setVisibility(View.VISIBLE);
			chatLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no network, a toast is shown and no chat screen opens.
					if (!FuncUtil.isNetworkAvailable(UserPageActivity.this)) {
						DialogUtil.showToast(getString(R.string.error_4),
								UserPageActivity.this);
						return;
					}

					TUIKitUtils.openChatActivity(UserPageActivity.this, 1,
							UserPageActivity.this.userId, remark);
				}
			});
			addFollowLayout.setVisibility(View.VISIBLE);

			// addFriendListener and delFriendListener swap each other in on every tap, so the
			// listener set here must match the state drawn by showFollowed or showUnfollow.
			if (followed) {
				addFollowLayout.setOnClickListener(delFriendListener);
				showFollowed();

			} else {
				addFollowLayout.setOnClickListener(addFriendListener);
				showUnfollow();
			}
		}
	}

	/**
	 * Keeps the last path segment of the URL and puts it under the app's video folder, e.g.
	 * "a/b/c.mp4" becomes FREEBAO_PATH + "/freebao/video/c.mp4". The play button checks this path
	 * before it downloads.
	 */
	private String getLocalVideoUrl(String url) {
		String videoName = url.substring(url.lastIndexOf("/") + 1);
		FileUtils.getRootPath();
		String localVideoUrl = ConstantValues.getInstance().FREEBAO_PATH
				+ "/freebao/video/" + videoName;
		return localVideoUrl;
	}

	/**
	 * Same folder that getLocalVideoUrl builds, so a downloaded file lands where the next play
	 * looks for it.
	 */
	private String videoFolderPath = ConstantValues.getInstance().FREEBAO_PATH
			+ "/freebao/video/"; // 视频下载到本地的路径

	/**
	 * Downloads on a background thread. Only when FileUtils.saveFile returns true is message 0
	 * sent to mHandler, which builds the player and starts playback.
	 */
	private void downLoadVideo(final String fileName, final String downLoadPath) {
		new Thread(new Runnable() {

			public void run() {
				try {
					if (FileUtils.saveFile(videoFolderPath, fileName,
							downLoadPath)) {
						mHandler.sendEmptyMessage(0);// 发送视频下载完成的消息
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Loads the bundled map page and, once it has loaded, runs one script call on it. showFootMap
	 * and the coordinate fields must be set before the call, since they decide which script runs.
	 */
	private void showMapView(WebView mapview, String latitude,
			String longitude, String city) {
		mapview.getSettings().setJavaScriptEnabled(true);
		mapview.setHorizontalScrollBarEnabled(true);
		mapview.setVerticalScrollBarEnabled(false);
		String s = null;
		if (showFootMap && latitude != "" && longitude != "") {
			// 参数作为 JS 字符串字面量转义后传入
			s = "javascript:centerAt(" + JSONObject.quote(latitude) + ","
					+ JSONObject.quote(longitude) + ","
					+ JSONObject.quote(city) + ")";
		} else {
			s = "javascript:" + "mapInit2()";
		}
		final String ss = s;
		// The script is run from onPageFinished because the functions it calls exist only after
		// map.html has loaded.
		mapview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webview, String url) {
				mapview.loadUrl(ss);
			}
		});
		mapview.loadUrl("file:///android_asset/map.html");

		mapview.setVisibility(View.VISIBLE);
		// Exposes SendToJs to the page as the object "android", so the map can ask for the average
		// center and the zoom rank.
		mapview.addJavascriptInterface(new SendToJs(), "android");

	}

	/**
	 * True only when the last page or footprint reply said the footprints are shown;
	 * SendToJs.getScale and showMapView both check it.
	 */
	boolean showFootMap = false;

	/**
	 * 显示用户的信息
	 */
	private void showPage(HashMap<String, Object> map) {

		// Each key read with toString() here must be present in the map, because a missing one
		// throws; continent, teacherId and showBooking are null-checked.
		userId = map.get("userId").toString();
		String nickName = map.get("nickname").toString();
		String facePath = map.get("facePath").toString();
		String biography = map.get("biography").toString();
		String isVip = map.get("isVip").toString();
		fansCount = map.get("fansCount").toString();
		followCount = map.get("followCount").toString();
		favoriteCount = map.get("favoriteCount").toString();
		contentCount = map.get("contentCount").toString();
		pictureCount = map.get("pictureCount").toString();
		portraitCount = map.get("faceCount").toString();
		// A face count below 1 hides the counter. On other users' pages a positive count is shown
		// with a "Pic" suffix, e.g. "3Pic".
		if(!FuncUtil.isStringEmpty(portraitCount)){
			int portraitCountInteger = Integer.valueOf(portraitCount);
			if(portraitCountInteger<1){
				tvPortraitCount.setVisibility(View.INVISIBLE);
				}else{
					if(!ifSelf){
						tvPortraitCount.setText(portraitCount+"Pic");
					}
				}
		}
		JSONArray array = null;
		try {
			// The footmark value is turned into text and parsed; if parsing fails, array stays
			// null.
			array = new JSONArray(map.get("footmark") + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the String "1" counts as shown. On the user's own page this also sets the switch
		// and its icon.
		boolean showFoot = map.get("isshowfoot").equals("1");
		if (ifSelf) {
			if (showFoot) {
				setChecked(true);
				showFootPrint();
			} else {
				setChecked(false);
				showFootNone();
			}
		}
		// setFootPrint must run before showHead, because showHead hands the latitude, longitude
		// and city fields to showMapView. When hidden, the old fields are kept, but
		// showFootMap=false makes the map call mapInit2 instead.
		if (showFoot) {
			showFootMap = true;
			setFootPrint(array);
		} else {
			showFootMap = false;
		}
		// Boolean.valueOf is true only for the text "true" in any case, so values such as "1" or
		// null count as not followed.
		Boolean isFollow = Boolean.valueOf("" + (map.get("follow")));
		showHead(nickName, biography, fansCount, followCount, favoriteCount,
				contentCount, pictureCount, latitude, longitude, city,
				facePath, userId, ifSelf, isFollow);
		// 显示备注、年龄、性别、国籍、语言
		remarkName = map.get("remark").toString();
		String age = map.get("age").toString();
		String gender = map.get("gender").toString();

		userIdText.setText("ID:" + userId);
		// The title prefers the remark over the nickname, and the remark row label in the popup
		// follows whether a remark exists.
		if (remarkName.equals("")) {
			title.setText(nickName);
			remarkResId = R.string.set_remark;
		} else {
			title.setText(remarkName);
			remarkResId = R.string.userpage_modify_remark;
		}

		String genderStr = "F";
		// A gender of "0" draws as F; any other value draws as M.
		if (gender.equals("0")) {
			genderAge.setBackgroundResource(R.drawable.textview_female);
			genderStr = "F";
		} else {
			genderAge.setBackgroundResource(R.drawable.textview_back);
			genderStr = "M";
		}
		genderAge.setText(genderStr + " " + age);

		String nationality = map.get("nationality").toString();
		String continent;
		if (map.get("continent") == null) {
			continent = "";
		} else {
			continent = map.get("continent").toString();
		}

		// A continent wins over nationality. An empty nationality falls back to a default string;
		// otherwise the country name is looked up in the local table with languageFlag.
		if (!TextUtils.isEmpty(continent)) {
			nationText.setText(FuncUtil.getConstate(this, continent));
		} else if (nationality.equals("")) {
			nationText.setText(R.string.default_nationality);
		} else {
			String nationalName = CommonOpenHelper.queryCountryName(
					UserPageActivity.this, languageFlag, nationality);
			nationText.setText(nationalName);
		}
		// 显示老师信息

		teacherId = (map.get("teacherId") != null) ? map.get("teacherId")
				.toString() : null;
		// Missing showBooking means false; otherwise Boolean.valueOf gives true only for "true".
		showBooking = (map.get("showBooking") == null) ? false
				: Boolean.valueOf(map.get("showBooking").toString());

		if (showBooking) {
			layoutReserver.setVisibility(View.VISIBLE);
			view_tv.setVisibility(View.VISIBLE);
		} else {
			layoutReserver.setVisibility(View.GONE);
			view_tv.setVisibility(View.GONE);
		}

		if (showBooking) {
			bookImage.setVisibility(View.INVISIBLE);
		} else {
			bookImage.setVisibility(View.INVISIBLE);
		}

		if ("1".equals(isVip)) {
			vipIcon.setVisibility(View.VISIBLE);
		} else {
			vipIcon.setVisibility(View.GONE);
		}

        // Runs after showHead and overrides its chat and follow visibility: anything other than
        // "1" leaves both invisible, even for other users.
        if ("1".equals(map.get("showChating").toString())) {
            addFollowLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
        } else {
            addFollowLayout.setVisibility(View.INVISIBLE);
            chatLayout.setVisibility(View.INVISIBLE);
        }

        // Teacher pages drop the ID line, show the real name to other viewers and, when a video
        // path exists, replace the map and footprint switch with the video area.
        boolean isTeacher = Boolean.valueOf(map.get("isTeacher").toString());
        if (isTeacher) {
			String languages = map.get("langs").toString(); // 老师的语言
			showTeachLangs(languages);
			userIdText.setVisibility(View.GONE);
			if (!ifSelf) {
				title.setText(map.get("realName").toString());
				remarkText.setText(map.get("realName").toString());
			}
			videoUri = map.get("videoPath").toString(); // 老师的视频路径
			if (!FuncUtil.isStringEmpty(videoUri)) {
				videoLayout.setVisibility(View.VISIBLE);
				videoThumb = map.get("videoThumb").toString();
				GlideUtils.loadImgdoAnimAsSource(UserPageActivity.this, videoThumbImage,videoThumb);
				mPrePlayBtn.setEnabled(true);
				webmapview.setVisibility(View.INVISIBLE);
				footLayout.setVisibility(View.INVISIBLE);
			} else {
				videoLayout.setVisibility(View.GONE);
				webmapview.setVisibility(View.VISIBLE);
			}
		} else {
			videoLayout.setVisibility(View.GONE);
			webmapview.setVisibility(View.VISIBLE);
			userIdText.setVisibility(View.VISIBLE);
		}

	}

	// 显示老师可以用的语言
	private void showTeachLangs(String langsStr) {
		// Shows at most five languages: a list of seven adds only the first five rows. Old rows
		// are removed first, so repeated showPage calls do not stack them.
		try {
			languageLayout.removeAllViews();
			JSONArray langs = new JSONArray(langsStr);
			int len = langs.length();
			if (langs.length() > 5) {
				len = 5;
			}
			for (int i = 0; i < len; i++) {
				String lang = langs.getString(i);
				TextView tv = new TextView(UserPageActivity.this);
				tv.setText(Course.getLanguage(UserPageActivity.this, lang));
				tv.setGravity(Gravity.RIGHT);
				tv.setTextColor(getResources().getColor(R.color.white));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 5);
				languageLayout.addView(tv, params);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放视频
	 */
	private VideoPlayer mVideoPlayer;
	/**
	 * Also the reason the handler can only be used once initAction has run.
	 */
	private Handler mHandler;// 用户处理视频下载完成的hander

	/**
	 * Builds the player only once; later plays reuse it through replay. When playback ends, the
	 * listener puts back the black surface, the first-play button and the thumbnail.
	 */
	private void initVideoPlayer() {
		if (mVideoPlayer == null) {
			mVideoPlayer = new VideoPlayer(mSurfaceView, mSeekBar, videoUri,
					mPlayTV);
			mVideoPlayer
					.setOnFinishedListener(new VideoPlayer.OnPlayFinishedListener() {
						@Override
						public void onPlayFinish() {
							mSurfaceView.setBackgroundColor(getResources()
									.getColor(R.color.black));
							videoControlLayout.setVisibility(View.INVISIBLE);
							mPrePlayBtn.setVisibility(View.VISIBLE);
							videoThumbImage.setVisibility(View.VISIBLE);
							GlideUtils.loadImgdoAnimAsSource(UserPageActivity.this,
									videoThumbImage,videoThumb);
						}
					});
		}
	}

	class SendToJs {
		/**
		 * Filled only by getLatitude and getLongitude, so getScale depends on the page having
		 * called both first; until then they stay null and getScale returns 1.
		 */
		private Double minLati;
		private Double maxLati;
		private Double minLongi;
		private Double maxLongi;

		@JavascriptInterface
		public String getLatitude() {
			// Returns the plain average of the stored latitudes, or the fallback 30.0 when none
			// are stored. "10_20_" splits into ["10","20"], because split drops the trailing empty
			// part, so the result is 15.0 and the bounds are 10 and 20.
			Double sumLati = 0.0;
			Double avgLati = 30.0;
			if (!"".equals(latitude)) {
				String[] latit = latitude.split("_");
				minLati = maxLati = Double.parseDouble(latit[0]);
				for (int i = 0; i < latit.length; i++) {
					Double lati = Double.parseDouble(latit[i]);
					sumLati += lati;
					if (lati < minLati)
						minLati = lati;
					if (maxLati < lati)
						maxLati = lati;
				}
				avgLati = sumLati / latit.length;
			}
			return avgLati.toString();
		}

		@JavascriptInterface
		public String getLongitude() {
			// Averages longitudes like getLatitude does, with the fallback 120.0, but treats
			// points on both sides of 0 separately so points near ±180 are not averaged to the
			// opposite side of the globe.
			Double sumLongi = 0.0;
			Double avgLongi = 120.0;
			if (!"".equals(longitude)) {
				String[] longit = longitude.split("_");
				minLongi = maxLongi = Double.parseDouble(longit[0]);
				Double leftSum = 0.0;
				Double rightSum = 0.0;
				int leftNum = 0;
				int rightNum = 0;
				for (int i = 0; i < longit.length; i++) {
					Double longi = Double.parseDouble(longit[i]);
					if (longi < 0) {
						leftNum++;
						leftSum += longi;
					} else {
						rightNum++;
						rightSum += longi;
					}
					sumLongi += longi;
					if (longi < minLongi)
						minLongi = longi;
					if (maxLongi < longi)
						maxLongi = longi;
				}
				avgLongi = sumLongi / longit.length;
				// When the west and east averages are more than 180 apart, the west side is
				// shifted by 360. With 170 and -160 this gives (-160+360+170)/2 = 185, which wraps
				// to -175 instead of the plain average 5; with 10 and -20 the sum 30 is within
				// range and the average is -5.
				if (leftNum > 0 && rightNum > 0) {
					Double leftAvg = leftSum / leftNum;
					Double rightAvg = rightSum / rightNum;
					if (rightAvg + Math.abs(leftAvg) > 180) {
						avgLongi = (leftAvg + 360 + rightAvg) / 2;
						if (avgLongi > 180)
							avgLongi = avgLongi - 360;
					} else
						avgLongi = (leftAvg + rightAvg) / 2;
				}
			}
			return avgLongi.toString();
		}

		/**
		 * Descending distance thresholds; getScale returns one plus the index of the first
		 * threshold that the scaled distance exceeds.
		 */
		private int[] scale = new int[] { 5000000, 2000000, 1000000, 500000,
				200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000,
				500, 200, 100, 50, 20, 1 };

		@JavascriptInterface
		public int getScale() {
			// Returns 1 when footprints are hidden or the bounds were never filled. Otherwise the
			// distance between the corner points is multiplied by 1000 and banded: a value of
			// 30000 falls between 50000 and 25000, so s=7 and the rank is 8. A single point always
			// gives 10, and a value matching no band gives 0.
			String[] latit = latitude.split("_");
			if (minLati == maxLati && minLongi == maxLongi
					&& latit.length == 0 || !showFootMap)
				return 1;
			if (minLati != null && minLongi != null && maxLati != null
					&& maxLongi != null) {
				Double distance = MapUtils.D_jw(minLati, minLongi, maxLati,
						maxLongi);
				distance = distance * 1000;
				int rank = 0;
				for (int s = 1; s < this.scale.length; s++) {
					if (this.scale[s - 1] >= distance
							&& distance > this.scale[s]) {
						rank = s + 1;
						break;
					}
				}
				if (latit.length == 1)
					rank = 10;
				return rank;
			}
			return 1;
		}

		public void showCity(String message) {
			Toast.makeText(UserPageActivity.this, message, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Rebuilds the three strings from scratch, adding "_" after each non-empty value. Points with
	 * an empty latitude are skipped only in that list, so the lists can differ in length. A parse
	 * error stops the loop and keeps what was built so far.
	 */
	private void setFootPrint(JSONArray latiArray) {
		latitude = "";
		longitude = "";
		city = "";
		try {
			for (int i = 0; i < latiArray.length(); i++) {
				String lati = JSONUtils.get(latiArray.getJSONObject(i),
						"latitude").toString();
				// The key is read as "longgitude", spelled as the server data has it.
				String longi = JSONUtils.get(latiArray.getJSONObject(i),
						"longgitude").toString();
				if (!"".equals(lati)) {
					latitude += lati + "_";
				}
				if (!"".equals(longi)) {
					longitude += longi + "_";
				}
				String r = JSONUtils.get(latiArray.getJSONObject(i), "city")
						.toString();
				if (!"".equals(r)) {
					city += r + "_";
				}
			}
		} catch (JSonParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 隐藏提示框
	private void hideHintWindow() {
		// Null-checked because onDestroy clears rightConerProgress.
		if (rightConerProgress != null) {
			rightConerProgress.setVisibility(View.GONE);
		}
	}

	// 显示提示框
	private void showHintWindow(String content) {
		// The content argument is not used; only the loading spinner is shown.
		rightConerProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Leaving the screen stops the video and returns the area to its thumbnail so playback
		// does not go on in the background.
		super.onStop();
		stopVideo();
		rightConerProgress.setVisibility(View.GONE);
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns everything after the last "/", e.g. "x/y/z.mp4" becomes "z.mp4"; a URL without a
	 * slash is returned whole.
	 */
	private String getVideoName(String url) {// 获取下载视频的名称
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		return fileName;
	}

	/** 停止视频播放 */
	private void stopVideo() {
		// Only the player is null-checked; the UI reset always runs and reloads the thumbnail from
		// videoThumb.
		if (mVideoPlayer != null) {
			mVideoPlayer.stop();
		}
		videoControlLayout.setVisibility(View.INVISIBLE);
		mPrePlayBtn.setVisibility(View.VISIBLE);
		videoThumbImage.setVisibility(View.VISIBLE);
		GlideUtils.loadImgdoAnimAsSource(UserPageActivity.this, videoThumbImage,videoThumb);
	}

	private void beginPlay() {
		// mVideoPlayer must already exist; the handler and replay reach this only after
		// initVideoPlayer. The pause icon is drawn here, and video_play_btn toggles it from then
		// on.
		mSurfaceView.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		videoThumbImage.setVisibility(View.GONE);
		mProgessBar.setVisibility(View.GONE);
		videoControlLayout.setVisibility(View.VISIBLE);
		mVideoPlayer.prepare();
		mPlayBtn.setBackgroundResource(R.drawable.video_pause_btn);
	}

	/**
	 * Restarts playback on the existing player without downloading again.
	 */
	private void replay() {
		beginPlay();
	}

	/** 初始化 PopWindow */
	private void initPopWindow() {
		// Builds the "more" popup once for other users' pages and sizes it from dimension
		// resources. Focus, outside touch and a background let taps outside the popup or the back
		// key close it.
		int width = getResources().getDimensionPixelSize(
				R.dimen.common_size_160);
		int height = getResources().getDimensionPixelSize(
				R.dimen.common_size_85);
		System.out.println("width:" + width + " heightPix:" + height);

		View popView = LayoutInflater.from(this).inflate(
				R.layout.userpage_pop_layout, null);

		popWindow = new PopupWindow(popView, width, height);

		popWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.userpage_pop_back));
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.update();

		remarkLayout = (LinearLayout) popView.findViewById(R.id.remark_layout);
		setRemarkText = (TextView) popView.findViewById(R.id.remark_text);
		blackLayout = (LinearLayout) popView
				.findViewById(R.id.blacklist_layout);
		blacklistText = (TextView) popView.findViewById(R.id.blacklist_text);

		remarkLayout.setOnClickListener(this);
		blackLayout.setOnClickListener(this);
	}

	/**
	 * Drops the popup below the anchor, shifted left by one dimension and down by another; calls
	 * made while it is already showing are ignored.
	 */
	private void showPopWindow(View view) {
		int xOffset = getResources().getDimensionPixelSize(
				R.dimen.common_size_110);
		int yOffset = getResources().getDimensionPixelSize(
				R.dimen.common_size_5);
		if (popWindow != null && !popWindow.isShowing()) {
			popWindow.showAsDropDown(view, -xOffset, yOffset);
		}
	}

	private void dismissPopWindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the "more" popup first and the page only on the next press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Most entries need a known userId and return when it is null, because the next screen is
		// keyed by it. The post, favorites and remark screens are opened for a result so their
		// counts or remark come back to onActivityResult.
		Bundle userBundle = new Bundle();
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_fans:
			if (userId == null) {
				return;
			}
			intent = new Intent();
			userBundle.putString("userid", userId);
			userBundle.putString("fanscount", fansCount);
			intent.putExtras(userBundle);
			intent.setClass(this, FansActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.layout_following:
			if (userId == null) {
				return;
			}
			intent = new Intent();
			userBundle.putString("userid", userId);
			userBundle.putString("followcount", followCount);
			intent.putExtras(userBundle);
			intent.setClass(this, FollowingActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;

		case R.id.layout_status:
			if (userId == null) {
				return;
			}
			intent = new Intent();
			userBundle.putString("userid", userId);
			userBundle.putString("postcount", contentCount);
			intent.putExtras(userBundle);
			intent.setClass(this, UserPostActivity.class);
			startActivityForResult(intent, POST_BACK);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.layout_photo:
			if (userId == null) {
				return;
			}
			intent = new Intent();
			userBundle.putString("userid", userId);
			userBundle.putString("photocount", pictureCount);
			intent.putExtras(userBundle);
			intent.setClass(this, PhotosActivity.class);
			startActivity(intent);

			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.button_qrcode:
			showQRCodeAddMenu(v);
			break;

		case R.id.button_more:
			// Opens only after userInfo is set, reading the blacklist state and remark label fresh
			// each time.
			if (userInfo != null) {
				isBlack = DictionaryOpenHelper.isBlack(this, userId);
				int blackTip = isBlack ? R.string.remove_from_blacklist
						: R.string.add_to_blacklist;
				blacklistText.setText(blackTip);
				setRemarkText.setText(remarkResId);
				showPopWindow(v);
			}
			break;
		case R.id.layout_favor:
			if (userId == null) {
				return;
			}
			intent = new Intent();
			userBundle.putString("userid", userId);
			userBundle.putString("favorcount", favoriteCount);
			intent.putExtras(userBundle);
			intent.setClass(this, FavorPostActivity.class);
			startActivityForResult(intent, FAVOR_BACK);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.layout_lucky_money:

			if (userId == null) {
				return;
			}
			intent = new Intent(UserPageActivity.this, MyLuckyMoneyActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

			break;
		case R.id.remark_layout:
			dismissPopWindow();
			intent = new Intent(this, UserAccountSaveActivity.class);
			String remarkStr = getString(R.string.set_remark);
			// The editor always gets the set_remark string as its heading and the current remark
			// as its starting text.
			if (!remarkName.equals("")) {
				remarkFlag = 2;
			}
			intent.putExtra("friendId", userId);
			intent.putExtra("editname", remarkStr);
			intent.putExtra("remarkFlag", "" + remarkFlag);
			intent.putExtra("remark", remarkName);
			intent.putExtra("mapKey", "setRemark");
			startActivityForResult(intent, REMARK_BACK);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.userinfo_profileimg:
			if (userId == null) {
				return;
			}
			if (userId != null) {
				intent = new Intent(this, UserAccountActivity.class);
				userBundle.putString("userid", userId);
				intent.putExtras(userBundle);
				startActivity(intent);

				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.base_slide_remain);

			}
			break;
		case R.id.book_reserver:
			toBookPage();
			break;
		case R.id.blacklist_layout:
			dismissPopWindow();
			// Removing calls the server directly. Adding asks for confirmation first, and the
			// result arrives as type 712 or 713 in mCallback.
			if (isBlack) {
				freebaoService.removeFromBlacklist(userId);
			} else {
				final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this);
				alertDialogUtil.setTitle(R.string.add_to_blacklist);
				alertDialogUtil.setContent(R.string.add_blacklist_info);
				alertDialogUtil.setConfirmClickListener(
						getString(R.string.ui_text11), new OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialogUtil.cancel();
								freebaoService.addToBlacklist(userId);
							}
						});
				alertDialogUtil.setCancelClickListener(
						getString(R.string.ui_text12), new OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialogUtil.cancel();
							}
						});
				alertDialogUtil.show();
			}
			break;
		case R.id.pre_play_btn:
			// 首次播放视频
			mPrePlayBtn.setVisibility(View.GONE);
			// The first play either uses the file already saved under the video folder or
			// downloads it while showing the ring. videoUri is switched to the local path right
			// after the download starts so the player created later reads the file; the download
			// thread already holds the remote URL.
			if (mVideoPlayer == null) {
				String videoName = getVideoName(videoUri);
				String localUrl = getLocalVideoUrl(videoUri);
				File file = new File(localUrl);
				if (file.exists()) {
					videoUri = localUrl;
					mHandler.sendEmptyMessage(0);
				} else {
					mProgessBar.setVisibility(View.VISIBLE);
					downLoadVideo(videoName, videoUri);
					videoUri = localUrl;
				}
			} else {
				replay();
			}
			break;
		case R.id.video_play_btn:
			// 暂停播放视频
			mVideoPlayer.playOrPause();
			if (mVideoPlayer.isPlaying()) {
				mPlayBtn.setBackgroundResource(R.drawable.video_pause_btn);
			} else {
				mPlayBtn.setBackgroundResource(R.drawable.video_play_btn);
			}
			break;
		default:
			break;
		}
	}

	// 二维码菜单
	private void initMenu() {
		// The QR menu list is built once from MENU_RESID; showQRCodeAddMenu wraps the same view in
		// a new popup on each open.
		menuView = LayoutInflater.from(this).inflate(
				R.layout.layout_contact_qrcode_add, null);
		menuList = (ListView) menuView.findViewById(R.id.lv_contact_add_menu);
		List<MenuItem> list = new ArrayList<MenuItem>();
		for (int i = 0; i < MENU_RESID.length; i++) {
			MenuItem item = new MenuItem();
			item.actonId = MENU_RESID[i][0];
			item.iconResId = MENU_RESID[i][1];
			item.titleResId = MENU_RESID[i][2];
			list.add(item);
		}

		menuList.setAdapter(new MenuAdapter(this, list));
		menuList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The menu is closed before acting so it does not stay over the screen that opens
				// next.
				dismissPopupWindow();

				MenuItem item = (MenuItem) parent.getAdapter().getItem(
						position);
				onMenuAction(item.actonId);
			}
		});

	}

	/**
	 * Showing and scanning open different screens, and ids other than the two menu ids do nothing.
	 */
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
	 * 前往二维码显示/扫描页面
	 *
	 * @param isScan
	 *            true是扫描二维码
	 */
	public void goQRCodeView(boolean isScan) {
		// The "isShow" extra is true in both cases; only the target class changes.
		Class<?> cls = ShowQRCodeActivity.class;
		if (isScan) {
			cls = ScanQRCodeActivity.class;
		}
		Intent intent = new Intent(this, cls);
		intent.putExtra("isShow", true);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.base_slide_remain);
	}

	/**
	 * The popup is set to null after dismissing so the next showQRCodeAddMenu builds a new one.
	 */
	private void dismissPopupWindow() {
		if (qrPopupWindow != null && qrPopupWindow.isShowing()) {
			qrPopupWindow.dismiss();
			qrPopupWindow = null;
		}
	}

	/**
	 * Plain list adapter over MenuItem rows; a null list counts as empty. Rows reuse convertView
	 * and keep their views in a Holder tag.
	 */
	class MenuAdapter extends BaseAdapter {
		public MenuAdapter(Context mContext, List<MenuItem> mDataList) {
			this.mContext = mContext;
			this.mDataList = mDataList;
		}

		Context mContext;
		List<MenuItem> mDataList;

		@Override
		public int getCount() {
			return null == mDataList ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null == mDataList ? null : mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_contanct_add_menu, null);
				holder = new Holder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_menu_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_menu_title);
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

	class MenuItem {
		int actonId;
		int iconResId;
		int titleResId;
	}

	ListView menuList;
	View menuView;
	/**
	 * Each row is {action id, icon, title}; initMenu copies them into MenuItem fields in that
	 * order.
	 */
	int[][] MENU_RESID = { { R.id.menu_contact_qrcode,
			R.drawable.icon_contact_qrcode, R.string.qrcode_title }, // 分享二维码
			{ R.id.menu_contact_qrcode_scan,
					R.drawable.icon_contact_qrcode_scan,
					R.string.qrcode_scan_title } };// 扫描二维码

	/**
	 * Non-null only while a QR menu is open or not yet dismissed; showQRCodeAddMenu returns early
	 * while it is showing.
	 */
	PopupWindow qrPopupWindow = null;
	ImageView qrcodeAdd;

	protected void showQRCodeAddMenu(View v) {
		if (qrPopupWindow != null && qrPopupWindow.isShowing()) {
			return;
		}

		int width = getResources().getDimensionPixelSize(
				R.dimen.common_size_180);
		qrPopupWindow = new PopupWindow(menuView, width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		qrPopupWindow.setFocusable(true);
		qrPopupWindow.setOutsideTouchable(true);
		// A transparent background lets taps outside or the back key close the popup.
		qrPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		int offsetXpx = getResources().getDimensionPixelSize(
				R.dimen.common_size_140);
		int offsetYpx = getResources().getDimensionPixelSize(
				R.dimen.common_size_10);
		qrPopupWindow.showAsDropDown(v, -offsetXpx, offsetYpx);
	}

	/**
	 * Set by the follow and unfollow replies just before they are broadcast with IS_FOLLOW_FLAG.
	 */
	private boolean isFollow = false;

	/**
	 * The UI switches to followed and the listener to unfollow before the server answers; type 648
	 * in onError or onException switches both back. The chat-side friend add runs at the same time
	 * and is not undone here.
	 */
	private View.OnClickListener addFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!FuncUtil.isNetworkAvailable(UserPageActivity.this)) {
				DialogUtil.showToast(getString(R.string.error_4),
						UserPageActivity.this);
				return;
			}
			showFollowed();
			freebaoService.addFollow(userId, null, null);
			addFollowLayout.setOnClickListener(delFriendListener);
			TUIKitUtils.addFriend(userId, null);
		}
	};

	private View.OnClickListener delFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!FuncUtil.isNetworkAvailable(UserPageActivity.this)) {
				DialogUtil.showToast(getString(R.string.error_4),
						UserPageActivity.this);
				return;
			}
			// Optimistic unfollow; a 620 failure puts the followed state and delFriendListener
			// back.
			showUnfollow();
			freebaoService.cancleFollow(userId, null, null);
			addFollowLayout.setOnClickListener(addFriendListener);
		}
	};

	/**
	 * result[0] holds the numeric request type; for success and error, result[1] is a list whose
	 * first element is a map. onException reads result[1] as a message.
	 */
	IFreebaoCallback mCallback = new IFreebaoCallback() {
		@Override
		public void onUpdateUI(Object... result) {

		}

		@Override
		public void onSuccess(Object... result) {
			if (!isActive)
				return;
			// Only the types below are handled; any other value is ignored.
			int type = Integer.valueOf(result[0].toString());
			if (type == 772) {
				// A fresh page map is stored as userInfo, drawn, and written to the local page
				// cache under userId.
				HashMap<String, Object> userPage = (HashMap<String, Object>) ((ArrayList<?>) result[1])
						.get(0);
				userInfo = userPage;
				showPage(userPage);
				DictionaryOpenHelper.updateUserPageCache(UserPageActivity.this,
						userPage, userId);
			} else if (type == 701) {
				// Footprint reply: when isSuccess is "1", the switch icon and map follow the
				// server's isshowfoot, and the map reloads with the new coordinates. Otherwise the
				// local switch is flipped back and a failure toast is shown; in both cases
				// footLayout becomes clickable again.
				HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<?>) result[1])
						.get(0);
				String isSuccess = map.get("isSuccess").toString();
				JSONArray latiArray = (JSONArray) map.get("footprint");
				String isShowFoot = map.get("isshowfoot").toString();
				if (isSuccess.equals("1")) {
					if (isShowFoot.equals("1")) {
						showFootMap = true;
						showFootPrint();
						setFootPrint(latiArray);
					} else {
						showFootMap = false;
						showFootNone();
					}
					showMapView(webmapview, latitude, longitude, city);
				} else {
					if (isChecked()) {
						setChecked(false);
					} else {
						setChecked(true);
					}
					Toast.makeText(getApplication(), R.string.fail_set_foot,
							Toast.LENGTH_SHORT).show();
				}
				footLayout.setClickable(true);
			} else if (type == 648) {

				// Follow confirmed: the new-friend table is updated in the background and
				// listeners are told through the follow broadcast.
				updateNewFriend(userId, true);

				Toast.makeText(UserPageActivity.this,
						getString(R.string.Add_newfriend), Toast.LENGTH_SHORT)
						.show();
				isFollow = true;
				sendBroadcast(IS_FOLLOW_FLAG);
			} else if (type == 620) {
				// Unfollow confirmed: the new-friend table is updated in the same way and the
				// follow broadcast is sent with isFollow false.
				updateNewFriend(userId, false);
				Toast.makeText(UserPageActivity.this,
						getString(R.string.Cancel_friend), Toast.LENGTH_SHORT)
						.show();
				isFollow = false;
				sendBroadcast(IS_FOLLOW_FLAG);
			} else if (type == 712) {
				// Adding to the blacklist caches one FreebaoUser built from userInfo, so userInfo
				// must be set by then.
				showToast(getString(R.string.blacklist_add_success));
				ArrayList<FreebaoUser> newList = new ArrayList<>();
				FreebaoUser user = new FreebaoUser();
				user.setUserId(userInfo.get("userId").toString());
				user.setNickname(userInfo.get("nickname").toString());
				user.setFacePath(userInfo.get("facePath").toString());
				user.setRemark(userInfo.get("remark").toString());
				newList.add(user);
				DictionaryOpenHelper.insertBlackListCache(UserPageActivity.this,
						newList, false);
			} else if (type == 713) {
				// Removal deletes the local blacklist row and broadcasts "action_cancel_block"
				// with userId.
				showToast(getString(R.string.blacklist_remove_success));
				DictionaryOpenHelper.deleteOneFromBlacklist(
						UserPageActivity.this, userId);
				sendBroadcast(CANCEL_BLOCK);
			}

		}

		@Override
		public void onError(Object... result) {
			if (!isActive)
				return;
			// The error code is parsed as an int, so a missing or non-numeric errorCode throws
			// before the per-type handling runs.
			HashMap<String, Object> resultInfo = (HashMap<String, Object>) ((ArrayList<?>) result[1])
					.get(0);
			String errorCode = resultInfo.get("errorCode") + "";
			int tips = Integer.valueOf(errorCode);
			ErrorCode.getErrorMessage(UserPageActivity.this, tips);

			int type = Integer.valueOf("" + result[0]);
			if (type == 772) {

			} else if (type == 701) {
				// Reverts the switch flipped in footCheckListener and unlocks the footprint
				// button, just as a failed 701 success reply does.
				setChecked(!isChecked());
				footLayout.setClickable(true);
			} else if (type == 648) {
				Toast.makeText(UserPageActivity.this,
						getString(R.string.Add_newfriend_fail),
						Toast.LENGTH_SHORT).show();
				addFollowLayout.setOnClickListener(addFriendListener);
				showUnfollow();
			} else if (type == 620) {
				addFollowLayout.setOnClickListener(delFriendListener);
				showFollowed();
				Toast.makeText(UserPageActivity.this,
						getString(R.string.Cancel_friend_fail),
						Toast.LENGTH_SHORT).show();
			} else if (type == 712) {
				Toast.makeText(UserPageActivity.this,
						getString(R.string.blacklist_add_failure),
						Toast.LENGTH_SHORT).show();
			} else if (type == 713) {
				Toast.makeText(UserPageActivity.this,
						getString(R.string.blacklist_remove_failure),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onException(Object... result) {
			// Same rollbacks as onError, but result[1] is shown as text and no error code is read.
			String message = result[1].toString();

			int type = Integer.valueOf("" + result[0]);

			if (type == 772) {
				Toast.makeText(UserPageActivity.this, message,
						Toast.LENGTH_SHORT).show();
			} else if (type == 701) {
				setChecked(!isChecked());
				footLayout.setClickable(true);
			} else if (type == 648) {
				Toast.makeText(UserPageActivity.this,
						getString(R.string.Add_newfriend_fail),
						Toast.LENGTH_SHORT).show();
				addFollowLayout.setOnClickListener(addFriendListener);
				showUnfollow();
			} else if (type == 620) {
				addFollowLayout.setOnClickListener(delFriendListener);
				showFollowed();
				Toast.makeText(UserPageActivity.this,
						getString(R.string.Cancel_friend_fail),
						Toast.LENGTH_SHORT).show();
			} else if (type == 712) {
				showToast(getString(R.string.blacklist_add_failure));
			} else if (type == 713) {
				showToast(getString(R.string.blacklist_remove_failure));
			}
		}
	};

	// 更改newFriend表
	private void updateNewFriend(final String friendId, final boolean isFollow) {
		new Thread(new Runnable() {

			public void run() {
				DBCommon.TableNewFriend.updateNewFriend(UserPageActivity.this,
						friendId, isFollow);
			}
		}).start();
	}

	/**
	 * 预约老师课程
	 */

	public void toBookPage() {
		// Routes by the role from RoleInfo: -1 opens the student-profile prompt; 0 shows a toast
		// on others' pages and on the user's own page opens the teacher schedule with toTeacherId
		// "-1". Any other role books this teacher with the viewer's student id.
		if (showBooking && teacherId != null) {
			RoleInfo currentId = new RoleInfo(this);
			int role = currentId.getRole();
			LogUtil.logI("role=" + role + "  " + currentId.getTeacherId() + "  "
					+ currentId.getStudentId() + "  " + teacherId);
			if (role == -1) {
				goStuProfile();
			} else if (role == 0 && !ifSelf) {
				showToast(getString(R.string.reserver_cannot));
			} else if (role == 0 && ifSelf) {
				Intent intent = new Intent(this,
						ReserveTeacherClassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("role", role);
				bundle.putString("currentId", currentId.getTeacherId());
				bundle.putString("toTeacherId", "-1");
				bundle.putBoolean("isSelf", ifSelf);
				intent.putExtras(bundle);
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.base_slide_remain);
			} else {
				Intent intent = new Intent(this, ReserveClassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("role", role);
				bundle.putString("toTeacherId", teacherId); // 被预约老师id
				bundle.putString("currentId", currentId.getStudentId());// 现在登录者的学生id
				LogUtil.logI("currentId.getStudentId="
						+ currentId.getStudentId() + "  toteached="
						+ teacherId);
				bundle.putBoolean("isSelf", ifSelf);
				intent.putExtras(bundle);
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.base_slide_remain);
			}
		}

	}

	private void goStuProfile() {
		// Shows the centered prompt over a dimmed window. Apply opens CollegeProfileActivity; both
		// buttons close the popup, and the dismiss listener brings the alpha back to 1.
		Context mContext = getApplicationContext();
		view = View.inflate(mContext, R.layout.reserver_isstudent, null);
		tvApply = (TextView) view.findViewById(R.id.reserver_apply);
		tvCancel = (TextView) view.findViewById(R.id.reserver_cancel);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is given so outside touches and back can close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);// 设置是否获取焦点
		pop.setOutsideTouchable(true);// 设置点击外部是否隐藏窗体
		bgAlpha(0.5f);
		// popupWindow在中间显示
		pop.showAtLocation(layoutReserver, Gravity.CENTER, 0, 0);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		tvApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// 框消失后跳转到创建学生
				Intent intent = new Intent();
				intent.setClass(UserPageActivity.this,
						CollegeProfileActivity.class);
				UserPageActivity.this.startActivity(intent);

				UserPageActivity.this.overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// popupWindow隐藏时恢复屏幕正常透明度
				bgAlpha(1f);
			}
		});

	}

	/**
	 * Sets the whole window's alpha, e.g. 0.5 to dim behind the prompt and 1 to restore it, with
	 * FLAG_DIM_BEHIND added on every call.
	 */
	public void bgAlpha(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

}
