/*
 * Requests course advertising content and reduces the JSON reply to one map holding a joined text
 * line and a list of publicity entries. parseResultJson fills the inherited items field, and
 * onPostExecute later reports that field to the callback according to the outcome code.
 */
package com.fb.service.fbcollege;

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

public class GetCourseAdvService extends FreebaoHttpRequest {

	public GetCourseAdvService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetCourseAdvService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		// Expects at least two args, pass id first and user id second.
		HashMap<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("passId", args[0]);
		hashParams.put("userId", args[1]);
		return hashParams;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		// Replacing items here keeps each parse from mixing with an earlier result.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mapItem = new HashMap<String, Object>();
		JSONObject object = JSONUtils.parseJSONOjbect(jsonString);

		Boolean okValue = JSONUtils.getBoolean(object, "OK");
		mapItem.put("status", okValue);
		// Every entry of result/datas is appended followed by ten spaces, so ["A","B"] yields "A",
		// ten spaces, "B", ten spaces, with the trailing gap kept.
		StringBuffer courseadv = new StringBuffer();
		try {
			if (okValue) {
				JSONArray mDatas = (JSONArray) JSONUtils.get(object,
						"result/datas");
				JSONArray public_data = (JSONArray) JSONUtils.get(object,
						"result/publicity");
				ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
				if (mDatas != null && mDatas.length() > 0) {
					for (int i = 0; i < mDatas.length(); i++) {
						courseadv.append(mDatas.get(i).toString());
						courseadv.append("          ");
					}
				}
				// Each publicity object becomes a string map with six keys; the JSON key clickUrl
				// is stored under the lower-case key "clickurl".
				if (public_data != null && public_data.length() > 0) {
					for (int i = 0; i < public_data.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", JSONUtils.getString(
								public_data.getJSONObject(i), "type"));
						map.put("url", JSONUtils.getString(
								public_data.getJSONObject(i), "url"));
						map.put("id", JSONUtils.getString(
								public_data.getJSONObject(i), "id"));
						map.put("thumbnail", JSONUtils.getString(
								public_data.getJSONObject(i), "thumbnail"));
						map.put("clickurl", JSONUtils.getString(
								public_data.getJSONObject(i), "clickUrl"));
						map.put("title", JSONUtils.getString(
								public_data.getJSONObject(i), "title"));
						mData.add(map);
					}
				}
				// Both keys are written only after both loops finish, so a failure inside either
				// loop leaves the map with just "status".
				mapItem.put("mData", mData);
				mapItem.put("courseadv", courseadv.toString());
			} else {
				int errorCode = JSONUtils.getInteger(object, "errorCode")
						.intValue();
				mapItem.put("errorCode", errorCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		// Called for every outcome code once a callback is set.
		mCallback.onUpdateUI(mRequestCode);
	}
}
