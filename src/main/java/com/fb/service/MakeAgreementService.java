/*
 * Posts an agreement choice and parses the reply through the FreebaoHttpRequest flow.
 * initRequestData builds the form from the caller's parameters, and parseResultJson turns the
 * reply into a list holding one map. onPostExecute dispatches by result number: 1 to onSuccess, 2
 * to onError and 3 to onException. Each call is tagged with the request code given to the
 * constructor.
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

public class MakeAgreementService extends FreebaoHttpRequest {
	public MakeAgreementService(Context context, String url, int requestCode,
                                IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Expects params in the order passId, userId, agreement flag; the flag is sent as given.
		map.put("passId", params[0]);
		map.put("userId", params[1]);
		map.put("agreeFlag",params[2]);//同意
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> itemMap = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(jsonStr);

		// The reply's "OK" value is stored as "status", and errorCode is read only when it is
		// false, so a successful entry holds just the status.
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		itemMap.put("status", status);
		if (!status) {
			int errorcode = JSONUtils.getInteger(jsonObject, "errorCode");
			itemMap.put("errorCode", errorcode);
		}
		items.add(itemMap);

		return items;
	}
}
