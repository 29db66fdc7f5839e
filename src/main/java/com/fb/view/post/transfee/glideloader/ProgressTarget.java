/*
 * Decorates another Target. Every lifecycle, size and request call is forwarded unchanged. The
 * load-start, failure and ready events also call the abstract progress hooks, so that a subclass
 * can drive an indicator for the model it was built with.
 */
package com.fb.view.post.transfee.glideloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that passes everything on to the wrapped target and tells the caller how the
 * load of the model went: onStartDownload, onDownloading, onDownloaded and finally
 * onDelivered(STATUS_SUCCESS) or onDelivered(STATUS_FAILED).
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {

	/**
	 * Status codes passed to onDelivered.
	 */
	public static final int STATUS_FAILED = 0;
	public static final int STATUS_SUCCESS = 1;

	private final T model;
	private final Target<Z> target;

	public ProgressTarget(T model, Target<Z> target) {
		this.model = model;
		this.target = target;
	}

	public T getModel() {
		return model;
	}

	protected abstract void onStartDownload();

	protected abstract void onDownloading(long bytesRead, long expectedLength);

	protected abstract void onDownloaded();

	protected abstract void onDelivered(int status);

	@Override
	public void onLoadStarted(Drawable placeholder) {
		target.onLoadStarted(placeholder);
		// The wrapped target gets the placeholder first, then onStartDownload runs.
		onStartDownload();
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable) {
		target.onLoadFailed(errorDrawable);
		// A failure skips onDownloaded: the error drawable is handed on, then
		// onDelivered(STATUS_FAILED) runs.
		onDelivered(STATUS_FAILED);
	}

	@Override
	public void onResourceReady(Z resource, Transition<? super Z> transition) {
		// On success the order is onDownloaded, then the wrapped target receives the resource,
		// then onDelivered(STATUS_SUCCESS). A subclass therefore sees delivery only after the
		// image is set.
		onDownloaded();
		target.onResourceReady(resource, transition);
		onDelivered(STATUS_SUCCESS);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		// Clearing only forwards; no hook is called, so a cleared load reports no status.
		target.onLoadCleared(placeholder);
	}

	@Override
	public void getSize(SizeReadyCallback cb) {
		// Sizing stays with the wrapped target, so Glide measures that target's view.
		target.getSize(cb);
	}

	@Override
	public void removeCallback(SizeReadyCallback cb) {
		target.removeCallback(cb);
	}

	@Override
	public void setRequest(Request request) {
		target.setRequest(request);
	}

	@Override
	public Request getRequest() {
		return target.getRequest();
	}

	@Override
	public void onStart() {
		target.onStart();
	}

	@Override
	public void onStop() {
		target.onStop();
	}

	@Override
	public void onDestroy() {
		target.onDestroy();
	}
}
