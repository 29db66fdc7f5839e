/*
 * Plays one course video full screen with the Tencent live player and loads the course
 * introduction page into a WebView. The video is chosen from a HistoryBean passed by openActivity.
 * initAction resolves the source (a local file, an earlier downloaded copy, or a network URL whose
 * player type comes from its extension), and startPlay hands it to TXLivePlayer. The player's
 * onPlayEvent callbacks drive the seek bar, the time labels and the end-of-video controls. A
 * one-second Timer counts showTime down to hide the control bar, and single taps on the video
 * toggle it, each sent 300 ms late so a double tap can cancel them. Lifecycle methods pause and
 * resume the player, and a download button fetches the MP4, showing its progress in a ProgressBar.
 */
package com.fb.tencentlive.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.fb.utils.PopupWindowUtils;
import com.fb.utils.downloader.VideoDownloader;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.utils.transition.ExitActivityTransition;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoLandscapePlayActivity extends SwipeBackActivity implements View.OnClickListener, View.OnTouchListener, ITXLivePlayListener, SeekBar.OnSeekBarChangeListener {

    private ImageView backImg,pauseSmlImg,pauseBigImg,warnImg,bgImg;
    private TextView replayTxt,levelTxt,curTime,durTime;
    private SeekBar mSeekBar;
    private RelativeLayout relLayout;

    private Intent mIntent;
    private TXCloudVideoView videoView;
    private TXLivePlayer mTXLivePlayer;
    private TXLivePlayConfig mTXPlayConfig;
    /**
     * Player type constant passed with mVideoPath to startPlay: checkPlayType sets it for network
     * sources, and local mode sets it to the local-video type.
     */
    private int mPlayType;
    private String mVideoPath;
    /**
     * Time of the last seek-bar release or last accepted progress event; 2005 events arriving
     * within 500 ms of it are ignored.
     */
    private long mTrackingTouchTS = 0;
    private boolean mStartSeek = false;
    /**
     * mAutoPause marks a pause made by onPause rather than by the user, so onResume only resumes
     * what the lifecycle paused.
     */
    private boolean mVideoPlay = false,mVideoPause = false,mAutoPause = false;
    private boolean mVideoEnd = false,isPlayback = false,isChatVideo = false,isFastForword = false;
    private View mRoot;
    private ExitActivityTransition exitActivityTransition;
    private PopupWindowUtils popupWinUtils;
    private WebView webView;
    TextView downMp4;
    private View view;
    ProgressBar progressBar;
    long maxProgress = 0;
    int curRatio = 0;  //下载进度百分比
    Handler mHandler = new Handler();
    /**
     * localPath is where a downloaded copy of mp4Url is expected; startPlay plays that file
     * instead of the network URL when it exists.
     */
    private String mp4Url ,level,lesson,course,localPath;
    private VideoDownloader videoDownloader;
    private File videoFile;
    private boolean isLocal = false;
    private boolean showSeekbar = true;
    /**
     * showTime is the number of timer ticks left before the control bar hides. It starts at 10, so
     * the bar stays about ten seconds after opening, and each tap or seek resets it to
     * SEEK_BAR_SHOW_TIME.
     */
    private int showTime = 10,SEEK_BAR_SHOW_TIME = 5;
    private HistoryBean bean;
    private Timer timer;
    private TimerTask task;
    /**
     * isFist alternates on each ACTION_DOWN to decide whether the press time goes into firstPress
     * or secondPress.
     */
    private boolean isFist = true;
    private long firstPress,secondPress;

    /**
     * initAction reads these extras back under the same keys, the bean with getSerializableExtra
     * and isLocal with a default of false.
     */
    public static void openActivity(Activity activity, HistoryBean bean,boolean isLocal) {
        Intent intent = new Intent(activity, VideoLandscapePlayActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isLocal", isLocal);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.activity_landvideo_play);
        initView();
        initAction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        // Only a pause made by onPause is undone here; a video the user paused stays paused.
        if (mVideoPlay && mAutoPause) {
            mTXLivePlayer.resume();
            mAutoPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        if (mVideoPlay) {
            // A user pause is left alone and not marked, so onResume will not restart it.
            if (!mVideoPause) {
                mTXLivePlayer.pause();
                mAutoPause = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
        // stopPlay detaches the listener before stopping, so no further play events reach the
        // destroyed views.
        stopPlay(true);
        if (exitActivityTransition != null) {
            exitActivityTransition = null;
        }
        // The timer is cancelled so its task stops posting visibility changes to handler once the
        // screen is gone.
        if(null != timer) {
            timer.cancel();
            timer = null;
        }

        if(null != task) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Binds views and registers this activity as the click, touch and seek listener; it must run
     * before initAction, which writes to levelTxt and downMp4.
     */
    private void initView() {
        webView = (WebView) findViewById(R.id.webview_layout);
        relLayout = (RelativeLayout) findViewById(R.id.rl_videoplay);
        videoView = (TXCloudVideoView) findViewById(R.id.video_paly_view);
        videoView.disableLog(true);
        videoView.setOnTouchListener(this);
        pauseBigImg = (ImageView) findViewById(R.id.previre_play);
        pauseSmlImg = (ImageView) findViewById(R.id.btn_videoplay_pause);
        backImg = (ImageView) findViewById(R.id.mn_iv_back);
        warnImg = (ImageView) findViewById(R.id.warn_img);
        bgImg = (ImageView) findViewById(R.id.video_bg);
        mRoot = findViewById(R.id.fragment_mn_layout);
        replayTxt = (TextView) findViewById(R.id.replay);
        levelTxt = (TextView) findViewById(R.id.text_level);
        curTime = (TextView) findViewById(R.id.tv_videoplay_now);
        durTime = (TextView) findViewById(R.id.tv_videoplay_total);
        mSeekBar = (SeekBar) findViewById(R.id.sb_videoplay);
        downMp4 = (TextView) findViewById(R.id.down_mp4);
        view = findViewById(R.id.top_view);
        progressBar = (ProgressBar) findViewById(R.id.video_progress);
        // The top spacer view is shown only on API 19 and below.
        if(Build.VERSION.SDK_INT <= 19) {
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

    /**
     * Sets up the source, labels and download button before creating the player; the order matters
     * because startPlay reads the videoFile and localPath set here.
     */
    private void initAction() {
        mIntent = getIntent();
        bean = (HistoryBean) mIntent.getSerializableExtra("bean");
        isLocal = mIntent.getBooleanExtra("isLocal",false);
        popupWinUtils = new PopupWindowUtils(this);
        // Local mode plays bean.getMp4Url as a local file and never sets videoFile, so startPlay
        // goes straight to playVideoBylocaton and the download button keeps its layout default.
        if(isLocal) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;
            mVideoPath = bean.getMp4Url();
            level = String.valueOf(bean.getLevel());
            lesson = String.valueOf(bean.getLesson());
            levelTxt.setText(String.format("%s %s-%s", bean.getRealName(), level, lesson));
        } else {
            videoDownloader = VideoDownloader.getInstance();
            String category = bean.getCourseCategory();
            bean.getRealName();
            level = String.valueOf(bean.getLevel());
            lesson = String.valueOf(bean.getLesson());
            // Prefers the MP4 URL and falls back to getUrl when it is empty; checkPlayType later
            // picks the player type from this path.
            mVideoPath = String.valueOf(FuncUtil.isStringEmpty(bean.getMp4Url()) ? bean.getUrl() : bean.getMp4Url());
            mp4Url = String.valueOf(bean.getMp4Url());
            course = Course.getCourse(this, category);
            // The download button shows only when there is an MP4 URL and no file yet at the path
            // FuncUtil builds from the URL, course, level and lesson.
            if (FuncUtil.isStringEmpty(mp4Url)) {
                downMp4.setVisibility(View.GONE);
            } else {
                localPath = FuncUtil.getVideoLocalPath(mp4Url, course, level, lesson);
                videoFile = new File(localPath);
                if (!videoFile.exists()) {
                    downMp4.setVisibility(View.VISIBLE);
                } else {
                    downMp4.setVisibility(View.GONE);
                }
            }

            // With no path to play, the screen closes before any player is created, and the return
            // also skips the timer and WebView setup.
            if (FuncUtil.isStringEmpty(mVideoPath)) {
                goBack();
                return;
            }
            levelTxt.setText(String.format("%s %s-%s", course, level, lesson));
            checkPlayType(mVideoPath);
        }
        // The player and config must exist before startPlay, which the replay and pause buttons
        // also call again later.
        mTXLivePlayer = new TXLivePlayer(this);
        mTXPlayConfig = new TXLivePlayConfig();
        startPlay();
        initTimer();
        loadCourseWeb(bean.getFullIntroUrl());//加载课程视频相关介绍
    }

    private void loadCourseWeb(String fullIntroUrl) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);//允许自动播放
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content is always allowed, so a secure page may load insecure resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.loadUrl(fullIntroUrl);
        webView.setWebChromeClient(new WebChromeClient());
        // Every link is loaded in this same WebView, and true is returned so the navigation is not
        // handed elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    Uri uri = request.getUrl();
                    String url = uri.toString();
                    view.loadUrl(url);
                } else {
                    String url = request.toString();
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    private void initTimer() {
        if(null == timer) {
            timer = new Timer();
        }
        if(null == task) {
            task = new TimerTask() {

                @Override
                public void run() {
                    // Each tick runs through handler.post, so the view changes happen on handler's
                    // thread rather than the Timer thread. Trace: after a tap sets showTime to 5,
                    // five ticks count it down to 0 and the sixth hides relLayout, about five to
                    // six seconds later. When showSeekbar is false, every tick just keeps the bar
                    // hidden.
                    handler.post(() ->{
                        if(showSeekbar) {
                            if(showTime > 0) {
                                showTime --;
                            } else {
                                relLayout.setVisibility(View.GONE);
                                showTime = 0;
                            }
                        } else {
                            relLayout.setVisibility(View.GONE);
                            showTime = 0;
                        }
                    });
                }
            };
        }
        // Ticks start at once and repeat every second; the null checks keep one timer and task,
        // and initAction is the only caller.
        timer.schedule(task, 0, 1000L);
    }

    private void startPlay() {
        mTXLivePlayer.setPlayerView(videoView);
        mTXLivePlayer.setPlayListener(this);
        mTXLivePlayer.enableHardwareDecode(false);
        mTXLivePlayer.setRenderRotation(0);
        mTXLivePlayer.setRenderMode(0);
        mTXLivePlayer.setConfig(mTXPlayConfig);
        // A downloaded copy at localPath is tried first; if the player rejects it, playback falls
        // back to the original path and type.
        if(null != videoFile && videoFile.exists()) {
            int result = mTXLivePlayer.startPlay(localPath, TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO);
            if(result != 0) {
                playVideoBylocaton();
            }
        } else {
            playVideoBylocaton();
        }
        mVideoPlay = true;
        // isFastForword arms the one-time seek in onPlayEvent for this start.
        isFastForword = true;
    }

    private void playVideoBylocaton() {
        int result = mTXLivePlayer.startPlay(mVideoPath, mPlayType); // result返回值：0 success;  -1 empty url; -2 invalid url; -3 invalid playType;
        // Any nonzero result closes the screen.
        if (result != 0) {
            goBack();
        }
    }

    /**
     * The first matching extension wins, so a URL containing both ".flv" and ".mp4" plays as FLV.
     * Only the MP4 test ignores case, and anything unmatched is treated as a local file.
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
        if (isChatVideo && exitActivityTransition != null) {
            exitActivityTransition.exit(this);
        } else {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (videoView != null) {
            videoView.setLogText(null, param, event);
        }
        // Events 2004 and 2013 hide the replay, big play and background overlays and clear
        // mVideoEnd. When isPlayback and isFastForword are both set, the first such event also
        // seeks 10 and clears the flag, so this happens once per startPlay.
        if (event == 2004 || event == 2013) {
            if (isPlayback && isFastForword) {//视频快进10s
                isFastForword = false;
                if (mTXLivePlayer != null) {
                    mTXLivePlayer.seek(10);
                }
            }
            replayTxt.setVisibility(View.GONE);
            pauseBigImg.setVisibility(View.GONE);
            bgImg.setVisibility(View.GONE);
            mVideoEnd = false;
        } else if (event == 2005) {
            // While the user drags the seek bar, progress events are dropped so they do not move
            // the thumb under the finger.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            //progress 当前进度,duration 总进度秒
            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Storing the time here as well limits accepted progress updates to one every 500 ms.
            mTrackingTouchTS = curTS;
            mSeekBar.setProgress(progress);
            // Seconds are shown as minutes and zero-padded seconds: for progress 125, 125/60 is 2
            // and 125%60 is 5, giving "2:05".
            curTime.setText(String.format("%s:%s", progress / 60, progress % 60 < 10 ? "0" + (progress % 60) : progress % 60));
            durTime.setText(String.format("%s:%s", duration / 60, duration % 60 < 10 ? "0" + (duration % 60) : duration % 60));
            // The bar's range is the duration in seconds, so its progress is a position in seconds
            // that onStopTrackingTouch passes straight to seek.
            mSeekBar.setMax(duration);
        } else if (event == 2006) {
            // Event 2006 resets the bar, shows the background and replay text, sets mVideoEnd and
            // stops the player while keeping the last frame, so replaying must go through
            // startPlay again.
            mSeekBar.setProgress(0);
            bgImg.setVisibility(View.VISIBLE);
            replayTxt.setVisibility(View.VISIBLE);
            pauseBigImg.setVisibility(View.GONE);
            pauseSmlImg.setImageResource(R.drawable.video_cls_pause);
            mVideoEnd = true;
            stopPlay(false);
        } else if (event == -2301) {
            // Event -2301 only shows a toast; playback state is left unchanged.
            DialogUtil.showToast(getString(R.string.error_4), this);
        }
    }

    /**
     * Clearing the listener first keeps late events from touching the UI. Setting mVideoPlay to
     * false makes the small pause button call startPlay next time.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.setPlayListener(null);
            mTXLivePlayer.stopPlay(clearLastFrame);
            mVideoPlay = false;
        }
        isFastForword = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mn_iv_back:
                goBack();
                break;
            // The big play image resumes the paused player; it is made visible only by a pause
            // from the small button.
            case R.id.previre_play:
                videoView.onResume();
                mTXLivePlayer.resume();
                mVideoPause = false;
                hidePlayImg();
                break;
            case R.id.btn_videoplay_pause:
                // Once the player has been stopped, the small button restarts playback from the
                // beginning; otherwise it toggles pause and resume, and mVideoPause records which.
                if (!mVideoPlay) {
                    hidePlayImg();
                    startPlay();
                } else {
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
                }
                break;
            case R.id.replay:
                startPlay();
                hidePlayImg();
                break;
            case R.id.warn_img:
                popupWinUtils.showCoursePlayback(view, getString(R.string.playback_warn_info), getString(R.string.live_txt63));
                break;
            case R.id.down_mp4:
                // Nothing happens if the file already exists, and isDownloading keeps a second tap
                // from starting another download of the same URL.
                if (!videoFile.exists()) {
                    mHandler.post(() -> {
                        if (!videoDownloader.isDownloading(mp4Url)) {
                            downMp4.setText(getString(R.string.emoji_title_downloading));
                            videoDownloader.downLoad(mp4Url, course, level, lesson, new VideoDownInterface() {
                                @Override
                                public void downResult(boolean success) {
                                    // Downloader callbacks are posted to mHandler, created along
                                    // with the activity, so every view update runs on that
                                    // handler's looper.
                                    mHandler.post(() -> {
                                        progressBar.setVisibility(View.GONE);
                                        if (success) {
                                            downMp4.setText(getString(R.string.emoji_title_downloaded));
                                        } else {
                                            downMp4.setText(getString(R.string.ai_test_33));
                                        }
                                    });
                                }

                                @Override
                                public void maxProgress(long maxPro) {

                                    mHandler.post(() -> {
                                        try {
                                            progressBar.setVisibility(View.VISIBLE);
                                            // maxProgress is kept for the percentage in
                                            // updateProgress and stays 0 until this callback
                                            // arrives.
                                            maxProgress = maxPro;
                                            String maxSize = FileUtils.FormentFileSize(maxPro);
                                            progressBar.setMax((int) maxPro);
                                            downMp4.setText(getString(R.string.emoji_title_downloading) + "(" + maxSize + ")");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }

                                @Override
                                public void updateProgress(long progress) {
                                    mHandler.post(() -> {
                                        // ratio is the whole percent done: with maxProgress 2000
                                        // and progress 1010, 101000/2000 gives 50. If maxProgress
                                        // is still 0, the long division throws and the catch skips
                                        // the update.
                                        long calProgress = progress * 100;
                                        try {
                                            int ratio = (int) (calProgress / maxProgress); //当前百分比
                                            // An update is dropped when the whole percent has not
                                            // changed, unless the download is complete or nothing
                                            // has been shown yet (curRatio 0).
                                            if (Math.abs(ratio - curRatio) < 1) { //进度变化太小的时候不必更新
                                                if (!(maxProgress == progress) && !(curRatio == 0)) {
                                                    return;
                                                }
                                            }
                                            curRatio = ratio;
                                            progressBar.setProgress((int) progress);
                                            if (progress == maxProgress || curRatio == 100) {
                                                downMp4.setText(getString(R.string.emoji_title_downloaded));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }

                                @Override
                                public void downStatus(int status) {

                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * Network status callbacks are ignored.
     */
    @Override
    public void onNetStatus(Bundle status) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    /**
     * Restores the playing look of the controls: overlays hidden and the small button set to the
     * play drawable.
     */
    private void hidePlayImg() {
        pauseBigImg.setVisibility(View.GONE);
        replayTxt.setVisibility(View.GONE);
        pauseSmlImg.setImageResource(R.drawable.video_cls_play);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for the setProgress calls from onPlayEvent as well as for drags, keeping both
        // labels in step with the thumb.
        int duration = seekBar.getMax();
        curTime.setText(String.format("%s:%s", progress / 60, progress % 60 < 10 ? "0" + (progress % 60) : progress % 60));
        durTime.setText(String.format("%s:%s", duration / 60, duration % 60 < 10 ? "0" + (duration % 60) : duration % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mTXLivePlayer != null) {
            // seek takes the bar's position in seconds. The release time is stored so progress
            // events in the next 500 ms cannot pull the thumb back, and resetting showTime keeps
            // the controls visible.
            mTXLivePlayer.seek(seekBar.getProgress());
        }
        mTrackingTouchTS = System.currentTimeMillis();
        showTime = SEEK_BAR_SHOW_TIME;
        mStartSeek = false;
    }

    public static final int SINGLEPRESS = 1;
    /**
     * A SINGLEPRESS message toggles the control bar. Showing it sets showSeekbar and restarts the
     * countdown; hiding it sets showTime to 0 and clears showSeekbar, so timer ticks keep it
     * hidden. initTimer also posts its ticks to this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SINGLEPRESS) {
                if(relLayout.getVisibility() == View.GONE) {
                    relLayout.setVisibility(View.VISIBLE);
                    showSeekbar = true;
                    showTime = SEEK_BAR_SHOW_TIME;
                } else {
                    showTime = 0;
                    relLayout.setVisibility(View.GONE);
                    showSeekbar = false;
                }
            }
        }

    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFist) {
                firstPress = System.currentTimeMillis();
                isFist = false;
            } else {
                secondPress = System.currentTimeMillis();
                isFist =true;
            }
            // Every press queues a toggle 300 ms later under what 1, the value of SINGLEPRESS.
            handler.sendEmptyMessageDelayed(1,300);
            // A second press within 300 ms removes all pending toggles, so a double tap changes
            // nothing: presses at 1000 and 1200 ms give a gap of 200. With a longer gap, such as
            // 1000 and 1500, the first toggle has already run and the second press becomes the new
            // first press. On a first press, secondPress is older or still 0, so the gap is
            // negative and neither branch runs.
            if (secondPress - firstPress <= 300 && secondPress - firstPress > 0) {
                handler.removeMessages(1);
            } else if(secondPress - firstPress > 300) {
                firstPress = secondPress;
                isFist = false;
            }
        }
        // Returning true consumes every touch on the video view.
        return true;
    }
}
