/*
 * Deletes a comment on the server: doOperation sends the entity's comment id, and the inherited
 * handlers turn the reply into onResult true or false.
 */
package com.fb.utils.post.operation;

import android.content.Context;

import com.fb.module.post.PostOperationEntity;

public class PostDeleteCommentOperation extends PostBaseOperation {

    public PostDeleteCommentOperation(Context mContext, PostOperationEntity entity, PostOperationCallback callback) {
        super(mContext, entity, callback);
    }

    public PostDeleteCommentOperation() {
        super();
    }

    @Override
    public void doOperation() {
        mFreebaoService.deleteCommentOfContent(mOperationEntity.getCommentId());
    }

}
