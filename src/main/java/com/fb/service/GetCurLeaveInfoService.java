/*
 * Loads a student's weekly leave history and current leave counts. initRequestData sends the pass
 * id and student id; parseResultJson builds one map with "status" and, on success, a "dataList" of
 * weekly entries plus counters, or an "errorCode" on failure. onPostExecute passes the list or
 * message to onSuccess, onError or onException by outcome code, then calls onUpdateUI.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get student leave data from server to local.
 * */
public class GetCurLeaveInfoService extends FreebaoHttpRequest {

	public GetCurLeaveInfoService(Context context, String requestURL,
			int requestCode, IFreebaoCallback callback) {
		super(context, requestURL, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode,items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqData = new HashMap<String, String>();
		// params[0] is the pass id and params[1] the student id.
		reqData.put("passId", params[0]);
		reqData.put("query.studentId", params[1]);
		return reqData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> itemMap = new HashMap<String, Object>();
		JSONObject root = JSONUtils.parseJSONOjbect(jsonStr);
		Boolean status = JSONUtils.getBoolean(root, "OK");
		itemMap.put("status", status);
		if (status) {
			// Each element of result/leaveHistory becomes one map with "count", "weekStart" and
			// "lastUpdate" as strings; a three-element array gives a three-entry dataList.
			ArrayList<HashMap<String, Object>> albsContainer = new ArrayList<HashMap<String, Object>>();
			JSONArray allPostionsJSArray = JSONUtils.getArray(root, "result/leaveHistory");
			// The history array is optional, so dataList is added only when it exists; callers
			// must handle a missing "dataList" key.
			if (allPostionsJSArray != null && allPostionsJSArray != JSONObject.NULL) {
				int length = allPostionsJSArray.length();
				for (int i = 0; i < length; i++) {
					HashMap<String, Object> temp = new HashMap<String, Object>();

					String count = JSONUtils
							.getString(allPostionsJSArray.getJSONObject(i),
									"count");
					String weekStart = JSONUtils
							.getString(allPostionsJSArray.getJSONObject(i),
									"weekStart");
					String lastUpdate = JSONUtils
							.getString(allPostionsJSArray.getJSONObject(i),
									"lastUpdate");

					temp.put("count", count);
					temp.put("weekStart", weekStart);
					temp.put("lastUpdate", lastUpdate);
					albsContainer.add(temp);
				}
				itemMap.put("dataList", albsContainer);
			}
			// Unlike the absence service, these counters are stored as strings, so callers cast
			// them to String rather than Integer.
			itemMap.put("totalLeaveCount", JSONUtils.getString(root, "result/totalLeaveCount"));
			itemMap.put("leaveCount", JSONUtils.getString(root, "result/leaveCount"));
			itemMap.put("spcId", JSONUtils.getString(root, "result/spcId"));
			itemMap.put("leaveFlag", JSONUtils.getString(root, "result/leaveFlag"));
		} else {
			itemMap.put("errorCode", JSONUtils.getInteger(root, "errorCode").intValue());
		}
		items.add(itemMap);
		return items;
	}

}
