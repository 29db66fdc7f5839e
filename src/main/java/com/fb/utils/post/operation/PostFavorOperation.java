/*
 * Favors or unfavors a post on the server by the sign of the entity's operation value, and records
 * an outcome message in mMessage before passing the result on.
 */
package com.fb.utils.post.operation;

import android.content.Context;

import com.fb.module.post.PostOperationEntity;

public class PostFavorOperation extends PostBaseOperation {

    public PostFavorOperation(Context mContext, PostOperationEntity entity, PostOperationCallback callback) {
        super(mContext, entity, callback);
    }

    public PostFavorOperation() {
        super();
    }

    @Override
    public void doOperation() {
        int value = mOperationEntity.getOperationValue();
        // A value of 0 sends nothing, so no callback fires; positive values favor and negative
        // ones unfavor, so -1 passes false.
        if (value == 0) {
            return;
        }
        mFreebaoService.favorContent(mOperationEntity.getContentId(), value > 0);
    }

    @Override
    public void onResult(PostOperationEntity entity, boolean result) {
        mMessage = "favor post " + (result ? "success" : "failed");
        super.onResult(entity, result);
    }

}
