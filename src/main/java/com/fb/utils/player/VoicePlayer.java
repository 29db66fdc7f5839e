/*
 * Plays chat voice clips one at a time through a single lazily created MediaPlayer, showing a
 * loading, playing or stopped image on each clip's ImageView. Callers go through play, stop and
 * update, or through playContinuous for a run of clips, and all of these read and write the shared
 * mCurStatus, mCurVoicePlayerEntity and mNextVoicePlayerEntity. When the local file is missing, a
 * download is requested through a main-looper Handler, and the downloader's callback comes back as
 * a message that starts playback if that clip is still the one awaited. In continuous mode, each
 * completion posts a message that walks the group to the next unread clip.
 */
package com.fb.utils.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.chat.voice.ChatVoiceGroup;
import com.fb.db.DBCommon;
import com.fb.module.VoicePlayerEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.downloader.VoiceDownloader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Process-wide player obtained through getInstance; release detaches it from the downloader and
 * clears the shared instance.
 */
public class VoicePlayer {

    /**
     * Playback states held in mCurStatus. STATUS_STOP is entered when a playing clip is paused by
     * a repeat tap, so a later tap on the same clip resumes it.
     */
    final int STATUS_IDLE = 0;
    final int STATUS_PLAY = 1;
    final int STATUS_STOP = 2;
    final int STATUS_DOWNLOAD = 3;
    /**
     * Handler message codes; obj always carries the VoicePlayerEntity concerned.
     */
    final int MSG_DOWNLOAD_START = 1;
    final int MSG_DOWNLOAD_FINISH = 2;
    final int MSG_DOWNLOAD_ERROR = 3;
    //语音连续播放
    final int MSG_VOICE_PLAY_FINISH = 4;
    private final String TAG = "freebao";
    Context mContext;
    VoiceDownloader mVoiceDownloader;
    /**
     * Together with the two entity fields below, this decides whether a tap starts, pauses,
     * resumes or cancels.
     */
    int mCurStatus = STATUS_IDLE;
    /**
     * Clip loaded in mMediaPlayer; playerStart compares against it to choose between resuming and
     * loading a new source.
     */
    VoicePlayerEntity mCurVoicePlayerEntity = null;
    /**
     * Clip the user asked for last; a download result only starts playback if it equals this
     * entity.
     */
    VoicePlayerEntity mNextVoicePlayerEntity = null;
    Handler mHandler;
    /**
     * Set to false by release so late handler messages are dropped.
     */
    boolean isAvailable = true;
    /**
     * Written only inside static synchronized getVoicePlayer and under the VoicePlayer.class lock
     * in release, which is the same monitor.
     */
    static VoicePlayer mVoicePlayer;
    /**
     * Monitor taken by play, stop, update and the two getters around the entity and status fields.
     */
    byte[] mEntityLock = new byte[1];
    /**
     * Chooses the branch in play and makes MSG_DOWNLOAD_FINISH skip playback.
     */
    boolean mIsPlayUrl = false;
    /**
     * Null until the first playerStart or playStartContinuous; releaseMediaPlayer sets it back to
     * null.
     */
    protected MediaPlayer mMediaPlayer;

    /**
     * Creates the shared instance once; getInstance checks for null first so the lock is taken
     * only while no instance exists.
     */
    public synchronized static void getVoicePlayer(Context context) {
        if (mVoicePlayer == null)
            mVoicePlayer = new VoicePlayer(context);

    }

    /**
     * Returns the shared player; the Context passed is used only by the call that creates it.
     */
    public static VoicePlayer getInstance(Context context) {
        if (mVoicePlayer == null) {
            getVoicePlayer(context);
        }
        return mVoicePlayer;
    }

    public VoicePlayer(Context context) {
        mVoiceDownloader = VoiceDownloader.getInstance();
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        // Bound to the main looper, so download callbacks, the continuous-play chain and the
        // download animation all run on the main thread.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                // After release, every message is dropped here, including the call to
                // super.dispatchMessage.
                if (!isAvailable)
                    return;

                switch (msg.what) {
                    case MSG_DOWNLOAD_START:
                        VoicePlayerEntity voicePlayerEntity = (VoicePlayerEntity) msg.obj;
                        mVoiceDownloader.download(voicePlayerEntity);
                        break;
                    case MSG_DOWNLOAD_FINISH:
                        VoicePlayerEntity voiceEntity = (VoicePlayerEntity) msg.obj;
                        // Plays only if the user is still waiting on this exact clip; a clip
                        // tapped again to cancel, or replaced by another tap, has left
                        // STATUS_DOWNLOAD or mNextVoicePlayerEntity, so its late result is
                        // ignored.
                        if (!mIsPlayUrl && mCurStatus == STATUS_DOWNLOAD
                                && voiceEntity.equals(mNextVoicePlayerEntity)) {
                            playerStart(voiceEntity);
                        }
                        break;
                    case MSG_DOWNLOAD_ERROR:
                        voiceEntity = (VoicePlayerEntity) msg.obj;
                        // A failed download resets state only for the awaited clip; other clips'
                        // failures leave the current state alone.
                        if ((mCurStatus == STATUS_DOWNLOAD)
                                && voiceEntity.equals(mNextVoicePlayerEntity)) {
                            mNextVoicePlayerEntity = null;
                            mCurStatus = STATUS_IDLE;
                            stopVoiceAnim(voiceEntity);
                        }
                        break;
                    case MSG_VOICE_PLAY_FINISH:
                        final VoicePlayerEntity playerEntity = (VoicePlayerEntity) msg.obj;
                        // The entity in msg.obj is the clip that just finished or was skipped. The
                        // search stops quietly when it is not in the group or is the last one.
                        if (voiceGroup != null) {
                            //找到当前播放位置的下一个
                            int nextIndex = voiceGroup.indexOf(playerEntity);
                            if (nextIndex != -1 && nextIndex < voiceGroup.size() - 1) {
                                ArrayList<VoicePlayerEntity> voiceList = voiceGroup.getVoiceList();
                                VoicePlayerEntity entity = voiceList.get(nextIndex + 1);
                                int voiceStatus = entity.voiceStatus;
                                // Skipping re-posts with the skipped entity so the next message
                                // looks one further. Example: [A unread, B read, C unread], A
                                // ends, index 0 gives B, which is re-posted, index 1 gives C, and
                                // dealPlay(C) runs.
                                if (voiceStatus == 0) {
                                    //已读，跳过并继续查找下一条
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_VOICE_PLAY_FINISH, entity));
                                } else {
                                    //直接播放
                                    dealPlay(entity);
                                }
                            }
                        }
                        break;
                }
                // Runs after the switch so the default Handler dispatch still happens.
                super.dispatchMessage(msg);
            }
        };
        // Registration pairs with removeVoiceDownloadWatcher in release.
        mVoiceDownloader.addVoiceDownloadWatcher(mVoiceDownladListener);
    }

    /**
     * Receives download results on whatever thread the downloader uses and turns them into handler
     * messages, so the handling runs on the main looper.
     */
    VoiceDownloader.VoiceDownloadListener mVoiceDownladListener = new VoiceDownloader.VoiceDownloadListener() {

        @Override
        public void onFinish(final VoicePlayerEntity entity, boolean isOk) {
            mHandler.obtainMessage(isOk ? MSG_DOWNLOAD_FINISH : MSG_DOWNLOAD_ERROR,
                    entity).sendToTarget();
        }
    };

    /**
     * Order matters: clearing isAvailable first makes messages already queued do nothing once the
     * downloader reference is null.
     */
    public void release() {
        isAvailable = false;
        mVoiceDownloader.removeVoiceDownloadWatcher(mVoiceDownladListener);
        mVoiceDownloader = null;
        releaseMediaPlayer();
        synchronized (VoicePlayer.class) {
            // Clears the shared instance only if it is still this object, so a newer player
            // created in between survives.
            if (mVoicePlayer == this)
                mVoicePlayer = null;
        }
    }

    /**
     * Posted to the handler so the image change runs on the main thread; type is not used.
     */
    protected void runVoiceDownloadAnim(final ImageView showView, int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                runVoicePlayAnim(showView, R.drawable.anim_voice_loading);
            }
        });
    }

    /**
     * Voice-input clips show a fixed stop image instead of the clip's animation.
     */
    protected void runVoicePlayAnim(VoicePlayerEntity vpEntity) {
        if (!vpEntity.misVoiceinput) {
            runVoicePlayAnim(vpEntity.animView, vpEntity.playingAnim);
        } else {
            vpEntity.animView.setImageResource(R.drawable.media_stop);
        }
    }

    /**
     * src must inflate to an AnimationDrawable, otherwise the cast throws ClassCastException.
     */
    protected void runVoicePlayAnim(ImageView view, int src) {
        view.clearAnimation();
        view.setImageResource(src);
        AnimationDrawable ad = (AnimationDrawable) view.getDrawable();
        ad.start();
    }

    /**
     * Null-tolerant, because callers pass mCurVoicePlayerEntity or mNextVoicePlayerEntity, which
     * may be null; voice-input clips get the start image back.
     */
    protected void stopVoiceAnim(VoicePlayerEntity vpEntity) {
        if (vpEntity != null) {
            if (!vpEntity.misVoiceinput) {
                stopVoiceAnim(vpEntity.animView, vpEntity.defaultImg);
            } else {
                vpEntity.animView.setImageResource(R.drawable.media_start);
            }
        }
    }

    protected void stopVoiceAnim(final ImageView iv, int drawable) {
        iv.setImageResource(drawable);
        iv.clearAnimation();
    }

    /**
     * Single entry for a user tap; the whole decision runs under mEntityLock.
     */
    public void play(VoicePlayerEntity voicePlayerEntity) {
        synchronized (mEntityLock) {
            if (mIsPlayUrl) {
                playVoiceAndDownload(voicePlayerEntity);
            } else {
                playVoice(voicePlayerEntity);
            }
        }
    }

    /**
     * Undoes whichever animation matches the state, then clears both entities and drops the
     * MediaPlayer, so the next play builds a new one.
     */
    public void stop() {
        LogUtil.log(TAG, "stop(), status=" + mCurStatus);
        synchronized (mEntityLock) {
            switch (mCurStatus) {
                case STATUS_PLAY:
                    if (mCurVoicePlayerEntity != null) {
                        stopVoiceAnim(mCurVoicePlayerEntity);
                    }
                    break;
                case STATUS_DOWNLOAD:
                    if (mNextVoicePlayerEntity != null) {
                        stopVoiceAnim(mNextVoicePlayerEntity);
                    }
                    break;
            }
            mCurVoicePlayerEntity = null;
            mNextVoicePlayerEntity = null;
            mCurStatus = STATUS_IDLE;
            releaseMediaPlayer();
        }
    }

    /**
     * Requests a download if the file is not local, then syncs the given entity's view with the
     * player state: the current or awaited clip keeps animating, any other clip shows its idle
     * image.
     */
    public void update(VoicePlayerEntity voicePlayerEntity) {
        if (!FuncUtil.isVoiceExist(voicePlayerEntity.url)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_START, voicePlayerEntity));
        }
        synchronized (mEntityLock) {
            if (voicePlayerEntity.equals(mCurVoicePlayerEntity) && (STATUS_PLAY == mCurStatus)) {
                // Moves the current clip's animView to the passed view so later animation changes
                // reach it.
                mCurVoicePlayerEntity.animView = voicePlayerEntity.animView;
                runVoicePlayAnim(voicePlayerEntity);
            } else if (voicePlayerEntity.equals(mNextVoicePlayerEntity) && STATUS_DOWNLOAD == mCurStatus) {
                mNextVoicePlayerEntity = voicePlayerEntity;
                runVoicePlayAnim(voicePlayerEntity);
            } else {
                stopVoiceAnim(voicePlayerEntity);
            }
        }
    }

    public VoicePlayerEntity getCurrentPlay() {
        synchronized (mEntityLock) {
            return mCurVoicePlayerEntity;
        }
    }

    public VoicePlayerEntity getNextPlay() {
        synchronized (mEntityLock) {
            return mNextVoicePlayerEntity;
        }
    }

    /**
     * stop, unlike pause, cannot be resumed with start; the source must be loaded again through
     * reset and prepare.
     */
    protected void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    protected void pauseMediaPlayer() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Stops before releasing, and nulls the field so playerStart creates a fresh player.
     */
    protected void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Toggle logic for a tap: the same clip cancels a pending download or pauses and resumes, and
     * a different clip replaces the current one.
     */
    protected void playVoice(VoicePlayerEntity playerEntity) {
        ImageView iv = playerEntity.animView;

        //是否点击的是当前播放的录音
        if (STATUS_DOWNLOAD == mCurStatus) {
            // A second tap on the clip being downloaded only cancels the wait; the download itself
            // continues, but its finish message no longer matches the state.
            mCurStatus = STATUS_IDLE;
            stopVoiceAnim(mNextVoicePlayerEntity);
            if (playerEntity.equals(mNextVoicePlayerEntity)) {
                return;
            }
        } else if (STATUS_PLAY == mCurStatus) {
            if (!playerEntity.equals(mCurVoicePlayerEntity)) {
                // Pauses rather than stops; playerStart resets the player anyway, because
                // mCurVoicePlayerEntity is cleared below.
                pauseMediaPlayer();
                mCurVoicePlayerEntity.animView.setImageResource(R.drawable.media_start);
                mCurStatus = STATUS_IDLE;
                stopVoiceAnim(mCurVoicePlayerEntity);
                mCurVoicePlayerEntity = null;
            }
        }

        // Set before the download checks so MSG_DOWNLOAD_FINISH can match it.
        mNextVoicePlayerEntity = playerEntity;
        // An in-flight download only needs the loading animation; the finish message will start
        // playback.
        if (mVoiceDownloader.isDownloading(mNextVoicePlayerEntity)) {//正在下载
            mCurStatus = STATUS_DOWNLOAD;
            runVoiceDownloadAnim(iv, playerEntity.type);
        } else {
            String path = FuncUtil.getVoiceLocalPath(playerEntity.url);
            File file = new File(path);
            if (!file.exists()) {
                mCurStatus = STATUS_DOWNLOAD;
                runVoiceDownloadAnim(iv, playerEntity.type);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_START, playerEntity));

            } else {
                // Same-clip example: while playing, playerStart pauses and sets STATUS_STOP; on
                // the next tap the status is STOP, so playerStart sets PLAY and calls start on the
                // paused player.
                playerStart(playerEntity);
            }
        }
    }

    /**
     * Play Url
     *
     * @param playerEntity
     */
    protected void playVoiceAndDownload(VoicePlayerEntity playerEntity) {
        // Plays straight from playerEntity.url when no local copy exists, while downloading a copy
        // for later plays.
        ImageView iv = playerEntity.animView;

        //是否点击的是当前播放的录音
        if (STATUS_PLAY == mCurStatus) {
            // Stops the old clip outright; a repeat tap on the same clip goes through to the pause
            // toggle in playerStart.
            if (!playerEntity.equals(mCurVoicePlayerEntity)) {
                stopMediaPlayer();
                mCurStatus = STATUS_IDLE;
                stopVoiceAnim(mCurVoicePlayerEntity);
                mCurVoicePlayerEntity = null;
            }
        }

        mNextVoicePlayerEntity = playerEntity;
        String path = FuncUtil.getVoiceLocalPath(playerEntity.url);
        File file = new File(path);
        // Requests a download only when none is running for this clip, so repeat taps do not queue
        // duplicates.
        if (!file.exists()) {
            if (!mVoiceDownloader.isDownloading(mNextVoicePlayerEntity)) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_START, playerEntity));
            }
            playerStart(playerEntity, true);
        } else {
            playerStart(playerEntity);
        }

    }

    /**
     * Writes the read flag on a new background thread so the database call does not block the
     * caller.
     */
    public void updateVoiceStatus(final String messageId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBCommon.TableChatDetail.updateVoiceReadStatus(mContext, messageId);
            }
        }).start();
    }

    /**
     * Local-file variant; the path comes from getVoiceLocalPath.
     */
    protected void playerStart(VoicePlayerEntity playerEntity) {
        playerStart(playerEntity, false);
    }

    protected void playerStart(VoicePlayerEntity playerEntity, boolean isUrl) {
        if (playerEntity == null)
            return;

        String path = "";
        // With isUrl set, the URL is handed to setDataSource as the path.
        if (isUrl) {
            path = playerEntity.url;
        } else {
            path = FuncUtil.getVoiceLocalPath(playerEntity.url);
        }
        File file = new File(path);
        try {
            // Example: a computed duration of 3 becomes (int)(3 * 0.75) = 2; values of 2 or less
            // are kept. On an IOException, longtime keeps its previous value.
            playerEntity.longtime = getAmrDuration(file);
            if (playerEntity.longtime > 2) {
                double time = (double) playerEntity.longtime;
                playerEntity.longtime = (int) (time * 0.75);
            }

        } catch (IOException e) {

        }

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // A tap while playing pauses, or stops if the player is not actually playing, and marks
        // STATUS_STOP; the same clip returns here, and a different clip falls through to load.
        if (STATUS_PLAY == mCurStatus) {
            LogUtil.log(TAG, "pause, isplaying=" + mMediaPlayer.isPlaying());
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.stop();
            }

            mCurStatus = STATUS_STOP;
            stopVoiceAnim(mCurVoicePlayerEntity);
            if (playerEntity.equals(mCurVoicePlayerEntity)) {
                return;
            }
        }

        LogUtil.log(TAG, "play");
        // After a pause or when idle, the state becomes PLAY before the source is loaded, so a tap
        // during prepareAsync is treated as a pause.
        mCurStatus = STATUS_PLAY;
        runVoicePlayAnim(playerEntity);

        // A different clip resets the player and loads a new source; the same clip, reached only
        // from STATUS_STOP or IDLE, resumes with start.
        if (!playerEntity.equals(mCurVoicePlayerEntity)) {
            LogUtil.log(TAG, "play new voice");
            mCurVoicePlayerEntity = playerEntity;
            // start runs in onPrepared because prepareAsync returns before the player is ready.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log(TAG, "onPrepared");
                    mp.start();
                }
            });
            // Completion and error both end in playerFinish, which clears the current clip so the
            // next tap loads afresh.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.log(TAG, "onCompletion");
                    playerFinish();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.log(TAG, "onError");
                    playerFinish();
                    return false;
                }
            });
            mMediaPlayer
                    .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                        @Override
                        public void onBufferingUpdate(MediaPlayer arg0, int percent) {

                        }
                    });

            try {
                LogUtil.log(TAG, "reset");
                // reset is needed before setDataSource on a player that already holds a source.
                mMediaPlayer.reset();
                LogUtil.log(TAG, "set data");
                mMediaPlayer.setDataSource(path);
                LogUtil.log(TAG, "prepare");
                mMediaPlayer.prepareAsync();
                LogUtil.log(TAG, "ok");
            } catch (Exception e) {
                // Any setup failure is treated like a finished clip, so the animation and state
                // return to idle.
                LogUtil.log(TAG, e.getMessage());
                playerFinish();
            }
        } else {
            LogUtil.log(TAG, "play continue");
            mMediaPlayer.start();
        }
    }

    /**
     * Resets to IDLE and clears the current clip; mNextVoicePlayerEntity is left as it is.
     */
    protected void playerFinish() {
        mCurStatus = STATUS_IDLE;
        if (mCurVoicePlayerEntity != null) {

            stopVoiceAnim(mCurVoicePlayerEntity);
            mCurVoicePlayerEntity = null;
            ((MyApp) mContext.getApplicationContext()).getSoundManager().isPlaySound();
        }
    }

    /**
     * Compares only with the current clip, so a clip that is still downloading reports false.
     */
    public boolean isPlaying(VoicePlayerEntity mVoicePlayerEntity) {

        return mVoicePlayerEntity != null && mVoicePlayerEntity.equals(mCurVoicePlayerEntity);
    }

    /**
     * Remembers the group for the completion chain and starts the chosen clip only if its
     * voiceStatus is 1; other clips are left alone.
     */
    public void playContinuous(ChatVoiceGroup chatVoiceGroup, VoicePlayerEntity voiceEntity) {
        if (chatVoiceGroup != null) {
            this.voiceGroup = chatVoiceGroup;
            int selectIndex = chatVoiceGroup.indexOf(voiceEntity);
            ArrayList<VoicePlayerEntity> voiceList = chatVoiceGroup.getVoiceList();
            //选中的
            if (selectIndex != -1) {
                VoicePlayerEntity playerEntity = voiceList.get(selectIndex);
                int voiceStatus = playerEntity.voiceStatus;
                if (voiceStatus == 1) {
                    //直接播放
                    dealPlay(playerEntity);
                }
            }
        }
    }

    /**
     * Same toggle as playVoice, except that playback goes through playStartContinuous, which
     * chains to the next clip on completion.
     */
    public void playVoiceContinuous(VoicePlayerEntity voicePlayerEntity) {
        ImageView iv = voicePlayerEntity.animView;

        //选中的是否正在播放，播放和暂停
        if (STATUS_DOWNLOAD == mCurStatus) {
            // A repeat tap during download cancels the wait, as in playVoice.
            mCurStatus = STATUS_IDLE;
            stopVoiceAnim(mNextVoicePlayerEntity);
            if (voicePlayerEntity.equals(mNextVoicePlayerEntity)) {
                return;
            }
        } else if (STATUS_PLAY == mCurStatus) {
            if (!voicePlayerEntity.equals(mCurVoicePlayerEntity)) {
                pauseMediaPlayer();
                mCurStatus = STATUS_IDLE;
                stopVoiceAnim(mCurVoicePlayerEntity);
                mCurVoicePlayerEntity = null;
            }
        }

        // Download completion is handled by MSG_DOWNLOAD_FINISH, which calls playerStart, so a
        // clip downloaded here does not continue the chain.
        mNextVoicePlayerEntity = voicePlayerEntity;
        if (mVoiceDownloader.isDownloading(mNextVoicePlayerEntity)) {//正在下载
            mCurStatus = STATUS_DOWNLOAD;
            runVoiceDownloadAnim(iv, voicePlayerEntity.type);
        } else {
            String path = FuncUtil.getVoiceLocalPath(voicePlayerEntity.url);
            File file = new File(path);
            if (!file.exists()) {
                mCurStatus = STATUS_DOWNLOAD;
                runVoiceDownloadAnim(iv, voicePlayerEntity.type);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_START, voicePlayerEntity));

            } else {
                playStartContinuous(voicePlayerEntity);
            }
        }
    }

    /**
     * 处理播放状态
     *
     * @param playerEntity
     */
    private void dealPlay(VoicePlayerEntity playerEntity) {
        //修改数据库和内存字段
        updateVoiceStatus(playerEntity.id);
        //隐藏红点
        View ivFull = playerEntity.redHintView;//角标
        // Hides the unread marker only if the entity has one and it is visible.
        if (ivFull != null){
            if (ivFull.getVisibility() == View.VISIBLE){
                ivFull.setVisibility(View.GONE);
            }
        }
//播放状态     1未读 0已读
        playerEntity.voiceStatus = VoicePlayerEntity.VOICE_PLAYED;
//播放
        playVoiceContinuous(playerEntity);
//发送广播
        sendBroadcast();
    }

    /**
     * Set by playContinuous and read by the MSG_VOICE_PLAY_FINISH handler to find the next clip;
     * it is never cleared in this class.
     */
    private ChatVoiceGroup voiceGroup = null;

    private void sendBroadcast() {
        // Broadcast after each clip starts through dealPlay, so listeners can refresh read
        // markers.
        Intent intent = new Intent("action_finish_voice_play");
        mContext.sendBroadcast(intent);
    }

    /**
     * 连续播放
     *
     * @param voicePlayerEntity
     */
    private void playStartContinuous(final VoicePlayerEntity voicePlayerEntity) {
        // Local-file twin of playerStart; it differs in not computing longtime and in posting
        // MSG_VOICE_PLAY_FINISH on completion.
        if (voicePlayerEntity == null)
            return;

        String path = FuncUtil.getVoiceLocalPath(voicePlayerEntity.url);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // Pause-or-resume toggle as in playerStart.
        if (STATUS_PLAY == mCurStatus) {
            LogUtil.log(TAG, "pause, isplaying=" + mMediaPlayer.isPlaying());
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.stop();
            }

            mCurStatus = STATUS_STOP;
            stopVoiceAnim(mCurVoicePlayerEntity);
            if (voicePlayerEntity.equals(mCurVoicePlayerEntity)) {
                return;
            }
        }

        LogUtil.log(TAG, "play");
        mCurStatus = STATUS_PLAY;
        runVoicePlayAnim(voicePlayerEntity);

        if (!voicePlayerEntity.equals(mCurVoicePlayerEntity)) {
            LogUtil.log(TAG, "play new voice");
            mCurVoicePlayerEntity = voicePlayerEntity;
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log(TAG, "onPrepared");
                    mp.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.log(TAG, "onCompletion");
                    playerFinish();
                    //继续播放下一条,转成主线程
                    LogUtil.log("Voice messageId = " + voicePlayerEntity.id);
                    // Posted after playerFinish so the next clip starts from IDLE; the handler
                    // moves it onto the main looper.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_VOICE_PLAY_FINISH, voicePlayerEntity));
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.log(TAG, "onError");
                    // An error ends the chain: playerFinish runs but no next-clip message is sent.
                    playerFinish();
                    return false;
                }
            });
            mMediaPlayer
                    .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                        @Override
                        public void onBufferingUpdate(MediaPlayer arg0, int percent) {

                        }
                    });

            try {
                LogUtil.log(TAG, "reset");
                mMediaPlayer.reset();
                LogUtil.log(TAG, "set data");
                mMediaPlayer.setDataSource(path);
                LogUtil.log(TAG, "prepare");
                mMediaPlayer.prepareAsync();
                LogUtil.log(TAG, "ok");
            } catch (Exception e) {
                LogUtil.log(TAG, e.getMessage());
                playerFinish();
            }
        } else {
            LogUtil.log(TAG, "play continue");
            mMediaPlayer.start();
        }
    }

    /**
     * Estimates a clip's length in whole seconds by walking frame headers from offset 6, using the
     * header byte of each frame to pick how far to jump.
     */
    public static int getAmrDuration(File file) throws IOException {
        // 声明所需要的变量，其中 pos 用来保存帧头的位置，初始为 6，也就是 AMR 头文件的大小；
        // duration 用来保存最终的结果；length 文件的长度；frameCount 用来保存该文件有多少帧
        long duration = -1;
        // Sixteen entries, matching the 4-bit index computed below.
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw"); // 读取文件
            long length = file.length(); // 源文件长度
            int frameCount = 0; // 初始的帧数
            int pos = 6; // 初始的帧头位置
            byte[] frameHeader = new byte[1];
            // Ends either when a read fails at or before the end, or when pos jumps past length.
            while (pos <= length) { // 遍历所有的帧，进行定位求解
                randomAccessFile.seek(pos); // 定位到帧头位置
                if (randomAccessFile.read(frameHeader, 0, 1) != 1) { // 当前位置无数据，说明数据已经读取完毕，退出
                    // The rough size-based estimate replaces the initial -1 and the frame time is
                    // still added to it.
                    duration = length > 0 ? ((length - 6) / 650) : 0; // 粗略的计算取整
                    break;
                }
                // The mask keeps the index in 0 to 15 even when the sign-extended byte is
                // negative; entries of 0 advance just the one header byte.
                pos += packedSize[(frameHeader[0] >> 3) & 0x0F] + 1; // 定位到下一帧的帧头位置
                frameCount++;
            }
            // If the loop ended with pos past length, duration still starts from -1; for example
            // 50 frames give 999 ms.
            duration += 20 * frameCount; // 读取完毕后，计算总的播放时长；每一帧的播放时长是 20 毫秒
        } finally { // 关闭读取的文件
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        // Example: 100 frames of 32 bytes in a 3206-byte file end with a failed read at 3206,
        // giving 3200 / 650 = 4, then 4 + 2000 = 2004 ms, and 2004 / 1000 + 1 = 3 seconds; the 999
        // ms case returns 1.
        return (int) (duration / 1000 + 1); // 返回计算的结果；加 1 主要是考虑到语音不够 1 秒则退化为按 0 计算
    }

}
