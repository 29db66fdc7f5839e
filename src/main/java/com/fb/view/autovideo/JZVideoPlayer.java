package com.fb.view.autovideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Video player of the posts over android's VideoView: a thumbnail and a start button until it
 * plays. The start button starts, pauses and resumes it; only one player plays at a time, and
 * releaseAllVideos stops it. Sound is on only where JZUtils says so.
 */
public class JZVideoPlayer extends FrameLayout implements View.OnClickListener {

	public static final int CURRENT_STATE_NORMAL = 0;
	public static final int CURRENT_STATE_PREPARING = 1;
	public static final int CURRENT_STATE_PLAYING = 3;
	public static final int CURRENT_STATE_PAUSE = 5;
	public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
	public static final int CURRENT_STATE_ERROR = 7;

	/** The player that plays now, if any. */
	private static JZVideoPlayer CURRENT_JZVD;

	public int currentState = CURRENT_STATE_NORMAL;
	public int currentScreen;
	public String url;
	public final VideoView videoView;
	public final ImageView thumbImageView;
	public final ImageView startButton;

	public JZVideoPlayer(Context context) {
		this(context, null);
	}

	public JZVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		thumbImageView = new ImageView(context);
		thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		startButton = new ImageView(context);
		startButton.setImageResource(android.R.drawable.ic_media_play);
		addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		startButton.setOnClickListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				float volume = JZUtils.isVoiceOn() ? 1f : 0f;
				mp.setVolume(volume, volume);
				if (currentState == CURRENT_STATE_PREPARING) {
					videoView.start();
					setState(CURRENT_STATE_PLAYING);
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				setState(CURRENT_STATE_AUTO_COMPLETE);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				setState(CURRENT_STATE_ERROR);
				return true;
			}
		});
	}

	public void setUp(String url, int screen) {
		if (this.url != null && this.url.equals(url) && currentState != CURRENT_STATE_NORMAL) return;
		if (CURRENT_JZVD == this) releaseAllVideos();
		this.url = url;
		this.currentScreen = screen;
		setState(CURRENT_STATE_NORMAL);
	}

	@Override
	public void onClick(View v) {
		switch (currentState) {
			case CURRENT_STATE_PLAYING:
				videoView.pause();
				setState(CURRENT_STATE_PAUSE);
				break;
			case CURRENT_STATE_PAUSE:
				videoView.start();
				setState(CURRENT_STATE_PLAYING);
				break;
			case CURRENT_STATE_PREPARING:
				break;
			default:
				startVideo();
				break;
		}
	}

	private void startVideo() {
		if (url == null || url.length() == 0) return;
		if (CURRENT_JZVD != null && CURRENT_JZVD != this) releaseAllVideos();
		CURRENT_JZVD = this;
		setState(CURRENT_STATE_PREPARING);
		videoView.setVideoPath(url);
	}

	private void setState(int state) {
		currentState = state;
		boolean showsPicture = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
				|| state == CURRENT_STATE_ERROR;
		thumbImageView.setVisibility(showsPicture ? VISIBLE : GONE);
		startButton.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPARING ? GONE : VISIBLE);
		startButton.setImageResource(state == CURRENT_STATE_ERROR
				? android.R.drawable.ic_menu_rotate : android.R.drawable.ic_media_play);
		if (showsPicture && CURRENT_JZVD == this && state != CURRENT_STATE_NORMAL) {
			CURRENT_JZVD = null;
		}
	}

	/** Stops the player that plays now and shows its thumbnail again. */
	public static void releaseAllVideos() {
		JZVideoPlayer current = CURRENT_JZVD;
		CURRENT_JZVD = null;
		if (current != null) {
			current.videoView.stopPlayback();
			current.setState(CURRENT_STATE_NORMAL);
		}
	}

	/**
	 * Whether the player took the back press. This player plays in place and opens no window of
	 * its own, so there is nothing to close and the screen handles back itself.
	 */
	public static boolean backPress() {
		return false;
	}
}
