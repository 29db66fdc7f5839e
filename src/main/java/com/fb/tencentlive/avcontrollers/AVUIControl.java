/*
 * Keeps the ordered list of users whose video is on screen over a container view, with a channel
 * for each, and turns vertical flings on the container into slide-up or slide-down calls. Position
 * 0 of the list is the big view and the rest are the small views, up to MAX_VIEWS in all. show
 * adds or moves an entry, while closeMemberVideoView and clearVideoData remove entries. onDestroy
 * drops the container, so later show requests return early.
 */
package com.fb.tencentlive.avcontrollers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The video layer over a container view: keeps which users' videos are shown (the first one big,
 * the others small) with their channels, the mirror and rotation settings, and reports vertical
 * flings on the container to the slide listener.
 */
public class AVUIControl {
    /** The most videos shown at once: one big view and three small ones. */
    public static final int MAX_VIEWS = 4;

    private View mContainer;
    /**
     * Runs parallel to mChannels: index i of both lists describes the same video, so every insert
     * or removal changes both lists at that index.
     */
    private final List<String> mIdentifiers = new ArrayList<>();
    private final List<Integer> mChannels = new ArrayList<>();
    private String mSelfId;
    private boolean mMirror;
    private int mRotation;
    private boolean mTwoSmall;
    private boolean mPaused;
    private QavsdkControl.onSlideListener mSlideListener;

    public AVUIControl(Context context, View container) {
        mContainer = container;
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly vertical flings count: vx 200 with vy -900 slides up, while vx 900
                // with vy 200 is ignored. A null start or end event is also ignored.
                if (mSlideListener == null || e1 == null || e2 == null
                        || Math.abs(velocityY) <= Math.abs(velocityX)) {
                    return false;
                }
                // Screen y grows downward, so an end point above the start point is an upward
                // swipe.
                if (e2.getY() < e1.getY()) {
                    mSlideListener.onSlideUp();
                } else {
                    mSlideListener.onSlideDown();
                }
                return true;
            }
        });
        if (container != null) {
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    public void setSlideLisenter(QavsdkControl.onSlideListener listener) {
        mSlideListener = listener;
    }

    public void setMirror(boolean isMirror, String identifier) {
        // Only the user's own video takes the mirror setting, so mSelfId must be set first or the
        // call changes nothing.
        if (identifier != null && identifier.equals(mSelfId)) {
            mMirror = isMirror;
        }
    }

    public void setSelfId(String key) {
        mSelfId = key;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void setTwoSmall(boolean twoSmall) {
        mTwoSmall = twoSmall;
    }

    /**
     * Shows or removes the user's own video; forceToBigView puts it first. Returns false when
     * there is no room left for it.
     */
    public boolean setLocalHasVideo(boolean isLocalHasVideo, boolean forceToBigView, String identifier) {
        if (mContainer == null || identifier == null) {
            return false;
        }
        if (!isLocalHasVideo) {
            closeMemberVideoView(identifier);
            return true;
        }
        return show(identifier, 0, forceToBigView);
    }

    public void setRemoteHasVideo(String identifier, int channel, boolean isRemoteHasVideo, boolean forceToBigView, boolean isPlaying) {
        if (mContainer == null || identifier == null) {
            return;
        }
        if (isRemoteHasVideo) {
            show(identifier, channel, forceToBigView);
        } else {
            closeMemberVideoView(identifier);
        }
    }

    /**
     * Shows or hides a remote video without moving it to the big view.
     */
    public void setSmallVideoViewLayout(boolean isRemoteHasVideo, String identifier, int channel) {
        setRemoteHasVideo(identifier, channel, isRemoteHasVideo, false, false);
    }

    public void closeMemberVideoView(String identifier) {
        int index = mIdentifiers.indexOf(identifier);
        if (index >= 0) {
            mIdentifiers.remove(index);
            mChannels.remove(index);
        }
    }

    public void clearVideoData() {
        mIdentifiers.clear();
        mChannels.clear();
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }

    public void onDestroy() {
        clearVideoData();
        if (mContainer != null) {
            mContainer.setOnTouchListener(null);
        }
        mContainer = null;
        mSlideListener = null;
    }

    private boolean show(String identifier, int channel, boolean toBigView) {
        // With [A,B,C], show(B, 5, false) removes B and puts it back at min(1,2)=1, so the order
        // stays [A,B,C] and B's channel becomes 5; with toBigView the order becomes [B,A,C]. A
        // user already in the list is never refused by the limit, because their entry is removed
        // first.
        int index = mIdentifiers.indexOf(identifier);
        if (index >= 0) {
            mIdentifiers.remove(index);
            mChannels.remove(index);
        } else if (mIdentifiers.size() >= MAX_VIEWS) {
            return false;
        }
        int at = toBigView ? 0 : (index >= 0 ? Math.min(index, mIdentifiers.size()) : mIdentifiers.size());
        mIdentifiers.add(at, identifier);
        mChannels.add(at, channel);
        return true;
    }
}
