/*
 * Searches a group's members by nickname with paging, built on FreebaoHttpRequest. initRequestData
 * maps six positional params to POST fields. parseResultJson turns the reply into a single map
 * holding the status, the page figures and a list of members, or an errorCode on failure.
 * onPostExecute passes that list or the message to the callback under the constructor's request
 * code, then sends a UI update.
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

public class SearchGroupMembersService extends FreebaoHttpRequest {

	public SearchGroupMembersService(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (null == mCallback) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode,
					items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode,
					items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode,
					message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		
		// 设置请求参数映射.
		map.put("passId", params[0]);
		map.put("userId", params[1]);
		map.put("groupXUser.groupId", params[2]);
		map.put("groupXUser.nickname", params[3]);
		map.put("groupXUser.toPage", params[4]);
		// params must hold at least six entries in this order: pass id, user id, group id,
		// nickname, page and page size.
		map.put("groupXUser.perPageSize", params[5]);
		
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");
		item.put("status", status);
		if (status == true) {
			// The page figures are read with slash-separated paths under resultMap/currentPageInfo
			// and stored under short keys; for example, "resultMap/currentPageInfo/toPage" becomes
			// "toPage".
			int pageSize = JSONUtils.getInteger(jsonObj,
					"resultMap/currentPageInfo/pageSize");
			int returnCount = JSONUtils.getInteger(jsonObj,
					"resultMap/currentPageInfo/returnCount");
			int toPage = JSONUtils.getInteger(jsonObj,
					"resultMap/currentPageInfo/toPage");
			int totalCount = JSONUtils.getInteger(jsonObj,
					"resultMap/currentPageInfo/totalCount");
			int totalPage = JSONUtils.getInteger(jsonObj,
					"resultMap/currentPageInfo/totalPage");

			item.put("pageSize", pageSize);
			item.put("returnCount", returnCount);
			item.put("toPage", toPage);
			item.put("totalCount", totalCount);
			item.put("totalPage", totalPage);
			
			JSONArray JSong = JSONUtils.getArray(jsonObj,
					"resultMap/searchList");
			ArrayList<HashMap<String, String>> members = new ArrayList<HashMap<String, String>>();
			// A missing, JSON-null or empty searchList leaves members as an empty list. The
			// "members" key is therefore still present whenever status is true.
			if ((JSong != JSONObject.NULL) && (JSong != null)
					&& JSong.length() > 0) {
				String nickname;
				String facePath;
				String userId;
				// 获取JSONArray中的JSONobject
				for (int i = 0; i < JSong.length(); i++) {

					JSONObject obj = JSong.getJSONObject(i);
					nickname = JSONUtils.getString(obj, "nickname");
					facePath = JSONUtils.getString(obj, "facePath");
					userId = JSONUtils.getString(obj, "userId");

					HashMap<String, String> subject = new HashMap<String, String>();
					// The nickname is stored under the key userName, so readers of a member map
					// must use that key, not nickname.
					subject.put("userName", nickname);
					subject.put("facePath", facePath);
					subject.put("userId", userId);

					members.add(subject);
				}
			}
			item.put("members", members);
		} else {
			// On failure only errorCode is added beside status. No page figures, members or
			// message are stored.
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			item.put("errorCode", errorCode);
		}
		
		items.add(item);
		return items;
	}

}
