package com.fb.activity.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Video player view over android's VideoView. It keeps the MediaPlayer it was prepared with, so
 * the volume can be set, reports play and pause to an OnPlayStateListener, and can be released
 * and reopened on the same path.
 */
public class SurfaceVideoView extends android.widget.VideoView {

	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private OnPlayStateListener mOnPlayStateListener;
	private String mPath;
	private boolean mRelease;

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	public SurfaceVideoView(Context context) {
		super(context);
		init();
	}

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mMediaPlayer = mp;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnPlayStateListener(OnPlayStateListener l) {
		mOnPlayStateListener = l;
	}

	@Override
	public void setVideoPath(String path) {
		mPath = path;
		mRelease = false;
		super.setVideoPath(path);
	}

	@Override
	public void start() {
		super.start();
		if (mOnPlayStateListener != null) {
			mOnPlayStateListener.onStateChanged(true);
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (mOnPlayStateListener != null) {
			mOnPlayStateListener.onStateChanged(false);
		}
	}

	/** Volume from 0 to 1, for both channels; ignored before the player is prepared. */
	public void setVolume(float volume) {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.setVolume(volume, volume);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/** The music stream's volume as a fraction of its maximum. */
	public static float getSystemVolumn(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am == null) {
			return 0.5f;
		}
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return max <= 0 ? 0.5f : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / max;
	}

	/** Volume keys change the music stream and the player follows it. */
	public void dispatchKeyEvent(Context context, KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() != KeyEvent.ACTION_DOWN
				|| (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)) {
			return;
		}
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
		}
		setVolume(getSystemVolumn(context));
	}

	public void release() {
		stopPlayback();
		mMediaPlayer = null;
		mRelease = true;
	}

	public boolean isRelease() {
		return mRelease;
	}

	/** Opens the last path again from its start. */
	public void reOpen() {
		if (mPath != null) {
			setVideoPath(mPath);
		}
	}
}
