package com.fb.view.recy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose flings run at a fraction of the finger's speed, so a card gallery moves
 * about one card per fling.
 */
public class SpeedRecyclerView extends RecyclerView {

	private static final float FLING_SCALE = 0.5f;

	public SpeedRecyclerView(Context context) {
		super(context);
	}

	public SpeedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
	}
}
