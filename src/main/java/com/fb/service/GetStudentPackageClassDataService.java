/*
 * Fetches a student's package usage: the credit balance and used-versus-total counts for teaching
 * weeks, lessons and weeks. initRequestData builds the form, parseResultJson flattens the nested
 * result object into one map, and onPostExecute forwards the one-element items list to the
 * callback. Every value reaches the callback as a String, not as a number.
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

public class GetStudentPackageClassDataService extends FreebaoHttpRequest {

	public GetStudentPackageClassDataService(Context context, String requestUrl, int requestCode,
			IFreebaoCallback freebaoCallback) {
		super(context, requestUrl, requestCode, freebaoCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		// The student id goes under the dotted key query.studentId while the pass id uses a plain
		// key; params order is passId, then student id.
		map.put("query.studentId", params[1]);
		return map;
	}

	// result codes: 1 success, 2 error, 3 exception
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
	protected ArrayList<HashMap<String, Object>> parseResultJson(String resultStr) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> descMap = new HashMap<String, Object>();
		JSONObject root = JSONUtils.parseJSONOjbect(resultStr);
		Boolean status = JSONUtils.getBoolean(root,"OK");
		descMap.put("status", status);
		if (status) {
			double remainingFbCredit = JSONUtils.getDouble(root,"result/remainingFbCredit");
			double fbCredit = JSONUtils.getDouble(root,"result/fbCredit");
			// The remaining credit keeps its decimal part, so 3.0 becomes "3.0" and 3.5 becomes
			// "3.5".
			descMap.put("remainingFbCredit", remainingFbCredit + "");
			// The total credit is truncated toward zero before formatting, so 12.7 becomes "12".
			descMap.put("fbCredit", (int)fbCredit + "");

			String usedTWeekCount = JSONUtils.getString(root,"result/usedTeachingWeekCount");
			String totalTWeekCount = JSONUtils.getString(root,"result/teachingWeekCount");
			descMap.put("usedTeachingWeekCount", usedTWeekCount);
			descMap.put("teachingWeekCount", totalTWeekCount);


			String usedCount = JSONUtils.getString(root,"result/usedCount");
			String totalCount = JSONUtils.getString(root,"result/totalTeachingCount");
			// Appending an empty string turns a null value into the text "null", whereas the week
			// counts below are stored exactly as returned.
			descMap.put("usedCount", usedCount + "");
			descMap.put("totalTeachingCount", totalCount + "");


			String	usedWeekCount = JSONUtils.getString(root,"result/usedWeekCount");
			String totalWeekCount = JSONUtils.getString(root,"result/weekCount");
			descMap.put("usedWeekCount", usedWeekCount);
			descMap.put("weekCount", totalWeekCount);
		} else {
			// On failure the map carries only status and errorCode, so callers must check status
			// before reading any count key.
			descMap.put("errorCode", JSONUtils.getInteger(root, "errorCode").intValue());
		}
		items.add(descMap);
		return items;
	}
}
