/*
 * Sends a locally created comment to the server and, on success, rewrites the stored comment with
 * the server's data. doOperation passes the comment's fields to addComment. onSuccess copies the
 * server's comment id, history info and voice url into the entity, keeps the local id as the old
 * id, and updates the comment table keyed by that old id before reporting success through the base
 * class.
 */
package com.fb.utils.post.operation;

import android.content.Context;
import android.util.Log;

import com.fb.db.DBCommon;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostOperationEntity;

public class PostAddCommentOperation extends PostBaseOperation {

	public PostAddCommentOperation(Context mContext, PostOperationEntity entity, PostOperationCallback callback) {
		super(mContext, entity, callback);
	}

	@Override
	public void onSuccess(Object... args) {
		// The server's comment is read from the second argument; args[0] is not used here.
		PostCommentEntity result = (PostCommentEntity) args[1];
		PostCommentEntity comment = (PostCommentEntity) mOperationEntity;
		String oldCommentId = comment.getCommentId();
		comment.setOldCommentId(oldCommentId);
		comment.setCommentId(result.getCommentId());
		comment.setHistoryInfo(result.getHistoryInfo());
		comment.setVoiceUrl(result.getVoiceUrl());
		comment.setLocal(false);
		comment.setSending(false);
		Log.e("xhb", "add comment success:" + oldCommentId);
		DBCommon.TablePostComment.updateCommentId(mContext, oldCommentId, comment);
		super.onSuccess(args);
	}

	@Override
	public void doOperation() {
		// An entity that is not a comment is dropped without a request, so no callback ever fires
		// for it.
		if(! (mOperationEntity instanceof PostCommentEntity)) { return;}
		PostCommentEntity ent = (PostCommentEntity) mOperationEntity;
		mFreebaoService.addComment(ent.getContentId(), ent.getCommentBody(), ent.getContentUid(), ent.getVoiceLocalUrl(), ent.getCommentId(), ent.getUuid());
	}

	@Override
	public void onUpdateUI(Object... args) {

	}

}
