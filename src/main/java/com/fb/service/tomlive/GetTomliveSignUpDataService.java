/*
 * Requests one page of users tied to a given course id and parses the reply into one summary map.
 * The summary map holds the paging values and the entryCount and actualEntryCount totals, plus a
 * datas list with each user's userId, facePath and nickname. onPostExecute routes items or the
 * inherited message to mCallback by result code, then calls onUpdateUI.
 */
package com.fb.service.tomlive;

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

public class GetTomliveSignUpDataService extends FreebaoHttpRequest {

	public GetTomliveSignUpDataService(Context context) {
		super(context);
	}

	public GetTomliveSignUpDataService(Context context, String action,
			int requestCode, IFreebaoCallback callback) {
		super(context, action, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... requestData) {

		// Indices 0 to 4 are read. Here pageNumber is at index 3 and pageSize at index 4, the
		// reverse of the live-list queries, so callers must order their arguments accordingly.
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("passId", requestData[0]); // passId
		nameValuePairs.put("query.userId", requestData[1]); // 用户id
		nameValuePairs.put("query.id", requestData[2]); // 课程id
		nameValuePairs.put("pageNumber", requestData[3]); // 页码
		nameValuePairs.put("pageSize", requestData[4]); // *分页
		return nameValuePairs;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(json, "OK");
		map.put("status", status);

		// The current page is stored under nowPage, not curPage, so code shared with the list
		// queries cannot use one key for both.
		if (status == true) {

			int nowPage = JSONUtils.getInteger(json, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(json, "result/pageSize");
			int totalPage = JSONUtils.getInteger(json, "result/totalPage");
			map.put("nowPage", nowPage);
			map.put("pageSize", pageSize);
			map.put("totalPage", totalPage);
			// Both totals are kept as text straight from the reply, so callers convert them
			// themselves.
			String entryCount = JSONUtils.getString(json, "result/entryCount");
			String actualEntryCount = JSONUtils.getString(json,
					"result/actualEntryCount");
			map.put("entryCount", entryCount);
			map.put("actualEntryCount", actualEntryCount);
			ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
			JSONArray jarray = JSONUtils.getArray(json, "result/datas");
			// A missing or JSON-null datas field leaves an empty list under datas.
			if (jarray != null && jarray != JSONObject.NULL) {
				for (int i = 0; i < jarray.length(); i++) {
					HashMap<String, Object> childMap = new HashMap<String, Object>();
					childMap.put("userId",
							JSONUtils.getString(jarray.getJSONObject(i),
									"userId"));
					childMap.put("facePath",
							JSONUtils.getString(jarray.getJSONObject(i),
									"facePath"));
					childMap.put("nickname",
							JSONUtils.getString(jarray.getJSONObject(i),
									"nickname"));
					datas.add(childMap);
				}
			}
			map.put("datas", datas);
		} else{
			// On failure only errorCode is added beside status.
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {

		// No callback means no onUpdateUI either.
		if (null == mCallback) {
			return;
		}

		// 1：成功，2：错误，3：异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode, items);

		} else if (result == 2) {

			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {

			mCallback.onException(mRequestCode, message);

		}
		// This runs after every branch, including result codes outside 1 to 3.
		mCallback.onUpdateUI(mRequestCode);
	}

}
