/*
 * Fetches a user's blacklist and turns each entry of the reply into a FreebaoUser for a callback.
 * initRequestData needs two params, passId and the user id. When no exception is thrown,
 * parseResultJson returns a list with exactly one map, holding status and either the users under
 * blacklist or the server's errorCode. onPostExecute hands that list, or message on an exception
 * outcome, to the callback with the request code given at construction.
 */
package com.fb.service.blacklist;

import android.content.Context;

import com.fb.bean.FreebaoUser;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBlacklistService extends FreebaoHttpRequest{

	public GetBlacklistService(Context context,
			String url,
			int requestCode) {
		super(context,
				url,
				requestCode);
	}

	public GetBlacklistService(Context context,
			String url, int requestCode,
			IFreebaoCallback callback) {
		super(context,
				url,
				requestCode,
				callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String,String> postData = new HashMap<String,String>();

		postData.put("passId",
				params[0]);
		postData.put("query.userId",
				params[1]);

		return postData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException,
					JSONException {
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> item = new HashMap<String,Object>();
		JSONObject jsonObject =JSONUtils.parseJSONOjbect(json);
		boolean status = JSONUtils.getBoolean(jsonObject,"OK");
		item.put("status",
				status);
		if(status) {
			JSONArray list = JSONUtils.getArray(jsonObject,
					"resultMap/list");
			// Created before the array is read, so on success the blacklist key is always present,
			// possibly holding zero users.
			ArrayList<FreebaoUser> blackList = new ArrayList<FreebaoUser>();
			if(list != JSONObject.NULL) {
				for (int i = 0; i < list.length(); i++) {

					// Each entry is read field by field; getJSONObject throws JSONException if an
					// element is not an object, which aborts the whole parse rather than skipping
					// that entry.
					String nickname = JSONUtils.getString(list.getJSONObject(i),
							"nickname");
					String userId = JSONUtils.getString(list.getJSONObject(i),
							"userId");
					String facePath = JSONUtils.getString(list.getJSONObject(i),
							"facePath");
					String remark = JSONUtils.getString(list.getJSONObject(i),
							"remark");

					// A user built here carries only nickname, userId, facePath and remark; any
					// other FreebaoUser fields keep their defaults.
					FreebaoUser user = new FreebaoUser();
					user.setNickname(nickname);
					user.setUserId(userId);
					user.setFacePath(facePath);
					user.setRemark(remark);
					blackList.add(user);

				}
			}
			item.put("blacklist",
					blackList);
		} else {
			// errorCode is read only when OK is false, and the blacklist key is then absent from
			// the map.
			int errorCode = JSONUtils.getInteger(jsonObject,"errorCode");
			item.put("errorCode",
					errorCode);
		}
		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null) {
			return;
		}
		// 1: success, 2: failed, 3: exception
		if(result == 1) {
			this.mCallback.onSuccess(mRequestCode,
					items);
		} else if(result == 2) {
			this.mCallback.onError(mRequestCode,
					items);
		} else if(result == 3) {
			this.mCallback.onException(mRequestCode,
					message);
		}
		this.mCallback.onUpdateUI(mRequestCode);
	}

}
