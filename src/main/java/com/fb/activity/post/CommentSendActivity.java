/*
 * Collects a comment, or a forward when sharing is switched on, for a post passed in the intent
 * under "data", and returns the changed post as the activity result. onCreate binds views and
 * listeners, then attaches a PostInputFragment that supplies voice clips (getVoiceRecord) and
 * @-friend picks (via onActivityResult). The post button builds either a PostCommentEntity or a
 * rewritten PostEntity, hands it to addComment or addNewPost plus sharePost, and finishes. The
 * text watcher and the two parallel at_friends lists share state: deleting into an @mention
 * removes the whole mention and its list entries.
 */
package com.fb.activity.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.chat.LookChatTargetActivity;
import com.fb.camera.library.lisenter.PostSendListener;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.data.chat.Language;
import com.fb.db.DBCommon;
import com.fb.fragment.input.InputFragment;
import com.fb.fragment.input.PostInputFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.utils.FuncUtil;
import com.fb.view.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class CommentSendActivity extends PostSendBaseActivity implements IFreebaoCallback{
	private EditText edit_postmessage;
	private Boolean isShare = false;
	/**
	 * Parallel to at_friends_userid: index i in both lists describes the same mentioned friend, so
	 * entries are added and removed in pairs.
	 */
	private ArrayList<String> at_friends_nickname;
	private ArrayList<String> at_friends_userid;
	private LinearLayout layout_voiceshow;
	private TextView btn_newsharing_voice1;
	private TextView text_cancel;
	private TextView button_postmessage;
	private TextView textNumber;
	private Button button_post;
	/**
	 * Post being commented on or forwarded; it is mutated in place and sent back in the result
	 * intent.
	 */
	PostEntity postEntity;

	PostInputFragment mInputFragment;

	int voiceDuration;
	public static final int AT_FRIEND = 1;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentsend);
		if (null == getIntent()) {
			return;
		}
		// The lists must exist before any text is set, because setText below fires mTextWatcher,
		// which reads them.
		postEntity = (PostEntity) getIntent().getSerializableExtra("data");

		at_friends_nickname = new ArrayList<String>();
		at_friends_userid = new ArrayList<String>();

		String pre_name = getIntent().getStringExtra("prename");

		// findViewsById sets textNumber before the prefill, so the watcher can update the counter.
		// mInputFragment is still null here; the touch listener only uses it on a later touch.
		findViewsById();
		setListener();
		edit_postmessage.setOnFocusChangeListener(foucuschange);
		edit_postmessage.setOnTouchListener(touchlistener);

		// For pre_name "Tom" the text becomes "@Tom " and the selection is 2 + 3 = 5, the end of
		// the text, after the space.
		if (pre_name != null) {
			edit_postmessage.setText("@" + pre_name + " ");
			edit_postmessage.setSelection(2 + pre_name.length());
		}
		initFragment();
	}


	/**
	 * Wires the input fragment's callbacks to this activity and adds it into R.id.layout_menu.
	 * Only the @-friend and voice-submit callbacks do anything here.
	 */
	private void initFragment() {
		mInputFragment = new PostInputFragment();
		mInputFragment.setPostSendListener(new PostSendListener() {
			@Override
			public void postAt() {
				Intent mIntent = new Intent(CommentSendActivity.this, LookChatTargetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "atfriend");
				bundle.putBoolean("isFromChat", false);
				// Sends the ids already mentioned so the picker knows the current selection; the
				// answer comes back through onActivityResult with AT_FRIEND.
				bundle.putSerializable("members", at_friends_userid);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, AT_FRIEND);
			}

			@Override
			public void itemDelete(int position, ImageView mImageView) {

			}

			@Override
			public void itemEdit(int position) {

			}

			@Override
			public void itemAddPhoto() {

			}

			@Override
			public void postLocation() {

			}

			@Override
			public void postPacket() {

			}
		});
		mInputFragment.setOnSubmitContentListener(new InputFragment.OnSubmitContentListener() {
			@Override
			public boolean submitContent(int type, String content, String path, long duration, String error) {
				// 8: 语音消息
				if(type==8){
					getVoiceRecord(path, duration);
				}else{
					return false;
				}
				return true;
			}
		});
		// The fragment inserts its input, such as emoji, into this same EditText.
		mInputFragment.setEditText(edit_postmessage);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.layout_menu, mInputFragment);
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Stores the clip path and its length, truncated to int seconds, for the post button, and
	 * shows the length as text such as "12s".
	 */
	protected void getVoiceRecord(String path, long duration) {
		voicePath = path;
		voiceDuration = (int) duration;
		layout_voiceshow.setVisibility(View.VISIBLE);
		btn_newsharing_voice1.setText(duration + "s");
	}

	@Override
	protected void onDestroy() {
		button_post = null;
		edit_postmessage = null;
		btn_newsharing_voice1 = null;
		text_cancel = null;
		layout_voiceshow = null;
		button_postmessage = null;
		textNumber = null;
		mTextWatcher = null;
		progressDialog = null;
		super.onDestroy();
	}

	

	private void findViewsById() {
		edit_postmessage = (EditText) findViewById(R.id.postedit);
		btn_newsharing_voice1 = (TextView) findViewById(R.id.time);
		button_postmessage = (TextView) findViewById(R.id.text_post);
		text_cancel = (TextView) findViewById(R.id.text_cancel);
		layout_voiceshow = (LinearLayout) findViewById(R.id.layout_voiceshow);
		voiceImage = (ImageView) findViewById(R.id.image_voice1);
		textNumber = (TextView) findViewById(R.id.textconumber);
		button_post = (Button) findViewById(R.id.button_post);
		textNumber.setText("0/600");

	}

	private void setListener() {
		layout_voiceshow.setOnLongClickListener(voiceDelListener);
		layout_voiceshow.setOnClickListener(layoutVoiceListener);
		button_postmessage.setOnClickListener(postmessageListener);
		text_cancel.setOnClickListener(text_cancel_Listener);
		edit_postmessage.addTextChangedListener(mTextWatcher);
		button_post.setOnClickListener(shareListener);
	}

	@Override
	public void sharePostResult(PostEntity postEntity, boolean result) {
		String msg = "";
		if (result) {
			msg = getString(R.string.post_share_success);
		} else {
			msg = getString(R.string.post_share_failed);
			DBCommon.TablePost.deletePost(CommentSendActivity.this, postEntity.getContentId());
			setResult(Activity.RESULT_CANCELED);
		}
		Toast.makeText(CommentSendActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	private void hideHintWindow() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	/**
	 * Creates the progress dialog once and reuses it afterwards, only swapping the message.
	 */
	private void showHintWindow(String msg) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(CommentSendActivity.this, "", msg, true, true);
			progressDialog.setCancelable(true);
		} else {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is offered to the input fragment first, so an open panel closes before the activity
		// does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mInputFragment.onBackPressed()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private ProgressDialog progressDialog = null;


	private OnLongClickListener voiceDelListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			final AlertDialogUtil alertDialog = new AlertDialogUtil(CommentSendActivity.this);
			alertDialog.setTitle(getString(R.string.ui_text165));
			alertDialog.setContent(R.string.post_delete_voice);
			alertDialog.setConfirmClickListener(getString(R.string.ok_button), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voicePath = null;
					layout_voiceshow.setVisibility(View.GONE);
					alertDialog.cancel();
				}
			});
			alertDialog.setCancelClickListener(getString(R.string.cancel_button), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alertDialog.cancel();
				}
			});
			alertDialog.show();
			// Returning true consumes the long click, so the layout's click listener does not
			// run on release.
			return true;
		}
	};

	private OnClickListener text_cancel_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// finish() does not destroy the window at once, so the focused view's token can still
			// be used to hide the keyboard.
			finish();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

	private OnClickListener shareListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles forwarding mode and the fragment's transpond flag. Switching it on also
			// drops any recorded voice by hiding its row and setting voicePath to an empty string.
			if (isShare) {
				v.setBackgroundResource(R.drawable.checkbox_small_off);
				isShare = false;
				mInputFragment.setTranspond(false);
			} else {
				v.setBackgroundResource(R.drawable.checkbox_small_on);
				isShare = true;
				mInputFragment.setTranspond(true);
				layout_voiceshow.setVisibility(View.GONE);
				voicePath = "";
			}
		}
	};

	String sendtime;

	private OnFocusChangeListener foucuschange = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean arg1) {
			v.isFocused();
		}
	};

	private OnClickListener postmessageListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The button is disabled for the rest of this handler. It is re-enabled only on the
			// empty-input path, because the other path finishes the activity.
			button_postmessage.setClickable(false);
			String posttextmessage = edit_postmessage.getText().toString();

			// Input counts as empty only when there is no voice path and the text is blank after
			// trimming.
			if (FuncUtil.isStringEmpty(voicePath) && "".equals(posttextmessage.trim())) {
				Toast.makeText(CommentSendActivity.this, R.string.ui_text192, Toast.LENGTH_SHORT).show();
				button_postmessage.setClickable(true);
				return;
			} else {
				UserInfo userInfo = new UserInfo(getApplicationContext());

				Intent intent = new Intent();
				intent.putExtra("isShare", isShare);
				if (isShare) {
					// 把动态变成转发的实体
					String postBody = postEntity.getContentBody();
					// The forward body is built from the typed text, the original author's
					// nickname and the original body, before any fields are overwritten.
					postBody = FuncUtil.getShareContentBody(posttextmessage, postEntity.getNickname(), postBody);
					// Must run before setContentId below replaces the id with a timestamp;
					// otherwise the link to the original post would be lost.
					postEntity.setShareContentId(postEntity.getContentId());
					postEntity.setShareContentBody(posttextmessage);// 保存@过后的内容
					postEntity.setShare(true);
					postEntity.setContentBody(postBody);
					postEntity.setUserId(userInfo.getUserId()+"");
					postEntity.setNickname(userInfo.getNickname());
					postEntity.setFacePath(userInfo.getFacePath());
					// Runs after setUserId, so the content owner becomes the current user.
					postEntity.setContentUid(postEntity.getUserId());
					// One timestamp serves as both the local content id and the history info.
					long timeTemp = System.currentTimeMillis();
					postEntity.setHistoryInfo(timeTemp + "");
					postEntity.setContentId(timeTemp + "");
					postEntity.setCommentList(new ArrayList<PostCommentEntity>());
					postEntity.setHasAddLike(false);
					postEntity.setHasFavor(false);
					postEntity.setBase(false);
					postEntity.setSending(false);
					postEntity.setLikeCount(0);
					postEntity.setCommentCount(0);
					postEntity.setPostLanguage(Language.EN);
					postEntity.setLocal(true);
					addNewPost(postEntity);
					sharePost(postEntity);
				} else {
					PostCommentEntity data = new PostCommentEntity();
					data.setContentId(postEntity.getContentId());
					data.setContentUid(postEntity.getContentUid());
					data.setCommentId(System.currentTimeMillis() + "");
					data.setCommentBody(posttextmessage);
					data.setUserId(userInfo.getUserId()+"");
					data.setNickname(userInfo.getNickname());
					data.setFacePath(userInfo.getFacePath());
					data.setVoiceLocalUrl(voicePath);
					data.setVoiceTime(voiceDuration + "");
					data.setHistoryInfo(System.currentTimeMillis() + "");
					data.setLanguage(Language.EN);
					data.setLocal(true);
					data.setOnline(true);
					data.setUuid(UUID.randomUUID().toString());
					// The new comment goes to the front of the list and the count rises by one, so
					// the caller can show it without reloading.
					postEntity.getCommentList().add(0, data);
					postEntity.setCommentCount(postEntity.getCommentCount() + 1);
					addComment(data);
				}
				// In both modes the caller gets the same key "data" with the post; "isShare" tells
				// it which mode was used.
				intent.putExtra("data", postEntity);
				setResult(Activity.RESULT_OK, intent);
			}

			FuncUtil.hideKeyboard(getApplicationContext(), getCurrentFocus());
			CommentSendActivity.this.finish();
		}
	};

	private Handler updatehandle = new Handler();

	private View.OnTouchListener touchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			mInputFragment.hideEmoji();
			return false;
		}

	};

	final int INPUT_MAX_LENGTH = 600;

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 被删除的@昵称
		private boolean isReduce = false;
		private CharSequence beforeChange;
		int reducePosition;

		// Matches the captured mention, with every '@' stripped, against the nicknames and returns
		// the first index, or -1.
		private int getTheIndex() {
			for (int i = 0; i < at_friends_nickname.size(); i++) {
				if (at_friends_nickname.get(i).equals(temp.toString().replace("@", ""))) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			isReduce = false;
			beforeChange = s;
			// If the next character is a space, the scan starts one place later, so the mention's
			// end lands before that space.
			if (start < s.length() - 1 && s.charAt(start + 1) == ' ') {
				start++;
			}
			// Only a pure deletion (after == 0, count != 0) is checked. The loop walks back from
			// start to the nearest '@'; if there is none, isReduce stays false and reducePosition
			// ends at -1.
			if (after == 0 && count != 0) {// 如果是减少
				for (reducePosition = start; reducePosition >= 0; --reducePosition) {
					if (beforeChange.charAt(reducePosition) == '@') {
						temp = beforeChange.subSequence(reducePosition, start);
						isReduce = true;
						break;
					}
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			CharSequence str = s.toString();
			textNumber.setText(str.length() + "/600");
			if (isReduce) {
				// Example: in "@Tom " deleting the space gives start 4, temp "@Tom" and
				// reducePosition 0. If "Tom" is in the list, both entries go and replace(0, 4)
				// leaves "". Deleting the 'm' instead moves start to 4, so "@To " is removed,
				// trailing space included.
				int index = getTheIndex();
				if (index != -1) {
					at_friends_userid.remove(index);
					at_friends_nickname.remove(index);
					// This edit fires the watcher again, but it is not a deletion with count != 0
					// at a '@' search that matches, so the lists are not changed twice for the
					// same name.
					s.replace(reducePosition, temp.length() + reducePosition, "");
				}
			}
		}
	};

	/**
	 * Asks a crop activity for a square (aspect 1:1) image of size × size pixels, returned as data
	 * in the result under request code 19.
	 */
	public void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 19);
	}

	public String getRealPathFromURI(Uri uri) {
		return FuncUtil.getImageAbsolutePath(this, uri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. Exceptions below, including a null data on the
		// 1001 path, are printed and swallowed.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		try {
			if (requestCode == 1001) {
				// Appends "@nickname " to the end of the text and moves the cursor after it.
				String username = "@" + data.getStringExtra("nickname") + " ";
				if (!" ".equals(username)) {
					String old = edit_postmessage.getText().toString();
					old += username;
					edit_postmessage.setText(old);
					edit_postmessage.setSelection(old.length());
				}
			} else if (requestCode == AT_FRIEND) {
				//往输入框中加@朋友的名字
				if(data==null)
					return;
				ArrayList nickNames = (ArrayList) data.getSerializableExtra("data");
				// The shared helper inserts the picked names and updates both lists under a
				// 600-character limit; a true return triggers the length-limit toast.
				if(PostSendActivity.addAtFriend(edit_postmessage, at_friends_nickname, at_friends_userid, nickNames, 600)){
					InputFragment.showTextLengthToast(this, 600);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Object... arg0) {
		try {
			// The first argument is parsed as an int request code; 628 and 627 each show their own
			// success toast and close the progress dialog. Other codes do nothing.
			if (Integer.valueOf(arg0[0].toString()) == 628) {
				Toast.makeText(CommentSendActivity.this, getString(R.string.ui_text166), Toast.LENGTH_SHORT).show();
				hideHintWindow();
			} else if (Integer.valueOf(arg0[0].toString()) == 627) {
				Toast.makeText(CommentSendActivity.this, getString(R.string.ui_text198), Toast.LENGTH_SHORT).show();
				hideHintWindow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Object... arg0) {
		// Only code 628 is handled. The server error code is read from the first map in the list
		// passed as the second argument and turned into a message.
		if (Integer.valueOf(arg0[0].toString()) == 628) {
			hideHintWindow();
			String message = null;
			try {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) arg0[1];
				int errorCode = Integer.valueOf(list.get(0).get("errorCode") + "");
				message = ErrorCode.getErrorMessage(CommentSendActivity.this, errorCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(CommentSendActivity.this, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onUpdateUI(Object... arg0) {

	}

	@Override
	public void onException(Object... arg0) {
		// The message toast is shown for any code, but the progress dialog is closed only for 628.
		String msg = (String) arg0[1];
		if (Integer.valueOf(arg0[0].toString()) == 628) {
			hideHintWindow();
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
