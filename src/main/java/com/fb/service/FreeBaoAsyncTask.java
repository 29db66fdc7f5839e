/*
 * Base background task taking String arguments and reporting Integer progress and an Integer
 * result code, with protected callback, context, handler and result fields; as written it does no
 * work and returns null.
 */
package com.fb.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.fb.listener.IFreebaoCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class FreeBaoAsyncTask extends AsyncTask<String, Integer, Integer> {
	protected IFreebaoCallback mCallback;
	protected Context mContext;
	protected Handler mHandler;
	protected String message = "";
	protected ArrayList<HashMap<String, Object>> items = null;
	protected int mSave2File = 0;

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	protected void finalize() throws Throwable {
		// Cancels the task, interrupting its thread if running, when the object is finalized.
		cancel(true);
		super.finalize();
	}

	public void setCallback(IFreebaoCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
	}

	@Override
	protected Integer doInBackground(String... args) {
		// This null result is passed to onPostExecute.
		return null;
	}

}
