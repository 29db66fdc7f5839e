package com.fb.view.floataction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round action button; inside a FloatingActionsMenu it is one of the entries that open with the
 * menu.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
