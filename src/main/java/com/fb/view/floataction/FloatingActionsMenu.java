package com.fb.view.floataction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A main button with the buttons laid out inside it in XML above it. A tap on the main button
 * opens the menu (the entries show) or closes it again; the listener hears of both.
 */
public class FloatingActionsMenu extends LinearLayout {

    public interface OnDismissListener {
        /** The menu closed. */
        void disMissMenu();

        /** The menu opened. */
        void showMenu();
    }

    private final ImageButton addButton;
    private boolean expanded;
    private OnDismissListener onDismissListener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addButton = new ImageButton(context);
        addButton.setOnClickListener(v -> toggle());
        addView(addButton);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The main button goes below the entries from XML, which start hidden.
        removeView(addButton);
        addView(addButton);
        showEntries(false);
    }

    private void showEntries(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != addButton) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    public void setAddIcon(Drawable icon) {
        addButton.setImageDrawable(icon);
    }

    public void setOnDIsLister(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            showEntries(true);
            if (onDismissListener != null) {
                onDismissListener.showMenu();
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            showEntries(false);
            if (onDismissListener != null) {
                onDismissListener.disMissMenu();
            }
        }
    }
}
