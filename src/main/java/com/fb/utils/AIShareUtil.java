/*
 * Adjusts the inherited share panel so that, once the parent has set up its views, two share
 * targets are shown and two are hidden.
 */
package com.fb.utils;

import android.content.Context;
import android.view.View;

import com.fb.utils.post.PostShareUtil;

public class AIShareUtil extends PostShareUtil {
	
	/**
	 * Static, so one value is shared by every instance; nothing in this class reads or writes it.
	 */
	public static boolean isShareAI;
	
	public AIShareUtil(Context context) {
		super(context);
	}

	@Override
	public void setViewShowing() {
		// The parent's setup runs first, so these four visibility settings override whatever it
		// chose.
		super.setViewShowing();
		momentsImage.setVisibility(View.VISIBLE);
		wechatImage.setVisibility(View.VISIBLE);
		sinaImage.setVisibility(View.GONE);
		qqImage.setVisibility(View.GONE);
	};
	
	
}
