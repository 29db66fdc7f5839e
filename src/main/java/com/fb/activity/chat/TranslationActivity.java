/*
 * Runs a chat-style translator screen in which each message the user sends is saved to the
 * translation table and, for text messages, translated and turned into a playable voice link. The
 * base chat screen drives the list; this class supplies the SQL, the cursor adapter and the send,
 * delete and language-switch handling. selectEntity, curVoiceImage and isNewVoice are shared state
 * that decides which row a translation result updates and which voice icon plays it. The inner
 * Translator calls the service, stores results through translateFinish and then calls
 * playTransVoice. The long-press dialog fills the share fields, and shareByflag reads them when an
 * entry in the share popup is tapped.
 */
package com.fb.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.PictureViewActivity;
import com.fb.activity.forwardto.ForwardToActivity;
import com.fb.activity.video.VideoPlayerActivity;
import com.fb.adapter.chat.ChatBaseCursorAdapter;
import com.fb.adapter.chat.TranslationCursorAdapter;
import com.fb.data.chat.Language;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.TranslationEntity;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.AudioRecognitionTool;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.GuideUtil;
import com.fb.utils.ShareUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class TranslationActivity extends ChatBaseActivity{

	/**
	 * Share mode picked by share(): 0 text, 1 image, 2 voice upload; shareByflag ignores any other
	 * value, including this initial -1.
	 */
	private int     shareType              = -1;
	private String  shareText;
	private String  shareImagePath;
	private String  shareMusicUrl          = null;
	private String  shareMusicTitle;
	private String  shareMusicPic;
	private MyApp   app;
	private PopupWindow popMenu;
	private View menuLayout;
	private TextView tvCancel;
	private View[] menu;
	private TextView clearTV;
	/**
	 * The user's spoken language, either "zh" or "en"; selectLanguage is kept as the opposite
	 * language, which is the translation target.
	 */
	private String curLanguage = "zh";
	private final String LANGUAGE_ZH = "zh";
	private final String LANGUAGE_EN = "en";
	
	/** 是否是新发送的消息，是则播放时取最后一条语音的图标*/
	private boolean isNewVoice = false;
	/**
	 * Voice icon that playTransVoice animates; set from a tapped row's tag, or from the adapter's
	 * last voice icon when isNewVoice is true.
	 */
	private ImageView curVoiceImage;
	/**
	 * Row that translation results and playback refer to; set by a row tap and by sendMessage, so
	 * a later tap retargets any further language switch.
	 */
	TranslationEntity selectEntity;
	
	/**
	 * Shows the clear button and the language title before the share popup and the guide are set
	 * up. initSwitchAction must run first, because it sets curLanguage and selectLanguage, which
	 * sending and switching rely on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wraps the title width but fills the bar's height, so the language icon added later stays
		// centred on the title.
		RelativeLayout.LayoutParams chatuser_para=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		chat_user.setLayoutParams(chatuser_para);
		// INVISIBLE rather than GONE keeps the hidden layout's space in the bar.
		layout_translate.setVisibility(View.INVISIBLE);
		clearTV = (TextView) findViewById(R.id.clear_tv);
		clearTV.setVisibility(View.VISIBLE);
		clearTV.setOnClickListener(clearListener);
		initSwitchAction();
		
		initPopupWindow(R.layout.layout_share);
		showGuide();
	}
	
	/**
	 * Binds the translation adapter to the shared cursor; only the row tap, guide, video and
	 * picture callbacks do anything here, and the rest are left empty.
	 */
	@Override
	protected void initAdapter(){
		cursorAdapter = new TranslationCursorAdapter(this, cursor, false);
		cursorAdapter.setActionInterface(new ChatBaseCursorAdapter.ActionInterface() {
			@Override
			public void reEdit(String msg) {
			}
			
			@Override
			public void onFaceLongClick(String nickName) {
			}
			
			// A row tap copies that row into selectEntity and takes its voice icon from the view
			// tag, then opens the language popup whose choice reaches languagetrans.
			@Override
			public void onFaceClick(View view, int position) {
				if(cursor.moveToPosition(position)){
					// Cleared so that playTransVoice animates this row's icon instead of the
					// newest voice icon.
					isNewVoice = false;
					curVoiceImage = (ImageView) view.getTag();
					selectEntity = new TranslationEntity(cursor);
					showPopupSortWindow(TranslationActivity.this, view);
				}
			}
			
			@Override
			public void clickGifts(ChatEntity entity) {
			}
			
			@Override
			public void clickCard(String comingUserId) {
			}

			@Override
			public void resend(ChatEntity entity) {
			}
			
			@Override
			public void updateVoicePath(String messageId, String voicePath) {
			}

			// Waits 200 ms so the row view has a position before the guide overlay is anchored to
			// it; the image depends on whether the app's system language is Chinese.
			@Override
			public void onGuide(View view) {
				handler.postDelayed(new Runnable() {
					public void run() {
						List<GuideUtil.GuideEntity> list = new ArrayList<GuideUtil.GuideEntity>();
						final int drawableRes = FuncUtil.isAppSystemCn(getApplicationContext()) ? R.drawable.guide_translator_language_cn
								: R.drawable.guide_translator_language_en;
						list.add(GuideUtil.getGuideEntity(getApplicationContext(), view, 5, drawableRes, "guide_translator_language"));
						GuideUtil.guide(getApplicationContext(), list);
					};
				}, 200);
			}
			
			@Override
			public void clickVideo(ImageView videoView,String videoPath, String bottomMsg) {
				Intent intent = new Intent(TranslationActivity.this,VideoPlayerActivity.class);
				intent.putExtra("path", videoPath);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
			
			@Override
			public void clickPic(ImageView view, String picPath, String bottomMsg) {
				Intent intent = new Intent(TranslationActivity.this,PictureViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromChat", true);
				bundle.putString("messageId", picPath);
				bundle.putString("url", bottomMsg);	
				intent.putExtras(bundle);
				startActivityForResult(intent, 65281);
			}
		});
	}
	
	/**
	 * Clears the table, requeries so the adapter stops showing the removed rows, then deletes the
	 * translation voice files kept on disk.
	 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DBCommon.TableTranslation.clean(TranslationActivity.this);
			updateCursor();
			FileUtils.deleteTransVoiceFiles();
		}
	};

	/**
	 * Same recognizer setup as the base class, with the input fragment switched into translation
	 * mode.
	 */
	@Override
	protected void initSpeechRecognize(){
		super.initSpeechRecognize();
		mInputFragment.setTranslation(true);
	}
	
	/**
	 * Sets the title from the localized cur_language string, hides the counter and detail image,
	 * and adds the switch icon to the right of the title. Tapping the title then swaps languages.
	 */
	public void initSwitchAction() {
		isTranslate = true;
		curLanguage = getString(R.string.cur_language);
		detailImage.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.common_size_30));
		detailImage.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.common_size_30));
		Drawable rightDrawable = getResources().getDrawable(R.drawable.translation_language_change_icon);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable's own minimum
		// size is used.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		chat_user.setCompoundDrawables(null, null, rightDrawable, null);// 设置右图标
		chat_user.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.common_size_200));
		chat_number.setVisibility(View.GONE);
		detailImage.setVisibility(View.GONE);
		// 如果手机系统是中文，默认用户是中文
		if (LANGUAGE_ZH.equals(curLanguage)) {
			// Spoken zh means the target is EN, and the recognizer is refreshed with true; any
			// other value treats the user as an English speaker with target ZH.
			chat_user.setText(R.string.voice_trans_zh);
			selectLanguage = Language.EN;
			mAudioRecognition.refreshParam(true,false);
		} else {
			mAudioRecognition.refreshParam(false,false);
			chat_user.setText(R.string.voice_trans_en);
			selectLanguage = Language.ZH;
		}
		chat_user.setOnClickListener(switchRecognizeListener);
	}
	
	/**
	 * Waits one second before anchoring the title guide to detailLayout, shifted left by 90 and
	 * down by 2 dimension units.
	 */
	private void showGuide() {
		handler.postDelayed(new Runnable() {
			public void run() {
				List<GuideUtil.GuideEntity> list = new ArrayList<GuideUtil.GuideEntity>();
				final int drawableRes = FuncUtil.isAppSystemCn(TranslationActivity.this) ? R.drawable.guide_translator_switch_cn
						: R.drawable.guide_translator_switch_en;
				list.add(GuideUtil.getGuideEntity(TranslationActivity.this, detailLayout, 3, drawableRes, "guide_translator_title",
						-getResources().getDimensionPixelOffset(R.dimen.common_size_90), getResources().getDimensionPixelOffset(R.dimen.common_size_2)));
				GuideUtil.guide(TranslationActivity.this, list);
			};
		}, 1000);
	}

	/**
	 * Toggles curLanguage and selectLanguage together so they stay opposite, refreshes the
	 * recognizer and relabels the title. A missing recognizer is fetched from AudioRecognitionTool
	 * first.
	 */
	public View.OnClickListener switchRecognizeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(mAudioRecognition == null){
				mAudioRecognition = AudioRecognitionTool.getInstance(TranslationActivity.this);
			}
			if (LANGUAGE_ZH.equals(curLanguage)) {
				curLanguage = LANGUAGE_EN;
				selectLanguage = Language.ZH;
				mAudioRecognition.refreshParam(false,false);
				chat_user.setText(R.string.voice_trans_en);
			} else {
				curLanguage = LANGUAGE_ZH;
				selectLanguage = Language.EN;
				mAudioRecognition.refreshParam(true,false);
				chat_user.setText(R.string.voice_trans_zh);
			}
		}
	};
	
	/**
	 * Rebuilds the entity from the cursor row at the list position, removes it from the table,
	 * then requeries; an out-of-range position does nothing.
	 */
	@Override
	protected void delete(int position) {
		if(cursor.moveToPosition(position)){
			TranslationEntity entity = new TranslationEntity(cursor);
			DBCommon.TableTranslation.delete(this, entity);
			updateCursor(false, false);
		}
	}
	
	/**
	 * With limitCount false, the inner query keeps the newest getMessageCount() rows by date and
	 * the outer query re-sorts them oldest first. For example, a count of 30 returns the latest 30
	 * rows in time order. With true, every row for myId is returned unsorted.
	 */
	protected String getQuerySql(boolean limitCount) {
		String sql = "select * from fb_tb_translation where user_id=" + myId;
		if (!limitCount) {
			sql += " order by date desc limit " + getMessageCount();
			sql = "select * from(" + sql + ") order by date";
		}
		return sql;
	}
	
	@Override
	protected Cursor getCursor() {
		return getCursor(false);
	}
	
	/**
	 * Besides querying, recomputes curPageIndex as pages of 15, rounded up, not counting messages
	 * sent this session. For example, 31 rows with extraMsgCount 1 gives (31 - 1 + 14) / 15 = 2;
	 * an empty cursor gives 1.
	 */
	protected Cursor getCursor(boolean limitCount) {
		String sql = getQuerySql(limitCount);
		Cursor cursor = DictionaryOpenHelper.getInstance(this).rawQuery(sql, null);
		if(cursor != null){
			curPageIndex =  cursor.getCount() != 0 ? (cursor.getCount() - extraMsgCount + 15 - 1) / 15 : 1;			
		}
		return cursor;
	}
	
	/**
	 * Saves the new message, refreshes the list and, for type 1 text when a target language is
	 * set, starts a translation that ends by playing the voice. Synchronized so that concurrent
	 * sends do not interleave the counter, insert and selectEntity updates.
	 */
	@Override
	protected synchronized void sendMessage(int type, String msg, int voiceDuration, String filePath) {
		// Counted so that getCursor's page calculation leaves out messages added during this
		// session.
		extraMsgCount++;
		long date = System.currentTimeMillis();
		TranslationEntity entity = new TranslationEntity();
		// Type 1 text is stored as a translation under the key "null", which marks the original
		// text; other types use plain content.
		if(1 == type) {
			//默认是原语，以后根据 language 确定
			entity.putTranslation("null", msg);
		} else {
			entity.setContent(msg);
		}
		entity.setUserId(myId);
		entity.setType(type + "");
		//默认是原语，暂时为null
		entity.setLanguage("null");
		// The same millisecond value is used as both id and date, so the id doubles as the sort
		// key.
		entity.setMessageId(date + "");
		entity.setDate(date + "");
		entity.setVoiceDuration(voiceDuration + "");
		DBCommon.TableTranslation.insert(this, entity);
		updateCursor();
		
		// The new row's voice icon is not known yet, so playTransVoice takes the adapter's last
		// voice icon instead.
		isNewVoice = true;
		selectEntity = entity;
		
		// translate(true) asks for text first; the text-success callback then builds and plays the
		// voice link.
		if (1 == type && !Language.isNoTranslation(selectLanguage)) {
			Translator translator = new Translator(this, selectLanguage, entity);
			translator.translate(true);
		}
	}

	/**
	 * Builds the long-press menu for the row at selectPosition: forward always, share unless type
	 * 5, copy only for type 1, and delete always. A click is matched against the resource strings,
	 * so these labels must stay distinct.
	 */
	@Override
	public void showLongClickListener() {
		alertDialogUtil = new AlertDialogUtil(this);
		alertDialogUtil.setTitle(getString(R.string.ui_text185));
		// Returns before any items are added when the position no longer exists in the cursor.
		if (!cursor.moveToPosition(selectPosition)) return;
		final int type = Integer.valueOf(new TranslationEntity(cursor).getType());
		final List<String> list = new ArrayList<String>();
		list.add(getString(R.string.title_forward));
		if(5 != type)
			list.add(getString(R.string.title_share));
		if (1 == type)
			list.add(getString(R.string.ui_text236));
		list.add(getString(R.string.ui_text124));// 删除
		DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(this, list);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alertDialogUtil.cancel();
				// getTranslationEntity rereads the row at selectPosition at click time.
				final String clickitem = list.get(position);
				if (clickitem.equalsIgnoreCase(getString(R.string.title_forward))) {
					forward(getTranslationEntity());

				} else if (clickitem.equalsIgnoreCase(getString(R.string.title_share))) {
					share(getTranslationEntity());

				} else if (clickitem.equalsIgnoreCase(getString(R.string.ui_text236))) {
					copy(getTranslationEntity());

				} else if (clickitem.equalsIgnoreCase(getString(R.string.ui_text124))) {
					showDeleteDialog();
				}
			}
		};
		alertDialogUtil.setContent(dialogItemAdapter, listener);
		alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialogUtil.cancel();
			}
		});
		alertDialogUtil.show();
	}
	
	/**
	 * Stores what to share by type and opens the share popup; the popup entries later call
	 * shareByflag with shareType. Type 5 only shows a toast and never opens the popup.
	 */
	protected void share(TranslationEntity entity) {
		if (entity == null)
			return;
		ShareUtils.getWXAPIInstance(getApplicationContext());
		int type = Integer.valueOf(entity.getType());
		String message = getOptionMessage(entity, true);
		// Types 21 and 7 share the message string as an image path, and type 8 shares it as a
		// voice URL that is uploaded first.
		switch (type) {
			case 1: {
				shareType = 0;
				shareText = message;
				break;
			}
			case 21:
			case 7: {
				shareType = 1;
				shareImagePath = message;
				break;
			}
			case 8: {
				shareType = 2;
				app = (MyApp) getApplication();
				shareMusicUrl = message;
				// The title is a fixed prefix, a dash and the current user's nickname, and the
				// user's face path is used as the picture.
				shareMusicTitle = "FreeBao" + '-' + app.getUserInfo().getNickname();
				shareMusicPic = app.getUserInfo().getFacePath();
				break;
			}
			case 5: {
				Toast.makeText(getApplicationContext(), R.string.location_no_share, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
		}
		if(popMenu != null && type != 5 && !popMenu.isShowing()){
			popMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Opens the forward screen with the row's type, voice duration and display text; the duration
	 * must parse as an int, and sendMessage always stores it that way.
	 */
	protected void forward(TranslationEntity entity) {	
		if (entity == null)
			return;
		int type = Integer.valueOf(entity.getType());
		int lenth = Integer.valueOf(entity.getVoiceDuration());
		String message = getOptionMessage(entity, false);
		Intent intent = new Intent(this, ForwardToActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isForward", true);
		bundle.putInt("type", type);
		bundle.putString("message", message);
		bundle.putInt("voiceDuration", lenth);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Copies the same text that forward would send, using the old text ClipboardManager API.
	 */
	protected void copy(TranslationEntity entity){
		if (entity == null)
			return;
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(getOptionMessage(entity, false));
	}
	
	/**
	 * For type 1, starts from the original text stored under "null". If the row shows a
	 * translation with a non-empty text, share (true) returns the original, a newline, the
	 * language title, ":" and the translation. Forward and copy (false) return only the
	 * translation. Other types return their content.
	 */
	protected String getOptionMessage(TranslationEntity entity,  boolean isShareOrForward) {
		int type = Integer.valueOf(entity.getType());
		String result = entity.getContent();
		
		if (1 == type) {
			String language = entity.getLanguage();
			result = entity.getTranslation("null");
			if (!Language.isNoTranslation(language)) {
				String message = entity.getTranslation(language);
				if(!FuncUtil.isStringEmpty(message))
					result = isShareOrForward ? result + "\n" + getString(Language.getTitleResId(language)) + ":" + message : message;
			}		
		}
		return result;
	}
		
	/**
	 * Every result path ends here: the entity is written back to the table and the list is
	 * refreshed with the BEFORE_LAST scroll type, so the adapter shows the new language or voice.
	 */
	protected void translateFinish(TranslationEntity entity) {
		DBCommon.TableTranslation.update(this, entity);
		updateCursor(false, UpdateScrollType.BEFORE_LAST, false);
	}
	
	/**
	 * Handles a language picked in the popup for selectEntity. It needs network access, does
	 * nothing if that language is already shown, translates only what is missing, and otherwise
	 * just switches the displayed language.
	 */
	@Override
	protected void languagetrans(String language) {
		if (!FuncUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}
		// Updated before the same-language check, so later sends translate into the newly picked
		// language.
		selectLanguage = language;
		
		TranslationEntity translation = selectEntity;
		if(null != translation && language.equals(translation.getLanguage())) {
			return;
		}
		
		String message = translation.getTranslation(language);
		String filePath = translation.getTranslationVoice(language);
		boolean noText = FuncUtil.isStringEmpty(message);
		boolean noVoice = FuncUtil.isStringEmpty(filePath);
		// A missing text triggers translate(true), which fetches text and then voice; text without
		// a voice triggers translate(false), which builds the voice link from the stored text.
		if (!Language.isNoTranslation(language) && (noText || noVoice)) {
			//如果没有翻译文本或没有翻译语音，需要翻译
			Translator translator = new Translator(this, language, translation);
			translator.translate(noText);
		} else {
			//如果已翻译，直接切换显示多语言文本
			translation.setLanguage(language);
			translateFinish(translation);
		}
	}
	
	/**
	 * Per-request translation worker. It mutates the entity it was given, the same object as
	 * selectEntity when started from sendMessage or languagetrans, and reports results through
	 * translateFinish and playTransVoice.
	 */
	public class Translator implements IFreebaoCallback {
		FreebaoService service;
		Context   context;
		String   language;
		TranslationEntity entity;

		public Translator(Context context, String language, TranslationEntity entity) {
			this.context = context;
			this.language = language;
			this.entity = entity;
			// Only translate(boolean) uses this service; the other two overloads create their own
			// service.
			this.service = new FreebaoService(context, this);
		}

		/**
		 * Requests text and sound translation of the original text at the same time; their results
		 * arrive separately in onSuccess.
		 */
		public void translate() {
			String text = entity.getTranslation("null");
			FreebaoService service = new FreebaoService(context, this);
			service.translatePost(text, language);
			service.translateSound(text, language);
		}
		
		public void translate(boolean text, boolean voice) {
			String message = entity.getTranslation("null");
			FreebaoService service = new FreebaoService(context, this);
			//需要先取得翻译文本
			if (text) {
				service.translatePost(message, language);
			}
			if (voice) {
				if(app == null)
					app = (MyApp) getApplication();
				String passId = app.getLoginInfo().getPassId();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("passId", passId));
				params.add(new BasicNameValuePair("language", language));
				params.add(new BasicNameValuePair("body", message));
				String voiceMessage = "https://m.translator.example/translatorAjax/text2Voice.html?" + URLEncodedUtils.format(params, "utf-8");
				
				entity.putTranslationVoice(language, voiceMessage);
				entity.setLanguage(language);
				translateFinish(entity);
				playTransVoice(voiceMessage);
			}
		}
		
		/**
		 * With true, posts the original text for text translation, and the voice follows in
		 * onSuccess. With false, the voice link is built at once from the already stored
		 * translated text, saved, shown and played.
		 */
		public void translate(boolean text) {
			//需要先取得翻译文本
			if (text) {
				String message = entity.getTranslation("null");
				service.translatePost(message, language);
			} else {
				if (app == null)
					app = (MyApp) getApplication();
				String passId = app.getLoginInfo().getPassId();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("passId", passId));
				params.add(new BasicNameValuePair("language", language));
				params.add(new BasicNameValuePair("body", entity.getTranslation(language)));
				// Query parameters are URL-encoded as UTF-8, so the translated text can be placed
				// safely in the link.
				String voiceMessage = "https://m.translator.example/translatorAjax/text2Voice.html?" + URLEncodedUtils.format(params, "utf-8");
				entity.putTranslationVoice(language, voiceMessage);
				entity.setLanguage(language);
				translateFinish(entity);
				playTransVoice(voiceMessage);
			}
		}

		@Override
		public void onUpdateUI(Object... params) {
		}

		/**
		 * The first parameter is the method id and the second a list of result maps; only the
		 * first map's translateResult is read. Callbacks that arrive after the screen is no longer
		 * active are dropped.
		 */
		@Override
		public void onSuccess(Object... params) {
			if (!isActive)
				return;
			
			int method = Integer.valueOf(params[0].toString());
			if (8006 == method) {
				//文本翻译
				ArrayList<HashMap<String, String>> list = (ArrayList) params[1];
				String message = list.get(0).get("translateResult");
				entity.putTranslation(language, message);
				entity.setLanguage(language);
				translateFinish(entity);
				// A voice link is built only if this language has none yet; the entity is then
				// saved again and the voice is played.
				if (FuncUtil.isStringEmpty(entity.getTranslationVoice(language))) {
					if(app == null)
						app = (MyApp) getApplication();
					String passId = app.getLoginInfo().getPassId();
					List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
					requestParams.add(new BasicNameValuePair("passId", passId));
					requestParams.add(new BasicNameValuePair("language", language));
					requestParams.add(new BasicNameValuePair("body", message));
					String voiceMessage = "https://m.translator.example/translatorAjax/text2Voice.html?" + URLEncodedUtils.format(requestParams, "utf-8");
					
					entity.putTranslationVoice(language, voiceMessage);
					entity.setLanguage(language);
					translateFinish(entity);
					playTransVoice(voiceMessage);
				}
			} else if (8007 == method) {
				//语音翻译
				ArrayList<HashMap<String, String>> list = (ArrayList) params[1];
				String filePath = list.get(0).get("translateResult");
				if (FuncUtil.isStringEmpty(filePath)) {
					Toast.makeText(context, R.string.msg_translate_voice_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				
				entity.putTranslationVoice(language, filePath);
				entity.setLanguage(language);
				translateFinish(entity);
				playTransVoice(filePath);
			}
		}

		@Override
		public void onException(Object... params) {
			failed(params);
		}

		@Override
		public void onError(Object... params) {
			failed(params);
		}
		
		/**
		 * Chooses the toast text by method id; any other id shows an empty toast. If a translation
		 * text already exists for the language, the display still switches to it before the toast
		 * appears.
		 */
		private void failed(Object... params) {
			if (!isActive)
				return;
			String message = "";
			int method = Integer.valueOf(params[0].toString());
			if (8006 == method) {
				message = getString(R.string.msg_translate_text_failed);
			} else if (8007 == method) {
				message = getString(R.string.msg_translate_voice_failed);
			}
			
			String orignMessage = entity.getTranslation(language);
			if (!FuncUtil.isStringEmpty(orignMessage)) {
				entity.setLanguage(language);
				translateFinish(entity);
			}
			Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 播放语音消息
	 * */
	private void playTransVoice(String filePath) {
		// isNewVoice is cleared after one use, so only the first playback after a send takes the
		// newest icon. Nothing plays if no icon is known.
		if(isNewVoice) {
			curVoiceImage = ((TranslationCursorAdapter) cursorAdapter).getLastVoiceImage();
			isNewVoice = false;
		}
		
		if (curVoiceImage != null) {
			VoicePlayerEntity player = new VoicePlayerEntity(curVoiceImage,
					selectEntity.getMessageId(), filePath,
					2);
			VoicePlayer.getInstance(this).update(player);
			VoicePlayer.getInstance(this).play(player);
		}
	}
	
	/**
	 * Positions the language popup one view width to the right and two language-layout heights
	 * above the tapped view before the base class shows it.
	 */
	@Override
	protected void showPopupSortWindow(Context mContext, View v) {
		int language_layout_height = (int)(this.getResources().getDimension(R.dimen.transchat_languagelayout_height));
		xoff = v.getWidth();
		yoff = -language_layout_height * 2;
		super.showPopupSortWindow(mContext, v);
	}
	
	/**
	 * Returns null when selectPosition is no longer in the cursor; share, forward and copy return
	 * early on null.
	 */
	private TranslationEntity getTranslationEntity() {
		if (cursor.moveToPosition(selectPosition)) {
			return new TranslationEntity(cursor);
		} else
			return null;
	}
	
	/**
	 * 初始化弹出窗口
	 * */
	private void initPopupWindow(int resource_R_layout) {
		// Inflates the share sheet once and keeps it in popMenu for share() and onKeyDown to
		// reuse.
		ShareUtils.isShare = true;
		menuLayout = getLayoutInflater().inflate(resource_R_layout, null);
		popMenu = new PopupWindow(menuLayout, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup.
		popMenu.setBackgroundDrawable(new PaintDrawable());
		popMenu.setOutsideTouchable(true);
		popMenu.setAnimationStyle(android.R.style.Animation_InputMethod);
		popMenu.update();
		popMenu.setTouchable(true);
		
		// Entry 0 shares to a friend and entry 1 to the timeline; both first dismiss the sheet and
		// check that the app is installed.
		menu = new View[2];
		menu[0] = menuLayout.findViewById(R.id.layout_wechat);
		menu[1] = menuLayout.findViewById(R.id.layout_moment);
		
		menu[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.dismiss();
				// isWechatFriend is set before shareByflag, since that flag selects the share
				// target.
				if (ShareUtils.isWeChatInstalled(getApplicationContext())) {
					ShareUtils.regToWx(getApplicationContext());
					ShareUtils.isWechatFriend = true;
					shareByflag(shareType);
				} else {
					showToast(getString(R.string.uninstall_wechat));
				}
			}
		});
		menu[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.dismiss();
				if (ShareUtils.isWeChatInstalled(getApplicationContext())) {
					ShareUtils.regToWx(getApplicationContext());
					// The timeline share also needs supportTimeline(); otherwise only a toast is
					// shown.
					if (ShareUtils.supportTimeline()) {
						ShareUtils.isWechatFriend = false;
						shareByflag(shareType);
					} else
						showToast(getString(R.string.share_moments_unsupport));
				} else
					showToast(getString(R.string.uninstall_wechat));
			}
		});
		tvCancel = (TextView) menuLayout.findViewById(R.id.cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.dismiss();
			}
		});
		menuLayout.setFocusableInTouchMode(true);
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Uses the fields that share() set for the same flag; flag 2 uploads the voice file before
	 * sharing.
	 */
	private void shareByflag(int flag) {
		switch (flag) {
		case 0:
			ShareUtils.shareText(shareText);//分享文本
			break;
		case 1:
			ShareUtils.shareImage(shareImagePath);
			break;
		case 2:
			new MusicShareHelper(TranslationActivity.this, shareMusicTitle, shareMusicPic, shareMusicUrl).share();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uploads a local voice file, then shares the uploaded link with a title and picture; failures
	 * show a toast.
	 */
	public class MusicShareHelper implements IFreebaoCallback {
		Context context;
		String  title;
		String  picPath;
		String  voicePath;

		public MusicShareHelper(Context context, String title, String picPath, String voicePath) {
			this.context = context;
			this.title = title;
			this.picPath = picPath;
			this.voicePath = voicePath;
		}

		/**
		 * The upload is asynchronous; the share happens only in onSuccess.
		 */
		public void share() {
			new FreebaoService(context, this).uploadSound(0, voicePath);
			Log.i("freebao", "share upload voice begin");
		}

		@Override
		public void onUpdateUI(Object... params) {
		}

		/**
		 * Ignored once the screen is inactive; only method id 1025 is handled, and the first row's
		 * "sound" value is shared.
		 */
		@Override
		public void onSuccess(Object... params) {
			if (!isActive)
				return;
			ArrayList<HashMap<String, String>> list = (ArrayList) params[1];
			int method = Integer.valueOf(params[0].toString());
			if (1025 == method) {
				String voice = list.get(0).get("sound");
				Log.i("freebao", "share upload voice success");
				ShareUtils.shareMusic(voice, title, picPath);
			}
		}

		@Override
		public void onException(Object... params) {
			Toast.makeText(getApplicationContext(), R.string.share_failure, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(Object... params) {
			Toast.makeText(getApplicationContext(), R.string.share_failure, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Releases the speech recognizer after the base teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mAudioRecognition != null){
			mAudioRecognition.realse();
		}
	}
	
	/**
	 * A back press while the share sheet is open only closes the sheet, and the event is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && popMenu.isShowing()){
			popMenu.dismiss(); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
