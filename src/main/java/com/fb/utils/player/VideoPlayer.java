/*
 * Plays a video from a path or URL into a SurfaceView and keeps a SeekBar and a time label in step
 * with it. The caller constructs the player, then calls prepare, which resets the MediaPlayer,
 * sets the display and source, prepares it synchronously, resizes the view to the video's aspect
 * ratio and installs the listeners. playOrPause, stop and release control it afterwards. When
 * onPrepared runs, it records the duration, starts playback and begins a handler loop that polls
 * the position while playing. Buffering moves the secondary progress, and completion notifies
 * OnPlayFinishedListener.
 */
package com.fb.utils.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fb.data.ConstantValues;
import com.fb.utils.FileUtils;
import com.fb.utils.LogUtil;

import java.io.IOException;

/**
* Function:SurfaceView视频播放实现方法
*/
public class VideoPlayer implements SurfaceHolder.Callback,MediaPlayer.OnPreparedListener{
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private Handler mHandler;
    private SeekBar mSeekBar;
    private String videoUri;//视频url地址
    private String fileName;
    private TextView mTimeTV;
    /**
     * Kept apart from the player's own state; set by playOrPause, onPrepared, completion and
     * setPlaying.
     */
    private boolean isPlaying;
    private OnPlayFinishedListener onFinishedListener;

    /**
     * Registers itself for surface callbacks. The no-argument Handler binds to the looper of the
     * constructing thread, so the player must be built on a thread that has one, such as the UI
     * thread.
     */
    public VideoPlayer(SurfaceView mSurfaceView, SeekBar mSeekBar,String videoUri,TextView mTimeTV) {
        this.mSurfaceView = mSurfaceView;
        mSurfaceHolder = mSurfaceView.getHolder();
        //回调接口
        mSurfaceHolder.addCallback(this);
        this.mSeekBar = mSeekBar;
        this.videoUri = videoUri;
        this.mTimeTV = mTimeTV;

        //实时更新Seekbar的进度
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // While the player is playing, each message reschedules itself after 100 ms,
                    // so progress refreshes about ten times a second. Pausing, stopping or
                    // completing ends the loop, as does an IllegalStateException from a released
                    // player.
                    if(mMediaPlayer != null){
                        // Positions are in milliseconds, the same unit as the SeekBar maximum set
                        // in onPrepared.
                        curPosition = mMediaPlayer.getCurrentPosition();
                        mSeekBar.setProgress(curPosition);
                        showPlayTime(curPosition,totalTime);
                        if (mMediaPlayer.isPlaying())
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0);
                            }
                        }, 100);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };

    }
    /**
     * Both values are in milliseconds.
     */
    private int curPosition;//当前播放进度
    private int totalTime;//总时长

    /**
     * 获取资源文件的总时长
     * */
    public void getVideoDuration(){
        mMediaPlayer.getDuration();
    }

    /**
     * 视频播放准备
     * */
public void prepare(){

    mSeekBar.setProgress(0);
    mSeekBar.setSecondaryProgress(0);
    if (mMediaPlayer == null) {
        mMediaPlayer = new MediaPlayer();
    }
    try {
        mMediaPlayer.reset();
        mMediaPlayer.setDisplay(mSurfaceHolder);
        mMediaPlayer.setDataSource(videoUri);
        //同步准备
        mMediaPlayer.prepare();
        //根据视频的宽高比设置视频的大小
        float aspectRatio = (float) mMediaPlayer.getVideoWidth() / mMediaPlayer.getVideoHeight();

        //按比例缩放视频大小
        int surfaceHeight = mSurfaceView.getHeight();

        // The view's layout params are replaced by RelativeLayout params, so its parent must be a
        // RelativeLayout. If the view has not been laid out yet, its height is 0 and it gets a
        // size of 0 by 0.
        RelativeLayout.LayoutParams surfaceLP = new RelativeLayout.LayoutParams((int) (surfaceHeight * aspectRatio),
                surfaceHeight);
        surfaceLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSurfaceView.setLayoutParams(surfaceLP);
        mSurfaceView.requestLayout();
        mMediaPlayer.setOnPreparedListener(this);
        // Builds a text from the what and extra codes and logs it. Returning true marks the error
        // as handled, so MediaPlayer does not call the completion listener for it.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String err = "";
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        err += "MEDIA_ERROR_UNKNOWN";
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        err += "MEDIA_ERROR_SERVER_DIED";
                        break;
                }
                switch (extra) {
                    case -110:
                        err += " MEDIA_ERROR_TIMED_OUT";
                        break;
                    case -1004:
                        err += " MEDIA_ERROR_IO";
                        break;
                    case -1007:
                        err += " MEDIA_ERROR_MALFORMED";
                        break;
                    case -1010:
                        err += " MEDIA_ERROR_UNSUPPORTED";
                        break;
                }
                LogUtil.log("onError: "+err);

                return true;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // setOnFinishedListener must have been called before playback ends, because the
                // listener is called without a null check.
                isPlaying=false;
                onFinishedListener.onPlayFinish();
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) { // 计算当前缓冲进度
                // The long cast keeps totalTime * percent from overflowing an int on long videos;
                // 200000 ms at 45 percent gives 90000.
                mSeekBar.setSecondaryProgress((int) ((long) totalTime * percent / 100));
            }
        });


    } catch (IllegalArgumentException e) {
        e.printStackTrace();
    } catch (SecurityException e) {
        e.printStackTrace();
    } catch (IllegalStateException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
    }

}


    /**
     * 本地视频文件路径
     */
    private String getLocalVideoUrl(String stringPath) {
        // Uses the text after the last '/' as the file name, so "a/b/clip.mp4" gives "clip.mp4",
        // and places it under the video folder of FREEBAO_PATH.
        fileName = stringPath.substring(stringPath.lastIndexOf('/') + 1);
        FileUtils.getRootPath();
        return ConstantValues.getInstance().FREEBAO_PATH
        + "/freebao/video/" + fileName;
    }
    /**
     * 视频播放
     * Function:
     * */
    public void playOrPause(){
        // The isPlaying field also changes in setPlaying, onPrepared and on completion.
        if(mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
            isPlaying=false;
        }else{
            mMediaPlayer.start();
            isPlaying=true;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(0);
        }
    }
    /**
     * Function:
     * 释放资源
     * */
    public void release(){
        // After this, the next prepare creates a fresh player.
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * Function:停止播放或录制
     * */
    public void stop(){
        // A paused player is not stopped, and the isPlaying flag is left as it was.
        if(mMediaPlayer.isPlaying())
            mMediaPlayer.stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.log("surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.log("surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.log("surfaceDestroyed");

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // The duration becomes the SeekBar maximum, so the progress polled later maps straight
        // onto the bar.
        totalTime = mp.getDuration();
        mSeekBar.setMax(totalTime);
        showPlayTime(0,totalTime);
        mp.start();
        isPlaying = true;
        //实时更新Seekbar的进度
        mHandler.sendEmptyMessage(0);
    }

  //更新播放时间
    private void showPlayTime(int currentTime,int totalTime){
        mTimeTV.setText(toTime(currentTime)+"/"+toTime(totalTime));
    }

    public OnPlayFinishedListener getOnFinishedListener() {
        return onFinishedListener;
    }

    public void setOnFinishedListener(OnPlayFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    /**
     * 125000 ms gives 2 minutes and 5 seconds, shown as "02:05"; minutes are not capped at 99.
     */
    private String toTime(int time){
        int minute = time/1000/60 ;
        int second = time/1000 % 60;
        return String.format("%02d:%02d",minute,second);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Changes only the flag; the MediaPlayer is not started or paused.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public  interface OnPlayFinishedListener{
        public void onPlayFinish();
    }
}
