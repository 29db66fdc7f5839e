/*
 * Turns like, favor, delete-post, add-comment and delete-comment requests into PostOperationEntity
 * records. Each record is dispatched by its numeric type code to a matching PostBaseOperation
 * subclass, and doOperation is run on it. The helper methods fill in type, value, online flag and
 * ids, then call submit. submitOffline clears the online flag first and otherwise dispatches the
 * same way. A single shared instance comes from getInstance and keeps the Context it was first
 * created with.
 */
package com.fb.utils.post;

import android.content.Context;

import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostOperationEntity;
import com.fb.utils.post.operation.PostAddCommentOperation;
import com.fb.utils.post.operation.PostBaseOperation;
import com.fb.utils.post.operation.PostDeleteCommentOperation;
import com.fb.utils.post.operation.PostDeletePostOperation;
import com.fb.utils.post.operation.PostFavorOperation;
import com.fb.utils.post.operation.PostLikeOperation;
import com.fb.utils.post.operation.PostOperationCallback;

import java.util.List;

public class PostOperationTool {
    Context mContext;
    List<PostOperationEntity> mOperationList = null;

    static PostOperationTool mPostOperationTool;

    /**
     * The unlocked null check skips synchronization once the instance exists. getPostOperationTool
     * re-checks under the class lock, so concurrent first calls still create one instance. The
     * context passed on later calls is ignored.
     */
    public static PostOperationTool getInstance(Context context) {
        if (mPostOperationTool == null)
            getPostOperationTool(context);
        return mPostOperationTool;
    }

    public static synchronized void getPostOperationTool(Context context) {
        if (mPostOperationTool == null) {
            mPostOperationTool = new PostOperationTool(context);
        }
    }
    public PostOperationTool() {
    }
    public PostOperationTool(Context context) {
        mContext = context;
    }


    //********************************************************************************//
    //**************************************Controller*********************************//
    //********************************************************************************//
    public void submitOffline(PostOperationEntity operation) {
        submitOffline(operation, null);
    }
    /**
     * Same dispatch as submit, with the entity marked not online before it is handed to the
     * operation.
     */
    public void submitOffline(PostOperationEntity operation, PostOperationCallback callback) {
        operation.setOnline(false);
        submit(operation, callback);
    }
    public void submit(PostOperationEntity operation) {
        submit(operation, null);
    }
    public void submit(PostOperationEntity operation, PostOperationCallback callback) {
        int type = operation.getOperationType();

        // 16 add comment, 17 delete comment, 32 like, 48 favor, 64 delete post
        PostBaseOperation postOperation = PostBaseOperation.getDefaultOperation();
        // A type matching none of the five codes keeps the default operation, so doOperation still
        // runs on it rather than throwing. The callback is passed through unchanged and may be
        // null.
        if (type == 64)
            postOperation = new PostDeletePostOperation(mContext, operation, callback);
        else if (type == 48)
            postOperation = new PostFavorOperation(mContext, operation, callback);
        else if (type == 32)
            postOperation = new PostLikeOperation(mContext, operation, callback);
        else if (type == 16)
            postOperation = new PostAddCommentOperation(mContext, operation, callback);
        else if (type == 17)
            postOperation = new PostDeleteCommentOperation(mContext, operation, callback);
        postOperation.doOperation();
    }




    //********************************************************************************//
    //*******************************Helper method*************************************//
    //********************************************************************************//
    public void like(String contentId, boolean isLike) {
        like(contentId, isLike, null);
    }
    public void like(String contentId, boolean isLike, PostOperationCallback callback) {
        PostOperationEntity operation = new PostOperationEntity();
        operation.setOperationType(32);
        // Positive one sets the like and negative one removes it. For example, like("p1", false)
        // submits type 32 with value -1 for content p1.
        operation.setOperationValue(isLike ? 1 : -1);
        operation.setOnline(true);
        operation.setContentId(contentId);
        submit(operation, callback);
    }
    public void favor(String contentId, boolean isFavorite) {
        favor(contentId, isFavorite, null);
    }
    public void favor(String contentId, boolean isFavorite, PostOperationCallback callback) {
        PostOperationEntity operation = new PostOperationEntity();
        operation.setOperationType(48);
        // Same +1/-1 convention as like, under type 48.
        operation.setOperationValue(isFavorite ? 1 : -1);
        operation.setOnline(true);
        operation.setContentId(contentId);
        submit(operation, callback);
    }
    public void deletePost(String postId) {
        deletePost(postId, null);
    }
    public void deletePost(String postId, PostOperationCallback callback) {
        PostOperationEntity operation = new PostOperationEntity();
        operation.setOperationType(64);
        operation.setOnline(true);
        // The post id travels in the contentId field, as for like and favor.
        operation.setContentId(postId);
        submit(operation, callback);
    }
    public void deleteComment(String postId, String commentId) {
        deleteComment(postId, commentId, null);
    }
    public void deleteComment(String postId, String commentId, PostOperationCallback callback) {
        PostOperationEntity operation = new PostOperationEntity();
        operation.setOperationType(17);
        operation.setOnline(true);
        // Both ids are carried: the post in contentId and the target comment in commentId.
        operation.setContentId(postId);
        operation.setCommentId(commentId);
        submit(operation, callback);
    }
    public void addComment(String postId, PostCommentEntity comment) {
        addComment(postId, comment, null);
    }
    public void addComment(String postId, PostCommentEntity comment, PostOperationCallback callback) {
        // The comment entity itself is submitted as the operation, typed 16 and marked online, so
        // its own fields describe what to add.
        comment.setOperationType(16);
        comment.setOnline(true);
        submit(comment, callback);
    }
}
