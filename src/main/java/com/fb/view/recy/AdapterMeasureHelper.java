package com.fb.view.recy;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes the cards of a horizontal card gallery: each card is narrower than the list by the space
 * left for the neighbours to peek in, and the first and last cards get an extra outer margin so
 * they can be centred too.
 */
public class AdapterMeasureHelper {

	/** Gap between cards, dp. */
	private static final int PAGE_PADDING = 15;
	/** Width of a neighbour card shown at each side, dp. */
	private static final int SHOW_LEFT_CARD_WIDTH = 15;

	public void onCreateViewHolder(ViewGroup parent, View itemView) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		lp.width = parent.getWidth() - dp2px(parent, 2 * (PAGE_PADDING + SHOW_LEFT_CARD_WIDTH));
		itemView.setLayoutParams(lp);
	}

	public void onBindViewHolder(View itemView, int position, int itemCount) {
		int padding = dp2px(itemView, PAGE_PADDING);
		itemView.setPadding(padding, 0, padding, 0);
		int edge = position == 0 ? padding + dp2px(itemView, SHOW_LEFT_CARD_WIDTH) : 0;
		int rightEdge = position == itemCount - 1 ? padding + dp2px(itemView, SHOW_LEFT_CARD_WIDTH) : 0;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
		if (lp.leftMargin != edge || lp.rightMargin != rightEdge) {
			lp.setMargins(edge, 0, rightEdge, 0);
			itemView.setLayoutParams(lp);
		}
	}

	static int dp2px(View view, int dp) {
		return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
	}
}
