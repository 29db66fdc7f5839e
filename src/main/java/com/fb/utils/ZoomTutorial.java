/*
 * zoomImageFromThumb records where the thumbnail sits and its scale relative to the container,
 * then animates the big view from there to full size. closeZoomAnim animates back to those same
 * saved startBounds and startScale, so it relies on a zoom-in having run first. Each animation
 * calls the listener when it ends.
 */
package com.fb.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Zooms the big picture view from a tapped thumbnail to fill its container, and back.
 */
public class ZoomTutorial {
    private static final int DURATION = 300;

    private final ViewGroup mContainer;
    private final View mExpandedView;
    private final Context mContext;
    private final Rect startBounds = new Rect();
    private float startScale = 1f;
    private OnZoomListener listener;

    public interface OnZoomListener {
        void onExpanded();

        void onThumbed();
    }

    public ZoomTutorial(ViewGroup container, View expandedView, Context context) {
        mContainer = container;
        mExpandedView = expandedView;
        mContext = context;
    }

    public void setOnZoomListener(OnZoomListener l) {
        listener = l;
    }

    /** Shows the big view growing out of the thumbnail's place. */
    public void zoomImageFromThumb(View thumbView) {
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        thumbView.getGlobalVisibleRect(startBounds);
        mContainer.getGlobalVisibleRect(finalBounds, globalOffset);
        // Subtracting the container's global offset turns both rectangles into container-local
        // coordinates, the space the big view's translation uses.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        // The scale comes from widths only and is applied to both axes. A 200 px thumbnail in a
        // 1000 px container gives 0.2. A zero-width container gives 1.
        startScale = finalBounds.width() > 0 ? (float) startBounds.width() / finalBounds.width() : 1f;

        mContainer.setVisibility(View.VISIBLE);
        mExpandedView.setVisibility(View.VISIBLE);
        // A top-left pivot makes the translation put the view's corner exactly on the thumbnail's
        // corner while the scale shrinks toward that corner.
        mExpandedView.setPivotX(0f);
        mExpandedView.setPivotY(0f);
        mExpandedView.setTranslationX(startBounds.left);
        mExpandedView.setTranslationY(startBounds.top);
        mExpandedView.setScaleX(startScale);
        mExpandedView.setScaleY(startScale);
        // Translation 0 with scale 1 is the view filling the container. Each setListener replaces
        // the animator's previous listener.
        mExpandedView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) listener.onExpanded();
                    }
                });
    }

    /**
     * Shrinks the big view back to where the thumbnail was and hides it. position is the page
     * shown, index the thumbnail it belongs to.
     */
    public void closeZoomAnim(int position, int index) {
        // Runs the zoom-in in reverse, back to the saved thumbnail place and scale.
        mExpandedView.animate().translationX(startBounds.left).translationY(startBounds.top)
                .scaleX(startScale).scaleY(startScale).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both views are hidden only once the shrink has finished, so it stays
                        // visible.
                        mExpandedView.setVisibility(View.GONE);
                        mContainer.setVisibility(View.GONE);
                        if (listener != null) listener.onThumbed();
                    }
                });
    }
}
