/*
 * Fetches a user's remarks on other users and returns them as RemarkInfo objects. initRequestData
 * sends passId and userId, and parseResultJson builds one result map held in items. onPostExecute
 * forwards items or message to the callback under the instance's request code.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.RemarkInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRemarksService extends FreebaoHttpRequest {

	public GetRemarksService(Context context, String urlAlias, int methodRequestCode) {
		super(context, urlAlias, methodRequestCode);
	}

	public GetRemarksService(Context context, String urlAlias, int methodRequestCode, IFreebaoCallback callback) {
		super(context, urlAlias, methodRequestCode, callback);
	}
	
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("passId", params[0]);
		reqMap.put("userId", params[1]);
		return reqMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String JsonValue) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(JsonValue);
		
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		
		item.put("status",status);
		if (status){
			// On success remarkList is always put in the map; a null or empty list array yields an
			// empty list rather than a missing key.
			JSONArray jsonArr = JSONUtils.getArray(jsonObject, "resultMap/list");
			ArrayList<RemarkInfo> remarkList = new ArrayList<RemarkInfo>();
			if(null != jsonArr && jsonArr.length() > 0) {
				for (int i = 0; i < jsonArr.length(); i++) {
					// The JSON field toUserId is stored as the RemarkInfo user id, and entries
					// keep the reply's order.
					String userId = JSONUtils.getString(jsonArr.getJSONObject(i), "toUserId");
					String remark = JSONUtils.getString(jsonArr.getJSONObject(i), "remark");
					RemarkInfo remarkInfo = new RemarkInfo();
					remarkInfo.setUserId(userId);
					remarkInfo.setRemark(remark);
					remarkList.add(remarkInfo);
				}
			}
			item.put("remarkList", remarkList);
		} else {
			// On failure the map has status and errorCode but no remarkList.
			int code = JSONUtils.getInteger(jsonObject, "errorCode");
			item.put("errorCode", code);
		}
		items.add(item);
		return items;
	}

	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(final Integer resultCode) {
		// No callback means no reporting, and no onUpdateUI call either.
		if(null == mCallback) return;
		if (resultCode == 1) {
			this.mCallback.onSuccess(mRequestCode, items);
		} else if (resultCode == 2) {// error deal
			this.mCallback.onError(mRequestCode, items);
		} else if (resultCode == 3) {// exception deal
			this.mCallback.onException(mRequestCode, message);
		}
		// Follows the outcome call for every result code.
		this.mCallback.onUpdateUI(mRequestCode);
	}

}
