/*
 * Fetches a user's credit balances and returns them in a one-item list of maps. initRequestData
 * builds the pass id and user id parameters, parseResultJson fills the shared items field, and
 * onPostExecute passes that field to the callback chosen by the parse result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFBCreditService extends FreebaoHttpRequest {

	public GetFBCreditService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetFBCreditService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		// args needs at least two entries: pass id, then user id.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("passId", args[0]);
		param.put("userId", args[1]);
		
		return param;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String resultJson)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject result = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(result, "OK");
		item.put("status", status);
		if (status) {
			// The three balances are stored as strings made by concatenating a double, so 12.5
			// becomes "12.5" and 3 becomes "3.0".
			double fbCredit = JSONUtils.getDouble(result, "result/data/fbCredit");
			double topUpCensFb = JSONUtils.getDouble(result, "result/data/topUpCensFb");  // 充值费宝币余额
			double giftCensFb = JSONUtils.getDouble(result, "result/data/giftCensFb");  // 赠送费宝币余额
			Boolean agreeFlag = JSONUtils.getBoolean(result, "result/data/agreeFlag");
			item.put("fbCredit", fbCredit + "");
			item.put("topUpCensFb", topUpCensFb + "");
			item.put("giftCensFb", giftCensFb + "");
			item.put("agreeFlag", agreeFlag);
			
		} else {
			// A failed reply yields a map holding only status and errorCode.
			int errorCode = JSONUtils.getInteger(result, "errorCode");
			item.put("errorCode", errorCode);
		}

		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer parseJsonCode) {
		if (null == mCallback) {
			return;
		}
		// Codes 1 to 3 pick success, error or exception, and onUpdateUI follows in every case once
		// a callback exists.
		if (parseJsonCode == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (parseJsonCode == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (parseJsonCode == 3) {
			mCallback.onException(mRequestCode, message);
		}

		mCallback.onUpdateUI(mRequestCode);
	}
}
