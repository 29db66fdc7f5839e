/*
 * Deletes a post on the server by sending the entity's content id; success, error and exception
 * replies reach the caller through the inherited onResult handling.
 */
package com.fb.utils.post.operation;

import android.content.Context;

import com.fb.module.post.PostOperationEntity;

public class PostDeletePostOperation extends PostBaseOperation {

    public PostDeletePostOperation(Context mContext, PostOperationEntity entity, PostOperationCallback callback) {
        super(mContext, entity, callback);
    }

    public PostDeletePostOperation() {
        super();
    }

    @Override
    public void doOperation() {
        mFreebaoService.deleteContent(mOperationEntity.getContentId());
    }

}
