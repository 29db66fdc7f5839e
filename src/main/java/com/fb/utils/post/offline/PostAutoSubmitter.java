/*
 * Resubmits locally stored posts that have not reached the server, as a process-wide singleton,
 * starting one send or share tool per post. submit loads the stored posts, skips those flagged as
 * sending, and starts a tool for each content id not already in postSendingList. The tool's
 * callback removes the id again, so a post is not started a second time while its id is in the
 * list.
 */
package com.fb.utils.post.offline;

import android.content.Context;

import com.fb.db.DBCommon;
import com.fb.module.post.PostEntity;
import com.fb.utils.post.PostBaseTool;
import com.fb.utils.post.PostSendTool;
import com.fb.utils.post.PostShareTool;

import java.util.LinkedList;
import java.util.List;

/**
 * 发送及分享离线提交
 */
public class PostAutoSubmitter extends Submitter {

	static Submitter mSubmitter;

	/**
	 * Creates the instance on the first call through getSubmitter, which rechecks under the class
	 * lock; later calls return the existing instance and ignore their Context.
	 */
	static public Submitter getInstance(Context mContext) {
		if (mSubmitter == null) {
			getSubmitter(mContext);
		}
		return mSubmitter;
	}

	static synchronized public void getSubmitter(Context mContext) {
		if (mSubmitter == null) {
			mSubmitter = new PostAutoSubmitter(mContext);
		}
	}

	List<String> postSendingList = new LinkedList<String>();

	public PostAutoSubmitter(Context mContext) {
		super(mContext);
	}

	@Override
	protected synchronized void submit(int arg) {
		List<PostEntity> postlist = DBCommon.TablePost.getLocalPost(mContext);
		int count = postlist.size();
		for (int i = 0; i < count; i++) {
			PostEntity post = postlist.get(i);
			// An arg of 0 clears the stored sending flag on every loaded post, so posts left
			// marked as sending are retried; any other arg skips those posts.
			if (arg == 0) {
				post.setSending(false);
			}
			if (!post.isSending()) {
				String sid = post.getContentId();
				synchronized (postSendingList) {
					// The id is added before start() and removed only in the callback, so a
					// concurrent pass sees it and does not start the same post again.
					if (!postSendingList.contains(sid)) {
						PostBaseTool.PostSendCallback callback = new PostBaseTool.PostSendCallback() {
							@Override
							public void onResult(String contentId, PostEntity entity, boolean result) {
								synchronized (postSendingList) {
									postSendingList.remove(contentId);
								}
							}
						};
						PostBaseTool postTool = post.isShare() ? new PostShareTool(mContext, post, callback)
								: new PostSendTool(mContext, post, callback);
						postSendingList.add(sid);
						postTool.start();
					}
				}
			}
		}
	}
}
