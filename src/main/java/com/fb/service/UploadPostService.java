/*
 * Sends the caller's parameters through the inherited doFilePost3 and reduces the JSON reply to a
 * one-entry list holding the status and either a path or an error code. doInBackground wraps the
 * superclass run and tags the first result map with the post id and source path taken from the
 * parameters, creating that map when none exists. onPostExecute then passes the list, or the
 * message on exception, to the callback matching the result code.
 */
package com.fb.service;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPostService extends FreebaoHttpRequest {

	public UploadPostService(Context context, String requestUrl,
			int requestCode) {
		super(context, requestUrl, requestCode);
		mContext=context;
	}

	public UploadPostService(Context context, String requestUrl,
			int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
		mContext=context;
	}
	@Override
	protected void onPostExecute(Integer resultCode) {
		// With no callback nothing is reported; otherwise the UI update callback follows whichever
		// branch ran.
		if (mCallback == null)
			return;
		if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE) {
			// 如果请求成功，调用成功回调函数
			mCallback.onSuccess(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_ERRORCODE) {
			// 如果请求失败，调用错误回调函数;
			mCallback.onError(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE) {
			// 如果请求有异常，调用异常回调函数
			mCallback.onException(new Object[] { mRequestCode, message });
		}
		// 回调，执行UI更新操作
		mCallback.onUpdateUI(new Object[] { mRequestCode });
	}
	
	/**
	 * parameter[2]:地址; parameter[4]:postId;
	 */
	@Override
	protected Integer doInBackground(String... parameters) {
		// Only parameters[2] and parameters[4] are read here, and the full array also goes to the
		// superclass run.
		String sourceFile = parameters[2];
		String postId = parameters[4];
		
		int resultCSring = super.doInBackground(parameters);
		// A null or empty list is replaced by one empty map, so the tags below always have a
		// target.
		if (items == null || items.size() == 0) {
			items = new ArrayList<HashMap<String, Object>>(0);
			items.add(new HashMap<String, Object>());
		}
		items.get(0).put("postId", postId);
		items.get(0).put("sourceFile", sourceFile);
		return resultCSring;
	}


	@Override
	protected String doRequest(String... params) throws InternetException {
		return doFilePost3(params);
	}

	/**
	 * 参数直接交给doFilePost3处理，这里不需要表单字段
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... parameter) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();

		return mHashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String content)
			throws JSonParseException, JSONException {
		items=new ArrayList<>();
		HashMap<String, Object> mHashMap=new HashMap<String, Object>();
		JSONObject obj = JSONUtils.parseJSONOjbect(content);
		Boolean status = JSONUtils.getBoolean(obj, "OK");
		mHashMap.put("status",status);
		if (status) {
			// On success the first entry of result/data/paths is stored as pic; on failure the
			// integer errorCode is stored instead.
			String mUrl = JSONUtils
					.getArray(obj, "result/data/paths").opt(0).toString();
			mHashMap.put("pic",mUrl);
		} else {
			int errorCode = JSONUtils.getInteger(obj, "errorCode");
			mHashMap.put("errorCode",errorCode);
		}
		items.add(mHashMap);

		return items;
	}

	
}
