/*
 * Holds the target view and the launcher's extras, which give the left, top, width and height of
 * the start place on screen. moveToStart snaps the view onto that place so the enter animation can
 * grow it back to full size. exit animates the same mapping in reverse and finishes the activity
 * when the animation ends, or finishes at once when hasStart is false. Both methods read the
 * view's size and screen location, so the view must already be laid out.
 */
package com.fb.utils.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shrinks a screen's view back to the place it grew from, then closes the screen.
 */
public class ExitActivityTransition {
    private final View view;
    private final Bundle extras;

    ExitActivityTransition(View view, Bundle extras) {
        this.view = view;
        this.extras = extras;
    }

    boolean hasStart() {
        // A width of 0, which a missing key also returns, means no start place was passed, so no
        // animation runs.
        return view != null && extras != null && extras.getInt(ActivityTransitionLauncher.EXTRA_WIDTH) > 0;
    }

    /** Puts the view over the start place: scaled down and moved there. */
    void moveToStart() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Putting the pivot at the top-left corner means scaling keeps the left and top edges
        // where the translation places them.
        view.setPivotX(0);
        view.setPivotY(0);
        // Example: a 90 px wide thumbnail over a 1080 px wide view gives a scale of 1/12. Math.max
        // stops an unmeasured width of 0 from dividing by zero.
        view.setScaleX(extras.getInt(ActivityTransitionLauncher.EXTRA_WIDTH) / (float) Math.max(1, view.getWidth()));
        view.setScaleY(extras.getInt(ActivityTransitionLauncher.EXTRA_HEIGHT) / (float) Math.max(1, view.getHeight()));
        // Moves the view by the gap between its current screen position and the start place.
        view.setTranslationX(extras.getInt(ActivityTransitionLauncher.EXTRA_LEFT) - location[0]);
        view.setTranslationY(extras.getInt(ActivityTransitionLauncher.EXTRA_TOP) - location[1]);
    }

    public void exit(final Activity activity) {
        if (!hasStart()) {
            activity.finish();
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setPivotX(0);
        view.setPivotY(0);
        // getLocationOnScreen already includes the current translation, so that translation is
        // added back to make the target absolute. This keeps the shrink correct even if the enter
        // animation was cut short.
        view.animate()
                .scaleX(extras.getInt(ActivityTransitionLauncher.EXTRA_WIDTH) / (float) Math.max(1, view.getWidth()))
                .scaleY(extras.getInt(ActivityTransitionLauncher.EXTRA_HEIGHT) / (float) Math.max(1, view.getHeight()))
                .translationX(extras.getInt(ActivityTransitionLauncher.EXTRA_LEFT) - location[0] + view.getTranslationX())
                .translationY(extras.getInt(ActivityTransitionLauncher.EXTRA_TOP) - location[1] + view.getTranslationY())
                .setDuration(ActivityTransition.DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.finish();
                        // Passing zero for both animations stops the system's window animation
                        // from playing on top of the shrink.
                        activity.overridePendingTransition(0, 0);
                    }
                });
    }
}
