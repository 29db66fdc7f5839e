/*
 * Click handler that holds a context and one voice entity. Each click passes that same entity to
 * the player returned by VoicePlayer.getInstance for the stored context.
 */
package com.fb.listener;

import android.content.Context;
import android.view.View;

import com.fb.module.VoicePlayerEntity;
import com.fb.utils.player.VoicePlayer;

public class VoicePlayerListener implements View.OnClickListener {
	Context mContext;
	VoicePlayerEntity mVoicePlayerEntity;

	public VoicePlayerListener(Context mContext, VoicePlayerEntity mVoicePlayerEntity) {
		this.mContext = mContext;
		this.mVoicePlayerEntity = mVoicePlayerEntity;
	}

	@Override
	public void onClick(View view) {
		VoicePlayer.getInstance(mContext).play(mVoicePlayerEntity);
	}

}
