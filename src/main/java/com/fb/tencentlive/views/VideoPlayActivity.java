/*
 * Full-screen video playback screen built on TXLivePlayer for the lesson described by a
 * HistoryBean passed through the Intent. onCreate runs initView to bind views and listeners, then
 * initAction to read the bean, decide whether the MP4 download button shows, pick the play type
 * from the URL and start playback and the hide timer. Player events arrive in onPlayEvent, which
 * drives the seek bar, time labels and end-of-video overlay, while seek-bar dragging suppresses
 * those updates. Taps on the video toggle the control bar through handler, and the once-per-second
 * timer counts showTime down to hide it again. The download button drives VideoDownloader, whose
 * callbacks update the progress bar through mHandler.
 */
package com.fb.tencentlive.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.classbean.HistoryBean;
import com.fb.bean.fbcollege.Course;
import com.fb.listener.VideoDownInterface;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.PopupWindowUtils;
import com.fb.utils.downloader.VideoDownloader;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.utils.transition.ExitActivityTransition;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as click, touch, player-event and seek-bar listener, so every callback below reads
 * and writes the same instance fields.
 */
public class VideoPlayActivity extends SwipeBackActivity implements View.OnClickListener, View.OnTouchListener,
		ITXLivePlayListener, SeekBar.OnSeekBarChangeListener {

	// UI
	private TXCloudVideoView videoView;
	/**
	 * Control bar whose visibility is toggled by single taps and hidden by the timer once showTime
	 * runs out.
	 */
	private RelativeLayout relLayout;
	private ImageView pauseBigImg, pauseSmlImg, warnImg, bgImg;

	private TextView curTime, durTime, replayTxt, teanameTxt, levelTxt, downMp4;
	private SeekBar mSeekBar;
	// data
	private Intent mIntent;
	/**
	 * Time of the last applied progress update or finished seek; progress events within 500 ms of
	 * it are dropped.
	 */
	private long mTrackingTouchTS = 0;
	/**
	 * True while the user drags the seek bar, so player progress events do not pull the thumb
	 * back.
	 */
	private boolean mStartSeek = false;
	/**
	 * True from startPlay until stopPlay; decides whether the small pause button pauses or
	 * restarts playback.
	 */
	private boolean mVideoPlay = false;
	/**
	 * Set only by the user's pause; onPause uses it to leave a user-paused video alone.
	 */
	private boolean mVideoPause = false;
	/**
	 * Marks that onPause paused the player, so onResume resumes only playback it paused itself.
	 */
	private boolean mAutoPause = false;
	private boolean mVideoEnd = false;
	private boolean isPlayback = false;
	private boolean isChatVideo = false;
	/**
	 * Armed by startPlay and consumed by the first begin or prepared event; the 10-second seek
	 * happens only when isPlayback is also true.
	 */
	private boolean isFastForword = false; // 视频快进

	private String mVideoPath;// 视频地址
	private String mp4Url;

	/**
	 * Player source type chosen by checkPlayType and used for the network URL in
	 * playVideoBylocaton.
	 */
	private int mPlayType;

	// 动画
	private ImageView backImg;
	private View mRoot;// 动画路径
	private ExitActivityTransition exitActivityTransition;// 关闭activity动画
	private TXLivePlayer mTXLivePlayer;
	private TXLivePlayConfig mTXPlayConfig;

	// 开课提示
	private PopupWindowUtils popupWinUtils;
	private View view;
	/**
	 * Created on the main thread, so download callbacks posted through it update views on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private boolean showSeekbar = true;
	/**
	 * Seconds left before the timer hides the control bar; starts at 10 and is reset to
	 * SEEK_BAR_SHOW_TIME when the bar is shown or a seek ends.
	 */
	private int showTime = 10;
	private int SEEK_BAR_SHOW_TIME = 5;

	private VideoDownloader videoDownloader;
	private File videoFile;
	private HistoryBean bean;

	private ProgressBar progressBar;
	private String level;
	private String lesson;
	private String localPath;
	private String course;
	/**
	 * Total download size from the maxProgress callback; the divisor for the percentage in
	 * updateProgress.
	 */
	private long maxProgress = 0;
	/**
	 * Last percentage applied to the progress bar, used to skip updates that do not change the
	 * whole percent.
	 */
	private int curRatio = 0;

	private TimerTask task;
	private Timer timer;
	public final static int SINGLEPRESS = 1;
	private long firstPress;
	private long secondPress;// 第二次点击的时间
	/**
	 * True when the next ACTION_DOWN counts as the first tap of a possible double tap.
	 */
	private boolean isFist = true; // 判断是否是第一次点击

	/**
	 * Receives SINGLEPRESS messages sent 300 ms after a touch and flips the control bar between
	 * shown and hidden.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (relLayout.getVisibility() == View.GONE) {
					relLayout.setVisibility(View.VISIBLE);
					showSeekbar = true;
					showTime = SEEK_BAR_SHOW_TIME;
				} else {
					// Zeroing showTime on hide means a later show always starts a fresh countdown.
					showTime = 0;
					relLayout.setVisibility(View.GONE);
					showSeekbar = false;
				}
			}
		};
	};

	/**
	 * The context is cast to Activity for the transition, so callers must pass an Activity or the
	 * cast throws.
	 */
	public static void openActivity(Context context, HistoryBean bean) {
		Intent i = new Intent(context, VideoPlayActivity.class);
		i.putExtra("bean", bean);
		context.startActivity(i);
		((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前窗口为全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Keeps the screen from sleeping for as long as the window shows video.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_play);

		initView();
		// initAction sets texts and visibilities, so the views from initView must already be
		// bound.
		initAction(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.onResume();
		if (mVideoPlay && mAutoPause) {
			mTXLivePlayer.resume();
			mAutoPause = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.onPause();
		// A video the user paused stays paused after returning, because mAutoPause is set only
		// when playback was running.
		if (mVideoPlay && !mVideoPause) {
			mTXLivePlayer.pause();
			mAutoPause = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.onDestroy();
		// Passing true clears the last frame; stopPlay also detaches the listener so no events
		// reach a destroyed activity.
		stopPlay(true);
		// 防止animation 泄漏
		if (null != exitActivityTransition) {
			exitActivityTransition = null;
		}

		if (null != timer) {
			timer.cancel();
			timer = null;
		}

		if (null != task) {
			task.cancel();
			task = null;
		}
	}

	private void initView() {
		relLayout = (RelativeLayout) findViewById(R.id.rl_videoplay);
		videoView = (TXCloudVideoView) findViewById(R.id.video_paly_view);
		videoView.disableLog(true);
		videoView.setOnTouchListener(this);
		pauseBigImg = (ImageView) findViewById(R.id.previre_play);
		pauseSmlImg = (ImageView) findViewById(R.id.btn_videoplay_pause);
		backImg = (ImageView) findViewById(R.id.mn_iv_back);
		warnImg = (ImageView) findViewById(R.id.warn_img);
		bgImg = (ImageView) findViewById(R.id.video_bg);
		mRoot = (View) findViewById(R.id.fragment_mn_layout);
		replayTxt = (TextView) findViewById(R.id.replay);
		levelTxt = (TextView) findViewById(R.id.text_level);
		teanameTxt = (TextView) findViewById(R.id.text_teaname);
		curTime = (TextView) findViewById(R.id.tv_videoplay_now);
		durTime = (TextView) findViewById(R.id.tv_videoplay_total);
		mSeekBar = (SeekBar) findViewById(R.id.sb_videoplay);
		downMp4 = (TextView) findViewById(R.id.down_mp4);

		view = (View) findViewById(R.id.top_view);
		progressBar = (ProgressBar) findViewById(R.id.video_progress);

		// 5.0以下加一个view 不然标题栏留有空白
		if (Build.VERSION.SDK_INT <= 19) {
			view.setVisibility(View.VISIBLE);
		}

		mSeekBar.setOnSeekBarChangeListener(this);
		pauseBigImg.setOnClickListener(this);
		pauseSmlImg.setOnClickListener(this);
		replayTxt.setOnClickListener(this);
		backImg.setOnClickListener(this);
		warnImg.setOnClickListener(this);
		downMp4.setOnClickListener(this);

	}

	private void initAction(Bundle savedInstanceState) {
		mIntent = getIntent();
		// initAction needs the "bean" extra that openActivity adds; without it bean is null and
		// the getter calls below throw.
		bean = (HistoryBean) mIntent.getSerializableExtra("bean");
		// 开课提示
		popupWinUtils = new PopupWindowUtils(this);
		videoDownloader = VideoDownloader.getInstance();

		String couName = bean.getCourseCategory();
		String teacher = bean.getRealName();
		level = String.valueOf(bean.getLevel());
		lesson = String.valueOf(bean.getLesson());

		mVideoPath = String.valueOf(bean.getUrl());
		mp4Url = String.valueOf(bean.getMp4Url());
		course = Course.getCourse(this, couName);

		LogUtil.logI("------mp4Url------" + mp4Url + "\n" + mVideoPath);
		if (FuncUtil.isStringEmpty(mp4Url)) {
			downMp4.setVisibility(View.GONE);
		} else {
			// The local file path is built from the MP4 URL and the course, level and lesson, and
			// the button shows only while that file is absent.
			localPath = FuncUtil.getVideoLocalPath(mp4Url, course, level, lesson);
			videoFile = new File(localPath);
			if (!videoFile.exists()) {
				downMp4.setVisibility(View.VISIBLE);
			} else {
				downMp4.setVisibility(View.GONE);
			}
		}

		// An empty stream URL closes the screen before the player is created, so mTXLivePlayer
		// stays null on that path.
		if (FuncUtil.isStringEmpty(mVideoPath)) {
			goBack();
			return;
		}
		teanameTxt.setText(teacher);
		levelTxt.setText(String.format("%s %s-%s", course, level, lesson));
		mTXLivePlayer = new TXLivePlayer(this);
		mTXPlayConfig = new TXLivePlayConfig();

		// Must run before startPlay because playVideoBylocaton passes mPlayType.
		checkPlayType(mVideoPath);
		startPlay();
		initTimer();
	}

	/**
	 * Called once from initAction; a TimerTask can be scheduled only once, so scheduling the same
	 * task again would throw.
	 */
	private void initTimer() {

		if (null == timer) {
			timer = new Timer();
		}

		if (null == task) {
			task = new TimerTask() {

				@Override
				public void run() {
					// The Timer thread cannot touch views, so each tick is posted to handler. For
					// example, from showTime 5 five ticks count to 0 and the sixth hides the bar.
					handler.post(() -> {
						if (showSeekbar && showTime > 0) {
							showTime--;
						} else {
							relLayout.setVisibility(View.GONE);
							showTime = 0;
						}
					});
				}
			};
		}
		// 每秒递减显示时间，归零后隐藏控制栏
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Reconfigures the player on every call, including replay, then tries the downloaded local
	 * file first and falls back to the network URL when startPlay returns non-zero.
	 */
	private void startPlay() {

		mTXLivePlayer.setPlayerView(videoView);
		mTXLivePlayer.setPlayListener(this);
		mTXLivePlayer.enableHardwareDecode(false);
		mTXLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
		mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
		mTXLivePlayer.setConfig(mTXPlayConfig);
		// 优先播放本地文件，失败则从服务器拉流
		if (videoFile != null && videoFile.exists()) {
			if (mTXLivePlayer.startPlay(localPath, TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) != 0) {
				playVideoBylocaton();
			}
		} else {
			playVideoBylocaton();
		}

		mVideoPlay = true;
		// Armed here so the first begin event after each start can apply the playback seek.
		isFastForword = true;
	}

	private void playVideoBylocaton() {

		// A non-zero startPlay result means the player did not start, so the screen closes.
		if (mTXLivePlayer.startPlay(mVideoPath, mPlayType) != 0) {
			goBack();
		}
	}

	/**
	 * Checks run in order, and only ".mp4" is matched ignoring case: "a.MP4" gives VOD_MP4 but
	 * "a.M3U8" falls through to LOCAL_VIDEO, as does any unmatched URL.
	 */
	private void checkPlayType(String url) {
		if (url.contains(".flv")) {
			mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
		} else if (url.contains(".m3u8")) {
			mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
		} else if (url.toLowerCase().contains(".mp4")) {
			mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
		} else {
			mPlayType = TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;
		}
	}

	private void goBack() {
		// The exit transition is used only when both conditions hold; otherwise the activity
		// finishes with the slide-out animation.
		if (isChatVideo && exitActivityTransition != null) {
			exitActivityTransition.exit(this);
		} else {
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
	}

	@Override
	public void onPlayEvent(int event, Bundle bundle) {
		if (videoView != null) {
			videoView.setLogText(null, bundle, event);
		}
		// Either event means frames are coming, so the replay, big pause and background overlays
		// are hidden.
		if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN || event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
			replayTxt.setVisibility(View.GONE);
			pauseBigImg.setVisibility(View.GONE);
			bgImg.setVisibility(View.GONE);
			mVideoEnd = false;

			// Seeks once, 10 seconds in, because isFastForword is cleared before the seek.
			if (isPlayback && isFastForword) {
				isFastForword = false;
				if (mTXLivePlayer != null) {
					mTXLivePlayer.seek(10);
				}
			}
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
			if (mStartSeek) {
				return;
			}
			int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);// 播放进度
			int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION); // 播放的总时长
			long curTS = System.currentTimeMillis();

			// Throttles label updates: with events at 0, 200 and 600 ms, the 200 ms one is dropped
			// and the 600 ms one is applied.
			if (Math.abs(curTS - mTrackingTouchTS) < 500) {
				return;
			}
			mTrackingTouchTS = curTS;

			mSeekBar.setProgress(progress);
			// Formats seconds as m:ss, so 75 gives "1:15" and 65 gives "1:05".
			curTime.setText(String.format("%s:%s", progress / 60, (progress % 60) < 10 ? "0" + (progress % 60) : (progress % 60)));
			durTime.setText(String.format("%s:%s", duration / 60, (duration % 60) < 10 ? "0" + (duration % 60) : (duration % 60)));
			mSeekBar.setMax(duration);
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
			mSeekBar.setProgress(0);
			bgImg.setVisibility(View.VISIBLE);
			replayTxt.setVisibility(View.VISIBLE);
			pauseBigImg.setVisibility(View.GONE);
			pauseSmlImg.setImageResource(R.drawable.video_cls_pause);
			mVideoEnd = true;
			// Keeps the last frame on screen, and clearing mVideoPlay makes the small pause button
			// call startPlay again.
			stopPlay(false);
		} else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
			DialogUtil.showToast(getString(R.string.error_4), this);
		}

	}

	protected void stopPlay(boolean clearLastFrame) {
		if (mTXLivePlayer != null) {
			// The listener is detached before stopping so no further events reach onPlayEvent.
			mTXLivePlayer.setPlayListener(null);
			mTXLivePlayer.stopPlay(clearLastFrame);
			mVideoPlay = false;
		}
		isFastForword = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Three states: playing and not paused pauses, paused resumes, and stopped (ended or never
		// started) restarts through startPlay.
		case R.id.btn_videoplay_pause:
			if (mVideoPlay) {
				if (mVideoPause) {
					mTXLivePlayer.resume();
					pauseSmlImg.setImageResource(R.drawable.video_cls_play);
					pauseBigImg.setVisibility(View.GONE);
					replayTxt.setVisibility(View.GONE);
					mVideoPause = false;
				} else {
					mTXLivePlayer.pause();
					pauseSmlImg.setImageResource(R.drawable.video_cls_pause);
					pauseBigImg.setVisibility(View.VISIBLE);
					replayTxt.setVisibility(View.GONE);
					mVideoPause = true;
				}
			} else {
				pauseSmlImg.setImageResource(R.drawable.video_cls_play);
				pauseBigImg.setVisibility(View.GONE);
				replayTxt.setVisibility(View.GONE);
				startPlay();
			}
			break;
		case R.id.mn_iv_back:
			goBack();
			break;
		case R.id.replay:
			pauseSmlImg.setImageResource(R.drawable.video_cls_play);
			pauseBigImg.setVisibility(View.GONE);
			replayTxt.setVisibility(View.GONE);
			startPlay();
			break;
		// The big overlay button only resumes a paused player and never restarts a stopped one.
		case R.id.previre_play:
			videoView.onResume();
			mTXLivePlayer.resume();
			mVideoPause = false;
			pauseBigImg.setVisibility(View.GONE);
			replayTxt.setVisibility(View.GONE);
			pauseSmlImg.setImageResource(R.drawable.video_cls_play);
			break;
		case R.id.warn_img:
			popupWinUtils.showCoursePlayback(v, getString(R.string.playback_warn_info), getString(R.string.live_txt63));
			break;
		case R.id.down_mp4:
			// A download starts only when the file is still missing and VideoDownloader is not
			// already fetching this URL.
			if (!videoFile.exists()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!videoDownloader.isDownloading(mp4Url)) {
							downMp4.setText(getString(R.string.emoji_title_downloading));
							// Each callback reposts its UI work through mHandler, so view updates
							// run on the main thread whichever thread calls them.
							videoDownloader.downLoad(mp4Url, course, level, lesson, new VideoDownInterface() {
								@Override
								public void downResult(final boolean flag) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											progressBar.setVisibility(View.GONE);
											if (flag) {
												downMp4.setText(getString(R.string.emoji_title_downloaded));
											} else {
												downMp4.setText(getString(R.string.ai_test_33));
											}
										}
									});
								}

								@Override
								public void updateProgress(final long curProgress) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {

											try {
												// With maxProgress 2,000,000 and curProgress
												// 1,010,000 the ratio is 50. If maxProgress is still
												// 0, the long division throws ArithmeticException,
												// which the catch absorbs.
												int ratio = (int) (curProgress * 100 / maxProgress);
												// Skips an update when the percent has not changed,
												// unless the download just completed or no percent
												// has been applied yet.
												if (Math.abs(ratio - curRatio) < 1 && (maxProgress != curProgress) && curRatio != 0) {
													return;
												}
												curRatio = ratio;
												progressBar.setProgress((int) curProgress);
												if (curProgress == maxProgress || curRatio == 100) {
													downMp4.setText(getString(R.string.emoji_title_downloaded));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});

								}

								@Override
								public void maxProgress(final long max) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											try {
												progressBar.setVisibility(View.VISIBLE);
												// Stores the total before any ratio is computed;
												// updateProgress depends on it being non-zero.
												maxProgress = max;
												String size = FileUtils.FormentFileSize(max);
												progressBar.setMax((int) max);
												downMp4.setText(getString(R.string.emoji_title_downloading) + ("(" + size + ")"));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

								}

								@Override
								public void downStatus(int status) {
								}
							});
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs first, then goBack applies this screen's exit transition.
		super.onBackPressed();
		goBack();
	}

	private void hidePlayImg() {
		pauseBigImg.setVisibility(View.GONE);
		replayTxt.setVisibility(View.GONE);
		pauseSmlImg.setImageResource(R.drawable.video_cls_play);
	}

	/**
	 * Runs for player updates and user drags alike, so the labels follow the thumb; the duration
	 * comes from the seek bar's max.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int duration = seekBar.getMax();

		curTime.setText(String.format("%s:%s", progress / 60, (progress % 60) < 10 ? "0" + (progress % 60) : (progress % 60)));
		durTime.setText(String.format("%s:%s", duration / 60, (duration % 60) < 10 ? "0" + (duration % 60) : (duration % 60)));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mStartSeek = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mTXLivePlayer != null) {
			// Seeks to the thumb position, in the same seconds units the progress events put on
			// the bar.
			mTXLivePlayer.seek(seekBar.getProgress());
		}
		// Stamping the time makes the next progress event within 500 ms be ignored, so the thumb
		// does not jump back before the seek takes effect.
		mTrackingTouchTS = System.currentTimeMillis();
		// Restarts the countdown so the bar stays visible for SEEK_BAR_SHOW_TIME seconds after a
		// seek.
		showTime = SEEK_BAR_SHOW_TIME;
		mStartSeek = false;
	}

	@Override
	public void onNetStatus(Bundle status) {
	}

	/**
	 * 点击事件分发
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Each ACTION_DOWN schedules a single-tap toggle 300 ms later. A second down within 300 ms
		// removes the pending messages, so a double tap toggles nothing. Downs at 0 and 450 ms are
		// both single taps, and the later one becomes the new first press.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (isFist) {

				firstPress = System.currentTimeMillis();
				isFist = false;
			} else {
				secondPress = System.currentTimeMillis();
				isFist = true;
			}

			handler.sendEmptyMessageDelayed(SINGLEPRESS, 300);

			if (secondPress - firstPress <= 300 && (secondPress - firstPress) > 0) { // 双击事件
																						// 停止掉单击
				handler.removeMessages(SINGLEPRESS);

			} else if (secondPress - firstPress > 300) {// 双击事件过了有效期
				firstPress = secondPress;
				isFist = false;
			}
			break;
		default:
			break;
		}

		// Returns true to consume the touch so the view keeps receiving it.
		return true;
	}

}
