/*
 * Keeps a single MediaPlayer in the shared instance. startPlay stops and releases the current
 * player, then prepares and plays the path synchronously, and the player releases itself when
 * playback ends.
 */
package com.tencent.uikit.component;

import android.media.MediaPlayer;

/**
 * The one player for the chat's voice messages; starting a new one stops the last.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer mPlayer;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void startPlay(String path) throws java.io.IOException {
        stopPlay();
        mPlayer = new MediaPlayer();
        mPlayer.setDataSource(path);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        mPlayer.prepare();
        mPlayer.start();
    }

    public void stopPlay() {
        if (mPlayer != null) {
            try {
                // stop can throw when the player is in a state that cannot stop; the exception is
                // ignored so release still runs.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
