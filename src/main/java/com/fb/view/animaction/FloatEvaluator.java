/*
 * Precomputes a damped cosine that moves from startValue to endValue, with about 60 samples per
 * second of duration. evaluate picks the sample at the given fraction and ignores its own start
 * and end arguments.
 */
package com.fb.view.animaction;

import android.animation.TypeEvaluator;

public class FloatEvaluator implements TypeEvaluator {
    private float dampingFactor = 5f;
    private float velocityFactor = 30f;
    private int sum;
    private float[] value;

    public FloatEvaluator(long time, float startValue, float endValue) {
        // precomputes a damped oscillation at 60 frames per second
        sum = 60 * (int) time / 1000;
        float c = endValue - startValue;
        value = new float[sum];
        float factor = 0;
        for (int i = 0; i < sum; i++) {
            factor = 1f * i / sum;
            // At i 0 this gives endValue - c, which is startValue, and the e^(-5f) envelope
            // shrinks the swing toward endValue.
            value[i] = endValue - (float) (c * Math.pow(Math.E, -1 * dampingFactor * factor) * Math.cos(velocityFactor * factor));
        }
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // For 500 ms, sum is 30, and fraction 1 maps to index 29.
        int index = (int) ((sum - 1) * fraction);
        return value[index];
    }

}
