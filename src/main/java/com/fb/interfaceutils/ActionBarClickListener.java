/*
 * Action bar click callbacks; only the right-side one receives the clicked View.
 */
package com.fb.interfaceutils;

import android.view.View;

public interface ActionBarClickListener {
	public void onLeftClick();
	public void onRightClick(View view);

}
