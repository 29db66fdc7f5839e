/*
 * Looks up a coupon id and turns the JSON reply into a single result map for the callback.
 * parseResultJson stores its list in the inherited items field, and onPostExecute later hands that
 * field to the callback according to the outcome code.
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

public class GetCouponIdService extends FreebaoHttpRequest {

	public GetCouponIdService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetCouponIdService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("passId", args[0]);
		hashParams.put("query.userId", args[1]);
		hashParams.put("query.code", args[2]);
		return hashParams;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		// A fresh list replaces the shared items field, so a result never carries entries from an
		// earlier parse.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mapItem = new HashMap<String, Object>();
		JSONObject object = JSONUtils.parseJSONOjbect(jsonString);
		Boolean okValue = JSONUtils.getBoolean(object, "OK");
		mapItem.put("status", okValue);
		// The map always has "status"; the OK flag decides whether "couponId" or "errorCode" is
		// added beside it, never both.
		if (okValue) {
			String couponId = JSONUtils.getString(object,
					"result/data/couponId");
			mapItem.put("couponId", couponId);
		} else {
			int errorCode = JSONUtils.getInteger(object, "errorCode").intValue();
			mapItem.put("errorCode", errorCode);
		}
		items.add(mapItem);
		return items;
	}

	@Override
	protected void onPostExecute(Integer mCode) {
		if (mCallback == null) {
			return;
		}
		// 1: success, 2: failed, 3: exception
		if (mCode == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (mCode == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (mCode == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Runs after whichever outcome branch fired, and also for a code outside 1 to 3, which
		// triggers no other callback.
		mCallback.onUpdateUI(mRequestCode);
	}

}
