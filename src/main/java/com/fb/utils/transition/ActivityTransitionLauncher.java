package com.fb.utils.transition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Puts where a view sits on screen into the extras of the intent opening the next screen, so that
 * screen can grow out of it (see ActivityTransition).
 */
public class ActivityTransitionLauncher {
    static final String EXTRA_LEFT = "transition_left";
    static final String EXTRA_TOP = "transition_top";
    static final String EXTRA_WIDTH = "transition_width";
    static final String EXTRA_HEIGHT = "transition_height";

    private View fromView;

    private ActivityTransitionLauncher() {
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher();
    }

    public ActivityTransitionLauncher from(View view) {
        fromView = view;
        return this;
    }

    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        fromView.getLocationOnScreen(location);
        bundle.putInt(EXTRA_LEFT, location[0]);
        bundle.putInt(EXTRA_TOP, location[1]);
        bundle.putInt(EXTRA_WIDTH, fromView.getWidth());
        bundle.putInt(EXTRA_HEIGHT, fromView.getHeight());
        return bundle;
    }
}
