package com.fb.activity.swipelayout;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the one list row whose delete action is swiped open, so that opening another row, a
 * refresh or a cancelled delete closes it.
 */
public class SwipeLayoutManager {

    /** A row that can be opened to show its delete action. */
    public interface SwipeLayout {
        void close();
    }

    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();

    private SwipeLayout currentLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return INSTANCE;
    }

    /** Records the row just opened; an earlier open row is closed first. */
    public void setCurrentLayout(SwipeLayout layout) {
        if (currentLayout != null && currentLayout != layout) {
            currentLayout.close();
        }
        currentLayout = layout;
    }

    /**
     * Makes a list row open its delete view on a swipe to the left and close it on a swipe to the
     * right. The row is bound closed.
     */
    public void bind(View row, final View deleteView) {
        final SwipeLayout layout = new SwipeLayout() {
            @Override
            public void close() {
                deleteView.setVisibility(View.GONE);
            }
        };
        deleteView.setVisibility(View.GONE);
        final float swipe = 40 * row.getResources().getDisplayMetrics().density;
        row.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float dx = event.getX() - downX;
                    if (dx < -swipe) {
                        deleteView.setVisibility(View.VISIBLE);
                        setCurrentLayout(layout);
                        return true;
                    } else if (dx > swipe) {
                        closeCurrentLayout();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Closes the open row. */
    public void closeCurrentLayout() {
        if (currentLayout != null) {
            currentLayout.close();
            currentLayout = null;
        }
    }

    /** Forgets the open row without touching it, for when the rows are about to be redrawn. */
    public void clearCurrentLayout() {
        currentLayout = null;
    }
}
