/*
 * Replays stored post operations against the server on the Submitter's background thread, with
 * add-comment operations loaded by a separate query and appended. Each operation is marked in
 * progress in the table before PostOperationTool submits it. Its callback deletes the row on
 * success or clears the mark on failure, so a later pass picks it up again.
 */
package com.fb.utils.post.offline;

import android.content.Context;
import android.util.Log;

import com.fb.db.DBCommon;
import com.fb.module.post.PostOperationEntity;
import com.fb.utils.post.PostOperationTool;
import com.fb.utils.post.operation.PostOperationCallback;

import java.util.List;

/**
 * Offline submitter for stored post operations
 */
public class PostOperationAutoSubmitter extends Submitter {

	static Submitter mSubmitter;

	public PostOperationAutoSubmitter(Context mContext) {
		super(mContext);
	}

	/**
	 * Lazily creates the singleton through getSubmitter, which rechecks under the class lock; the
	 * Context of the first call is the one kept.
	 */
	static public Submitter getInstance(Context mContext) {
		if (mSubmitter == null) {
			getSubmitter(mContext);
		}
		return mSubmitter;
	}

	static synchronized public void getSubmitter(Context mContext) {
		if (mSubmitter == null) {
			mSubmitter = new PostOperationAutoSubmitter(mContext);
		}
	}

	@Override
	protected synchronized void submit(int arg) {
		// Any exception from loading or submitting ends this pass and is logged.
		try{
			List<PostOperationEntity> entities = DBCommon.TablePostOperation.getAllOperation(mContext);
			// Add-comment operations come after all the others in the list, so each pass submits
			// them last.
			entities.addAll(DBCommon.TablePostOperation.getAddCommentOperation(mContext));
			for (int i = 0; i < entities.size(); i++) {
				final PostOperationEntity entity = entities.get(i);
				final String operationId = entity.getOperationId();
				// The row is flagged before the request so the stored state shows it as under way
				// until the callback deletes it or resets the flag.
				DBCommon.TablePostOperation.updateOperation(mContext, operationId, true);
				PostOperationTool.getInstance(mContext).submitOffline(entity, new PostOperationCallback() {
					@Override
					public void onResult(PostOperationEntity entity, boolean result) {
						if (result) {
							DBCommon.TablePostOperation.deleteOperation(mContext, operationId);
						} else {
							DBCommon.TablePostOperation.updateOperation(mContext, operationId, false);
						}
					}
				});
			}
		}catch (Exception e){
			Log.e("PostOperationAutoSubmitter", "Offline post operation submit failed", e);
		}
	}

}
