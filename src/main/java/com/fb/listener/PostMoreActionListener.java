/*
 * Actions from a post's more menu, keyed by list position; report also receives the anchoring
 * View.
 */
package com.fb.listener;

import android.view.View;

public interface PostMoreActionListener {

	public void itemDelete(int position);
	
    public void itemStore(int position);

    public void itemReport(View view, int position);

}
