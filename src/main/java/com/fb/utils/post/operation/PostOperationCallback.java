/*
 * Receives the outcome of a post operation: the entity and whether it succeeded.
 */
package com.fb.utils.post.operation;

import com.fb.module.post.PostOperationEntity;

public interface PostOperationCallback {

	void onResult(PostOperationEntity entity, boolean result);

}
