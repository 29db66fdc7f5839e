/*
 * Actions on one comment: reply by user name, delete by entity, and copy or report anchored to a
 * View.
 */
package com.fb.listener;

import android.view.View;

import com.fb.module.post.PostCommentEntity;

public interface CommentListener{
	public void itemReplay(String userName);
	public void itemDelete(PostCommentEntity entity);
	public void itemCopy(View view, String content);
	public void itemReport(View view, String infoId);
	
}
