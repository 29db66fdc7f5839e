/*
 * Full-screen playback screen for a single video URL passed in the launch intent, built on the VOD
 * player drawing into a cloud video view. The player reports progress, end, loading and error
 * events through onPlayEvent, which drives the seek bar, time labels and overlay images. The seek
 * bar and buttons feed user actions back into the player. A one-second timer counts down showTime
 * and hides the bottom control bar. Taps on the video toggle that bar after a 300 ms delay, which
 * a second tap can cancel. Lifecycle callbacks pause and resume the player and stop it and the
 * timer on destroy.
 */
package com.fb.activity.video;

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
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends SwipeBackActivity implements View.OnClickListener, View.OnTouchListener, ITXLivePlayListener, SeekBar.OnSeekBarChangeListener {

    public static final int SINGLEPRESS = 1;//单击
    //seekbar的跟踪时间戳
    private long mTrackingTouchTS = 0;
    //seekbar是否正在拖动
    private boolean mStartSeek = false;

    /**
     * Created only in initAction after the URL check passes, so it stays null when the activity
     * finishes early; stopPlay and onStopTrackingTouch check for that.
     */
    private TXVodPlayer mTXLivePlayer;
    private TXVodPlayConfig mTXPlayConfig;

    private ImageView backImg, pauseBigImg, pauseSmlImg, bgImg;
    private View mRoot;
    private TextView replayTxt, curTime, durTime;
    private SeekBar mSeekBar;
    private View view;
    private TXCloudVideoView videoView;
    private ProgressBar loading;
    private Timer timer;
    private TimerTask task;
    private RelativeLayout relLayout;

    /**
     * True between a successful startPlay call and stopPlay; the pause button starts a new
     * playback when this is false.
     */
    private boolean mVideoPlay = false;
    /**
     * Set only by the pause button or the big play image, so a user pause survives
     * onPause/onResume.
     */
    private boolean mVideoPause = false;
    /**
     * Marks a pause made by onPause, so that onResume resumes only playback it paused itself.
     */
    private boolean mAutoPause = false;
    private boolean mVideoEnd = false;

    private boolean isPlayback = false;//当前播放状态 是否是点播
    private boolean isChatVideo = false;//该视频是否是聊天点播视频

    private int mPlayType;//播放类型
    private String mp4Url;
    private Intent mIntent;
    private boolean isFastForword = false;
    private boolean showSeekbar = true;//控件是否显示
    /**
     * Seconds left before the timer hides the control bar; it counts from 10 at launch and is
     * reset to SEEK_BAR_SHOW_TIME by taps and seeks.
     */
    private int showTime = 10;//自动消失的时间
    private int SEEK_BAR_SHOW_TIME = 5;//除去播放以外的其他操作的 控件自动消失时间

    private long firstPress;// 第一次点击的时间
    private long secondPress;// 第二次点击的时间
    /**
     * Chooses which of firstPress and secondPress the next ACTION_DOWN writes to.
     */
    private boolean isFist = true;

    /**
     * The context must be an Activity, because the cast after startActivity is needed for the
     * slide-in transition; any other context throws ClassCastException after the activity has
     * already been started.
     */
    public static void openActivity(Context context, String url) {
        Intent it = new Intent(context, VideoActivity.class);
        it.putExtra("mp4Url", url);
        context.startActivity(it);
        Activity at = (Activity) context;
        at.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be inflated and initView run before initAction, because startPlay
        // attaches the player to videoView.
        setContentView(R.layout.video_player);
        initView();
        initAction(savedInstanceState);
    }

    /**
     * Resumes the player only if onPause paused it and it is still marked as playing, so a video
     * the user paused stays paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        if (mVideoPlay) {
            if (mAutoPause) {
                mTXLivePlayer.resume();
                mAutoPause = false;
            }
        }
    }

    /**
     * When the URL was empty, mVideoPlay is still false here, so the null player is never touched.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        if (mVideoPlay) {
            if (!mVideoPause) {
                mTXLivePlayer.pause();
                mAutoPause = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay(true);
        videoView.onDestroy();
        // Cancelling the timer stops one-second posts to the handler after the views are gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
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
        bgImg = (ImageView) findViewById(R.id.video_bg);
        mRoot = findViewById(R.id.fragment_mn_layout);
        replayTxt = (TextView) findViewById(R.id.replay);
        curTime = (TextView) findViewById(R.id.tv_videoplay_now);
        durTime = (TextView) findViewById(R.id.tv_videoplay_total);
        mSeekBar = (SeekBar) findViewById(R.id.sb_videoplay);
        view = findViewById(R.id.top_view);
        loading = (ProgressBar) findViewById(R.id.loading);

        if (Build.VERSION.SDK_INT <= 19) {
            view.setVisibility(View.VISIBLE);
        }
        mSeekBar.setOnSeekBarChangeListener(this);
        pauseBigImg.setOnClickListener(this);
        pauseSmlImg.setOnClickListener(this);
        replayTxt.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * An empty URL finishes the activity before any player or timer exists. Otherwise the player
     * is created, playback starts, and the hide countdown begins.
     */
    private void initAction(Bundle b) {
        mIntent = getIntent();
        mp4Url = mIntent.getStringExtra("mp4Url");
        if (FuncUtil.isStringEmpty(mp4Url)) {
            goBack();
            return;
        }
        mTXLivePlayer = new TXVodPlayer(this);
        mTXPlayConfig = new TXVodPlayConfig();
        checkPlayType(mp4Url);
        startPlay();
        initTimer();
    }

    /**
     * The task runs on the timer thread every 1000 ms with no initial delay, and each run posts to
     * the main-thread handler. With showTime 5 the ticks go 5, 4, 3, 2, 1, then the sixth tick
     * sees 0 and hides the bar, about six seconds later.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                // 通过handler调用更新界面的方法
                public void run() {
                    handler.post(() -> {
                        // A bar hidden by a tap (showSeekbar false) is kept hidden on every tick,
                        // and showTime is pinned at 0 so it never goes negative.
                        if (!showSeekbar || showTime <= 0) {
                            relLayout.setVisibility(View.GONE);
                            showTime = 0;
                        } else {
                            showTime--;
                        }
                    });
                }


            };
        }
        timer.schedule(task, 0, 1000);
    }

    /**
     * Created as a field while the activity is built on the main thread, so both the timer's posts
     * and the delayed single-tap messages run there and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            //这个部分是消息接收到后进行的处理
            switch (msg.what) {
                case 1:
                    // Toggles the control bar: showing it restarts the short countdown, and hiding
                    // it zeroes the countdown and sets showSeekbar false so the timer keeps it
                    // hidden.
                    if (relLayout.getVisibility() == View.GONE) {
                        relLayout.setVisibility(View.VISIBLE);
                        showSeekbar = true;
                        showTime = SEEK_BAR_SHOW_TIME;
                    } else {
                        showTime = 0;
                        relLayout.setVisibility(View.GONE);
                        showSeekbar = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Also used for replay after the end event. It must set the listener again, because stopPlay
     * cleared it.
     */
    private void startPlay() {
        mTXLivePlayer.setPlayerView(videoView);
        mTXLivePlayer.setAutoPlay(true);
        mTXLivePlayer.setPlayListener(this);
        mTXLivePlayer.enableHardwareDecode(true);
        mTXLivePlayer.setRenderRotation(0);
        mTXLivePlayer.setRenderMode(1);
        mTXLivePlayer.setConfig(mTXPlayConfig);
        playVideoBylocaton();
        mVideoPlay = true;
        isFastForword = true;
    }

    private void playVideoBylocaton() {
        // A non-zero return from startPlay is treated as failure and closes the screen.
        if (mTXLivePlayer.startPlay(mp4Url) != 0) {
            goBack();
        }
    }

    private void checkPlayType(String mp4Url) {
        if (mp4Url.contains(".flv")) {
            mPlayType = 1;
        } else if (mp4Url.contains(".m3u8")) {
            mPlayType = 3;
        } else if (mp4Url.toLowerCase().contains(".mp4")) {
            mPlayType = 4;
        } else {
            mPlayType = 6;
        }
    }

    private void goBack() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    /**
     * Runs for every player event, and only the listed codes change the UI. The progress case
     * bails out while the user drags the seek bar or within 500 ms of the last accepted update.
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (videoView != null) {
            videoView.setLogText(null, bundle, event);
        }
        switch (event) {
            case 2013:
            case 2004:
                if (isPlayback && isFastForword) {
                    isFastForword = false;
                    if (mTXLivePlayer != null) {
                        mTXLivePlayer.seek(10);
                    }
                }
                replayTxt.setVisibility(View.GONE);
                pauseBigImg.setVisibility(View.GONE);
                bgImg.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                mVideoEnd = false;

                break;
            case 2005:
                if (mStartSeek) {
                    return;
                }
                int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                int duration = bundle.getInt("EVT_PLAY_DURATION");
                long curTS = System.currentTimeMillis();
                // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
                if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                    return;
                }
                // The timestamp is refreshed on each accepted update, so progress events closer
                // than 500 ms to the previous accepted one, or to a seek release, are dropped.
                mTrackingTouchTS = curTS;
                mSeekBar.setProgress(progress);
                // The value is shown as minutes:seconds with the seconds zero-padded, for example
                // 65 gives "1:05" and 600 gives "10:00"; minutes are not padded or wrapped into
                // hours.
                curTime.setText(String.format("%s:%s", progress / 60, progress % 60 < 10 ? "0" + progress % 60 : progress % 60));
                durTime.setText(String.format("%s:%s", duration / 60, duration % 60 < 10 ? "0" + duration % 60 : duration % 60));
                mSeekBar.setMax(duration);
                break;
            case 2006:
                mSeekBar.setProgress(0);
                bgImg.setVisibility(View.VISIBLE);
                replayTxt.setVisibility(View.VISIBLE);
                pauseBigImg.setVisibility(View.GONE);
                pauseSmlImg.setImageResource(R.drawable.video_cls_pause);
                mVideoEnd = true;
                // Passing false keeps the last frame on screen behind the replay text. It also
                // clears mVideoPlay, so a later pause-button tap starts playback again.
                stopPlay(false);
                break;
            case 2007:
                loading.setVisibility(View.VISIBLE);
                break;
            case -2301:
                DialogUtil.showToast(getString(R.string.error_4), this);
                break;
        }
    }

    /**
     * Removing the listener first means no further events reach onPlayEvent after the stop. The
     * null check covers a screen that finished before the player was created.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.setPlayListener(null);
            mTXLivePlayer.stopPlay(clearLastFrame); // true is clean last frame
            mVideoPlay = false;
        }
        isFastForword = false;
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * The small button toggles pause and resume while playing, or restarts playback after the end.
     * The big image only resumes, and the replay text restarts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_pause:
                if (mVideoPlay) {
                    if (mVideoPause) {
                        mTXLivePlayer.resume();
                        hidePlayImg();
                        mVideoPause = false;
                    } else {
                        mTXLivePlayer.pause();
                        pauseSmlImg.setImageResource(R.drawable.video_cls_pause);
                        pauseBigImg.setVisibility(View.VISIBLE);
                        replayTxt.setVisibility(View.GONE);
                        mVideoPause = true;
                    }
                } else {
                    hidePlayImg();
                    startPlay();
                }
                break;
            case R.id.mn_iv_back:
                goBack();
                break;
            case R.id.previre_play:
                // The view is resumed as well as the player so rendering restarts together with
                // playback.
                videoView.onResume();
                mTXLivePlayer.resume();
                mVideoPause = false;
                hidePlayImg();
                break;
            case R.id.replay:
                startPlay();
                hidePlayImg();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    /**
     * Restores the idle overlay state and sets the small button to its playing icon.
     */
    private void hidePlayImg() {
        pauseBigImg.setVisibility(View.GONE);
        replayTxt.setVisibility(View.GONE);
        pauseSmlImg.setImageResource(R.drawable.video_cls_play);
    }

    /**
     * Fires both for user drags and for setProgress calls from progress events, so the labels
     * follow the thumb while dragging even though progress events are ignored then.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int duration = seekBar.getMax();
        curTime.setText(String.format("%s:%s", progress / 60, progress % 60 < 10 ? "0" + progress % 60 : progress % 60));
        durTime.setText(String.format("%s:%s", duration / 60, duration % 60 < 10 ? "0" + duration % 60 : duration % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mStartSeek = true;
    }

    /**
     * The seek happens only on release. Stamping mTrackingTouchTS makes onPlayEvent ignore
     * progress events for 500 ms, so stale positions cannot pull the thumb back, and showTime is
     * reset to keep the bar visible.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.seek(seekBar.getProgress());
        }
        mTrackingTouchTS = System.currentTimeMillis();
        showTime = SEEK_BAR_SHOW_TIME;
        mStartSeek = false;
    }

    /**
     * Every ACTION_DOWN queues a bar toggle 300 ms later. The first tap at t leaves secondPress
     * below firstPress, so nothing is cancelled. A second tap at t+200 gives a difference of 200
     * and removes all pending toggles, so a double tap does nothing. A second tap at t+500 gives
     * 500, and that tap becomes the new first press.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFist) {
                firstPress = System.currentTimeMillis();
                isFist = false;
            } else {
                secondPress = System.currentTimeMillis();
                isFist = true;
            }

            // 发送一个延时消息，300毫秒后切换屏幕控制条（意味着单击事件延迟300毫秒执行）
            handler.sendEmptyMessageDelayed(SINGLEPRESS, 300);

            // 双击事件等于两次点击事件的时间间隔小于300且大于0（大于0是确保之前有点击事件）
            if (secondPress - firstPress <= 300 && secondPress - firstPress > 0) {
                // 移除单击事件
                handler.removeMessages(SINGLEPRESS);
            } else if (secondPress - firstPress > 300) { // 两次点击间隔超过300毫秒，则把本次点击视为第一次点击
                // isFist goes back to false so the next tap is compared against this one rather
                // than overwriting firstPress.
                firstPress = secondPress;
                isFist = false;
            }
        }
        // Returning true consumes every touch on the video view, including moves and releases.
        return true;
    }
}
