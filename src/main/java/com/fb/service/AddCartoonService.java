/*
 * Request wrapper that posts passId, userId and picUrl to the URL given at construction and turns
 * the JSON reply into a one-item list. It supplies the form fields, parses the reply, and maps the
 * integer result to callback calls tagged with the caller's request code.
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

public class AddCartoonService extends FreebaoHttpRequest {

	public AddCartoonService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public AddCartoonService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);
		data.put("userId", params[1]);
		data.put("picUrl", params[2]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String response) throws JSonParseException, JSONException {
		// Replaces the inherited items field, which onPostExecute later hands to the callback.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject obj = JSONUtils.parseJSONOjbect(response);
		boolean status = JSONUtils.getBoolean(obj, "OK");
		item.put("status", status);
		if (status) {
			String picUrl = JSONUtils.getString(obj, "result/data/picUrl");
			// The id is stored as text, so 42 becomes "42". The errorCode in the failure branch
			// stays an Integer.
			int id = JSONUtils.getInteger(obj, "result/data/id");
			item.put("pic", picUrl);
			item.put("id", ""+id);
		} else {
			int errorCode = JSONUtils.getInteger(obj, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		// 1: ok, 2: failed, 3: exception
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Called after every outcome, including a result other than 1, 2 or 3.
		mCallback.onUpdateUI(mRequestCode);
	}
}
