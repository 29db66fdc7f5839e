/*
 * Grid that measures itself tall enough to show every row instead of scrolling, for use inside
 * another scrolling container.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PhotoGridView extends GridView {

	public PhotoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = 0;
		try {
			// Shifting right by 2 keeps the size clear of the two high bits that MeasureSpec uses
			// for the mode.
			expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
