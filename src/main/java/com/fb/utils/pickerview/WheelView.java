package com.fb.utils.pickerview;

/**
 * Settings of the picker wheels.
 */
public class WheelView {

    /** FILL: the divider lines span the whole wheel; WRAP: only the text. */
    public enum DividerType {
        FILL, WRAP
    }
}
