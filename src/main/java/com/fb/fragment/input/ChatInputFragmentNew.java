/*
 * Builds the chat input bar on top of InputFragment: a text field, emoji and keyboard toggles, a
 * hold-to-record voice button, a send button and a "more" panel with picture, camera, friends,
 * location, video and voice-recognition actions. Most clicks, touches and back presses go through
 * updateBtns with one of the INPUT_TYPE constants; it sets button visibility, opens or closes the
 * soft keyboard and the shared layoutEmoji panel, and then records mCurInputType. The panel is
 * sized to the last measured keyboard height, which getSupportSoftInputHeight derives from window
 * geometry and stores in preferences. lockContentHeight and unlockContentHeightDelayed pin the
 * host's content view while the keyboard and panel swap, so setContentView must be called before
 * those swaps. Results leave through host-set listeners: submitted content, picture and video
 * requests, cartoon emoji, and keyboard-or-panel show and hide events.
 */
package com.fb.fragment.input;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.chat.TranslationActivity;
import com.fb.activity.contacts.FreebaoFriendsActivity;
import com.fb.data.LocationInfo;
import com.fb.data.VideoMsg;
import com.fb.utils.DialogUtil;
import com.fb.utils.EmojiParser;
import com.fb.utils.FuncUtil;
import com.fb.utils.GuideUtil;
import com.fb.utils.GuideUtil.GuideEntity;
import com.fb.utils.ParseMsgUtil;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatInputFragmentNew extends InputFragment implements OnClickListener {
	/**
	 * Input modes handled by updateBtns: -1 means nothing is open, 0 is the keyboard, 1 is the
	 * emoji panel, 2 is voice recording and 3 is the more panel; any other value only refocuses
	 * the field and is stored.
	 */
	public static final int INPUT_TYPE_DEFAULT = -1;
	public static final int INPUT_TYPE_TEXT = 0;
	public static final int INPUT_TYPE_FACE = 1;
	protected static final int INPUT_TYPE_VOICE = 2;
	protected static final int INPUT_TYPE_MORE = 3;

	View controlView;
	View inputBottomImage;
	protected View chatHint;
	protected EditText inputText;
	Button btnEmojiSend;
	ImageView btnKbLeft;
	ImageView btnKbRight;
	ImageView btnVoice;
	Button btnSend;
	protected ImageView btnSendMore;
	// about more
	protected ImageView btnLocalPic;
	protected ImageView btnNewPic;
	protected ImageView btnGrooming;
	protected ImageView btnLocation;
	protected ImageView btnVideo;
	protected Button btnAudioReg;
	/**
	 * Starts at INPUT_TYPE_DEFAULT and is written at the end of every updateBtns call; reset,
	 * isStatusEdit and the text watcher read it.
	 */
	int mCurInputType = -1;
	protected String defaultInput = "";
	/**
	 * Global visible rect of the control bar from the first layout pass; later layouts are
	 * compared against it to detect the keyboard or panel.
	 */
	Rect mInputRect = null;
	boolean isgroup = false;
	/**
	 * Host view whose height is pinned while the keyboard and panel swap; it is null until
	 * setContentView runs, and lockContentHeight reads it without a check.
	 */
	View contentView;
	/**
	 * Preferences file "SOFTINPUT"; it keeps the last positive keyboard height under
	 * "soft_input_height" so the panel can be sized while the keyboard is closed.
	 */
	private SharedPreferences sp;
	/**
	 * Interface implemented by the listener of on get pic event
	 * 
	 */
	public interface OnGetPicListener {
		void takePic();

		void selectPic();

		void getVideo();
	}

	/**
	 * While null, the local-picture, camera and video buttons do nothing beyond closing the panel.
	 */
	OnGetPicListener mOnGetPicListener;

	public void setOnGetPicListener(OnGetPicListener lsner) {
		mOnGetPicListener = lsner;
	}

	/**
	 * Interface implemented by the listener of on cartoon select event
	 * 
	 */
	public interface OnCartoonSelectListener {
		void onSelect(String url);
	}

	OnCartoonSelectListener mOnCartoonSelectListener;

	public void setOnCartoonSelectListener(OnCartoonSelectListener lsner) {
		mOnCartoonSelectListener = lsner;
	}

	/**
	 * Interface implemented by the listener of on edit status changed event
	 * 
	 */
	public interface OnEditStatusChangedListener {
		void onKeyboardOrEmojiShow();

		void onKeyboardAndEmojiHide();
	}

	/**
	 * Notified from the control bar's global layout listener and from onBackPressed.
	 */
	OnEditStatusChangedListener mOnEditStatusChangedListener;

	public void setOnEditStatusChangedListener(OnEditStatusChangedListener lsner) {
		mOnEditStatusChangedListener = lsner;
	}

	public void setgroup(boolean group) {
		this.isgroup = group;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The bar is inflated with attachToRoot false so that addControlView places it inside the
		// view built by super.
		View control = inflater.inflate(R.layout.layout_input_chat, container,
				false);
		// ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what both the
		// layout listener and getSupportSoftInputHeight measure; STATE_HIDDEN keeps the keyboard
		// closed on entry.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		controlView = control;
		// Must be assigned before any call to getSupportSoftInputHeight, which writes to it.
		sp = getActivity().getSharedPreferences("SOFTINPUT", Context.MODE_PRIVATE);
		initControlViews(control);
		addControlView(control);
		// Runs after initControlViews because it may call showSend, which needs btnSend and
		// btnVoice already found.
		initMoreButton(mMoreFunctionView);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initControlViews(View view) {
		inputText = (EditText) view.findViewById(R.id.chat_talk_write);
		btnEmoji = (ImageView) view.findViewById(R.id.btn_chat_face);
		btnKbLeft = (ImageView) view.findViewById(R.id.btn_chat_keyboard_left);
		btnKbRight = (ImageView) view.findViewById(R.id.btn_chat_keyboard_right);
		btnVoice = (ImageView) view.findViewById(R.id.btn_chat_voice);
		btnSend = (Button) view.findViewById(R.id.btn_chat_send);
		btnSendMore = (ImageView) view.findViewById(R.id.chat_talk_more);
		btnRecord = view.findViewById(R.id.send_imageView);
		inputBottomImage = view.findViewById(R.id.edit_bottom_image);
		chatHint = view.findViewById(R.id.layout_hint);
		// For example, with a baseline bottom of 1800, a keyboard that resizes the window moves
		// the bar bottom to 1100, so the listener reports shown; when the bottom and top match the
		// baseline again, it reports hidden. A bottom below the baseline triggers neither
		// callback.
		controlView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				controlView.getGlobalVisibleRect(r);
				if (null == mInputRect) {// 获取输入框初始大小
					mInputRect = new Rect();
					mInputRect.set(r);
				} else {
					// The baseline is still recorded before a listener exists; only the
					// notifications are dropped.
					if (null == mOnEditStatusChangedListener) {
						return;
					}
					
					if (r.bottom < mInputRect.bottom) {
						mOnEditStatusChangedListener.onKeyboardOrEmojiShow();
					}
					else if (r.bottom == mInputRect.bottom) {
						// With the bottom unchanged, a top above the baseline means the bar grew
						// upward, which is also reported as shown.
						if(r.bottom == mInputRect.bottom && r.top < mInputRect.top) {
							mOnEditStatusChangedListener.onKeyboardOrEmojiShow();
						} else {
							mOnEditStatusChangedListener.onKeyboardAndEmojiHide();
						}
					}
				}
			}
		});
		inputText.addTextChangedListener(mTextWatcher);
		inputText.setOnFocusChangeListener(mFocusChangeListener);
		addTextLengthLimit(inputText);
		
		btnEmoji.setOnClickListener(this);
		btnKbLeft.setOnClickListener(this);
		btnKbRight.setOnClickListener(this);
		btnVoice.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnSendMore.setOnClickListener(this);
		btnRecord.setOnTouchListener(micOnTouchListener);
		// A finger lifted on the field switches to text mode; returning false lets the EditText
		// still handle the touch for focus and cursor placement.
		inputText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					updateBtns(INPUT_TYPE_TEXT);
				}
				return false;
			}
		});
		// Text given to setInput before the view existed is restored here, converted by
		// ParseMsgUtil.convetToHtml and inserted at the cursor.
		if (!FuncUtil.isStringEmpty(defaultInput)) {
			inputText.requestFocus();
			CharSequence text = ParseMsgUtil.convetToHtml(defaultInput, getActivity());
			appendInput(text);
		}
		if (getActivity() instanceof TranslationActivity){
			btnSendMore.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any focus change, gained or lost, also clears the more-menu flag and its button background.
	 */
	private void setImageFocus(boolean hasFocus) {
		int id = hasFocus ? R.drawable.icon_chat_edit_focused : R.drawable.icon_chat_edit_normal;
		inputBottomImage.setBackgroundResource(id);
		if(isShowMoreMenu) {
			resetMoreMenu();
		}
	}

	protected void showVoice() {
		// The voice button replaces send here, but in video-class mode the send button is forced
		// back on.
		btnSend.setVisibility(View.GONE);
		btnVoice.setVisibility(View.VISIBLE);
		if(VideoMsg.isVideoClass()) {
			showSend();
		}
	}

	protected void showSend() {
		// INVISIBLE, unlike GONE, keeps the voice button's space in the row.
		btnVoice.setVisibility(View.INVISIBLE);
		btnSend.setVisibility(View.VISIBLE);
	}

	protected void ableSendBtn(boolean able) {
		btnSend.setClickable(able);
		btnEmojiSend.setClickable(able);
	}

	/**
	 * Central mode switch; each branch sets the same set of buttons so no state from the previous
	 * mode leaks through, except where a branch deliberately leaves a button untouched.
	 */
	public void updateBtns(int type) {
		switch (type) {
		case INPUT_TYPE_DEFAULT:
			btnEmoji.setVisibility(View.VISIBLE);
			btnKbLeft.setVisibility(View.INVISIBLE);
			btnKbRight.setVisibility(View.INVISIBLE);
			btnVoice.setVisibility(View.VISIBLE);
			inputText.setVisibility(View.VISIBLE);
			inputBottomImage.setVisibility(View.VISIBLE);
			btnRecord.setVisibility(View.INVISIBLE);
			// Passing true lets empty text bring back the voice button; non-empty text shows send.
			needShowSend(true);
			resetMoreMenu();
			hideKeyboard();
			hideEmoji();
			layoutEmoji.setVisibility(View.GONE);
			if (VideoMsg.isVideoClass()){
				showSend();
			}
			break;
		case INPUT_TYPE_TEXT:
			btnEmoji.setVisibility(View.VISIBLE);
			btnKbLeft.setVisibility(View.INVISIBLE);
			btnKbRight.setVisibility(View.INVISIBLE);
			btnVoice.setVisibility(View.VISIBLE);
			inputText.setVisibility(View.VISIBLE);
			inputBottomImage.setVisibility(View.VISIBLE);
			btnRecord.setVisibility(View.INVISIBLE);
			// Passing false shows send for non-empty text but leaves the voice and send buttons as
			// they are when the text is empty.
			needShowSend(false);
			resetMoreMenu();
			// If the panel is open while the keyboard rises, the content height is pinned so the
			// chat list does not jump, and it is released 200 ms later.
			if(layoutEmoji.isShown()) {
				lockContentHeight();
				layoutEmoji.setVisibility(View.GONE);
				unlockContentHeightDelayed();
			}
			inputText.requestFocus();
			showKeyboard();
			break;
		case INPUT_TYPE_FACE:
			btnEmoji.setVisibility(View.INVISIBLE);
			btnKbLeft.setVisibility(View.VISIBLE);
			btnKbRight.setVisibility(View.INVISIBLE);
			btnVoice.setVisibility(View.VISIBLE);
			inputText.setVisibility(View.VISIBLE);
			inputBottomImage.setVisibility(View.VISIBLE);
			btnRecord.setVisibility(View.INVISIBLE);
			needShowSend(false);
			resetMoreMenu();
			// With the keyboard open, the panel takes its place at the same height inside a lock
			// and unlock cycle; otherwise the panel opens directly.
			if(isSoftInputShown()) {
				lockContentHeight();
				showEmotionLayout();
				showEmoji();
				unlockContentHeightDelayed();
			} else {
				showEmotionLayout();
				showEmoji();
			}
			break;
		case INPUT_TYPE_VOICE:
			btnEmoji.setVisibility(View.VISIBLE);
			btnKbLeft.setVisibility(View.INVISIBLE);
			btnKbRight.setVisibility(View.VISIBLE);
			btnVoice.setVisibility(View.INVISIBLE);
			// Voice mode hides the text field and shows the record button; the send button is left
			// as it was.
			inputText.setVisibility(View.INVISIBLE);
			inputBottomImage.setVisibility(View.INVISIBLE);
			btnRecord.setVisibility(View.VISIBLE);
			resetMoreMenu();
			hideKeyboard();
			hideEmoji();
			layoutEmoji.setVisibility(View.GONE);
			break;
		// This branch neither touches btnEmoji nor calls resetMoreMenu, so the flag and background
		// set by showMoreMenu survive.
		case INPUT_TYPE_MORE:
			btnKbLeft.setVisibility(View.INVISIBLE);
			btnKbRight.setVisibility(View.INVISIBLE);
			btnVoice.setVisibility(View.VISIBLE);
			inputText.setVisibility(View.VISIBLE);
			inputBottomImage.setVisibility(View.VISIBLE);
			btnRecord.setVisibility(View.INVISIBLE);
			needShowSend(true);
			if(isSoftInputShown()) {
				lockContentHeight();
				showEmotionLayout();
				showMore();
				unlockContentHeightDelayed();
			} else {
				showEmotionLayout();
				showMore();
			}
			break;
		default:
			break;
		}	
		if(VideoMsg.isVideoClass()) {
			showSend();
		}
		// Focus is requested in every branch, including voice mode, where the field is invisible.
		inputText.requestFocus();
		mCurInputType = type;
	}
	
	/**
	 * Uses FuncUtil.isMsgEmpty on the current text to choose between the send and voice buttons.
	 */
	private void needShowSend(boolean isShowVoice) {
		String msg = inputText.getText().toString();
		if (!FuncUtil.isMsgEmpty(msg)) {
			showSend();
		} else {
			if(isShowVoice) {
				showVoice();
			}
		}
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED targets whichever view currently has focus in the activity, not inputText
		// directly.
		imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputText != null) {
			imm.hideSoftInputFromWindow ( inputText.getWindowToken(), 0);
		}
	}

	/**
	 * In default or text mode this only closes the keyboard and leaves the mode unchanged; face
	 * mode returns to default; voice and more modes are left alone.
	 */
	public void reset() {
		if (INPUT_TYPE_DEFAULT == mCurInputType
				|| INPUT_TYPE_TEXT== mCurInputType) {
			hideKeyboard();
		} else if (INPUT_TYPE_FACE == mCurInputType) {
			updateBtns(INPUT_TYPE_DEFAULT);
		}
	}
	
	/**
	 * True from showMoreMenu until resetMoreMenu; it decides whether a click on chat_talk_more
	 * opens the menu or returns to text mode.
	 */
	private boolean isShowMoreMenu = false;

	protected void showMoreMenu(View v) {
		// The flag is set before updateBtns(INPUT_TYPE_MORE), whose branch does not reset it.
		isShowMoreMenu = true;
		btnKbLeft.setVisibility(View.INVISIBLE);
		btnEmoji.setVisibility(View.VISIBLE);
		updateBtns(INPUT_TYPE_MORE);
		btnSendMore.setBackgroundResource(R.drawable.chat_cancel_more_back);
	}

	protected void resetMoreMenu() {
		isShowMoreMenu = false;
		btnSendMore.setBackgroundResource(R.drawable.chat_more_back);
	}
	
	/**
	 * Positive only while the visible window frame is shorter than the screen minus the status
	 * bar.
	 */
	public boolean isSoftInputShown() {
		return getSupportSoftInputHeight() > 0;
	}
	
	/**
	 * Saved once per lock cycle, so repeated locks do not overwrite the original height with an
	 * already pinned one.
	 */
	private int mContentHeightBeforeLock;
	private boolean mContentHeightLocked = false;

	/**
	 * In a LinearLayout, the current height is fixed and the weight set to 0 so the view stops
	 * absorbing resizes, without a requestLayout call. In a RelativeLayout, the original height is
	 * saved and then replaced with the current pixel height.
	 */
	private void lockContentHeight() {
		if(contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
			params.height = contentView.getHeight();
			params.weight = 0.0F;
		} else if(contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
			if(!mContentHeightLocked) {
				mContentHeightBeforeLock = params.height;
				mContentHeightLocked = true;
			}
			params.height = contentView.getHeight();
			contentView.requestLayout();
		}
	}
	
	/**
	 * The 200 ms delay lets the keyboard and panel finish swapping first. The LinearLayout branch
	 * restores only weight 1 and keeps the pinned height; the RelativeLayout branch restores the
	 * saved height only if a lock is active.
	 */
	private void unlockContentHeightDelayed() {
		if(contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			inputText.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					((LinearLayout.LayoutParams)contentView.getLayoutParams()).weight = 1.0F;
				}
			}, 200L);
		} else if(contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
			inputText.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
					if(mContentHeightLocked) {
						params.height = mContentHeightBeforeLock;
						mContentHeightLocked = false;
						contentView.requestLayout();
					}
				}
			}, 200L);
		}
	}
	
	/**
	 * 展示内容选择区域布局的方法.
	 */
	private void showEmotionLayout() {
		// Uses the live keyboard height, or the stored one when the keyboard is closed. If neither
		// is known, it switches to text mode so the keyboard opens and its height can be stored.
		// The calling updateBtns still goes on to showEmoji or showMore and then stores its own
		// mode.
		int softInputHeight = getSupportSoftInputHeight();
		if(softInputHeight <= 0) {
			softInputHeight = sp.getInt("soft_input_height", 0);
			if(softInputHeight == 0) {
				updateBtns(INPUT_TYPE_TEXT);
				btnSendMore.setBackgroundResource(R.drawable.icon_chat_more_normal);
				return ;
			}
		}
		// 隐藏软件盘
		hideKeyboard();
		// 强制显示底部内容区域
		layoutEmoji.getLayoutParams().height = softInputHeight;
		layoutEmoji.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Example: heightPixels 1920 and a frame top of 72 give 1848. A frame height of 1048 while the
	 * keyboard is open gives 800, which is stored. With the keyboard closed the frame is 1848
	 * high, giving 0, and nothing is stored.
	 */
	public int getSupportSoftInputHeight() {  
	    int screenHeight = getScreenHeight(getActivity()) - getStatusBarHeight(getActivity());
	    int appHeight = getAppHeight(getActivity());
	    int softInputHeight = screenHeight - appHeight;
	    if (softInputHeight < 0) {
	    	Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
	    }
	    if (softInputHeight > 0) {
			sp.edit().putInt("soft_input_height", softInputHeight).apply();
		}
	    return softInputHeight;
	}  
	  
	private int getScreenHeight(Activity activity) {  
	    WindowManager wm = activity.getWindowManager();  
	    Display display = wm.getDefaultDisplay();  
	    DisplayMetrics outMetrics = new DisplayMetrics();  
	    display.getMetrics(outMetrics);  
	    return outMetrics.heightPixels;  
	}  
	  
	/**
	 * Treats the top of the visible display frame as the status bar height.
	 */
	private int getStatusBarHeight(Activity activity) {  
	    Rect rect = new Rect();  
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);  
	    return rect.top;  
	}  
	  
	private int getAppHeight(Activity activity) {  
	    Rect rect = new Rect();  
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);  
	    return rect.height();  
	}  
	
	  
	/**
	 * Real display height minus usable height, for example 2040 − 1920 = 120; it returns 0 when
	 * the real height is not larger.
	 */
	@TargetApi(17)
	private int getSoftButtonsBarHeight() {  
	    DisplayMetrics metrics = new DisplayMetrics();  
	    //这个方法获取可能不是真实屏幕的高度  
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);  
	    int usableHeight = metrics.heightPixels;  
	    //获取当前屏幕的真实高度  
	    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);  
	    int realHeight = metrics.heightPixels;  
	    if (realHeight > usableHeight) {  
	        return realHeight - usableHeight;  
	    } else {  
	        return 0;  
	    }  
	}  

	protected void initMoreButton(View view) {
		btnLocalPic = (ImageView) view.findViewById(R.id.input_function_pic);
		btnNewPic = (ImageView) view.findViewById(R.id.input_function_camera);
		btnGrooming = (ImageView) view.findViewById(R.id.input_function_friends);
		btnLocation = (ImageView) view.findViewById(R.id.input_function_map);
		btnVideo = (ImageView) view.findViewById(R.id.input_function_video);
		btnAudioReg = (Button) view.findViewById(R.id.input_function_audio);
		TextView btnNewPicTag = (TextView) view
				.findViewById(R.id.input_function_camera_tag);
		TextView btnGroomingTag = (TextView) view
				.findViewById(R.id.input_function_friends_tag);
		TextView btnLocationTag = (TextView) view
				.findViewById(R.id.input_function_map_tag);
		TextView btnVideoTag = (TextView) view
				.findViewById(R.id.input_function_video_tag);
		TextView btnAudioRegTag = (TextView) view
				.findViewById(R.id.input_function_audio_tag);
		// In video-class mode the camera slot becomes a location button, and the friends,
		// location, video and audio buttons and their labels are hidden.
		if (VideoMsg.isVideoClass()) {
			btnNewPic.setImageResource(R.drawable.chat_map_selector);
			btnGrooming.setVisibility(View.GONE);
			btnLocation.setVisibility(View.GONE);
			btnVideo.setVisibility(View.GONE);
			btnAudioReg.setVisibility(View.GONE);
			showSend();
			btnNewPicTag.setText(getString(R.string.chat_location));
			btnGroomingTag.setVisibility(View.GONE);
			btnLocationTag.setVisibility(View.GONE);
			btnVideoTag.setVisibility(View.GONE);
			btnAudioRegTag.setVisibility(View.GONE);
		}
		// The voice-recognition button shows a Chinese or English drawable depending on
		// FuncUtil.isAppSystemCn; showRegLangDilog changes it later.
		if (FuncUtil.isAppSystemCn(getActivity())) {
			btnAudioReg.setBackgroundResource(R.drawable.chat_audio_ch_selector);
		} else {
			btnAudioReg.setBackgroundResource(R.drawable.chat_audio_en_selector);
		}

		btnGrooming.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isVideo = VideoMsg.isVideoClass();
				if (!isVideo) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), FreebaoFriendsActivity.class);
					// Request code 16 is matched in onActivityResult to read the chosen friend's
					// name.
					startActivityForResult(intent, 16);
					getActivity().overridePendingTransition(
							R.anim.slide_right_in, R.anim.base_slide_remain);
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.class_not_support_functoin),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnLocalPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnGetPicListener != null) {
					mOnGetPicListener.selectPic();
				}
			}
		});

		btnNewPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideMoreMenu();
				// The video-class check comes first, so in that mode this button sends a location
				// instead of taking a picture.
				if (VideoMsg.isVideoClass()) {
					sendLocation();
				} else if (isVideoChat()) {
					DialogUtil
							.showToast(
									getString(R.string.class_not_support_functoin),
									getActivity());
				} else if (mOnGetPicListener != null) {
					mOnGetPicListener.takePic();
				}
			}
		});

		btnLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideMoreMenu();
				sendLocation();
			}
		});

		btnVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideMoreMenu();
				if (isVideoChat()) {
					DialogUtil
							.showToast(
									getString(R.string.class_not_support_functoin),
									getActivity());
				} else if (mOnGetPicListener != null) {
					mOnGetPicListener.getVideo();
				}
			}
		});
		btnAudioReg.setOnTouchListener(regOnTouchListener);
	}

	/**
	 * Closes everything below the bar: the more-menu flag, the keyboard, the emoji view and the
	 * panel container.
	 */
	public void hideMoreMenu() {
		resetMoreMenu();
		hideKeyboard();
		hideEmoji();
		layoutEmoji.setVisibility(View.GONE);
	}

	private void sendLocation() {
		LocationInfo locationInfo = new LocationInfo(getActivity());
		// Passes if either coordinate is at least about 1e-5 away from zero, and fails when both
		// are 0.0, which shows a toast instead.
		if (Math.abs(locationInfo.getLatitude()) > 0.00001
				|| Math.abs(locationInfo.getLongitude()) >= 0.00001) {
			String longitude = String.valueOf(locationInfo.getLongitude());
			String latitude = String.valueOf(locationInfo.getLatitude());

			// Longitude comes first, for example 116.4 and 39.9 give "116.4=39.9", submitted with
			// type code 5.
			String message = longitude + "=" + latitude;
			if (mOnSubmitContentListener != null) {
				mOnSubmitContentListener.submitContent(5, message, "", 0L, "");
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.not_get_location),
					Toast.LENGTH_SHORT).show();
		}
	}

	private ChangeRegLangListener regLangListener;

	public ChangeRegLangListener getRegLanguageListener() {
		return regLangListener;
	}

	public void setRegLanguageListener(ChangeRegLangListener regLanguageListener) {
		this.regLangListener = regLanguageListener;
	}

	/**
	 * change recognition language
	 */
	public interface ChangeRegLangListener {
		public void changeToCh(boolean isToCh);
	}

	/**
	 * Lists Chinese first and English second; position 0 calls changeToCh(true). regLangListener
	 * must be set before an item is picked, because it is called without a null check.
	 */
	@Override
	protected void showRegLangDilog() {
		super.showRegLangDilog();
		final AlertDialogUtil dialog = new AlertDialogUtil(getActivity());
		dialog.setTitle(R.string.recognition_dialog_title);
		List<String> items = new ArrayList<String>();
		items.add(getActivity().getString(R.string.recognition_dialog_zh));
		items.add(getActivity().getString(R.string.recognition_dialog_en));
		dialog.setContent(new DialogItemAdapter(getActivity(), items),
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.dismiss();
						if (position == 0) {
							regLangListener.changeToCh(true);
							btnAudioReg
									.setBackgroundResource(R.drawable.chat_audio_ch_selector);
						} else {
							regLangListener.changeToCh(false);
							btnAudioReg
									.setBackgroundResource(R.drawable.chat_audio_en_selector);
						}
					}
				});
		dialog.setConfirmClickListener(
				getActivity().getString(R.string.cancel_button),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base fragment sees every click before the mode switch
		// below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chat_talk_more:
			// The more button toggles: a second click while the menu is open goes back to the
			// keyboard.
			if(isShowMoreMenu) {
				updateBtns(INPUT_TYPE_TEXT);
			} else {
				showMoreMenu(v);
				if(!VideoMsg.isVideoClass()) {
					showVideoRegGuide();
				}
			}
			break;
		case R.id.btn_chat_face:
			updateBtns(INPUT_TYPE_FACE);
			break;
		case R.id.btn_chat_keyboard_left:
		case R.id.btn_chat_keyboard_right:
		case R.id.chat_talk_write:
			updateBtns(INPUT_TYPE_TEXT);
			break;
		case R.id.btn_chat_voice:
			updateBtns(INPUT_TYPE_VOICE);
			break;
		case R.id.btn_chat_send:
			sendTextMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * The listener's return value decides whether the field is cleared; with no listener the text
	 * is always cleared. Clearing fires mTextWatcher, which switches back to the voice button.
	 */
	private void sendTextMessage() {
		String message = ParseMsgUtil.smilies(inputText.getText().toString());
		boolean isDeal = true;
		if (mOnSubmitContentListener != null) {
			isDeal = mOnSubmitContentListener.submitContent(1, message, "",
					0L, "");
		}
		if (isDeal) {
			inputText.setText("");
		}
		if (VideoMsg.isVideoClass()) {
			showSend();
		}
	}

	/**
	 * Submits type code 13 with empty content; it is not called from this class.
	 */
	protected void sendChatStatus() {
		if (mOnSubmitContentListener != null) {
			mOnSubmitContentListener.submitContent(13, "",
					"", 0L, "");
		}
	}

	/**
	 * "del" in any letter case deletes through FuncUtil.backspace. A default emoji is converted
	 * from its hex code and inserted at the cursor as HTML. A cartoon code is not inserted; only
	 * its URL goes to the cartoon listener.
	 */
	@Override
	protected void selectEmoji(String code) {
		if (code.equalsIgnoreCase("del")) {
			FuncUtil.backspace();
		} else if (EmojiUtil.isEmojiDft(code)) {
			int cursor = inputText.getSelectionStart();
			String emojiDftHexCode = EmojiUtil.getEmojiDftHexCode(code);
			List<Integer> integerList = EmojiParser.getInstance(getActivity())
					.getUnicodeKey(emojiDftHexCode);
			String s = ParseMsgUtil.converUnicode(integerList);
			inputText.getText().insert(
					cursor,
					ParseMsgUtil
							.convetToHtml(s, getActivity()));
		} else if (EmojiUtil.isEmojiCartoon(code)) {
			// cartoon
			if (mOnCartoonSelectListener != null) {
				mOnCartoonSelectListener.onSelect(EmojiUtil.getCartoonUrl(code));
			}
		}
	}
	
	OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			setImageFocus(hasFocus);
		}
	};

	/**
	 * Empty text shows the voice button, while non-empty text shows send unless the bar is in
	 * voice mode.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean isEmpty = FuncUtil.isMsgEmpty(s.toString());
			if (isEmpty) {
				showVoice();
			} else {
				if(mCurInputType != INPUT_TYPE_VOICE) {
					showSend();
				}
			}
		}
	};

	/**
	 * Inserts at the cursor rather than at the end; it does nothing before the view is created.
	 */
	public void appendInput(CharSequence text) {
		if (null != inputText) {
			inputText.getText().insert(inputText.getSelectionStart(), text);
		}
	}

	/**
	 * The text is also kept in defaultInput, so setting it before onCreateView still takes effect
	 * in initControlViews.
	 */
	public void setInput(String text) {
		defaultInput = text;
		if (inputText != null) {
			inputText.setText(text);
		}
	}

	public String getInput() {
		return inputText != null ? inputText.getText().toString() : "";
	}

	public void addTextWatcher(TextWatcher watcher) {
		if (null != inputText) {
			inputText.addTextChangedListener(watcher);
		}
	}

	/**
	 * Always reports hidden to the host, but resets to default mode only when the emoji area is
	 * showing, and returns that same flag.
	 */
	@Override
	public boolean onBackPressed() {
		if(null != mOnEditStatusChangedListener) {
			mOnEditStatusChangedListener.onKeyboardAndEmojiHide();
		}
		boolean ret = isEmojiShow();
		if (ret) {
			updateBtns(INPUT_TYPE_DEFAULT);
		}
		return ret;
	}

	/**
	 * Holds -1, the same value as Activity.RESULT_OK.
	 */
	private int RESULT_OK=-1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The friend picker's "name" extra is written as "@name" into the field and sent at
			// once, which replaces any text that was typed.
			if (requestCode == 16) {
				getActivity().getIntent().getExtras();
				String userid = data.getExtras().getString("name");
				inputText.setText("@" + userid);
				sendTextMessage();
			}
		}
	}
	
	@Override
	protected boolean isDirectSend(){
		return true;
	}

	@Override
	protected long getMaxVoiceDuration() {
		return 60;
	}
	
	/**
	 * Closes the keyboard whenever the fragment pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}
	
	/**
	 * True only in text or emoji mode.
	 */
	public boolean isStatusEdit() {
		Log.e("", "status=" + mCurInputType);
		return INPUT_TYPE_TEXT == mCurInputType || INPUT_TYPE_FACE == mCurInputType;
	}
	
	public void showFuncNew() {
		this.chatHint.setVisibility(View.VISIBLE);
	}
	
	public void hideFuncNew() {
		this.chatHint.setVisibility(View.GONE);
	}
	
	/**
	 * Shows only while GuideUtil.needShowChatNew allows it, and the guide is marked as seen before
	 * it is displayed. It also hides chatHint, and its image follows the system language.
	 */
	public void showVideoRegGuide() {
		Context cxt = getActivity();
		if (!GuideUtil.needShowChatNew(cxt)) {
			return;
		}
		hideFuncNew();
		GuideUtil.saveChatNewGuide(getActivity());
		LayoutInflater inflater = LayoutInflater.from(cxt);
		List<GuideEntity> list = new ArrayList<GuideUtil.GuideEntity>();
		boolean isChinese = FuncUtil.isSystemCn(getActivity());
		
		GuideEntity entity = null;
		
		entity = new GuideEntity();
		View view = inflater.inflate(R.layout.reg_hold_guide_layout, null);
		View missView = (View) view.findViewById(R.id.reg_hold_func_layout);
		
		ImageView holdImage = (ImageView) view.findViewById(R.id.reg_hold_image);
		if (isChinese) {
			holdImage.setImageResource(R.drawable.hold_reg_ch_guide_new);
		} else {
			holdImage.setImageResource(R.drawable.hold_reg_en_guide_new);
		}
		entity.setGuideView(view);
		entity.setMissView(missView);
		list.add(entity);
		GuideUtil.fullGuide(cxt, list);
	}

	/** Shows the more-function view in the emoji area, in place of the emoji view. */
	public void showMore() {
		// The animation is reset on each call, and the views are removed or added only after a
		// membership check, so repeated calls never add the more view twice.
		layoutEmoji.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
		if (layoutEmoji.indexOfChild(mEmojiView) >= 0) {
			layoutEmoji.removeView(mEmojiView);
		}
		if (layoutEmoji.indexOfChild(mMoreFunctionView) < 0) {
			layoutEmoji.addView(mMoreFunctionView);
		}
	}

	/**
	 * Also clears the more-menu flag and restores the more button's background.
	 */
	@Override
	public void hideMore() {
		super.hideMore();
		resetMoreMenu();
	}

	public void setContentView(RelativeLayout ContentView) {
		this.contentView = ContentView;
	}
}
