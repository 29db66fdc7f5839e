/*
 * Lists follow-up recordings for a post; each row shows an avatar, nickname, score and voice
 * duration. getView reuses rows through Holder, and initView binds one PostFollowUpEntity to them.
 * Tapping the avatar opens the user page through ActivityUtil. Tapping the voice area plays the
 * clip through the VoicePlayer singleton via VoicePlayListener. The player entity here is keyed by
 * the follow-up id with no prefix and is only handed to the player on click.
 */
package com.fb.adapter.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.post.PostFollowUpEntity;
import com.fb.utils.ActivityUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.view.FAlbumImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowUpAdapter extends BaseAdapter {

	/**
	 * The empty default is replaced by the constructor argument, which may be null; getCount and
	 * getItem then act as if the list were empty.
	 */
	List<PostFollowUpEntity> mDataList = new ArrayList<PostFollowUpEntity>();
	LayoutInflater mInflater;
	Context mContext;

	public FollowUpAdapter(Context context, List<PostFollowUpEntity> list) {
		mDataList = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (mDataList == null) {
			return 0;
		}
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mDataList == null) {
			return null;
		}
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder vh;
		// Out-of-range positions return the recycled view unchanged.
		if (position < 0 || position >= mDataList.size()) {
			return view;
		}
		if (convertView == null) {
			vh = new Holder();
			// Inflated with a null parent, so the root layout parameters from item_follow_up are
			// not applied.
			view = mInflater.inflate(R.layout.item_follow_up, null);
			vh.face = (FAlbumImageView) view.findViewById(R.id.followup_faceimg);
			vh.nickName = (TextView) view.findViewById(R.id.followup_nickname);
			vh.voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
			vh.voiceImage = (ImageView) view.findViewById(R.id.voice_wave);
			vh.voiceDuration = (TextView) view.findViewById(R.id.voice_duration);
			vh.score = (TextView) view.findViewById(R.id.score_text);

			view.setTag(vh);
		} else {

			vh = (Holder) convertView.getTag();
		}

		initView(vh, position);
		return view;
	}

	private void initView(final Holder holder, int position) {
		final PostFollowUpEntity postFollowUpEntity = mDataList.get(position);
		String facePath = postFollowUpEntity.getFacePath();
		String id = postFollowUpEntity.getId();
		String voiceUrl = postFollowUpEntity.getVoiceUrl();
		// For example a score of 85 shows "85分".
		String score = postFollowUpEntity.getScore() + "分";
		String nickName = postFollowUpEntity.getNickname();
		// For example a voice time of 12 shows "12''".
		String voiceDuration = postFollowUpEntity.getVoiceTime() + "''";
		GlideUtils.loadImgdoAnim(mContext, holder.face, facePath, R.drawable.default_seat_img, R.drawable.default_face, 100, 100);

		holder.nickName.setText(nickName);
		holder.voiceDuration.setText(voiceDuration);
		holder.score.setText(score);
		// The id alone is the player key.
		VoicePlayerEntity playerEntity = new VoicePlayerEntity(holder.voiceImage, id, voiceUrl, 7);
		holder.face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.showUserPage(mContext, postFollowUpEntity.getUserId(), postFollowUpEntity.getNickname());
			}
		});
		// A new listener on each bind makes a recycled row play its current clip, not the previous
		// one.
		holder.voiceLayout.setOnClickListener(new VoicePlayListener(playerEntity));
	}

	public class Holder {
		FAlbumImageView face;
		TextView nickName;
		LinearLayout voiceLayout;
		ImageView voiceImage;
		TextView score;
		TextView voiceDuration;
	}

	/**
	 * An inner class, so it uses the adapter's mContext to reach the player singleton.
	 */
	public class VoicePlayListener implements View.OnClickListener {

		VoicePlayerEntity voicePlayerEntity;

		public VoicePlayListener(VoicePlayerEntity voicePlayerEntity) {
			this.voicePlayerEntity = voicePlayerEntity;
		}

		@Override
		public void onClick(View view) {
			VoicePlayer.getInstance(mContext).play(voicePlayerEntity);
		}
	}

}
