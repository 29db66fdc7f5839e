/*
 * Abstract base for a classroom screen that pairs a chat area with a video area and a course web
 * page. onCreate marks the activity active and sets the layout. init then reads strings and the
 * screen size, initValues takes the ClassBean and role from the intent and builds the course URL,
 * initView finds the views and calls the subclass hooks initWebview and commitFragment, and
 * setListener wires the course-content toggle, dragging and keyboard tracking. Subclasses provide
 * the abstract hooks. getIntentData runs last in initValues, after the shared fields are filled.
 */
package com.fb.activity.course.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.bean.classbean.ClassBean;
import com.fb.contact.ChatFragment;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.fragment.post.SoftKeyBoardListener;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.UiUtils;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.post.transfee.CircleIndexIndicator;
import com.fb.view.post.transfee.ProgressBarIndicator;
import com.fb.view.post.transfee.TransferConfig;
import com.fb.view.post.transfee.Transferee;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

@SuppressWarnings({"ALL", "deprecation"})
public abstract class ClassBaseActivity extends SwipeBackActivity {
	protected static final int PAGE_SIZE = 15;


	protected String sourceUrl;
	protected String latitude, longitude;

	public String userid;
	public String name;

	protected ClassBean classBean;
	protected String baseUrl;

	// Dialog
	protected Dialog dialog;
	protected View decorView;
	protected boolean isFirst = true;
	// Read in initValues from the USERISVIP preferences, keyed by the login user id; it stays "0"
	// when no entry exists.
	protected String userIsVip = "0";
	protected String delSelfTxt, delOntherfTxt, inputTxt;

	protected String bgUrl = "";
	protected SharedPreferences sp;

	protected Long datetime;
	protected String selectLanguage = "";

	// 1 fills userid, name and facepath from the teacher fields of classBean; any other value uses
	// the student fields and changes the shape of sourceUrl.
	protected int role = 0;
	protected String myId;
	protected MyApp app;
	protected Handler mMainHandler = new Handler();

	// Lets loadControlCourseCls reapply baseUrl only on its first enabling call.
	boolean isFirstRep = true;
	// 邀请链接视频是否已经准备好
	protected boolean isAvailable = false;
	// 是否是试听课程
	protected boolean isTrial = false;

	protected LinearLayout layoutChat;
	protected ViewGroup layoutVideo;
	protected ChatFragment mChatFragment;
	protected ViewPager chatface_gridview;
	protected String facepath, myNickname, myFacePath;

	protected PopupWindow pw;
	protected UserInfo userInfo;

	protected String postfilename = null;

	protected TransferConfig config;
	protected Transferee transferee;

	protected Rect mInputRect = null;

	protected String courseId;

	protected int inputH;
	protected ImageView courseIntro;
	protected RelativeLayout chatContainer;
	protected boolean showCourseContent = false;
	protected boolean isActive = false;
	protected int screenW;
	protected int screenH;

	// Distance in raw screen pixels below which a finished touch on courseIntro counts as a tap
	// and not a drag.
	protected static float CLICK_MAX_DIS = 30;
	protected VelocityTracker mVelocityTracker;
	protected WebView courseWeb;

	protected int voicetime;
	protected TextView placeView;
	protected boolean isKeyboardShow;

	protected FreebaoService freebaoService;

	protected  abstract void initWebview();

	protected abstract void getIntentData();

	protected abstract void loadCourseCls(boolean avaliabled, boolean reload);

	public abstract void reloadCourseCls();

	protected abstract void showFirstVisiableWeb();

	/**
	 * 提交fragment
	 */
	protected abstract void commitFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already true while layout and init run.
		isActive = true;
		VideoMsg.setVideoClass(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classroom_layout);
		AppStatusBarUtil.immersive(this);
		init();
	}

	@Override
	protected void onDestroy() {
		freebaoService=null;
		// Removes every pending Runnable and message on the main handler so none runs against a
		// destroyed activity.
		mMainHandler.removeCallbacksAndMessages(null);
		if (mVelocityTracker != null) {
			// The tracker goes back to the system pool and the field is cleared, so the next touch
			// obtains a fresh one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		isActive = false;
		app = null;
		chatface_gridview = null;
		pw = null;
		System.gc();
		super.onDestroy();
	}


	protected void init() {
		inputTxt = getString(R.string.onther_isinput);
		delSelfTxt = getString(R.string.withdraw_canmot_msg);
		delOntherfTxt = getString(R.string.withdraw_delonther_msg);

		// Prebuilt dialog showing delSelfTxt; its confirm button only dismisses it.
		dialog = new AlertDialog.Builder(this).setMessage(delSelfTxt).setPositiveButton(getString(R.string.confirm),(dialog1, which) -> dialog1.dismiss()).create();

		app = (MyApp) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		inputH = getResources().getDimensionPixelSize(R.dimen.common_size_40);

		// Order matters: app is set above because initValues calls app.setUserid, and initView
		// must find the views before setListener attaches to them.
		initValues(getIntent());
		initView();
		setListener();
		initClickPic();
	}

	protected void initValues(Intent intent) {
		// The intent must carry a classBean, or the getCourseId call on the next line throws a
		// NullPointerException.
		classBean = (ClassBean) intent.getSerializableExtra("classBean");
		role = intent.getIntExtra("role", 0);
		courseId = String.valueOf(classBean.getCourseId());
		if (role == 1) {
			userid = String.valueOf(classBean.getTeacherUserId());
			name = classBean.getTeacherName();
			facepath = classBean.getTeacherFacepath();
		} else {
			userid = String.valueOf(classBean.getStudentUserId());
			name = classBean.getStudentName();
			facepath = classBean.getStudentFacepath();
		}
		isTrial = classBean.isIsTrial();
		app.setUserid(userid);
		userInfo = new UserInfo(this);
		myId = userInfo.getUserId() + "";
		myFacePath = userInfo.getFacePath();

		sp = getSharedPreferences("USERISVIP", 0);
		String loginUserId = FuncUtil.getLoginUserId(this);
		userIsVip = sp.getString(loginUserId, "0");

		baseUrl = classBean.getFullIntroUrl();
		if (role == 0) {
			// baseUrl must already contain a query string. For example, baseUrl "…?id=7", myId
			// "12" and teacher id 3 give "…?id=7&userId=12&teachingId=3". Role 1 adds isStudent=1
			// here without teachingId, while setBaseUrl adds both.
			sourceUrl = baseUrl + "&userId=" + myId+"&teachingId="+classBean.getTeacherId();
		} else {
			sourceUrl = baseUrl + "&userId=" + myId+"&isStudent=1";
		}
		// Runs after all shared fields are set, so the subclass can read them.
		getIntentData();
	}

	// Every call updates isAvailable. Only the first call that passes true with a nonzero role
	// rebuilds the URL and reloads the course.
	public void loadControlCourseCls(boolean isLoad) {
		isAvailable = isLoad;
		if (role != 0 && isLoad && isFirstRep) {
			isFirstRep = false;
			setBaseUrl(baseUrl);
		}
	}

	/**
	 * @param url
	 */
	public void setBaseUrl(String url) {
		// A null url is ignored, so the earlier baseUrl and sourceUrl stay in place and nothing
		// reloads.
		if (url == null) {
			return;
		}
		baseUrl = url;
		if (role == 0) {
			sourceUrl = baseUrl + "&userId=" + myId+"&teachingId="+classBean.getTeacherId();;
		} else {
			sourceUrl = baseUrl + "&userId=" + myId + "&isStudent=1&teachingId="+classBean.getTeacherId();
		}
		// Hands over to the subclass with the new sourceUrl already built.
		loadCourseCls(true,false);
	}

	protected void initView() {
		layoutChat = (LinearLayout) findViewById(R.id.layout_msg_content);

		layoutVideo = (ViewGroup) findViewById(R.id.layout_chat_content_video);
		courseWeb = (WebView) findViewById(R.id.course_webview);
		courseIntro = (ImageView) findViewById(R.id.course_webview_content);
		placeView = (TextView) findViewById(R.id.place_view);
		chatContainer = (RelativeLayout) findViewById(R.id.chat_container);
		decorView = getWindow().getDecorView();

		// The web page starts hidden; the chat stays in view until courseIntro is tapped.
		courseWeb.setVisibility(View.GONE);
		initWebview();

		commitFragment();
	}

	protected void setListener(){
		// The touch listener returns false, so the click listener below still receives taps.
		courseIntro.setOnTouchListener(new TouchMoveListener());
		courseIntro.setOnClickListener(v -> {
			if (showCourseContent) {
					showCourseContent = false;
					courseIntro.setImageResource(R.drawable.course_content2);
					courseWeb.setVisibility(View.GONE);
					layoutChat.setVisibility(View.VISIBLE);
			} else {
					showCourseContent = true;
					courseIntro.setImageResource(R.drawable.course_content3);
					showFirstVisiableWeb();
					// The web view appears and the chat hides 200 ms after showFirstVisiableWeb is
					// called.
					courseWeb.postDelayed(() -> {
						courseWeb.setVisibility(View.VISIBLE);
						layoutChat.setVisibility(View.INVISIBLE);
						hideKeyboard();// 添加隐藏键盘
					}, 200);
			}

		});
		// On each layout pass r ends up holding the window's visible frame. If it covers under 80%
		// of the decor view, the keyboard is treated as open. For example, a decor height of 2000
		// and a visible height of 1500 give 0.75, a keyboard height of 500, and a placeholder of
		// 500 minus the status bar height, sized only once because of isFirst.
		chatContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			Rect r = new Rect();
			chatContainer.getGlobalVisibleRect(r);
			decorView.getWindowVisibleDisplayFrame(r);
			int heightDifference = (r.bottom - r.top);
			int screenHeight = decorView.getHeight();
			boolean isKeyboardVisible = heightDifference / (double) screenHeight < 0.8;

			int keyboardHeight = screenHeight - heightDifference;

			if (isKeyboardVisible && isFirst) {
				isFirst = false;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeView.getLayoutParams();
				layoutParams.height = keyboardHeight - UiUtils.getStatusBarHeight();
				placeView.setLayoutParams(layoutParams);
				placeView.setVisibility(View.VISIBLE);
			}

			// The first measured frame is kept as the reference for later layout passes.
			if (mInputRect == null) {
				mInputRect = new Rect();
				mInputRect.set(r);
			} else {
				if (r.bottom >= mInputRect.bottom) {
					if (r.bottom == mInputRect.bottom) {

					} else {
						if (r.top >= mInputRect.top) {

						} else {
						}
					}
				} else {
				}
			}

		});

		// Showing the keyboard reveals the placeholder and sets isKeyboardShow; hiding only
		// removes the placeholder, and the flag is cleared only in hideKeyboard.
		SoftKeyBoardListener.setListener(ClassBaseActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				placeView.setVisibility(View.VISIBLE);
				isKeyboardShow = true;
			}

			@Override
			public void keyBoardHide(int height) {
				placeView.setVisibility(View.GONE);
			}
		});
	}

	public void hideKeyboard() {
		placeView.setVisibility(View.GONE);// 添加隐藏键盘
		// The input manager is called only when a keyboard was recorded as shown. The try block
		// catches the exception thrown when no view has focus.
		if (isKeyboardShow) {
			isKeyboardShow = false;
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initClickPic() {
		transferee = Transferee.getDefault(this);
		config = TransferConfig.build().setMissPlaceHolder(R.drawable.default_glide_load)
				.setErrorPlaceHolder(R.drawable.pic_frame).setProgressIndicator(new ProgressBarIndicator())
				.setIndexIndicator(new CircleIndexIndicator()).setJustLoadHitImage(true)
				.setHideToLocal(false)
				.setChatPic(true)
				.setImageLoader(GlideImageLoader.with(ClassBaseActivity.this))
				.setBackgroundColor(R.color.black)
				.setOnLongClcikListener((path, view, position) -> {
					try {
						view.setDrawingCacheEnabled(true);
						// Copies the drawing cache into a new bitmap before the cache is disabled,
						// because disabling the cache may release the bitmap it returned.
						Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
						view.setDrawingCacheEnabled(false);
						showSaveInfo(path,bmp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				})
				.create();
	}

	private void showSaveInfo(String url, Bitmap bmp) {
		DialogUtil.showSaveImgInfo(ClassBaseActivity.this, getString(R.string.save_pic),
				() -> {
					// Only URLs starting with "http" are saved; any other path gets the
					// already-saved toast.
					if(url.startsWith("http")){
						FileUtils.getInstance().saveBitmap(ClassBaseActivity.this,url, bmp, FuncUtil.isGiftString(url));
					}else{
						DialogUtil.showToastCenter(getString(R.string.msg_chat_save_exist),-1,ClassBaseActivity.this,0);
					}
				});
	}



	/**
	 * 点击滑动
	 */

	protected class TouchMoveListener implements View.OnTouchListener {
		/**
		 * The start and end values are raw screen coordinates used for tap detection; the down and
		 * position values are coordinates local to the view, used for drag offsets.
		 */
		private float startX, endX, downX;
		private float startY, endY, downY;
		private float endPositionX, endPositionY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				startX = event.getRawX();
				startY = event.getRawY();
				downX = event.getX();
				downY = event.getY();
				endX = startX;
				endY = startY;
				endPositionX = downX;
				endPositionY = downY;
				break;
			case MotionEvent.ACTION_MOVE:
				endX = event.getRawX();
				endY = event.getRawY();
				endPositionX = event.getX();
				endPositionY = event.getY();
				setIntroViewPosition(v, endPositionX, endPositionY, downX, downY);
				break;
			case MotionEvent.ACTION_UP:
				mVelocityTracker.computeCurrentVelocity(1000);// 1000为时间单位 ：1s
				// For example, a movement of 10 px in x and 5 px in y is under 30 in both, so it
				// counts as a tap and the last position is applied again.
				if (Math.abs(endX - startX) < CLICK_MAX_DIS && Math.abs(endY - startY) < CLICK_MAX_DIS) {
					setIntroViewPosition(v, endPositionX, endPositionY, downX, downY);
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the click listener still fires.
			return false;
		}
	}

	// Moves the view vertically only, by dy = eventY - downY through its top margin. A move is
	// refused if the new top falls within one view height of the parent's top, or if the new
	// bottom plus one view height passes screenH. For example, a height of 100, top 150 and dy -60
	// give top 90, which is under 100, so nothing moves.
	private void setIntroViewPosition(View view, float eventX, float eventY, float downX, float downY) {
		int top = 0;
		int dy = 0;
		dy = (int) (eventY - downY);
		top = view.getTop() + dy;
		int bottom = view.getBottom() + dy;
		if (top < view.getHeight() || bottom + view.getHeight() > screenH) {
			return;
		}
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.topMargin += dy;
			// Anchors the view below the video area, so topMargin counts from the bottom of that
			// area.
			layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_chat_content_video);
			view.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onUserLeaveHint() {
		System.out.println("onUserLeaveHint");
		super.onUserLeaveHint();
	}

}
