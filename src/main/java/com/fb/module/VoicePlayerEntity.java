/*
 * Describes one playable voice clip: its id, url and type code, plus the views a player animates
 * and the drawables to show. Each constructor ends with initImageRes, which picks the default
 * image and the playing animation from type and misVoiceinput. Equality and hashing use only id,
 * url and type, so entities for the same clip match whichever views they hold. PlayProgress and
 * the two status values are shared constants for callers.
 */
package com.fb.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fb.R;
import com.fb.fragment.input.WaveView;

public class VoicePlayerEntity {
	public String id = "";
	/**
	 * Stays -1 when the four-argument constructor is used.
	 */
	public int sortId = -1;
	public String url = "";
	public int type;
	public ImageView animView;
	public ProgressBar mPrograssbar;
	public WaveView mWaveview;
	public boolean misVoiceinput = false;
	public int defaultImg;
	public int playingAnim;
	public int loadingAnim;
	public View redHintView;
	public int voiceStatus;
	public int longtime;

	public boolean isPlaying = false;

	/**
	 * misVoiceinput is still false here, so the chat types get the chat bubble drawables.
	 */
	public VoicePlayerEntity(ImageView animView, String id, String url, int type) {
		this.animView = animView;
		this.id = id;
		this.url = url;
		this.type = type;
		initImageRes();
	}

	public VoicePlayerEntity(ImageView animView, String id, int sortId,
			String url, int type, boolean misVoiceinput, View redHintView,
			int status) {
		// Delegating first sets id, url and type and picks the drawables. The extra fields are
		// assigned afterwards, and the drawables are picked again with misVoiceinput set.
		this(animView, id, url, type);
		this.redHintView = redHintView;
		this.voiceStatus = status;
		this.sortId = sortId;
		this.misVoiceinput = misVoiceinput;
		initImageRes();
	}

	/**
	 * Like the constructor above, but also stores longtime. The final initImageRes is needed
	 * because the delegated call ran while misVoiceinput was false. Without it, a voice-input chat
	 * entry would keep the chat bubble drawables.
	 */
	public VoicePlayerEntity(ImageView animView, String id, int sortId,
			String url, int type, boolean misVoiceinput, int longtime,
			View redHintView, int status) {
		this(animView, id, url, type);
		this.redHintView = redHintView;
		this.voiceStatus = status;
		this.sortId = sortId;
		this.longtime = longtime;
		this.misVoiceinput = misVoiceinput;
		initImageRes();
	}

	/**
	 * loadingAnim is the same for every type. Only the two chat types check misVoiceinput, and in
	 * that case both use media_start and media_stop. For example, type 1 with misVoiceinput true
	 * gets media_start and media_stop. A type outside 0 to 8 leaves defaultImg and playingAnim
	 * unchanged, which is 0 on the first call.
	 */
	private void initImageRes() {
		loadingAnim = R.drawable.anim_voice_loading;
		switch (type) {
		case VOICE_TYPE_CHAT_SEND:
			if (!misVoiceinput) {
				defaultImg = R.drawable.icon_chat_voice_send_00;
				playingAnim = R.drawable.anim_chat_voice_send;
			} else {
				defaultImg = R.drawable.media_start;
				playingAnim = R.drawable.media_stop;
			}
			break;
		case VOICE_TYPE_CHAT_RECV:
			if (!misVoiceinput) {
				defaultImg = R.drawable.icon_chat_voice_recv_00;
				playingAnim = R.drawable.anim_chat_voice_recv;
			} else {
				defaultImg = R.drawable.media_start;
				playingAnim = R.drawable.media_stop;
			}
			break;
		case VOICE_TYPE_TRANSLATE:
			defaultImg = R.drawable.icon_chat_voice_translate;
			playingAnim = R.drawable.anim_voice_translate;
			break;
		case VOICE_TYPE_POST:
			defaultImg = R.drawable.icon_post_voice1_00;
			playingAnim = R.drawable.anim_voice_post1;
			break;
		case VOICE_TYPE_POST_COMMENT:
			defaultImg = R.drawable.icon_post_comment_voice_00;
			playingAnim = R.drawable.anim_voice_post_comment;
			break;
		case VOICE_TYPE_POST_COMMENT_NEW:
			defaultImg = R.drawable.icon_post_com_voice_00;
			playingAnim = R.drawable.anim_voice_post_comment_new;
			break;
		case VoicePlayerEntity.VOICE_TYPE_FOLLOWUP_OFFICIAL:
			defaultImg = R.drawable.icon_player_bule;
			playingAnim = R.drawable.anim_voice_post_followup_official;
			break;
		case VOICE_TYPE_POST_SEND:
			defaultImg = R.drawable.icon_post_voice_00;
			playingAnim = R.drawable.anim_voice_post;
			break;
		case VOICE_TYPE_POST_TRANS:
			defaultImg = R.drawable.icon_post_trans_voice_00;
			playingAnim = R.drawable.anim_voice_post_translate;
		}
	}

	/**
	 * Type codes 0 to 8, and each one has its own case in initImageRes.
	 */
	public final static int VOICE_TYPE_CHAT_SEND = 0;
	public final static int VOICE_TYPE_CHAT_RECV = 1;
	public final static int VOICE_TYPE_TRANSLATE = 2;
	public final static int VOICE_TYPE_POST = 3;
	public final static int VOICE_TYPE_POST_COMMENT = 4;
	public final static int VOICE_TYPE_POST_SEND = 5;
	public final static int VOICE_TYPE_POST_TRANS = 6;
	public final static int VOICE_TYPE_POST_COMMENT_NEW = 7;
	public final static int VOICE_TYPE_FOLLOWUP_OFFICIAL = 8;
	/**
	 * Callback that receives a current progress value and its maximum.
	 */
	public interface PlayProgress {
		void onUpdate(long curProgress, long max);
	}

	public static int VOICE_PLAYED = 0;
	public static int VOICE_UNPLAY = 1;

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// sortId, the view fields and voiceStatus are not compared. id must not be null, because
		// its equals is called directly.
		if (obj instanceof VoicePlayerEntity) {
			VoicePlayerEntity entity = (VoicePlayerEntity) obj;
			return this.id.equals(entity.id) && this.url.equals(entity.url)
					&& this.type == entity.type;
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Sums the hashes of the three fields that equals compares, which keeps hashCode
		// consistent with equals.
		int hash = 0;
		hash += this.id.hashCode();
		hash += this.url.hashCode();
		hash += Integer.valueOf(this.type).hashCode();

		return hash;
	}

	@Override
	public String toString() {
		return this.id + " " + this.url + " " + this.type;
	}
}
