/*
 * A compound view that inflates one layout and switches its children between an image with a
 * progress bar, a still image that opens a link on click, an error hint, and a video player with a
 * poster overlay. Callers pick a mode with startCourse, showImg or showImage, showVideo or
 * showErrorVideo, then drive playback with playVideoing, playPause, playFangmentPause and reopen,
 * each of which rewrites the visibility of the children it touches. Playback and link events go
 * out through OnVideoplayListener and OnClickUrlListener, which must be set before the matching
 * clicks or completion happen, because they are called directly.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.fb.R;
import com.fb.activity.video.SurfaceVideoView;
import com.fb.utils.FileUtils;
import com.fb.utils.image.ImageLoaders;

public class VideoProgressImage extends RelativeLayout {

	/**
	 * Kept for showFull, which casts it to FragmentActivity.
	 */
	Context context;

	ImageView videoImg;

	LinearLayout mErrorHint;

	RelativeLayout videoBg;

	RelativeLayout layoutVideoProgress;

	ProgressView mProgressView;

	RelativeLayout videoLayotSurface;

	SurfaceVideoView videoView;

	ImageView video_bg;

	ImageView imgBigPlay;

	private Handler handler = new Handler();

	public VideoProgressImage(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public VideoProgressImage(Context context, AttributeSet ats, int defStyle) {
		super(context, ats, defStyle);
		this.context = context;
		init();

	}

	public VideoProgressImage(Context context, AttributeSet ats) {
		super(context, ats);
		this.context = context;
		init();
	}

	OnVideoplayListener playListener;

	public void setPlayListener(OnVideoplayListener l) {
		this.playListener = l;
	}

	private void init() {
		// The layout is inflated without a parent and then added as a child of this view, so the
		// findViewById results below are cached in the fields.
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_video_image_progress, null, false);
		videoImg = (ImageView) v.findViewById(R.id.iv_video_image);
		mErrorHint = (LinearLayout) v.findViewById(R.id.video_layout_hint);
		videoBg = (RelativeLayout) v.findViewById(R.id.video_layout_bg);
		video_bg = (ImageView) v.findViewById(R.id.video_bg);
		layoutVideoProgress = (RelativeLayout) v
				.findViewById(R.id.layout_video_image_progress);

		mProgressView = (ProgressView) v.findViewById(R.id.video_image_progress);

		videoLayotSurface = (RelativeLayout) v
				.findViewById(R.id.video_layout_surface);
		videoView = (SurfaceVideoView) v.findViewById(R.id.video_player);
		imgBigPlay = (ImageView) v.findViewById(R.id.play_big);
		addView(v);
	}

	public void startCourse() {
		videoImg.setVisibility(View.VISIBLE);
		layoutVideoProgress.setVisibility(View.VISIBLE);
		mErrorHint.setVisibility(View.GONE);
		videoBg.setVisibility(View.GONE);
		videoLayotSurface.setVisibility(View.GONE);
	}

	public void showVideo(String url, String clickUrl) {
		// A locally cached bitmap, if any, is shown right away; ImageLoaders is then given
		// clickUrl, the poster view and bg_video.
		Bitmap bitmap = FileUtils.getLocalBitmap(clickUrl);
		if (bitmap != null) {
			video_bg.setImageBitmap(bitmap);
		}
		ImageLoaders.setsendimg(clickUrl, video_bg, R.drawable.bg_video);
		layoutVideoProgress.setVisibility(View.GONE);
		videoImg.setVisibility(View.VISIBLE);
		videoBg.setVisibility(View.VISIBLE);
		video_bg.setVisibility(View.VISIBLE);
		videoLayotSurface.setVisibility(View.VISIBLE);
		imgBigPlay.setVisibility(View.GONE);
		mErrorHint.setVisibility(View.GONE);
		videoView.setVideoPath(url);
		// Listeners are registered again on each call, replacing those from an earlier video.
		videoBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the poster hides it and asks the listener to play; this view does not
				// start the video itself here.
				videoBg.setVisibility(View.GONE);
				videoLayotSurface.setVisibility(View.VISIBLE);
				playListener.videoPlay();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				reopen();
			}
		});
		videoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the video only pause it; a tap while it is not playing does nothing.
				if (videoView.isPlaying()) {
					videoView.pause();
					videoBg.setVisibility(View.VISIBLE);
					imgBigPlay.setVisibility(View.GONE);
					playListener.videoPause();
				}
			}
		});
		imgBigPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position at which playback was paused is handed to playOnBigScreen.
				videoView.pause();
				videoBg.setVisibility(View.VISIBLE);
				video_bg.setVisibility(View.VISIBLE);
				imgBigPlay.setVisibility(View.GONE); // 让大图标消失
				playListener.playOnBigScreen(videoView.getCurrentPosition());
			}
		});
	}

	public void showFull(boolean isFull) {

		if (isFull) {
			((FragmentActivity) context).setRequestedOrientation(0);
		}
	}

	public void showErrorVideo() {
		layoutVideoProgress.setVisibility(View.GONE);
		videoImg.setVisibility(View.VISIBLE);
		videoBg.setVisibility(View.GONE);
		mErrorHint.setVisibility(View.VISIBLE);
	}

	public void showImg(Context context, String img,
			final String jumpUrl, final String isJump) {

		// Returns early when the image view's tag already equals img, so binding the same picture
		// again skips reloading; the tag is not set in this class.
		Object tag = this.getImage().getTag();
		if (tag != null && tag.toString().equals(img)) {
			return;
		}
		
		startCourse();
		
		Bitmap bitmap = FileUtils.getLocalBitmap(img);
		if (bitmap != null) {
			this.getImage().setImageBitmap(bitmap);
		}

		// As in showVideo, a cached bitmap appears first and the loader then fills the same view.
		ImageLoaders.setsendimg(img, this.getImage());
		showImage(jumpUrl, isJump);

	}

	public void showImage(boolean ret, Bitmap bitmap, final String jumpUrl,
			final String isJump) {
		layoutVideoProgress.setVisibility(View.GONE);
		videoLayotSurface.setVisibility(View.GONE);
		videoBg.setVisibility(View.GONE);

		// ret chooses between showing the given bitmap and showing the error hint; the click
		// listener is set in both cases.
		if (ret) {
			videoImg.setImageBitmap(bitmap);
			videoImg.setVisibility(View.VISIBLE);
			mErrorHint.setVisibility(View.GONE);
		} else {
			videoImg.setVisibility(View.GONE);
			mErrorHint.setVisibility(View.VISIBLE);
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickUrl.clickUrl(jumpUrl, isJump);
			}
		});
	}

	OnClickUrlListener onClickUrl;

	public void setOnClickUrl(OnClickUrlListener l) {
		this.onClickUrl = l;
	}

	public void showImage(final String jumpUrl, final String isJump) {
		layoutVideoProgress.setVisibility(View.GONE);
		videoLayotSurface.setVisibility(View.GONE);
		videoBg.setVisibility(View.GONE);

		videoImg.setVisibility(View.VISIBLE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickUrl.clickUrl(jumpUrl, isJump);
			}
		});
	}

	public void playVideoing() {
		videoImg.setVisibility(View.GONE);
		videoBg.setVisibility(View.GONE);
		video_bg.setVisibility(View.GONE);
		videoLayotSurface.setVisibility(View.VISIBLE);
		imgBigPlay.setVisibility(View.VISIBLE);

		if (videoView != null) {
			// A player that has been released must be reopened; otherwise playback resumes with
			// start.
			if (videoView.isRelease()) {
				videoView.reOpen();
			} else {
				videoView.start();
			}
		}
	}

	public void playPause() {
		videoImg.setVisibility(View.VISIBLE);
		videoBg.setVisibility(View.VISIBLE);
		imgBigPlay.setVisibility(View.GONE);
		videoLayotSurface.setVisibility(View.VISIBLE);

		if (videoView != null) {
			videoView.pause();
		}
	}

	/**
	 * Runs on completion: the player is reopened, the poster returns and the listener is told
	 * playback paused.
	 */
	public void reopen() {
		if (videoView != null)
			videoView.reOpen();
		videoBg.setVisibility(View.VISIBLE);
		video_bg.setVisibility(View.VISIBLE);
		imgBigPlay.setVisibility(View.GONE);
		playListener.videoPause();
	}

	/**
	 * Same as playPause but also shows the poster image video_bg.
	 */
	public void playFangmentPause() {
		videoImg.setVisibility(View.VISIBLE);
		videoBg.setVisibility(View.VISIBLE);
		imgBigPlay.setVisibility(View.GONE);
		video_bg.setVisibility(View.VISIBLE);
		videoLayotSurface.setVisibility(View.VISIBLE);

		if (videoView != null) {
			videoView.pause();
		}
	}

	public void setProgress(int progress) {
		mProgressView.setProgress(progress);
	}

	public ImageView getImage() {
		return videoImg;
	}

	/**
	 * Returns false when no player was found in the layout.
	 */
	public boolean isPlaying() {
		if (videoView != null) {
			return videoView.isPlaying();
		} else {
			return false;
		}
	}

	public interface OnVideoplayListener {
		void videoPlay();

		void videoPause();

		void playOnBigScreen(int seek);
	}

	public interface OnClickUrlListener {
		void clickUrl(String url, String title);
	}

}
