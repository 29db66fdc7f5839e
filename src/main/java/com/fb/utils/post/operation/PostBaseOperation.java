/*
 * Base for post operations: a subclass is built with an entity and a callback, doOperation issues
 * the matching FreebaoService request, and the service replies through the IFreebaoCallback
 * methods. Success becomes onResult(entity, true); error and exception become onResult(entity,
 * false). onResult forwards to mCallback, so a subclass can override it to act before the caller
 * is told. A null callback is replaced by a no-op one.
 */
package com.fb.utils.post.operation;

import android.content.Context;

import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostOperationEntity;
import com.fb.service.FreebaoService;

/**
 * 帖子相关的操作基类，点赞、收藏、评论等
 */
public abstract class PostBaseOperation implements IFreebaoCallback, PostOperationCallback {

    protected Context mContext = null;
    protected FreebaoService mFreebaoService = null;
    protected PostOperationEntity mOperationEntity = null;

    /**
     * Outcome text a subclass may set; PostFavorOperation fills it in its onResult.
     */
    protected String mMessage = "";

    /**
     * Leaves context, service, entity and mCallback null; the anonymous class in
     * getDefaultOperation overrides every method, so none of these fields is read there.
     */
    public PostBaseOperation() {
    }

    public PostBaseOperation(Context mContext, PostOperationEntity entity, PostOperationCallback callback) {
        this.mContext = mContext;
        // The service is given this object as its listener, so its replies arrive in the
        // onSuccess, onError and onException methods below.
        this.mFreebaoService = new FreebaoService(mContext, this);
        this.mOperationEntity = entity;
        this.mCallback = callback == null ? getDefaultCallback() : callback;
    }

    public PostBaseOperation(Context mContext) {
        // Gives a null mOperationEntity and, because the callback is null, the no-op default
        // callback.
        this(mContext, null, null);
    }

    public abstract void doOperation();

    @Override
    public void onSuccess(Object... args) {
        onResult(mOperationEntity, true);
    }

    @Override
    public void onUpdateUI(Object... args) {

    }

    @Override
    public void onException(Object... args) {
        onResult(mOperationEntity, false);
    }

    @Override
    public void onError(Object... args) {
        onResult(mOperationEntity, false);
    }

    @Override
    public void onResult(PostOperationEntity entity, boolean result) {
        mCallback.onResult(entity, result);
    }

    protected PostOperationCallback mCallback;

    protected PostOperationCallback getDefaultCallback() {
        return new PostOperationCallback() {
            @Override
            public void onResult(PostOperationEntity entity, boolean result) {
            }
        };
    }

    /**
     * Returns an operation whose methods all do nothing, including onResult, so neither a request
     * nor a callback ever happens.
     */
    public static PostBaseOperation getDefaultOperation() {
        return new PostBaseOperation() {
            @Override
            public void doOperation() {
            }

            @Override
            public void onSuccess(Object... args) {
            }

            @Override
            public void onUpdateUI(Object... args) {
            }

            @Override
            public void onException(Object... args) {
            }

            @Override
            public void onError(Object... args) {
            }

            @Override
            public void onResult(PostOperationEntity entity, boolean result) {
            }
        };
    }

}
