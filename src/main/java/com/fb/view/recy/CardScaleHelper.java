/*
 * attachToRecyclerView installs a PagerSnapHelper and a scroll listener. Every scroll step
 * rescales the visible cards. When scrolling stops, the child nearest the centre becomes
 * mCurrentItemPos and is reported. A position set before attaching decides the starting card,
 * which is scrolled to and centred after layout.
 */
package com.fb.view.recy;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Card gallery behaviour for a horizontal RecyclerView: flings stop with one card centred, the
 * cards shrink as they move away from the centre, and the centred card's index is reported to
 * the SelectInterface.
 */
public class CardScaleHelper {

	/**
	 * The vertical scale of a card whose centre is one card width or more from the list's centre.
	 */
	private static final float SCALE = 0.9f;

	public interface SelectInterface {
		void onSelect(int currentPos);
	}

	private RecyclerView mRecyclerView;
	private SelectInterface selectInterface;
	/**
	 * Holds the starting position before attach, then is updated on each idle scroll.
	 */
	private int mCurrentItemPos;

	public void setSelectInterface(SelectInterface selectInterface) {
		this.selectInterface = selectInterface;
	}

	public void setCurrentItemPos(int currentItemPos) {
		this.mCurrentItemPos = currentItemPos;
	}

	public int getCurrentItemPos() {
		return mCurrentItemPos;
	}

	public void attachToRecyclerView(final RecyclerView recyclerView) {
		// Re-attaching the same view returns early, so it never gets a second snap helper or a
		// duplicate listener.
		if (mRecyclerView == recyclerView) return;
		mRecyclerView = recyclerView;
		new PagerSnapHelper().attachToRecyclerView(recyclerView);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				onScaleCards();
			}

			@Override
			public void onScrollStateChanged(RecyclerView rv, int newState) {
				// Selection is reported only once scrolling settles, not during a drag or a fling.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int pos = centredPosition();
					if (pos != RecyclerView.NO_POSITION) {
						mCurrentItemPos = pos;
						if (selectInterface != null) selectInterface.onSelect(pos);
					}
				}
			}
		});
		// Posted so the RecyclerView has its width and children. The nested post waits for the
		// layout after scrollToPosition, which brings the card into view but does not centre it.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				recyclerView.scrollToPosition(mCurrentItemPos);
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						View child = recyclerView.getLayoutManager() == null ? null
								: recyclerView.getLayoutManager().findViewByPosition(mCurrentItemPos);
						if (child != null) {
							// Scrolls by the card's offset from the centre: a card centred at 600
							// px in a 1080 px list moves by 60 px.
							int childCenter = (child.getLeft() + child.getRight()) / 2;
							recyclerView.scrollBy(childCenter - recyclerView.getWidth() / 2, 0);
						}
						onScaleCards();
						// The start card is reported even when it could not be found and centred.
						if (selectInterface != null) selectInterface.onSelect(mCurrentItemPos);
					}
				});
			}
		});
	}

	private int centredPosition() {
		RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
		// A layout that is not linear gives NO_POSITION, which the idle handler ignores.
		if (!(lm instanceof LinearLayoutManager)) return RecyclerView.NO_POSITION;
		int center = mRecyclerView.getWidth() / 2;
		int best = RecyclerView.NO_POSITION;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < lm.getChildCount(); i++) {
			View child = lm.getChildAt(i);
			// The closest centre wins; on a tie, the earlier child is kept.
			int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = lm.getPosition(child);
			}
		}
		return best;
	}

	private void onScaleCards() {
		int center = mRecyclerView.getWidth() / 2;
		for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
			View child = mRecyclerView.getChildAt(i);
			// At least 1, so that an unmeasured zero-width child never divides by zero.
			int width = Math.max(1, child.getWidth());
			// The distance is measured in card widths and capped at 1. A card half a width off
			// centre gets fraction 0.5 and scale 0.95; a card a full width or more away gets 0.9.
			float fraction = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - center) / width);
			float scale = 1f - (1f - SCALE) * fraction;
			// Only the height is scaled; the width stays the same, so the horizontal spacing
			// between cards does not change.
			child.setScaleY(scale);
		}
	}
}
