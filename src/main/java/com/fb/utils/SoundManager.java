/*
 * Plays short preloaded sound effects through a SoundPool, gated by per-user sound and vibration
 * preferences. initSounds must run first, because it creates the pool, the index-to-sample map,
 * the AudioManager and the preferences that every other method reads. Callers register samples
 * with addSound under keys such as the Sound constants, then play them by key. The id of the last
 * started stream is kept so that playStop can halt it.
 */
package com.fb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;

import com.fb.MyApp;

import java.util.HashMap;

/**
 * 声音提示类
 */
public class SoundManager {

	/**
	 * Keys that callers pass as the index to addSound and the play methods.
	 */
	public class Sound {
		public static final int RECEIVED = 1;
		public static final int PLAY_VOICE_END = 2; //播放语音结束
		public static final int REFRESH = 3; //刷新
		public static final int SEND_FAILED = 4;
		public static final int VOICE_SEND = 5;
		public static final int WORD_SEND = 6;
		public static final int CALL_TEACHING = 7;
		
		public static final int LUXUCRY_CAR = 8;

		
		public static final int ICECREAM_CAR = 9;
		
		public static final int ACTION_SLIDE = 10;//滑滑梯
	}

	private SoundPool mSoundPool;
	private AudioManager mAudioManager;
	/**
	 * Maps a caller's index to the sample id returned by SoundPool.load.
	 */
	private HashMap mSoundPoolMap;

	private Context mContext;
	/**
	 * Id of the most recently started stream, or 0 after playStop; play, playLoopedSound and
	 * playStop all share it.
	 */
	private int streamId = 0;

	/**
	 * Stream whose volume is used for playback (AudioManager.STREAM_SYSTEM).
	 */
	static final int STREAM_TYPE = 1;

	private SharedPreferences sp;
	public AudioManager getmAudioManager() {
		return mAudioManager;
	}

	public void setmAudioManager(AudioManager mAudioManager) {
		this.mAudioManager = mAudioManager;
	}

	/**
	 * Acts on the AudioManager of the manager passed in, not necessarily this one's.
	 */
	public void setMode(SoundManager soundManager, int mode){
		soundManager.getmAudioManager().setMode(mode);
	}

	public void initSounds(Context theContext) {
		this.mContext = theContext;
		// 4 streams
		mSoundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
		mSoundPoolMap = new HashMap();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		mAudioManager.setMode(AudioManager.MODE_NORMAL);

		MyApp app =(MyApp)mContext.getApplicationContext();
		// The preferences file name depends on the current user, so the sound and vibration
		// settings are per user.
		sp = app.getSharedPreferences(app.getUserIdForSPName(),Context.MODE_PRIVATE);
	}

	/**
	 * 是否播放声音
	 * @return
	 */
	public boolean isPlaySound() {
		// Sound stays on unless the user turned it off, while vibration below defaults to off.
		return sp.getBoolean("SHARE_VOICE_SET", true);
	}

	public boolean isVibrate() {
		return sp.getBoolean("SHARE_VIBRATE_SET", false);
	}

	public void vibrate() {
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	public void addSound(int index, int SoundID) {
		// SoundPool loads asynchronously at priority 1, and a new sample replaces any earlier one
		// stored under the same index.
		mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
	}
	
	public void playSound(int index) {
		if (this.isVibrate()) {
			vibrate();
		}
		justPlaySound(index);
	}

	/**
	 * Skips both the sound and vibration preferences, but still stays silent when play finds no
	 * notification ringtone.
	 */
	public void playSoundForce(int index) {
		play(index);
	}
	
	public void playSoundNoVib(int index) {
		justPlaySound(index);
	}

	public void justPlaySound(int index) {
		if (this.isPlaySound()) {
			play(index);
		}

	}
	
	private void play(int index){

		// When no default notification ringtone is set, nothing plays.
		Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(mContext,RingtoneManager.TYPE_NOTIFICATION);
		if(null == defaultUri){
			return;
		}
		
		float streamVolumeCurrent = mAudioManager.getStreamVolume(STREAM_TYPE);
		float streamVolumeMax = mAudioManager.getStreamMaxVolume(STREAM_TYPE);
		// Plays at the stream's relative volume; for example, level 5 of 7 gives about 0.71 for
		// both channels.
		float volume = streamVolumeCurrent / streamVolumeMax;

		// The index must have been registered with addSound, since unboxing a missing map entry
		// throws NullPointerException.
		streamId = mSoundPool.play((Integer) mSoundPoolMap.get(index), volume, volume, 1, 0, 1.0f);
	}

	public void autopause() {
		mSoundPool.autoPause();
	}

	public void playStop() {
		if (streamId != 0) {
			mSoundPool.stop(streamId);
		}
		streamId = 0;
	}

	/**
	 * Stops only the given stream and leaves the shared streamId unchanged.
	 */
	public void playStop(int streamID) {
		if (streamID != 0) {
			mSoundPool.stop(streamID);
		}
	}

	/**
	 * Returns 0 when sound is off, otherwise a stream id to pass to playStop(int).
	 */
	public int playLoopedSound(int index) {
		if (!isPlaySound()) {
			return 0;
		}

		float streamVolumeCurrent = mAudioManager.getStreamVolume(STREAM_TYPE);
		float streamVolumeMax = mAudioManager.getStreamMaxVolume(STREAM_TYPE);
		float volume = streamVolumeCurrent / streamVolumeMax;

		// A loop count of -1 repeats until the stream is stopped; unlike play, this does not check
		// the notification ringtone.
		streamId = mSoundPool.play((Integer) mSoundPoolMap.get(index), volume, volume, 1, -1, 1.0f);
		return streamId;
	}
}
