package com.fb.utils.transition;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Grows a screen's view out of the place the launching screen gave (ActivityTransitionLauncher);
 * the ExitActivityTransition it returns shrinks it back when the screen closes.
 */
public class ActivityTransition {
    static final int DURATION = 300;

    private final Bundle extras;
    private Animator.AnimatorListener enterListener;
    private View toView;

    private ActivityTransition(Intent intent) {
        extras = intent.getExtras();
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition enterListener(Animator.AnimatorListener listener) {
        enterListener = listener;
        return this;
    }

    public ActivityTransition to(View view) {
        toView = view;
        return this;
    }

    /** Runs the enter animation unless the screen is being recreated. */
    public ExitActivityTransition start(Bundle savedInstanceState) {
        final ExitActivityTransition exit = new ExitActivityTransition(toView, extras);
        if (savedInstanceState == null && exit.hasStart()) {
            toView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    toView.getViewTreeObserver().removeOnPreDrawListener(this);
                    exit.moveToStart();
                    toView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                            .setDuration(DURATION).setListener(enterListener);
                    return true;
                }
            });
        }
        return exit;
    }
}
