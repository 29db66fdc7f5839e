package com.fb.trtc.tctools.videolayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

/**
 * Lays out the pictures of a TRTC room, one TRTCVideoLayout for each user's stream, in one of two
 * modes: MODE_FLOAT, where the main picture fills the layout and the others float as small windows
 * down its right side, and MODE_SPLIT, where the pictures share the layout in equal parts. The
 * main picture is the one of the user named by updateNosLayoutParams, or else the first one given
 * out.
 */
public class TRTCVideoLayoutManager extends FrameLayout {
    public static final int MODE_FLOAT = 1;
    public static final int MODE_SPLIT = 2;
    public static final int MAX_USER = 7;
    private static final int SMALL_WIDTH_DP = 90;
    private static final int SMALL_HEIGHT_DP = 120;
    private static final int MARGIN_DP = 8;

    private final ArrayList<TRTCVideoLayout> mLayoutList = new ArrayList<>();
    private String mSelfUserId;
    private String mMainUserId;
    private int mMode = MODE_FLOAT;

    public TRTCVideoLayoutManager(Context context) {
        super(context);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMySelfUserId(String userId) {
        mSelfUserId = userId;
    }

    public int getmMode() {
        return mMode;
    }

    public void switchMode() {
        mMode = mMode == MODE_FLOAT ? MODE_SPLIT : MODE_FLOAT;
        relayout();
    }

    /** Makes a picture other than selfUserId's the main one, when there is one, and lays out again. */
    public void updateNosLayoutParams(String selfUserId) {
        mMainUserId = selfUserId;
        for (TRTCVideoLayout layout : mLayoutList) {
            if (!layout.getUserId().equals(selfUserId)) {
                mMainUserId = layout.getUserId();
                break;
            }
        }
        relayout();
    }

    /** A new view for the stream, or its view when it has one; null when the layout is full. */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        if (userId == null) {
            return null;
        }
        TRTCVideoLayout layout = findLayout(userId, streamType);
        if (layout == null) {
            if (mLayoutList.size() >= MAX_USER) {
                return null;
            }
            layout = new TRTCVideoLayout(getContext(), userId, streamType);
            mLayoutList.add(layout);
            addView(layout);
            relayout();
        }
        return layout.getVideoView();
    }

    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        TRTCVideoLayout layout = findLayout(userId, streamType);
        return layout == null ? null : layout.getVideoView();
    }

    public void recyclerCloudViewView(String userId, int streamType) {
        TRTCVideoLayout layout = findLayout(userId, streamType);
        if (layout != null) {
            mLayoutList.remove(layout);
            removeView(layout);
            relayout();
        }
    }

    /** An empty userId is the local user, as the SDK reports the local quality. */
    public void updateNetworkQuality(String userId, int quality, boolean show) {
        for (TRTCVideoLayout layout : layoutsOf(userId)) {
            layout.setNetworkQuality(quality, show);
        }
    }

    public void updateAudioVolume(String userId, int volume) {
        for (TRTCVideoLayout layout : layoutsOf(userId)) {
            layout.setAudioVolume(volume);
        }
    }

    public void updateVideoStatus(String userId, boolean available) {
        for (TRTCVideoLayout layout : layoutsOf(userId)) {
            layout.setVideoAvailable(available);
        }
    }

    /** In MODE_SPLIT, whether the pictures are stacked top to bottom rather than side by side. */
    protected boolean isSplitStacked() {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMode == MODE_SPLIT) {
            post(this::relayout);
        }
    }

    private void relayout() {
        int count = mLayoutList.size();
        if (count == 0) {
            return;
        }
        TRTCVideoLayout main = mLayoutList.get(0);
        for (TRTCVideoLayout layout : mLayoutList) {
            if (layout.getUserId().equals(mMainUserId)) {
                main = layout;
                break;
            }
        }
        ArrayList<TRTCVideoLayout> ordered = new ArrayList<>(mLayoutList);
        ordered.remove(main);
        ordered.add(0, main);
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (MARGIN_DP * density);
        int smallWidth = (int) (SMALL_WIDTH_DP * density);
        int smallHeight = (int) (SMALL_HEIGHT_DP * density);
        for (int i = 0; i < count; i++) {
            TRTCVideoLayout layout = ordered.get(i);
            LayoutParams lp;
            if (mMode == MODE_SPLIT) {
                if (isSplitStacked()) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, getHeight() / count);
                    lp.topMargin = i * getHeight() / count;
                } else {
                    lp = new LayoutParams(getWidth() / count, LayoutParams.MATCH_PARENT);
                    lp.leftMargin = i * getWidth() / count;
                }
            } else if (i == 0) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                lp = new LayoutParams(smallWidth, smallHeight, Gravity.TOP | Gravity.END);
                lp.topMargin = margin + (i - 1) * (smallHeight + margin);
                lp.rightMargin = margin;
            }
            layout.setLayoutParams(lp);
            if (mMode == MODE_FLOAT && i > 0) {
                layout.bringToFront();
            }
        }
    }

    private TRTCVideoLayout findLayout(String userId, int streamType) {
        for (TRTCVideoLayout layout : mLayoutList) {
            if (layout.getUserId().equals(userId) && layout.getStreamType() == streamType) {
                return layout;
            }
        }
        return null;
    }

    private ArrayList<TRTCVideoLayout> layoutsOf(String userId) {
        String id = TextUtils.isEmpty(userId) ? mSelfUserId : userId;
        ArrayList<TRTCVideoLayout> result = new ArrayList<>();
        for (TRTCVideoLayout layout : mLayoutList) {
            if (layout.getUserId().equals(id)) {
                result.add(layout);
            }
        }
        return result;
    }
}
