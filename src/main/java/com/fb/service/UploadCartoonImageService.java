/*
 * Uploads an image through the FreebaoHttpRequest base and returns the stored picture URL and id.
 * No form fields are built. Instead, doRequest sends the raw parameters through the base's
 * doFilePost2, and parseResultJson turns the reply into one map that onPostExecute delivers under
 * mRequestCode.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCartoonImageService extends FreebaoHttpRequest {

	public UploadCartoonImageService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
		// mContext is assigned again after the super call, in both constructors.
		mContext = context;
	}
	
	public UploadCartoonImageService(Context context, String url, int requestCode, IFreebaoCallback callback){
		super(context, url, requestCode, callback);
		mContext = context;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return ;
		}else if(result == 1){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	
	@Override
	protected HashMap<String, String> initRequestData(String... parames) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Returns an empty map, since the data for this upload travels through doRequest's
		// parameters.
		return params;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONObject reader = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(reader, "OK");
		hashMap.put("status", status);
		if (status) {
			String pic = JSONUtils.getString(reader, "result/data/picUrl");
			int id = JSONUtils.getInteger(reader, "result/data/id");
			hashMap.put("pic", pic);
			// The integer id is stored as a string, so 42 becomes "42", while pic stays the string
			// read from result/data/picUrl.
			hashMap.put("id", id+"");
		} else {
			// On failure only errorCode is added beside status, with no message.
			int errorType = JSONUtils.getInteger(reader, "errorCode");
			hashMap.put("errorCode", errorType);
		}
		items.add(hashMap);
		return items;
	}
	
	@Override
	protected String doRequest(String... params) throws InternetException {
		// Overrides the base's request step so that all varargs go straight to doFilePost2.
		return  doFilePost2(params);
	}
	
	

}
