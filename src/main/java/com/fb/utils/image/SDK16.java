/*
 * Wraps View.postOnAnimation, an API level 16 call, in one place.
 */
package com.fb.utils.image;

import android.view.View;

public class SDK16
{
	public static void postOnAnimation(View view, Runnable action)
	{
		view.postOnAnimation(action);
	}
}
