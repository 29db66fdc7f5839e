package com.fb.trtc.tctools.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One picture of a TRTCVideoLayoutManager: the video view of one user's stream on a dark ground
 * that shows when the picture is off, a signal bar for the network quality at the top and a
 * volume bar at the bottom.
 */
public class TRTCVideoLayout extends FrameLayout {
    /** The SDK's network quality runs from 1 (best) to 6 (down); 0 is unknown. */
    private static final int QUALITY_DOWN = 6;
    private static final int VOLUME_MAX = 100;

    private final String mUserId;
    private final int mStreamType;
    private final TXCloudVideoView mVideoView;
    private final ProgressBar mQualityBar;
    private final ProgressBar mVolumeBar;

    public TRTCVideoLayout(Context context, String userId, int streamType) {
        super(context);
        mUserId = userId;
        mStreamType = streamType;
        setBackgroundColor(Color.DKGRAY);
        mVideoView = new TXCloudVideoView(context);
        mVideoView.setUserId(userId + "_" + streamType);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int barHeight = (int) (4 * getResources().getDisplayMetrics().density);
        mQualityBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mQualityBar.setMax(QUALITY_DOWN - 1);
        mQualityBar.setVisibility(View.GONE);
        addView(mQualityBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        mVolumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mVolumeBar.setMax(VOLUME_MAX);
        mVolumeBar.setVisibility(View.GONE);
        addView(mVolumeBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
    }

    public String getUserId() {
        return mUserId;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    /** Full bar for the best quality, empty when down or unknown. */
    public void setNetworkQuality(int quality, boolean show) {
        int level = quality <= 0 || quality >= QUALITY_DOWN ? 0 : QUALITY_DOWN - quality;
        mQualityBar.setProgress(level);
        mQualityBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAudioVolume(int volume) {
        mVolumeBar.setProgress(Math.max(0, Math.min(VOLUME_MAX, volume)));
        mVolumeBar.setVisibility(volume > 0 ? View.VISIBLE : View.GONE);
    }

    /** Without video the picture is hidden and the dark ground shows. */
    public void setVideoAvailable(boolean available) {
        mVideoView.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }
}
