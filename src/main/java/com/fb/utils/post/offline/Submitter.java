/*
 * Base for the offline submitters: each start call runs submit on a new thread, where subclasses
 * do their work. The FreebaoService created in the constructor reports to this object, whose
 * callbacks do nothing.
 */
package com.fb.utils.post.offline;

import android.content.Context;

import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;

public class Submitter implements IFreebaoCallback {
	Context mContext;
	FreebaoService mFreebaoService;

	public Submitter(Context mContext) {
		this.mContext = mContext;
		mFreebaoService = new FreebaoService(mContext, this);
	}

	public void start(final int arg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				submit(arg);
			}
		}).start();
	}

	/**
	 * Synchronized on the instance, so overlapping start calls on one submitter run their passes
	 * one after another.
	 */
	protected synchronized void submit(int arg) {
	}

	@Override
	public void onSuccess(Object... args) {

	}

	@Override
	public void onUpdateUI(Object... args) {

	}

	@Override
	public void onError(Object... args) {

	}

	@Override
	public void onException(Object... args) {

	}

}
