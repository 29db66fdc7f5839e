package com.fb.service;

import android.content.Context;
import android.os.AsyncTask;

import com.fb.listener.IFreebaoCallback;

/**
 * 包装一个FreeBaoAsyncTask，设置上下文和回调后在线程池中执行
 */
public class GetItemService {

	// Http异步任务
	private FreeBaoAsyncTask mAsyncTask = null;

	/**
	 * @param mHttpAsyncTask
	 * @param mContext
	 * @param mCallback
	 */
	public GetItemService(FreeBaoAsyncTask mHttpAsyncTask, Context mContext,
			IFreebaoCallback mCallback) {
		// The task must be non-null, or the constructor throws NullPointerException.
		mAsyncTask = mHttpAsyncTask;
		mAsyncTask.setContext(mContext);
		mAsyncTask.setCallback(mCallback);
	}

	/**
	 * 执行异步Http请求
	 */
	public void execute(String... params) {
		if (mAsyncTask != null) {
			// Runs on the shared thread pool, so requests run in parallel. An AsyncTask runs only
			// once, so a second execute throws IllegalStateException.
			mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}

	}

	/**
	 * 析构函数
	 * 
	 * @throws Throwable
	 */
	@Override
	protected void finalize() throws Throwable {
		// Cancels the task with interruption when this wrapper is finalized, unless it was already started.
		if (mAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
			mAsyncTask.cancel(true);
		}
		super.finalize();
		mAsyncTask = null;
	}
}
