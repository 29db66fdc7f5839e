/*
 * Shows or hides the comment input for a given comment and sender.
 */
package com.fb.fragment.post;

public interface PostCommentInterface {
	void showInputView(final int cid,final String fromUserName, boolean isComment);
	void hideInputView();
}
