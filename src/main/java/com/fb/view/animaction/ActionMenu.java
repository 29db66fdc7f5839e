package com.fb.view.animaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Column of ActionButtonItems. The first child is the switch button, always shown; openMenu shows
 * the other items with a spring animation and closeMenu hides them again.
 */
public class ActionMenu extends LinearLayout {

	private static final long SPRING_TIME = 500;

	public ActionMenu(Context context) {
		this(context, null);
	}

	public ActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void openMenu() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof ActionButtonItems)) continue;
			ActionButtonItems item = (ActionButtonItems) child;
			item.setOpen(true);
			if (i > 0) {
				item.setVisibility(View.VISIBLE);
				item.setAlpha(1.f);
			}
			item.startSpringAnimation(SPRING_TIME, 1f, 0f);
		}
	}

	public void closeMenu() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof ActionButtonItems)) continue;
			ActionButtonItems item = (ActionButtonItems) child;
			item.setOpen(false);
			if (i > 0) {
				item.setAlpha(0.f);
				item.setVisibility(View.GONE);
			}
		}
	}
}
