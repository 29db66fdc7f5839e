// Stand-in for Tencent's player/live SDK (com.tencent.rtmp), an on-demand media engine that can't
// run here: nothing is fetched or rendered. Settings are kept; starting playback of a given address
// answers the listeners with the prepared and begin events, as the real player does once a file opens.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private ITXVodPlayListener listener;
    private ITXLivePlayListener playListener;
    private TXVodPlayConfig config;
    private TXCloudVideoView view;
    private boolean playing;
    private int renderMode;
    private int renderRotation;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.playListener = listener;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    /**
     * Always false here and nothing is decoded; the real player reports whether hardware decoding
     * could be turned on.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return false;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        playing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int event : new int[]{TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, TXLiveConstants.PLAY_EVT_PLAY_BEGIN}) {
                    if (listener != null && playing) {
                        listener.onPlayEvent(TXVodPlayer.this, event, new Bundle());
                    }
                    if (playListener != null && playing) {
                        playListener.onPlayEvent(event, new Bundle());
                    }
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    /**
     * Nothing moves, yet 0 comes back; the real player jumps playback to the given time.
     */
    public int seek(int time) {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
