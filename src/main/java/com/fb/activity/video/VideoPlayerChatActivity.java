/*
 * Plays one video whose path comes from the "videopath" intent extra, showing the "imagePath"
 * picture until a delayed handler message reveals the video view and sizes it to the video's
 * aspect ratio. MediaPlayer and SurfaceVideoView callbacks drive a play-status indicator: it shows
 * when paused, playback pauses while buffering, and on completion the video is reopened and
 * paused. Leaving through back, the back image or a "stopclass" broadcast runs the exit transition
 * when one exists. The receiver registered in onCreate is unregistered in onDestroy, which also
 * releases and nulls the video view; the delayed handler checks for that null.
 */
package com.fb.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fb.R;
import com.fb.utils.image.ImageLoaders;
import com.fb.utils.transition.ActivityTransition;
import com.fb.utils.transition.ExitActivityTransition;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.StringUtils;

public class VideoPlayerChatActivity extends Activity implements SurfaceVideoView.OnPlayStateListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// With no path the activity finishes before setContentView, so the views, the transition
		// and the receiver stay null; the null checks in onDestroy cover that case.
		mPath = getIntent().getStringExtra("videopath");
		imgPath = getIntent().getStringExtra("imagePath");
		if (StringUtils.isEmpty(mPath)) {
			finish();
			return;
		}
		
		setContentView(R.layout.video_chat_player);
		mRoot = findViewById(R.id.fragment_chat_layout);
		mPlayerStatus = findViewById(R.id.play_status);
		mLoading = findViewById(R.id.loading);
		bg_img = (ImageView) findViewById(R.id.bg_img);
		play_back = (ImageView) findViewById(R.id.play_back);
		// The still image stands in for the video until the UI_START message hides it.
		ImageLoaders.setsendimg(imgPath, bg_img);
		mVideoView = (SurfaceVideoView) findViewById(R.id.chat_videoview);
		
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnPlayStateListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnClickListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnCompletionListener(this);
		mRoot.setOnClickListener(this);
		play_back.setOnClickListener(this);
		
		if (null != mPath) {
			// The listener's overrides only call super, so the enter animation has no extra side
			// effects.
			exitActivityTransition = ActivityTransition.with(getIntent()).enterListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
				}
			}).to(mRoot).start(savedInstanceState);
		}
		// Playback starts here, and onPrepared calls start again once the player is ready.
		mVideoView.setVideoPath(mPath);
		mVideoView.start();
		registerBroader();
		// The worker thread only posts a message delayed by 100 ms, so the reveal and resize still
		// run on the handler's thread.
		new Thread(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessageDelayed(UI_START,100);
			}
		}).start();
	}
	
	public static final int UI_START = 0;
	/**
	 * Created with no Looper argument while the activity is constructed, so it is bound to the
	 * main thread's looper and may touch views.
	 */
	Handler mHandler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_START:
				// The activity can be destroyed within the 100 ms delay, and onDestroy sets
				// mVideoView to null.
				if (mVideoView == null) {
					break;
				}
				bg_img.setVisibility(View.GONE);
				play_back.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.VISIBLE);
				int width = DeviceUtils.getScreenWidth(VideoPlayerChatActivity.this);
				getVideoSize(mPath);
				// Height keeps the video's aspect ratio at full screen width, multiplying before
				// dividing so integer math keeps precision. For example, a 640x480 video on a
				// 1080-wide screen gives 480*1080/640 = 810; if the size is unknown the view falls
				// back to a square.
				if (videoWidth != 0 && videoHeight != 0) {
					int height = videoHeight * width / videoWidth;
					mVideoView.getLayoutParams().height = height;
				}else {
					mVideoView.getLayoutParams().height = width;
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Takes a representative frame (negative time) and reads its size into the fields; on any
	 * failure the fields keep their previous values, 0 at first.
	 */
	private void getVideoSize(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(path);
			bitmap = retriever.getFrameAtTime(-1);
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
			ex.printStackTrace();
		} finally {
			// Release runs whether or not reading succeeded.
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
				ex.printStackTrace();
			}
		}
		if (bitmap != null) {
			videoWidth = bitmap.getWidth();
			videoHeight = bitmap.getHeight();
		}
	}
	
	/**
	 * The receiver only closes the activity when the broadcast carries "stopclass" set to true.
	 */
	private void registerBroader(){
		IntentFilter filter = new IntentFilter("action_video_closeotheractivity");
		receiver = new StopClassReceiver();
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if ((mVideoView != null) && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}
	@Override
	protected void onDestroy() {
		// Nulling the view after release lets the pending handler message and other checks see
		// that it is gone.
		if (mVideoView != null) {
			mVideoView.release();
			mVideoView = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		if (exitActivityTransition != null) {
			// The video is hidden and the still image shown before the exit animation plays.
			bg_img.setVisibility(View.VISIBLE);
			play_back.setVisibility(View.GONE);
			mVideoView.setVisibility(View.GONE);
			exitActivityTransition.exit(VideoPlayerChatActivity.this);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_videoview:
			// The indicator is hidden on tap; onStateChanged shows it again if playback ends up
			// paused.
			mPlayerStatus.setVisibility(View.GONE);
			if (mVideoView.isPlaying()){
				mVideoView.pause();
			}
			else {
				mVideoView.start();
			}
			break;
		case R.id.play_back:
			if (exitActivityTransition != null) {
				bg_img.setVisibility(View.VISIBLE);
				play_back.setVisibility(View.GONE);
				mVideoView.setVisibility(View.GONE);
				exitActivityTransition.exit(VideoPlayerChatActivity.this);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// Volume keys go to the video view and still reach super, so normal system handling also
		// runs.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			mVideoView.dispatchKeyEvent(VideoPlayerChatActivity.this, event);
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!isFinishing()) {
			// Reopening and pausing leaves the video ready at the start with the play indicator
			// visible, so a tap replays it.
			mVideoView.reOpen();
			mVideoView.pause();
			mPlayerStatus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (!isFinishing()) {
		}
		// Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion,
		// which sees isFinishing() true after this finish() and does nothing.
		finish();
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// Playback pauses while buffering and resumes at MEDIA_INFO_BUFFERING_END.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (!isFinishing()) {
				mVideoView.pause();
			}
			break;

		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			// setBackground needs API 16, so older devices use the older setter to clear the
			// background once frames render.
			if (DeviceUtils.hasJellyBean()){
				mVideoView.setBackground(null);
			}
			else {
				mVideoView.setBackgroundDrawable(null);
			}
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (!isFinishing()) {
				mVideoView.start();
			}
			break;
		}
		return false;
	}

	@Override
	public void onStateChanged(boolean isPlaying) {
		mPlayerStatus.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The player volume follows the current system volume before playback starts.
		mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
		mVideoView.start();
	}

   
	private SurfaceVideoView mVideoView;
	private View mLoading;
	private View mPlayerStatus;
	private String mPath;
	private String imgPath;
	private View mRoot;
	private ImageView bg_img,play_back;
	private ExitActivityTransition exitActivityTransition;
	private boolean mNeedResume;
	private StopClassReceiver receiver;
	private int videoWidth = 0,videoHeight = 0;
	
	public class StopClassReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isStopClass = intent.getBooleanExtra("stopclass", false);
			if(isStopClass){
				if (exitActivityTransition != null) {
					exitActivityTransition.exit(VideoPlayerChatActivity.this);
				} else {
					finish();
				}
			}
		}
    }
}
