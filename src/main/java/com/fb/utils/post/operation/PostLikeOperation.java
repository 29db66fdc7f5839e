/*
 * Likes or unlikes a post on the server by the sign of the entity's operation value: 1 sends true,
 * -1 sends false, and 0 returns with no request or callback.
 */
package com.fb.utils.post.operation;

import android.content.Context;

import com.fb.module.post.PostOperationEntity;

public class PostLikeOperation extends PostBaseOperation {

    public PostLikeOperation(Context mContext, PostOperationEntity entity, PostOperationCallback callback) {
        super(mContext, entity, callback);
    }

    public PostLikeOperation() {
        super();
    }

    @Override
    public void doOperation() {
        int value = mOperationEntity.getOperationValue();
        if (value == 0) {
            return;
        }
        mFreebaoService.likeContent(mOperationEntity.getContentId(), value > 0);
    }

}
