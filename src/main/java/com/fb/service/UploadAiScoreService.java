/*
 * Sends a user's AI score XML through the FreebaoHttpRequest base, which receives the URL, request
 * code and callback at construction. initRequestData supplies passId, userId, aId and the XML from
 * four positional values. parseResultJson turns the reply into a single status map, and
 * onPostExecute hands it to the callback under mRequestCode.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAiScoreService extends FreebaoHttpRequest {

	public UploadAiScoreService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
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
		// onUpdateUI follows every result whenever a callback is set.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... parames) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", parames[0]);
		params.put("query.userId", parames[1]);
		params.put("query.aId", parames[2]);
		params.put("query.aiXml", parames[3]);
		return params;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		// A fresh list replaces items on each parse, so it always holds one map.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONObject reader = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(reader, "OK");
		hashMap.put("status", status);
		// Success carries only status, while failure adds errorCode and the server message, so an
		// onError handler can read both from items.get(0).
		if (!status) {
			int errorType = JSONUtils.getInteger(reader, "errorCode");
			String errorMessage = JSONUtils.getString(reader, "message");
			hashMap.put("errorCode", errorType);
			hashMap.put("message", errorMessage);
		}
		items.add(hashMap);
		return items;
	}

}
