/*
 * Fetches the groups a user belongs to through the FreebaoHttpRequest base class. initRequestData
 * turns six positional params into form fields. parseResultJson turns the reply into one status
 * map holding an optional local-city group, a list of Group beans for other cities, and paging
 * values. onPostExecute hands the result to the callback under the request code given to the
 * constructor. Successful maps go to both the data field and items, while failures go to items
 * only, so SUCCESS delivers data and ERROR delivers items.
 */
package com.fb.service;

import android.content.Context;
import android.text.TextUtils;

import com.fb.bean.Group;
import com.fb.data.ConstantValues;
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
 * 获得用户所属群组的接口
 */
public class FindUserGroupService extends FreebaoHttpRequest {

	/**
	 * Collects the map from each successful parse; it is only appended to here, so repeated parses
	 * on one instance accumulate entries.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	public FindUserGroupService(Context ctx, String passId, int requestId) {
		super(ctx, passId, requestId);
	}

	public FindUserGroupService(Context ctx, String passId, int requestId,
			IFreebaoCallback mCallback) {
		super(ctx, passId, requestId, mCallback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().SUCCESS) {
			mCallback.onSuccess(mRequestCode, data);
		} else if (result == ConstantValues.getInstance().ERROR) {
			mCallback.onError(mRequestCode, items);
		} else if (result == ConstantValues.getInstance().EXCEPTION) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {

		// This local map shadows the data field and holds only the outgoing form fields; params
		// needs at least six entries.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);

		data.put("group.user.userId", params[1]);
		data.put("group.nowPage", params[2]);
		data.put("group.perPageSize", params[3]);
		data.put("group.locus", params[4]);
		data.put("group.citystar_status", params[5]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String strResult) throws JSonParseException, JSONException {

		// items is replaced on every parse, so it holds at most this response's map.
		items = new ArrayList<HashMap<String, Object>>();
		boolean status;
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject jsonObj = JSONUtils.parseJSONOjbect(strResult);
		// A false "OK" flag skips all group parsing and records the server's errorCode instead.
		status = JSONUtils.getBoolean(jsonObj, "OK");
		map.put("status", status);
		if (status) {
			// 其他城市的群
			JSONArray otherCitysQueue = null;
			// A JSON null localGroup leaves the map without a localCity key, so readers must allow
			// for its absence.
			if (JSONUtils.get(jsonObj, "resultMap/localGroup") != JSONObject.NULL) {
				String groupId = JSONUtils.getString(jsonObj,
						"resultMap/localGroup/groupId");
				String groupName = JSONUtils.getString(jsonObj,
						"resultMap/localGroup/groupname");
				String facePath = JSONUtils.getString(jsonObj,
						"resultMap/localGroup/facepath");
				String city = JSONUtils.getString(jsonObj,
						"resultMap/localGroup/locus");
				String ismember = JSONUtils.getString(jsonObj,
						"resultMap/localGroup/ismember");
				String memberCount = JSONUtils.getString(jsonObj,
						"resultMap/localGroup/userCount");

				HashMap<String, Object> localCityMap = new HashMap<String, Object>();
				localCityMap.put("groupId", groupId);
				localCityMap.put("groupName", groupName);
				localCityMap.put("facePath", facePath);
				localCityMap.put("city", city);
				localCityMap.put("isMember", ismember);
				localCityMap.put("beRefused", Boolean.valueOf(false));
				localCityMap.put("memberCount", memberCount);
				// true：本地城市的群组
				localCityMap.put("isLocalGroup", Boolean.valueOf(true));
				map.put("localCity", localCityMap);
			}
			otherCitysQueue = JSONUtils.getArray(jsonObj,
					"resultMap/cityGroups");

			ArrayList<Group> groups = new ArrayList<Group>();
			for (int i = 0; i < otherCitysQueue.length(); i++) {
				String groupId = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "groupId");
				String groupName = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "groupname");
				String facePath = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "facepath");
				String city = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "locus");
				String isMember = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "ismember");
				String memberCount = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "userCount");

				String memberSatus = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "memberStatus");
				Group g = new Group();
				g.setGroupFaces(facePath);
				g.setGroupId(groupId + "");
				g.setCity(city);
				g.setGroupName(groupName);
				// userCount must be a decimal integer string; for example "12" becomes 12.
				g.setCounts(Integer.valueOf(memberCount));
				g.setMemberStatus(memberSatus);
				// A group counts as joined only when isMember is non-empty and not "0", so "1"
				// gives true while "0" or null give false.
				Boolean isadd = !TextUtils.isEmpty(isMember)
						&& !isMember.equals("0") ? true : false;
				g.setAdd(isadd);
				groups.add(g);
			}
			map.put("otherCitys", groups);

			String nowPag = JSONUtils.getString(jsonObj,
					"resultMap/group/nowPage");
			String totalPag = JSONUtils.getString(jsonObj,
					"resultMap/group/totalPage");
			map.put("nowPage", nowPag);
			map.put("totalPage", totalPag);

			// Only a successful parse reaches data, which onPostExecute sends on SUCCESS.
			data.add(map);

		} else {
			map.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());
		}

		items.add(map);
		return items;
	}

}
