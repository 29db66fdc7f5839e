// Stand-in for Tencent's player/live SDK (com.tencent.rtmp), an on-demand media engine that can't
// run here: settings are kept, and starting playback answers the listeners with a "not available"
// error event, as the real player answers a stream it cannot open.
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

    public boolean enableHardwareDecode(boolean enable) {
        return false;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public int startPlay(String url) {
        playing = false;
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, "player not available: " + url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
                }
                if (playListener != null) {
                    playListener.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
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
    }

    public void resume() {
    }

    public int seek(int time) {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
