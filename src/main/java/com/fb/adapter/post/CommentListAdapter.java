/*
 * Binds post comments to rows built from item_comment_new: avatar, name with comment text and any
 * translation, an optional voice clip, send time and action icons. Copy on long press, reply,
 * delete and report are forwarded to the optional CommentListener given through
 * setCommentListener; a null listener makes those actions do nothing. The translate icon calls
 * showLanguageWindow from PostBaseAdapter, and translate fetches a translation in the background,
 * stores it on the comment and redraws. Comments by selfUserId show a delete icon; other comments
 * show report and translate icons instead.
 */
package com.fb.adapter.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.listener.CommentListener;
import com.fb.listener.VoicePlayerListener;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.translator.TranslatorTool;
import com.fb.view.CircleImageView;

import java.util.List;

public class CommentListAdapter extends PostBaseAdapter {

	private CommentListener commentListener;
	private List<PostCommentEntity> mListItems;
	private LayoutInflater mInflater = null;
	/**
	 * Compared with each comment's user id on every bind, so it must not be null.
	 */
	private String selfUserId;
	boolean playerFlag = false;

	public CommentListAdapter(Context context, List<PostCommentEntity> list, String userId)
	{
		super(context);
		mInflater = LayoutInflater.from(context);
		mListItems = list;
		this.selfUserId = userId;
	}

    @Override
	public int getCount()
	{
		// A null list is treated as empty.
		if(mListItems == null)
		{
			return 0;
		}
		return mListItems.size();
	}

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
	public Object getItem(int position)
	{
		if(mListItems == null)
		{
			return null;
		}
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public void changUploadPress(PostEntity mPostEntity, long lastPosision, final long newPosition)
	{
	}

    @Override
    protected void translate(int position, String language) {
        // A language passed as the text "null" ends the call before any request is made.
        if ("null".equals(language)) return;
        // The comment object is captured before the request, so the result attaches to it even if
        // the list changes in the meantime.
        final PostCommentEntity comment = mListItems.get(position);
        String body = comment.getCommentBody();
        TranslatorTool.TranslatorEntity entity = new TranslatorTool.TranslatorEntity();
        entity.setLanguage(language);
        entity.setContentBody(body);
        new TranslatorTool(mContext, entity, new TranslatorTool.OnTranslateFinishListener() {
            @Override
            public void onResult(TranslatorTool.TranslatorEntity entity, boolean success) {
                if (success) {
                    comment.setLanguage(language);
                    comment.setTransBody(entity.getTranslation());
                    // Redraws only if the comment is still in the list, so a late result for a
                    // removed comment causes no refresh.
                    if (mListItems.contains(comment)) {
                        notifyDataSetChanged();
                    }
                }
            }
        }).translateText();
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		View view = null;
		// Out-of-range positions return the recycled view unchanged, which may be null.
		if (position < 0 || position >= mListItems.size())
		{
			return convertView;
		}

		if (convertView == null)
		{
			// Inflating against the parent without attaching keeps the layout parameters from the
			// item layout's root.
			view = mInflater.inflate(R.layout.item_comment_new, parent, false);
			holder = new Holder();
			holder.facePath = (CircleImageView) view.findViewById(R.id.item_voice_face);
			holder.nameContent = (TextView) view.findViewById(R.id.item_name_content);
			holder.voiceLayout = (RelativeLayout) view.findViewById(R.id.voiceRecorder_layout);
			holder.voiceImgBg = (ImageView) view.findViewById(R.id.item_voice_bg);
			holder.voiceAnim = (ImageView) view.findViewById(R.id.item_voice_anim);
			holder.voiceTime = (TextView) view.findViewById(R.id.item_voice_time);
			holder.voiceSendTime = (TextView) view.findViewById(R.id.item_voice_send_time);
			holder.replayTxt =  (TextView) view.findViewById(R.id.item_voice_feed);
			holder.comTran = (ImageView) view.findViewById(R.id.item_voice_tran);
			holder.comReport = (ImageView) view.findViewById(R.id.item_voice_report);
			holder.comDel = (ImageView) view.findViewById(R.id.item_voice_del);

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (Holder) convertView.getTag();
		}
		initCommentOfContent(position, holder);
		return view;
	}

	private void initCommentOfContent(int position, Holder holder)
	{
		final PostCommentEntity postEntity = mListItems.get(position);

		String facePath = postEntity.getFacePath();  //头像路径
		// 显示头像
		GlideUtils.loadImgdoAnim(mContext,holder.facePath, facePath,
				R.drawable.default_seat_img,R.drawable.default_face, 200, 200);
		// 查看头像信息
		final String userId = postEntity.getUserId();

		// Without a user id the click listener is cleared, so a recycled row cannot open the
		// previous comment's user.
		if (mListItems.get(position).getUserId() != null) {

			holder.facePath.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							mContext,
							UserInfoActivityNew.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("userid", userId);
					intent.putExtras(mBundle);
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.facePath.setOnClickListener(null);
		}

		// 显示语音
		String voiceUrl = postEntity.getVoiceUrl(); //语音路径
		// Null or empty URLs hide the whole voice area.
		if (voiceUrl == null || voiceUrl.equals("")) {
			holder.voiceLayout.setVisibility(View.GONE);
		} else {
			holder.voiceLayout.setVisibility(View.VISIBLE);
			String voiceTime = postEntity.getVoiceTime(); //时长
			// For example a voice time of "5" shows "5s".
			holder.voiceTime.setText(voiceTime + "s");
			int resId = FuncUtil.getDrawableId(voiceTime);
			// -1 means FuncUtil has no drawable for this duration, so the default background is
			// used.
			if (resId != -1) {
				holder.voiceImgBg.setImageResource(resId);
			} else {
				holder.voiceImgBg.setImageResource(R.drawable.comment_voice_a);
			}
			int marginLeft = FuncUtil.getMarginLeft(voiceTime,mContext);
			// New params each bind; the left margin from getMarginLeft moves the duration label
			// according to the clip length.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(marginLeft, 0, 0, 0);
			holder.voiceTime.setLayoutParams(lp);
			String commentId = postEntity.getCommentId();
			// The key is "Comment_" plus the comment id, for example "Comment_42". The entity is
			// passed to the VoicePlayer singleton on every bind because the animation view may
			// have been recycled from another comment.
			VoicePlayerEntity voicePlayerEntity = getVoicePlayerEntity(holder.voiceAnim, voiceUrl, "Comment_" + commentId);
			VoicePlayer.getInstance(mContext).update(voicePlayerEntity);
			holder.voiceLayout.setOnClickListener(new VoicePlayerListener(mContext, voicePlayerEntity));
			holder.voiceAnim.setTag(voiceUrl);
		}
		String contentString = postEntity.getCommentBody(); //内容
		String nickname = postEntity.getNickname(); //昵称
        String transBody = postEntity.getTransBody(); // 翻译
		String remark = RemarkCache.findRemark(userId, nickname);
        // The click span passed in is empty, so tapping the name does nothing here.
        StringUtils.showPostNew(false, holder.nameContent, remark, contentString, transBody,mContext, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        });

		// 评论时间
		String strTime = FuncUtil.getPostHistoryTime(mContext, postEntity.getHistoryInfo());
		holder.voiceSendTime.setText(strTime);
		// 控制一些显示状态
		if(selfUserId.equals(userId)) {
			holder.comDel.setVisibility(View.VISIBLE);
			holder.comReport.setVisibility(View.GONE);
			holder.comTran.setVisibility(View.GONE);
		}else {
			holder.comDel.setVisibility(View.GONE);
			holder.comReport.setVisibility(View.VISIBLE);
			holder.comTran.setVisibility(View.VISIBLE);
		}

        holder.comTran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured by the listener, so the language window opens for the row
                // as it was bound.
                showLanguageWindow(view, position);
            }
        });
        holder.comTran.setTag(position);

		// 点击事件监听器
        holder.nameContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Copy is offered only for non-empty text; false leaves the long press unconsumed.
				if (commentListener != null && !TextUtils.isEmpty(contentString))
					commentListener.itemCopy(v, contentString);
				return false;
			}
		});

        holder.replayTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commentListener != null)
					commentListener.itemReplay(postEntity.getNickname());
			}
		});
        holder.comDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentListener != null) {
                    commentListener.itemDelete(postEntity);
                }
            }
        });

        holder.comReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commentListener != null)
					commentListener.itemReport(view, postEntity.getCommentId());
			}
		});
	}


	class Holder extends ListviewHolder {
		CircleImageView facePath; //头像
		TextView nameContent; //昵称和文字内容
		RelativeLayout voiceLayout; //语音布局
		ImageView voiceImgBg; //语音背景

		TextView replayTxt; //回复按钮（文字）
        ImageView comTran; // 翻译
        ImageView comReport;// 举报
        ImageView comDel; // 删除
		ImageView voiceAnim; //语音动画
		TextView voiceTime; //语音时长
		TextView voiceSendTime; //发送时间
	}

	/**
	 * Builds the player entity from the animation view, key and URL, with the same fixed last
	 * argument that FollowUpAdapter passes.
	 */
	public VoicePlayerEntity getVoicePlayerEntity(ImageView animView, String voiceUrl, String prefix) {

		VoicePlayerEntity voicePlayerEntity = new VoicePlayerEntity(animView, prefix, voiceUrl, 7);
		return voicePlayerEntity;
	}

}
