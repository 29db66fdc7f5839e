/*
 * Binds a list of comment entities to rows of the item_comment layout, showing avatar, nickname,
 * relative time, parsed body text, an optional voice clip and an optional translation. getView
 * inflates or reuses a row through the Holder tag, then initCommentOfContent rebinds every view
 * from the entity at that position. Translation requests go through translate, which writes the
 * result back into the entity and calls notifyDataSetChanged, so the next bind shows it. The list
 * is held by reference, so outside edits to it appear after the next notify.
 */
package com.fb.adapter.post;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.data.chat.Language;
import com.fb.listener.VoicePlayerListener;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.ParseMsgUtil;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.translator.TranslatorTool;

import java.util.List;

public class MyCommentListAdapter extends PostBaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Kept as passed in by the caller; a null list makes getCount report zero rows.
	 */
	private List<PostCommentEntity> mListItems;
	boolean playerFlag = false;

	public MyCommentListAdapter(Context context,List<PostCommentEntity> mListItems) {
		super(context);
		mInflater = LayoutInflater.from(context);
		this.mListItems = mListItems;
	}

	@Override
	public int getCount() {
		return mListItems == null ? 0 : mListItems.size();
	}

	@Override
	public Object getItem(int index) {
		return mListItems == null ? null : mListItems.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		// An out-of-range position returns the recycled view as it is, without binding.
		if (postion < 0 || postion >= mListItems.size()) {
			return convertView;
		}
		Holder holder;
		// A new row caches its child views in a Holder stored as the view tag; a reused row reads
		// the Holder back and skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_comment, parent, false);
			holder = new Holder();
			holder.facePath = (ImageView) convertView.findViewById(R.id.facePath);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.historyInfo = (TextView) convertView.findViewById(R.id.historyInfo);
			holder.transLayout = convertView.findViewById(R.id.contenttranslayout);
			holder.trans_voice_img = (ImageView) convertView.findViewById(R.id.trans_voice_img);
			holder.trans_text_img = (ImageView) convertView.findViewById(R.id.iv_post_language);
			holder.replayname = (TextView) convertView.findViewById(R.id.replayname);
			holder.contentbody = (TextView) convertView.findViewById(R.id.contentbody);
			holder.voiceRecorder = (ImageView) convertView.findViewById(R.id.voiceRecorder);
			holder.voiceText = (TextView) convertView.findViewById(R.id.voiceRecorder_comment);
			holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.voiceRecorder_layout);
			holder.translatecontent = (TextView) convertView.findViewById(R.id.translatecontent);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		initCommentOfContent(postion, holder);
		return convertView;
	}

	private void initCommentOfContent(final int position, Holder holder) {
		String imagePath = mListItems.get(position).getFacePath();
		GlideUtils.loadImgdoAnim(mContext, holder.facePath, imagePath,
				R.drawable.default_seat_img, R.drawable.default_face, 200, 200);
		final String userid = mListItems.get(position).getUserId();
		// Rows are recycled, so the branch without a user id must clear the listener and
		// clickability left by an earlier user's row.
		if (mListItems.get(position).getUserId() != null) {
			holder.facePath.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserInfoActivityNew.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", userid);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.facePath.setOnClickListener(null);
			holder.facePath.setClickable(false);
		}

		/** 语音部分 */
		if (mListItems.get(position).getVoiceUrl() != null
				&& !mListItems.get(position).getVoiceUrl().equals("")) {
			// Only a non-null, non-empty voice URL shows the clip; otherwise the layout is hidden
			// so a recycled row drops an earlier clip.
			String voiceUrl = mListItems.get(position).getVoiceUrl();
			holder.voiceLayout.setVisibility(View.VISIBLE);
			String voiceTime = mListItems.get(position).getVoiceTime();
			holder.voiceText.setText(voiceTime + "”");
			// The duration is clamped to 10..60 seconds, and an unparseable value counts as 10, so
			// the bubble width stays within a fixed range.
			int voiceTimeInt = 0;
			try {
				voiceTimeInt = Integer.parseInt(voiceTime);
				if (voiceTimeInt < 10) {
					voiceTimeInt = 10;
				}
				if (voiceTimeInt > 60) {
					voiceTimeInt = 60;
				}
			} catch (Exception e) {
				voiceTimeInt = 10;
			}
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// The width grows from one fifth of the screen by up to 50/60 of half the screen. On a
			// 1080-pixel display, 10 s gives 216, 30 s gives 216 + 540*20/60 = 396, and 60 s gives
			// 216 + 450 = 666. The multiplication runs before the division by 60.
			int length = width / 5 + (width / 2) * (voiceTimeInt - 10) / 60;
			int height = mContext.getResources()
					.getDimensionPixelSize(R.dimen.common_size_30);
			int size_7 = mContext.getResources()
					.getDimensionPixelSize(R.dimen.common_size_7);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(length, height);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.replayname);// 位于replayname右侧
			layoutParams.setMargins(size_7, size_7, size_7, 0);
			holder.voiceLayout.setLayoutParams(layoutParams);
			String commentId = mListItems.get(position).getCommentId();
			// Each comment gets its own player name, "Comment_" plus its id, and the entity is
			// handed to the shared VoicePlayer before the click listener that plays it is set.
			VoicePlayerEntity vpe = getVoicePlayerEntity(holder.voiceRecorder, voiceUrl,
					"Comment_" + commentId);
			VoicePlayer.getInstance(mContext).update(vpe);
			holder.voiceLayout.setOnClickListener(new VoicePlayerListener(mContext,vpe));
			holder.voiceRecorder.setTag(voiceUrl);
		} else {
			holder.voiceLayout.setVisibility(View.GONE);
		}
		
		String afterConvartContent = mListItems.get(position).getCommentBody();
		SpannableStringBuilder afterConvartContentb = ParseMsgUtil.convetToHtml(afterConvartContent,
				this.mContext);
		holder.contentbody.setText(afterConvartContentb);
		// Visibility follows the converted text, so a body that converts to nothing hides the
		// view. When the view is shown, StringUtils.showPost renders the raw body again with a
		// click span that does nothing.
		if (holder.contentbody != null
				&& !holder.contentbody.getText().toString().equals("")) {
			holder.contentbody.setVisibility(View.VISIBLE);
			String default_content = afterConvartContent;
			StringUtils.showPost(false, holder.contentbody, default_content,
					mContext,
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
						}
					});
		} else {
			holder.contentbody.setVisibility(View.GONE);
		}

		String oldname = mListItems.get(position).getNickname();
		// The shown name comes from RemarkCache, looked up by user id with the entity's nickname
		// passed alongside.
		String nname = RemarkCache.findRemark(userid, oldname);
		holder.nickname.setText(nname);
		String historyinfo = mListItems.get(position).getHistoryInfo();

		String history = FuncUtil.getPostHistoryTime(mContext, historyinfo);
		holder.historyInfo.setText(history);
		
		// A click passes this row's position to the inherited showLanguageWindow; the position is
		// also kept as the layout's tag.
		holder.transLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLanguageWindow(v, position);
			}
		});
		holder.transLayout.setTag(position);

		String translatecontent = mListItems.get(position).getTransBody();
		String showlanguage = mListItems.get(position).getLanguage();
		holder.translatecontent.setTag("Translate"+position);
		// The view is hidden first so a recycled row never keeps an earlier comment's translation.
		// It reappears only when the entity has a non-empty translated body, with the flag for its
		// stored language, or English if none is stored.
		holder.translatecontent.setVisibility(View.GONE);
		if (!FuncUtil.isStringEmpty(translatecontent)) {
			if (FuncUtil.isStringEmpty(showlanguage)) {
				showlanguage = Language.EN;
			}
			holder.translatecontent.setVisibility(View.VISIBLE);
			holder.translatecontent.setText(translatecontent);
			holder.trans_text_img.setImageResource(Language.getImageResId(showlanguage));
		}
	}

	/**
	 * Wraps the row's voice icon, file name and URL into the one entity that both the player and
	 * the click listener receive.
	 */
	public VoicePlayerEntity getVoicePlayerEntity(ImageView imageView, String url,
			String filename) {
		return new VoicePlayerEntity(imageView, filename, url,
				4);
	}
	
	@Override
	protected void translate(final int postion,final String language) {
		if(language=="null"){
			return;
		}
		// The entity is captured here so the callback updates this comment even if the list
		// changes meanwhile. A refresh is requested only if the entity is still in the list, and a
		// failed translation changes nothing.
		final PostCommentEntity commentEntity = mListItems.get(postion);
		String contenBody = commentEntity.getCommentBody();
		TranslatorTool.TranslatorEntity te = new TranslatorTool.TranslatorEntity();
		te.setLanguage(language);
		te.setContentBody(contenBody);
		new TranslatorTool(mContext, te, new TranslatorTool.OnTranslateFinishListener() {
			
			@Override
			public void onResult(TranslatorTool.TranslatorEntity te, boolean success) {
				if(success){
					String translation = te.getTranslation();
					commentEntity.setLanguage(language);
					commentEntity.setTransBody(translation);
					if(mListItems.contains(commentEntity))notifyDataSetChanged();
				}
			}
		}).translateText();
	}
	
	/**
	 * Caches the child views of one row; it lives in the row's tag for as long as the row is
	 * reused.
	 */
	class Holder extends ListviewHolder {
		ImageView facePath;
		TextView nickname;
		TextView historyInfo;
		View transLayout;
		ImageView trans_voice_img;
		ImageView trans_text_img;
		TextView replayname;
		TextView contentbody;
		ImageView voiceRecorder;
		TextView voiceText;
		RelativeLayout voiceLayout;
		TextView translatecontent;
	}

	@Override
	public void changUploadPress(PostEntity entity, long uproadbody, long upBodyTotal) {
		
	}

	public void setMediaPlayer(MediaPlayer mp) {
		
	}

	public void setUserString(String userstring) {
		
	}

}
