/*
 * A TabHost subclass that only forwards both constructors to TabHost.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class Tab extends TabHost{

	public Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Tab(Context context) {
		super(context);
	}
	
}
