/*
 * Searches city-lounge groups by name and turns the reply into one summary map for the callback.
 * initRequestData maps four positional strings to form fields. parseResultJson builds a map with
 * status and either groupList or errorCode, and onPostExecute forwards items under the inherited
 * request code for both success and failure. Entries reuse the output keys of the city listing,
 * with isLocalGroup always false and no memberStatus.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGroupByNameNewService extends FreebaoHttpRequest {

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback, nothing is reported and the UI is not updated. Otherwise onUpdateUI
		// runs after any result, including one outside 1 to 3.
		if(mCallback == null) {
			return;
		} else {
			// 1: 成功, 2: 失败, 3: 异常
			if(result == 1) {
				mCallback.onSuccess(mRequestCode,items);
			} else if(result == 2) {
				mCallback.onError(mRequestCode,items);
			} else if(result == 3) {
				mCallback.onException(mRequestCode,message);
			}
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	public FindGroupByNameNewService(Context c, String url, int requestCode) {
		super(c, url, requestCode);
	}

	public FindGroupByNameNewService(Context c, String url, int requestCode,
			IFreebaoCallback callback) {
		super(c, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// Params: [0] passId, [1] user id, [2] group name to search for, [3] city-star status.
		// Fewer than four strings throws ArrayIndexOutOfBoundsException.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("passId", params[0]);
		paramMap.put("group.user.userId", params[1]);
		paramMap.put("group.groupname", params[2]);
		paramMap.put("group.citystar_status", params[3]);
		return paramMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String resultJson) throws JSonParseException, JSONException {
		LogUtil.logI("城市客厅搜搜："+resultJson);
		// Rebuilt on each parse, so items holds only this reply's single summary map.
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status", status );
		if(status == true){
			//群组搜索列表
			JSONArray group = JSONUtils.getArray(jsonObject,"resultMap/groups");
			ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String,Object>>();
			// No matches still gives a groupList key holding an empty list.
			for (int i = 0; i < group.length(); i++) {
				HashMap<String, Object> groupMap = new HashMap<String, Object>();
				// The reply keys groupName, facePath and isMember are camel-cased here, unlike
				// groupname, facepath and ismember in the city listing reply, so the two parsers
				// cannot read each other's replies.
				String groupId = JSONUtils.getString(group.getJSONObject(i),"groupId");
				String groupName = JSONUtils.getString(group.getJSONObject(i),"groupName");
				String facePath = JSONUtils.getString(group.getJSONObject(i),"facePath");
				String city = JSONUtils.getString(group.getJSONObject(i),"locus");
				String isMember = JSONUtils.getString(group.getJSONObject(i),"isMember");
				String memberCount = JSONUtils.getString(group.getJSONObject(i),"userCount");
				groupMap.put("groupId", groupId);
				groupMap.put("groupName",groupName);
				groupMap.put("facePath",facePath);
				groupMap.put("city",city );
				groupMap.put("isMember",isMember );
				groupMap.put("beRefused", false);
				groupMap.put("memberCount", memberCount);
				groupMap.put("isLocalGroup", false);
				groupList.add(groupMap); 
			}
			map.put("groupList", groupList);
		}else{ //失败
			// On failure the map holds only status and errorCode.
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			map.put("errorCode", errorCode);
		}
		items.add(map);
		return items;
	}

}
