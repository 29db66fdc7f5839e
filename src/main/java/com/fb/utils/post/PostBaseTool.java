/*
 * Base for tools that send a post in the background. A subclass's start() fires a FreebaoService
 * request, and since this object is that service's callback, results come back through the
 * IFreebaoCallback methods, which subclasses override to call finish. updateStatus flags the local
 * post row as sending. finish records the outcome, deletes the local row on failure, and reports
 * to the PostSendCallback.
 */
package com.fb.utils.post;

import android.content.Context;

import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostEntity;
import com.fb.service.FreebaoService;

public abstract class PostBaseTool implements IFreebaoCallback {
    protected Context mContext;
    protected PostEntity postEntity;
    protected PostSendCallback callback;
    protected FreebaoService freebaoService;

    /**
     * Captured at construction so it keeps the original id even after a subclass gives postEntity
     * a server id; finish reports it as the old id.
     */
    protected String contentId;
    public PostBaseTool() {
    }

    public PostBaseTool(Context mContext, PostEntity postEntity, PostSendCallback callback) {
        this.mContext = mContext;
        this.freebaoService = new FreebaoService(mContext, this);
        this.postEntity = postEntity;
        this.contentId = postEntity.getContentId();
        this.callback = callback;
        // A null callback becomes a no-op, so finish can call it unconditionally.
        if (callback == null) {
            this.callback = new PostSendCallback() {
                @Override
                public void onResult(String oriPostId, PostEntity post, boolean succ) {

                }
            };
        }
    }

    public abstract void start();

    @Override
    public void onSuccess(Object... res) {

    }

    @Override
    public void onException(Object... res) {

    }

    @Override
    public void onError(Object... res) {

    }

    @Override
    public void onUpdateUI(Object... res) {

    }

    public interface PostSendCallback {
        void onResult(String oriPostId, PostEntity post, boolean succ);
    }


    protected void updateStatus(boolean isSending) {
        postEntity.setSending(isSending);
        DBCommon.TablePost.updatePost(mContext, postEntity.getContentId(), postEntity);
    }
    protected void finish(boolean succ) {
        postEntity.setOldContentId(contentId);
        postEntity.setSending(false);
        if (succ) {
            postEntity.setLocal(false);
        } else {
            postEntity.setLocal(true);
        }
        DBCommon.TablePost.updatePost(mContext, contentId, postEntity);
        // On failure the row just updated is removed, keyed by the entity's current id.
        if (!succ)
            DBCommon.TablePost.deletePost(mContext, postEntity.getContentId());
        callback.onResult(contentId, postEntity, succ);
    }
}
