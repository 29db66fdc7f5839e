/*
 * Full-screen player for a video URL passed in the launching Intent, built on TXLivePlayer.
 * onCreate reads the extras and picks a theme, then builds the views and starts playback; player
 * events then drive the seek bar, the time labels and end-of-play handling. A one-second Timer
 * counts down how long the seek bar and close button stay visible after a tap, and clicks, seeks
 * and touches reset or toggle that countdown. In chat mode the activity enters and exits with
 * ActivityTransition animations on the root layout; otherwise it slides out when closed.
 */
package com.fb.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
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
import com.fb.utils.LogUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.transition.ActivityTransition;
import com.fb.utils.transition.ExitActivityTransition;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yixia.camera.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoChatActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener, ITXLivePlayListener, View.OnClickListener {
    private TXCloudVideoView videoView;
    private String urlPath;
    private int mPlayType;
    private TXLivePlayer mLivePlayer;
    private TXLivePlayConfig mPlayConfig;
    private LinearLayout layoutSeekbar;
    private SeekBar mSeekBar;
    private TextView mTextStart;
    private TextView mTextDuration;
    private Timer timer;
    private TimerTask task;
    private Handler mHandler = new Handler();
    private ImageView closeBtn;
    /**
     * Static, so it outlives the instance; onDestroy resets it to false.
     */
    public static boolean videoTime=false;
    private View mRoot;
    /**
     * 是否聊天视频框
     */
    private boolean isChatVideo = false;
    private ImageView audioImg;
    private String imagePath;
    /**
     * Starts true because playback begins as soon as initAction runs; it tracks pause and resume
     * so the button knows which way to toggle.
     */
    private boolean isPlaying = true;
    /**
     * 是否显示进度条
     */
    private boolean showSeekbar = false;
    /**
     * Ticks of countdown left before the timer hides the controls; reset to SEEK_BAR_SHOW_TIME on
     * each interaction.
     */
    private int showTime = 5;
    private View touchView;
    private int SEEK_BAR_SHOW_TIME = 5;
    private ImageView seekBarImg;
    private ExitActivityTransition exitActivityTransition;

    private static final int CACHE_STRATEGY_FAST = 1; //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2; //流畅
    private static final int CACHE_STRATEGY_AUTO = 3; //自动

    private static final float CACHE_TIME_FAST = 1.0f;
    private static final float CACHE_TIME_SMOOTH = 5.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before setContentView so that its setTheme call applies to the inflated
        // layout. When there is no URL it calls finish, and this method returns before any player
        // is built.
        initData();
        setContentView(R.layout.video_mnchat_player);
        if (StringUtils.isEmpty(urlPath)) {
            return;
        }
        initView();
        initAction();
        if (isChatVideo) {
            // Plays the enter animation on mRoot and keeps the returned exit transition for
            // closeActivity.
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
                    .to(mRoot)
                    .start(savedInstanceState);
        }

    }

    private void initData() {
        Intent mIntent = getIntent();
        urlPath = mIntent.getStringExtra("path");
        isChatVideo = mIntent.getBooleanExtra("chatvideo", false);
        imagePath = mIntent.getStringExtra("imagePath");
        if (StringUtils.isEmpty(urlPath)) {
            finish();
        } else if (isChatVideo) {
            setTheme(R.style.translucent_chat_img);
        } else {
            setTheme(R.style.translucent);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            // The player exists only when a URL was present, hence the null check; stopping it and
            // destroying the render view releases playback.
            mLivePlayer.stopPlay(true);
            videoView.onDestroy();
        }
        isPlaying = false;
        videoTime=false;
        if(exitActivityTransition != null){
            exitActivityTransition = null;
        }
        // Cancelling the Timer ends its background thread, so the countdown no longer posts to a
        // finished activity.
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
        // Back goes through the same path as the close button, so chat videos get their exit
        // animation.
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
        //设置默认图片
        GlideUtils.getInstance().loadImgdoAnim(this, audioImg, imagePath, R.drawable.default_seat_img, R.drawable.default_seat_img);
        seekBarImg.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        touchView.setOnTouchListener(this);
    }

    private void initAction() {
        mLivePlayer = new TXLivePlayer(this);
        mPlayConfig = new TXLivePlayConfig();
        // The auto strategy lets the player adjust its cache between CACHE_TIME_FAST and
        // CACHE_TIME_SMOOTH.
        setCacheStrategy(CACHE_STRATEGY_AUTO);

        videoView.disableLog(true);
        videoView.setRenderMode(0);
        mLivePlayer.setRenderMode(0);
        LogUtil.logI("----------urlPath-------" + urlPath);
        /*****设置播放路径类型******/
        checkPlayType(urlPath);

        /*****设置视频区域的占位视图******/
        mLivePlayer.setPlayerView(videoView);

        mLivePlayer.enableHardwareDecode(false);
        //开始播放视频
        mLivePlayer.startPlay(urlPath, mPlayType);
        // Called once here; scheduling the same TimerTask a second time makes java.util.Timer
        // throw IllegalStateException.
        clearTiming();
        mLivePlayer.setPlayListener(this);

        closeBtn.setOnClickListener(this);
    }

    /**
     * 设置 视频地址类型
     */
    private void checkPlayType(String playUrl) {
        // The .flv and .m3u8 checks are case sensitive while the .mp4 check is not; a URL that
        // matches none leaves mPlayType at its default of 0.
        if (playUrl.contains(".flv")) {
            mPlayType = 1;
        } else if (playUrl.contains(".m3u8")) {
            mPlayType = 3;
        } else if (playUrl.toLowerCase().contains(".mp4")) {
            mPlayType = 4;
        }
    }

    /**
     * 设置 播放器的播放缓存策略
     */
    private void setCacheStrategy(int cacheStrategy) {
        switch (cacheStrategy) {
            case CACHE_STRATEGY_FAST:

                // Fast uses CACHE_TIME_FAST as both bounds, which pins auto-adjust to one value.
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_SMOOTH:

                // Smooth turns auto-adjust off and uses a fixed cache of CACHE_TIME_SMOOTH.
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_AUTO:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previre_play:
            case R.id.btn_videoplay_pause:
                // Any tap on the play/pause button restarts the countdown, so the controls stay
                // up.
                showTime = SEEK_BAR_SHOW_TIME;
                if (isPlaying) {
                    mLivePlayer.pause();
                    isPlaying = false;
                    seekBarImg.setImageResource(R.drawable.video_cls_pause);
                } else {
                    isPlaying = true;
                    mLivePlayer.resume();
                    seekBarImg.setImageResource(R.drawable.video_cls_play);
                }
                break;
            case R.id.mn_iv_back:
                closeActivity();
                break;
        }

    }

    private void closeActivity() {
        // The exit transition exists only in chat mode after onCreate has set it; otherwise the
        // activity finishes with a slide-out animation.
        if (isChatVideo && exitActivityTransition != null) {
            exitActivityTransition.exit(this);
        } else {
            finish();
            overridePendingTransition(R.anim.base_slide_remain,
                    R.anim.slide_right_out);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case 2004:
                // Event 2004 hides the cover image loaded in initView half a second later,
                // revealing the video view.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioImg.setVisibility(View.GONE);
                    }
                }, 500);

                break;
            case 2005:
                // Both values are split with /60 and %60, and the seconds are padded to two
                // digits: 65 shows 1:05, 125 shows 2:05, and minutes are not padded. Setting the
                // seek bar max to duration keeps its progress in the units that seek later
                // receives.
                int progress = param.getInt("EVT_PLAY_PROGRESS");
                int duration = param.getInt("EVT_PLAY_DURATION");
                mSeekBar.setProgress(progress);
                mTextStart.setText(String.format("%s:%s", progress / 60, (progress % 60) < 10 ? "0" + (progress % 60) : (progress % 60)));
                mTextDuration.setText(String.format("%s:%s", duration / 60,
                        (duration % 60) < 10 ? "0" + (duration % 60) : (duration % 60)));
                mSeekBar.setMax(duration);
                break;
            case 2006://播放结束
                // When playback ends, a chat video closes itself; any other video rewinds to 0 and
                // waits paused with the pause icon shown.
                if (isChatVideo) {
                    closeActivity();
                } else {
                    mSeekBar.setProgress(0);
                    mLivePlayer.seek(0);
                    mLivePlayer.pause();
                    isPlaying = false;
                    seekBarImg.setImageResource(R.drawable.video_cls_pause);
                    mTextStart.setText("00:00");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first after onCreate, and sets the
        // play icon to match.
        mLivePlayer.resume();
        isPlaying = true;
        seekBarImg.setImageResource(R.drawable.video_cls_play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps isPlaying in step with the paused player so the next button tap resumes playback.
        mLivePlayer.pause();
        isPlaying = false;
    }

    private void clearTiming() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            // The task body runs on the Timer thread, so it posts to mHandler to touch views on
            // the main thread. Each tick decrements showTime while the controls are shown, and the
            // tick after it reaches 0 hides them, so a tap that sets 5 hides them after about six
            // seconds.
            task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (showSeekbar && showTime > 0) {
                                showTime--;
                            } else {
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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the countdown and seeks to the position where the thumb was released.
        showTime = SEEK_BAR_SHOW_TIME;
        mLivePlayer.seek(seekBar.getProgress());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles, so each tap shows or hides the controls once; returning false
        // leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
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


        }
        return false;
    }
}
