/*
 * Plays a pop animation on a gift-count TextView; each start call stops any previous run, then
 * plays one 480 ms scale-and-fade pass under an overshoot interpolator.
 */
package com.fb.utils.giftanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

public class NumAnim {

    private Animator lastAnimator = null;
    private ObjectAnimator scaleGiftNum;

    public void start(final View view) {
        // Listeners are removed before end so a stopped run notifies nobody.
        if (lastAnimator != null) {
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }
        // The view must be a TextView or the cast throws; repeat count 0 plays once.
        scaleGiftNum=scaleGiftNum(((TextView) view),0);
        AnimatorSet animatorSet = new AnimatorSet();
        lastAnimator = animatorSet;

        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.play(scaleGiftNum);

        animatorSet.start();
}
    public static ObjectAnimator scaleGiftNum(TextView num, int repeatCount) {
        // Scale runs 1.7, 0.8, 1 while alpha dips 1, 0, 1, ending at normal size and fully
        // visible.
        ObjectAnimator scaleGiftNum = ObjectAnimator.ofPropertyValuesHolder(num,
                PropertyValuesHolder.ofFloat("scaleX", 1.7f, 0.8f, 1),
                PropertyValuesHolder.ofFloat("scaleY", 1.7f, 0.8f, 1),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f))
                .setDuration(480);
        scaleGiftNum.setRepeatCount(repeatCount);
        return scaleGiftNum;
    }
}
