/*
 * Plays a video from the "path" intent extra on a TextureView, starting at the "currentPosition"
 * extra, with a seek bar, pause button and tap gestures. Asynchronous preparation and surface
 * creation can finish in either order, so prepare runs from both callbacks and only starts
 * playback once the surface exists and isPrepared is true. While isPressPause is false, sbRunnable
 * posts UPDATESEEKBAR to the handler every 200 ms, which maps the player position onto the seek
 * bar. A single tap toggles the bottom menu after 300 ms, a second tap within that time toggles
 * playback instead, and a matrix transform fits the video inside the view.
 */
package com.fb.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.FuncUtil;
import com.fb.utils.downloader.VideoDownloader;
import com.fb.utils.transition.ExitActivityTransition;

public class VideoCourseActivity extends Activity implements
        SurfaceTextureListener, OnClickListener, OnCompletionListener,
        OnSeekBarChangeListener, OnTouchListener, OnVideoSizeChangedListener {
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private sbRunnable sbRun;
    private SeekBar seekBar;
    private TextView tv_current, tv_totaltime;
    private ImageView btn_pause, imagePlay, iv_back;
    /**
     * Holds a seek-bar progress value in the UPDATESEEKBAR handler but a millisecond position in
     * prepare, onProgressChanged and onCompletion.
     */
    private int currentTime = 0;
    private LinearLayout rl;
    private Intent mIntent;
    private String mPath;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged seeks
     * for user drags and not for the handler's own setProgress calls.
     */
    private boolean isPressSeekBar;
    /**
     * True while playback is paused; the sbRunnable loop checks it and stops re-posting itself
     * once it is true.
     */
    private boolean isPressPause;
    private VideoDownloader videoDownloader;
    private TextureView surfaceView;
    private ExitActivityTransition exitActivityTransition;
    private View mRoot;
    private int mVideoHeight;
    private int mVideoWidth;
    private long firstPress;// 第一次点击的时间
    private long secondPress;// 第二次点击的时间
    /**
     * Flips on every ACTION_DOWN, so taps alternately write firstPress and secondPress.
     */
    private boolean isFist = true;// 第一次点击和第二次点击的判断
    public static final int UPDATESEEKBAR = 0;
    public static final int SINGLEPRESS = 1;
    private Handler mHandler;
    /**
     * Start offset in milliseconds from the intent, 0 when absent, applied by prepare through
     * seekTo.
     */
    private int currentPosition;
    private ProgressBar mLoading;
    /**
     * Set only in onPrepared; until then prepare attaches the surface and returns without
     * starting.
     */
    private boolean isPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mIntent = getIntent();
        mPath = mIntent.getStringExtra("path");
        currentPosition = mIntent.getIntExtra("currentPosition", 0);
        // Without a path there is nothing to play, and the return keeps init from creating a
        // player.
        if (FuncUtil.isStringEmpty(mPath)) {
            finish();
            return;
        }
        setContentView(R.layout.video_course_player);
        init();
    }

    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        surfaceView = (TextureView) findViewById(R.id.preview_video);
        imagePlay = (ImageView) findViewById(R.id.previre_play);
        iv_back = (ImageView) findViewById(R.id.mn_iv_back);
        seekBar = (SeekBar) findViewById(R.id.sb_videoplay);
        tv_totaltime = (TextView) findViewById(R.id.tv_videoplay_total);
        tv_current = (TextView) findViewById(R.id.tv_videoplay_how);
        btn_pause = (ImageView) findViewById(R.id.btn_videoplay_pause);
        rl = (LinearLayout) findViewById(R.id.mn_rl_bottom_menu);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        mRoot = findViewById(R.id.fragment_mn_layout);
        mediaPlayer = new MediaPlayer();
        sbRun = new sbRunnable();
        mHandler = new Handler();
        imagePlay.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        btn_pause.setOnClickListener(this);

        // onSurfaceTextureAvailable may fire before or after onPrepared; each path calls prepare.
        surfaceView.setSurfaceTextureListener(this);
        surfaceView.setOnTouchListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // 只有当视频播放来了后，才可以拿到视频的总时间，否则拿到的是0.00的时间
                tv_totaltime.setText(FuncUtil.getVideoLength(mediaPlayer.getDuration() / 1000));
                // Set before calling prepare so its isPrepared check passes; if the surface is not
                // ready yet, onSurfaceTextureAvailable calls prepare later.
                isPrepared = true;
                if (surface != null) {
                    prepare();
                }
            }
        });
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        try {
            // reset returns the player to the idle state so setDataSource is accepted;
            // prepareAsync returns at once and completion arrives through onPrepared, while any
            // setup exception closes the screen.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(mPath));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previre_play:
                // This overlay button only starts playback, and it also hides the bottom menu.
                if (!mediaPlayer.isPlaying()) {
                    isPressPause = false;
                    changePlayState(isPressPause);
                    rl.setVisibility(View.GONE);
                }
                break;
            case R.id.mn_iv_back:
                finish();
                // Called right after finish so the slide animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.btn_videoplay_pause:
                if (mediaPlayer.isPlaying()) {
                    isPressPause = true;
                    changePlayState(isPressPause);
                } else {
                    isPressPause = false;
                    changePlayState(isPressPause);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Created as a field initializer, so it is bound to the main thread's looper and all UI
     * updates from sbRunnable run there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATESEEKBAR:
                    // mediaPlayer is nulled in onDestroy while delayed loop messages may still be
                    // queued.
                    if (mediaPlayer == null) {
                        isPressPause = true;
                    } else {
                        if (mediaPlayer.isPlaying()) {
                            isPressPause = false;
                            int position = mediaPlayer.getCurrentPosition();
                            int mMax = mediaPlayer.getDuration();
                            int sMax = seekBar.getMax();
                            // Scales milliseconds to seek-bar units, e.g. position 30000 of
                            // duration 120000 with max 100 gives 30000 * 100 / 120000 = 25.
                            currentTime = position * sMax / mMax;
                            seekBar.setProgress(currentTime);
                            tv_current.setText(FuncUtil.getVideoLength(position / 1000));
                        }
                    }
                    break;
                case SINGLEPRESS:
                    // 单击事件

                    if (rl.getVisibility() == View.GONE) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };

    /**
     * 当点击时触发事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: a down at 1000 ms sets firstPress and queues SINGLEPRESS; a down at 1200 ms
        // sets secondPress, the gap of 200 cancels the queued menu toggles and flips playback. If
        // the second down came at 1500 ms instead, the gap of 500 makes it the first tap of a new
        // pair. A negative gap, as on the first tap after a pair, matches neither branch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFist) {
                firstPress = System.currentTimeMillis();
                isFist = false;
            } else {
                secondPress = System.currentTimeMillis();
                isFist = true;
            }
            // Queued before the gap check so that removeMessages below can cancel both this tap's
            // and the previous tap's pending menu toggles.
            handler.sendEmptyMessageDelayed(SINGLEPRESS, 300);
            if (secondPress - firstPress <= 300 && (secondPress - firstPress) > 0) {
                // 双击事件

                handler.removeMessages(SINGLEPRESS);

                if (mediaPlayer.isPlaying()) {
                    isPressPause = true;
                    changePlayState(isPressPause);
                } else {
                    isPressPause = false;
                    changePlayState(isPressPause);
                }

            } else if (secondPress - firstPress > 300) {
                firstPress = secondPress;
                isFist = false;
            }

        }

        // Consuming the event means the view's own touch handling does not run, so the click
        // listener on surfaceView does not receive these taps.
        return true;
    }

    /**
     * Keeps the button icon, overlay and isPressPause in step with the player; resuming also
     * restarts the progress loop, which had stopped when isPressPause became true.
     */
    public void changePlayState(boolean isPause) {
        if (isPause) {
            btn_pause.setImageResource(R.drawable.video_play_btn);
            isPressPause = true;
            mediaPlayer.pause();

            imagePlay.setVisibility(View.VISIBLE);

        } else {
            btn_pause.setImageResource(R.drawable.video_pause_btn);
            isPressPause = false;
            mediaPlayer.start();
            imagePlay.setVisibility(View.GONE);
            // The thread only runs sbRun once; every later run is posted to the main-thread
            // handler by postDelayed.
            new Thread(sbRun).start();
        }
    }

    /**
     * 初始化状态
     */
    private void prepare() {
        // Attaching the surface happens even when the player is not prepared, so the later call
        // from onPrepared finds it already set.
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(false);
            if (!isPrepared) {
                // Playback continues from onPrepared once the player is ready.
                return;
            }
            mLoading.setVisibility(View.GONE);
            new Thread(sbRun).start();
            currentTime = currentPosition;
            tv_current.setText(FuncUtil.getVideoLength(currentTime / 1000));


            mediaPlayer.seekTo(currentTime);

            // isPressPause may already be true, for example after onPause, in which case the
            // player is positioned but left paused with the play overlay shown.
            if (isPressPause) {

                imagePlay.setVisibility(View.VISIBLE);
            } else {

                mediaPlayer.start();
                imagePlay.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // On failure the screen falls back to the paused state so the user can retry with the
            // play controls.
            e.printStackTrace();
            isPressPause = true;
            mLoading.setVisibility(View.GONE);
            imagePlay.setVisibility(View.VISIBLE);
            btn_pause.setImageResource(R.drawable.video_play_btn);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // MediaPlayer renders into a Surface, so the TextureView's SurfaceTexture is wrapped here
        // before prepare hands it to the player.
        surface = new Surface(surfaceTexture);
        prepare();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached first so it does not render into a surface that is about to be
        // released.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        updateTextureViewSize();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * The TextureView stretches each frame to the whole view; preScale undoes that back to video
     * pixels, preTranslate centres it, and postScale fits it with the smaller ratio. Example: a
     * 1080x1920 view and 1280x720 video give scaleX 0.84375 and scaleY 2.667, so 0.84375 scales
     * the video to 1080x607.5, centred vertically.
     */
    private void updateTextureViewSize() {
        float scaleX = (float) surfaceView.getWidth() / mVideoWidth;
        float scaleY = (float) surfaceView.getHeight() / mVideoHeight;

        Matrix matrix = new Matrix();
        //translation
        matrix.preTranslate((surfaceView.getWidth() - mVideoWidth) / 2, (surfaceView.getHeight() - mVideoHeight) / 2);
        //scale temp
        matrix.preScale((float) mVideoWidth / surfaceView.getWidth(), (float) mVideoHeight / surfaceView.getHeight());
        //scale
        if (scaleX >= scaleY)
            matrix.postScale(scaleY, scaleY, surfaceView.getWidth() / 2, surfaceView.getHeight() / 2);
        else
            matrix.postScale(scaleX, scaleX, surfaceView.getWidth() / 2, surfaceView.getHeight() / 2);
        surfaceView.setTransform(matrix);
        surfaceView.postInvalidate();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Each run queues one progress update and, while playing, schedules itself again 200 ms later
     * on the handler.
     */
    class sbRunnable implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(UPDATESEEKBAR);
            if (!isPressPause) {
                handler.postDelayed(sbRun, 200);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After the player is released and nulled, the handler's null check stops any progress
        // updates still queued.
        super.onDestroy();
        if (exitActivityTransition != null) {
            exitActivityTransition = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting isPressPause stops the progress loop and makes prepare leave the video paused if
        // the surface is recreated on return.
        if (mediaPlayer.isPlaying()) {
            isPressPause = true;
            mediaPlayer.pause();
            imagePlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放完成时触发
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Rewinds to the start and shows the paused state; isPressPause ends the progress loop.
        mediaPlayer.seekTo(0);
        isPressPause = true;
        seekBar.setProgress(0);
        currentTime = 0;
        tv_current.setText(FuncUtil.getVideoLength(currentTime / 1000));
        imagePlay.setVisibility(View.VISIBLE);
        btn_pause.setImageResource(R.drawable.video_play_btn);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags seek; getCurrentTime turns progress into milliseconds, e.g. progress 25
        // of 100 with duration 120000 gives 30000.
        if (isPressSeekBar) {
            currentTime = getCurrentTime();
            mediaPlayer.seekTo(currentTime);
            tv_current.setText(FuncUtil.getVideoLength(mediaPlayer.getCurrentPosition() / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isPressSeekBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isPressSeekBar = false;
    }

    public int getCurrentTime() {
        // Multiplying before dividing keeps millisecond precision that dividing first would lose.
        return seekBar.getProgress() * mediaPlayer.getDuration() / seekBar.getMax();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
        //Set the width/height of the TextureView depending on the size of the video
        mVideoHeight = mediaPlayer.getVideoHeight();
        mVideoWidth = mediaPlayer.getVideoWidth();
        updateTextureViewSize();
    }
}
