/*
 * Spaces list items: every item gets space above it, and even and odd adapter positions split the
 * side margins so that two columns get equal gaps.
 */
package com.fb.activity.teachertrain;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private int space = 0;
    private int pos;

    public RecyclerViewItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        pos = parent.getChildAdapterPosition(view);
        //左右距离
        if (pos % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        }
        if (pos % 2 == 1) {
            outRect.left = space / 2;
            outRect.right = space;
        }
    }
}
