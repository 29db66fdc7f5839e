/*
 * Plays an AI test item's voice clip with MediaPlayer, downloading it first through
 * AIVoiceDownloader when no local copy exists. The singleton registers itself as the downloader's
 * watcher. playVoiceAndDownload either plays at once or records the item as waiting. onFinish
 * plays a finished download only if that same item is still waiting, so a newer request or stop
 * keeps an older download from playing. The interface hears playStart with the clip length, and
 * playEnd on completion, on a playback error, or on a failed download.
 */
package com.fb.utils.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.fb.bean.AITemBean;
import com.fb.utils.FuncUtil;
import com.fb.utils.downloader.AIVoiceDownloader;

import java.io.File;

/**
 * Plays the voice of an AI test item: from its local copy, or after AIVoiceDownloader fetched it.
 * One clip plays at a time; a new one replaces it.
 */
public class AIVoicePlayer implements AIVoiceDownloader.AIVoiceDownloadListener {
    private static AIVoicePlayer instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    /**
     * The item whose download should start playback. onFinish compares it by reference, not by
     * value.
     */
    private AITemBean mWaiting;
    private AIVoicePlayerinterface playerinterface;

    public interface AIVoicePlayerinterface {
        /** length: the clip's length in ms. */
        void playStart(int length);

        void playEnd();
    }

    public static synchronized AIVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AIVoicePlayer();
            // Registered once, at creation, so that every download result reaches this player.
            AIVoiceDownloader.getInstance().addVoiceDownloadWatcher(instance);
        }
        return instance;
    }

    public void setPlayerinterface(AIVoicePlayerinterface playerinterface) {
        this.playerinterface = playerinterface;
    }

    public void playVoiceAndDownload(AITemBean bean) {
        // Frees any current clip first, so a new request always cuts off the old one.
        releaseMediaPlayer();
        String path = FuncUtil.getVoiceLocalPath(bean.gettVoicepath());
        if (new File(path).exists()) {
            mWaiting = null;
            play(path);
        } else {
            mWaiting = bean;
            AIVoiceDownloader.getInstance().download(bean);
        }
    }

    @Override
    public void onFinish(final AITemBean entity, final boolean result) {
        // Playback state is changed on the main thread whichever thread reports the download.
        mHandler.post(() -> {
            if (entity == mWaiting) {
                mWaiting = null;
                if (result) {
                    play(FuncUtil.getVoiceLocalPath(entity.gettVoicepath()));
                } else if (playerinterface != null) {
                    playerinterface.playEnd();
                }
            }
        });
    }

    private void play(String path) {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnCompletionListener(mp -> {
                releaseMediaPlayer();
                if (playerinterface != null) playerinterface.playEnd();
            });
            // prepare is synchronous, so the local file is ready before start and getDuration are
            // called.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            if (playerinterface != null) playerinterface.playStart(mMediaPlayer.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaPlayer();
            if (playerinterface != null) playerinterface.playEnd();
        }
    }

    /**
     * Clearing the waiting item keeps a download that finishes later from starting playback. The
     * player itself stays allocated until releaseMediaPlayer.
     */
    public void stop() {
        mWaiting = null;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                // stop throws in some states, such as after an error. Catching it lets release
                // still run.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
