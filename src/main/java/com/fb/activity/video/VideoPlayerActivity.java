/*
 * Plays one video whose path or URL arrives in the launching intent, showing a cover image until
 * playback starts and an overlay of seekbar, play/pause and close controls on demand. onCreate
 * runs initData (reads extras, picks the theme, may finish early), then initView (binds views,
 * loads the cover), then initAction (builds the TXVodPlayer, starts playback, starts the hide
 * timer). Player events drive the seekbar and time labels, and the end-of-play event either closes
 * chat videos or rewinds others. Touches, clicks, seeks and a one-second timer tick all share
 * showSeekbar and showTime, and the tick hides the overlay once the countdown runs out. For remote
 * chat videos, a long press offers to save the file locally.
 */
package com.fb.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fb.R;
import com.fb.listener.VideoDownInterface;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LanguageUtils;
import com.fb.utils.downloader.VideoDownloader;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.transition.ActivityTransition;
import com.fb.utils.transition.ExitActivityTransition;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener, ITXVodPlayListener, View.OnClickListener {
    private View mRoot;
    private LinearLayout layoutSeekbar;
    private TXCloudVideoView videoView;
    private SeekBar mSeekBar;
    private ImageView closeBtn, seekBarImg, audioImg;
    private TextView mTextStart;
    private TextView mTextDuration;
    private TXVodPlayer mLivePlayer;
    private View touchView;
    private ExitActivityTransition exitActivityTransition;
    private Handler mHandler = new Handler();
    private boolean isChatVideo = false;
    /**
     * Static, so its value is shared by every instance; this class only ever resets it to false,
     * in onDestroy.
     */
    public static boolean videoTime = false;
    /**
     * Starts true because the player is set to auto-play; onClick uses it to decide between pause
     * and resume and to pick the button icon.
     */
    private boolean isPlaying = true;
    private TXVodPlayConfig mPlayConfig;
    private boolean showSeekbar = false;//显示了控制进度的控件
    private int showTime = 5;//显示进度条等的时候，超过5秒无点击就不显示
    private int SEEK_BAR_SHOW_TIME = 5;//显示的秒数
    private Timer timer;
    private TimerTask task;
    private String urlPath, imagePath;
    protected ImageDownLoader imageDownLoader;
    private VideoDownloader videoDownloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData may call finish() when no path was passed, and returning here then skips
        // inflating the layout and starting a player with no URL.
        initData();
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.video_mnchat_player);
        initView();
        initAction();
        // The shared-element enter transition exists only for chat videos, so
        // exitActivityTransition stays null otherwise and closeActivity falls back to a slide-out
        // animation.
        if (isChatVideo) {
            exitActivityTransition = ActivityTransition.with(getIntent())
                    .enterListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .to(mRoot).start(savedInstanceState);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        urlPath = intent.getStringExtra("path");
        isChatVideo = intent.getBooleanExtra("chatvideo", false);
        imagePath = intent.getStringExtra("imagePath");
        if (FuncUtil.isStringEmpty(urlPath)) {
            finish();
            return;
        }
        // The theme is set here, inside onCreate before setContentView, because Android applies a
        // theme only to views inflated after it is set.
        if (isChatVideo) {
            setTheme(R.style.translucent_chat_img);
        } else {
            setTheme(R.style.translucent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true); // true代表清除最后一帧画面
            mLivePlayer = null;
        }

        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        isPlaying = false;
        videoTime = false;
        mPlayConfig = null;
        if (exitActivityTransition != null) {
            exitActivityTransition = null;
        }
        // Cancelling the timer and task stops the one-second tick, which would otherwise keep
        // posting runnables that touch views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    protected void initView() {
        closeBtn = (ImageView) findViewById(R.id.mn_iv_back);
        audioImg = (ImageView) findViewById(R.id.bg_img);
        videoView = (TXCloudVideoView) findViewById(R.id.preview_video);
        mRoot = findViewById(R.id.fragment_mn_layout);

        layoutSeekbar = (LinearLayout) findViewById(R.id.mn_rl_bottom_menu);
        mSeekBar = (SeekBar) findViewById(R.id.sb_videoplay);
        mTextStart = (TextView) findViewById(R.id.tv_videoplay_how);
        mTextDuration = (TextView) findViewById(R.id.tv_videoplay_total);
        seekBarImg = (ImageView) findViewById(R.id.btn_videoplay_pause);
        touchView = findViewById(R.id.rl_videoplay);
        // With no cover image path, the cover is fetched from the video path itself through
        // ImageDownLoader; otherwise Glide loads the given image into the same view.
        if (FuncUtil.isStringEmpty(imagePath)) {
            if (imageDownLoader == null) {
                imageDownLoader = new ImageDownLoader(this);
            }
            imageDownLoader.downloadImageBitmap(urlPath, audioImg, false);
        } else {
            GlideUtils.loadImg(this,audioImg,imagePath);
        }
        seekBarImg.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        touchView.setOnTouchListener(this);
    }

    private void initAction() {
        mLivePlayer = new TXVodPlayer(this);
        // An empty header map is passed, so requests carry no extra headers.
        HashMap<String, String> headers = new HashMap<>();
        mPlayConfig = new TXVodPlayConfig();
        mPlayConfig.setHeaders(headers);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setRenderRotation(0);
        mLivePlayer.setRenderMode(1);
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.enableHardwareDecode(false);
        mLivePlayer.setAutoPlay(true);
        // With auto-play on, startPlay begins playback at once, and clearTiming then starts the
        // overlay auto-hide tick.
        mLivePlayer.startPlay(urlPath);
        clearTiming();

        mLivePlayer.setVodListener(this);
        closeBtn.setOnClickListener(this);
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only remote chat videos offer saving; returning false leaves the long press
                // unconsumed in both cases.
                if (urlPath.startsWith("http") && isChatVideo) {
                    DialogUtil.showSaveImgInfo(VideoPlayerActivity.this, getString(R.string.save_video), new DialogUtil.SaveImgInfer() {
                        @Override
                        public void save() {
                            downVideo();
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * The download runs only if no local copy exists at FuncUtil's path for this URL and the
     * downloader is not already fetching it; each of the other two cases just shows a toast saying
     * the video is saving or already saved.
     */
    private void downVideo() {
        if(videoDownloader == null){
            videoDownloader =  VideoDownloader.getInstance();
        }
        String pathName = FuncUtil.getVideoLocalPath(urlPath);
        File videoFile = new File(pathName);
        if(videoFile.exists() == false){
            boolean downloading = videoDownloader.isDownloading(urlPath);
            if(downloading == false) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoDownloader.downLoad(urlPath, new VideoDownInterface() {
                            @Override
                            public void downStatus(int status) {

                            }

                            @Override
                            public void downResult(boolean ok) {
                                // The result may arrive after the activity has started finishing,
                                // so no toast is shown then.
                                if (isFinishing() == false) {
                                    DialogUtil.showToastCenter(getString(ok ? R.string.msg_chat_save_success : R.string.msg_chat_save_failed), -1, VideoPlayerActivity.this, 0);

                                }
                            }

                            @Override
                            public void updateProgress(long progress) {

                            }

                            @Override
                            public void maxProgress(long progress) {

                            }
                        });
                    }
                });
            }else {
                DialogUtil.showToastCenter(getString(R.string.msg_chat_saving), -1, VideoPlayerActivity.this, 0);

            }
        }else {
            DialogUtil.showToastCenter(getString(R.string.msg_chat_save_exist), -1, VideoPlayerActivity.this, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_pause:
            case R.id.previre_play:
                // Resetting showTime gives the overlay a fresh five-second countdown after each
                // tap on the button.
                showTime = SEEK_BAR_SHOW_TIME;
                if (isPlaying) {
                    mLivePlayer.pause();
                    isPlaying = false;
                    seekBarImg.setImageResource(R.drawable.mn_player_play);
                } else {
                    isPlaying = true;
                    mLivePlayer.resume();
                    seekBarImg.setImageResource(R.drawable.mn_player_pause);
                }
                break;
            case R.id.mn_iv_back:
                closeActivity();
                break;
        }
    }

    private void closeActivity() {
        // The exit transition runs only when it was created in onCreate; otherwise the activity
        // finishes with an explicit slide-out animation.
        if (isChatVideo && exitActivityTransition != null) {
            exitActivityTransition.exit(VideoPlayerActivity.this);
        } else {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showTime = SEEK_BAR_SHOW_TIME;
        // Progress is in seconds because the 2005 event sets the seekbar max to the duration in
        // seconds, so it can be passed to seek directly.
        mLivePlayer.seek(seekBar.getProgress());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each ACTION_DOWN toggles the overlay, and hiding sets showTime to 0 so the next tick
        // treats it as expired; returning false leaves the touch unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (showSeekbar) {
                    showSeekbar = false;
                    showTime = 0;
                    layoutSeekbar.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.GONE);
                } else {
                    showSeekbar = true;
                    showTime = SEEK_BAR_SHOW_TIME;
                    layoutSeekbar.setVisibility(View.VISIBLE);
                    closeBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
        return false;
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
        switch (i) {
            case 2005: //播放进度，单位为秒
                int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                int duration = bundle.getInt("EVT_PLAY_DURATION");
                mSeekBar.setProgress(progress);
                // Minutes are not padded but seconds are: a progress of 125 gives 2:05, and 5
                // gives 0:05.
                mTextStart.setText(String.format("%s:%s", progress / 60, progress % 60 < 10 ? "0" + progress % 60 : progress % 60));
                mTextDuration.setText(String.format("%s:%s", duration / 60, duration % 60 < 10 ? "0" + duration % 60 : duration % 60));
                // The max is updated on every progress event, after the progress is set.
                mSeekBar.setMax(duration);
                break;
            case 2013: //视频加载完成
            case 2004: //视频播放开始
                // The cover is hidden 500 ms after the load or start event, not at the instant the
                // event arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioImg.setVisibility(View.GONE);
                    }
                },500);
                break;
            case 2006: //视频播放结束
                // Chat videos close when they end; other videos rewind to zero, pause and show the
                // play icon so they can be replayed.
                if (isChatVideo) {
                    closeActivity();
                } else {
                    mSeekBar.setProgress(0);
                    mLivePlayer.seek(0);
                    mLivePlayer.pause();
                    isPlaying = false;
                    seekBarImg.setImageResource(R.drawable.mn_player_play);
                    mTextStart.setText("00:00");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start as well as after returning from the background, and
        // always resumes playback and shows the pause icon.
        mLivePlayer.resume();
        isPlaying = true;
        seekBarImg.setImageResource(R.drawable.mn_player_pause);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps playback from running while the activity is not in the foreground.
        mLivePlayer.pause();
        isPlaying = false;
    }

    /**
     * A single Timer and TimerTask are created and scheduled to run at once and then every 1000
     * ms. A TimerTask can be scheduled only once, so a second call on the same task would throw.
     * This is called only from initAction.
     */
    private void clearTiming() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own background thread, so the tick is posted
                    // to the main-thread handler before it touches views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick counts down while the overlay is shown; once showTime
                            // reaches 0, the next tick hides it. Example: a touch sets showTime to
                            // 5, five ticks bring it to 0, and the sixth hides the overlay, so it
                            // stays about five to six seconds. While hidden, every tick hides the
                            // views again.
                            if (showSeekbar && showTime > 0)
                                showTime--;
                            else {
                                layoutSeekbar.setVisibility(View.GONE);
                                closeBtn.setVisibility(View.GONE);
                                showTime = 0;
                                showSeekbar = false;
                            }
                        }
                    });
                }
            };
        }

        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the app's chosen language before super, so the
        // activity's resources use that locale.
        String language = LanguageUtils.getAppLanguage(newBase);
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, language));
    }
}
