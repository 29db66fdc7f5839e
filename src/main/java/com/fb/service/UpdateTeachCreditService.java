/*
 * Builds the request for a teacher credential update and parses its reply. Sending is left to the
 * FreebaoHttpRequest base, which is given the URL and request code at construction.
 * initRequestData maps eight positional parameters to form fields, parseResultJson fills the
 * shared items list with one map, and onPostExecute reports the result to the callback under the
 * stored mRequestCode.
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

/**
 * 更新教师证件信息的后台任务类
 */
public class UpdateTeachCreditService extends FreebaoHttpRequest {
	
	public UpdateTeachCreditService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}
	
	public UpdateTeachCreditService(Context context, String url, int requestCode, IFreebaoCallback callback){
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		} else if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// onUpdateUI follows whichever branch fired, as long as a callback is set.
		mCallback.onUpdateUI(mRequestCode);
	}

	
	@Override
	protected HashMap<String, String> initRequestData(String... parames) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", parames[0]);
		params.put("teacher.userId", parames[1]);
		params.put("teacher.creditType", parames[2]);
		params.put("teacher.creditNo", parames[3]);
		params.put("teacher.creditCountry", parames[4]);
		// Credit type "0" sends the image at index 5 as the ID card picture; any other type sends
		// index 6 as the passport picture. Because index 7 is always read, callers must pass at
		// least eight values even though one picture slot goes unused.
		if ("0".equals(parames[2])) {
			// 身份证图片
			params.put("teacher.idCardPic", parames[5]);
		} else {
			// 护照图片
			params.put("teacher.passportPic", parames[6]);
		}
		params.put("teacher.diplomaPic", parames[7]);
		return params;
	}


	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
		// items is replaced rather than appended to, so each parse yields exactly one map.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONObject reader = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(reader, "OK");
		hashMap.put("status", status);
		// On success the map gains isCreate, role and teacherId read from result/data; on failure
		// it gains only errorCode beside status.
		if (status) {
			Boolean isCreate = JSONUtils.getBoolean(reader,
					"result/data/isInsert");
			int roleId = JSONUtils.getInteger(reader, "result/data/roleId");
			String teacherId = JSONUtils.getString(reader,
					"result/data/teacherId");
			hashMap.put("isCreate", isCreate);
			hashMap.put("role", roleId);
			hashMap.put("teacherId", teacherId);
		} else {
			int errorCode = JSONUtils.getInteger(reader, "errorCode");
			hashMap.put("errorCode", errorCode);
		}
		items.add(hashMap);
		return items;
	}
	

}
