/*
 * Handles touches on link-bearing text so that a ClickableSpan fires only on a quick tap. Pressing
 * on a link selects the link's text and records the time, and releasing on a link less than 500 ms
 * later calls that link's onClick. Touches on a link are consumed. Touches elsewhere clear the
 * selection and fall through to the standard link handling.
 */
package com.fb.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {

	private static LinkMovementClickMethod sInstance;
	private long lastClickTime;
	private final long CLICK_DELAY = 500;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts the touch from view coordinates to text-layout coordinates; for example, x
			// 120 with 20 px of left padding and no scroll gives 100.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					long currentClickTime = System.currentTimeMillis();
					// A release 500 ms or more after the press, such as a long press, is consumed
					// without any click.
					if (currentClickTime - lastClickTime < CLICK_DELAY) {
						 link[0].onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					   Selection.setSelection(buffer,
	                     buffer.getSpanStart(link[0]),
	                       buffer.getSpanEnd(link[0]));
					lastClickTime = System.currentTimeMillis();
				}

				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}
         return super.onTouchEvent(widget, buffer, event);
	}

	/**
	 * One shared instance is created on the first call, so lastClickTime is shared by every
	 * TextView that uses it.
	 */
	public static LinkMovementClickMethod getInstance() {
		if (sInstance == null)
			sInstance = new LinkMovementClickMethod();

		return sInstance;
	}
}
