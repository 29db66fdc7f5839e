/*
 * Notifies that a locally held post changed, with a PostAdapter.SyncType giving the kind of sync.
 */
package com.fb.interfaceutils;

import com.fb.adapter.post.PostAdapter;
import com.fb.module.post.PostEntity;

public interface OnPostDataChangedListener {

	void onPostDataChanged(PostEntity localPostEntity, PostAdapter.SyncType syncType);

}
