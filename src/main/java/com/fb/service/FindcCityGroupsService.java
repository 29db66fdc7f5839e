/*
 * Searches city groups through the FreebaoHttpRequest base class. initRequestData maps six
 * positional params to form fields. parseResultJson builds one status map holding an optional
 * local group, a list of other-city group maps and paging values. Each group map also carries its
 * member faces joined into one comma-terminated string. Successful maps are added to both the data
 * field and items, so SUCCESS sends data while ERROR sends items with its errorCode.
 */
package com.fb.service;

import android.content.Context;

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
 * 搜索城市群的service
 */
public class FindcCityGroupsService extends FreebaoHttpRequest {

	/**
	 * Receives the map from each successful parse and is not cleared here, so a reused instance
	 * keeps earlier results as well.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	public FindcCityGroupsService(Context ctx, String passId, int requestId) {
		super(ctx, passId, requestId);
	}

	public FindcCityGroupsService(Context ctx, String passId, int requestId,
			IFreebaoCallback mCallback) {
		super(ctx, passId, requestId, mCallback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback the outcome is dropped, including the trailing onUpdateUI.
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

		// This local map shadows the data field and carries only form fields; params needs at
		// least six entries.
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

		items = new ArrayList<HashMap<String, Object>>();
		boolean status;
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject jsonObj = JSONUtils.parseJSONOjbect(strResult);
		// When "OK" is false nothing below the status is parsed, and only errorCode is added.
		status = JSONUtils.getBoolean(jsonObj, "OK");
		map.put("status", status);
		if (status) {
			// 其他城市的群
			JSONArray otherCitysQueue = null;
			// A JSON null localGroup means the result has no localCity key, so readers must handle
			// its absence.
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
				// locus is read a second time here, so city and locus in the local map hold the
				// same value.
				String locus = JSONUtils.getString(jsonObj,
						"resultMap/localGroup/locus");
				JSONArray localFacsArray = JSONUtils.getArray(jsonObj,"resultMap/localGroup/list");
				// 2000 is only the starting capacity, and the buffer grows if the faces exceed it.
				StringBuffer facesList=new StringBuffer(2000);
				for (int j = 0; j < localFacsArray.length(); j++) {
					String faces = JSONUtils.getString(
							localFacsArray.getJSONObject(j), "facepath");
					// Each face path is followed by a comma, so faces "a.jpg" and "b.jpg" give
					// "a.jpg,b.jpg,", and no faces leave it empty.
					facesList.append(faces+",");
				}
				
				HashMap<String, Object> localCityMap = new HashMap<String, Object>();
				localCityMap.put("groupId", groupId);
				localCityMap.put("groupName", groupName);
				localCityMap.put("facePath", facePath);
				localCityMap.put("city", city);
				localCityMap.put("isMember", ismember);
				localCityMap.put("beRefused", Boolean.valueOf(false));
				localCityMap.put("memberCount", memberCount);
				localCityMap.put("locus", locus);
				localCityMap.put("facelist", String.valueOf(facesList));
				// true：本地城市的群组
				localCityMap.put("isLocalGroup", Boolean.valueOf(true));
				map.put("localCity", localCityMap);
			}
			otherCitysQueue = JSONUtils.getArray(jsonObj,
					"resultMap/cityGroups");

			// Unlike the user-group service, which builds Group beans, other-city groups here stay
			// as maps with the local group's keys plus memberStatus.
			ArrayList<HashMap<String, Object>> otherCitys = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < otherCitysQueue.length(); i++) {
				
				HashMap<String, Object> cityMap = new HashMap<String, Object>();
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
				// This reads the same locus field as city above and stores it again under the
				// locus key.
				String custonLocale = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "locus");
				String memberSatus = JSONUtils.getString(
						otherCitysQueue.getJSONObject(i), "memberStatus");
				// Faces for each other-city group are joined the same way as the local group's,
				// trailing comma included.
				JSONArray faceArray= JSONUtils.getArray(otherCitysQueue.getJSONObject(i),"list");
				StringBuffer facesList=new StringBuffer(2000);
				for (int j = 0; j < faceArray.length(); j++) {
					String faces = JSONUtils.getString(
							faceArray.getJSONObject(j), "facepath");
					facesList.append(faces+",");
				}
				
				cityMap.put("groupId", groupId);
				cityMap.put("groupName", groupName);
				cityMap.put("facePath", facePath);
				cityMap.put("city", city);
				cityMap.put("isMember", isMember);
				cityMap.put("memberStatus", memberSatus);
				cityMap.put("beRefused", Boolean.valueOf(false));
				cityMap.put("memberCount", memberCount);
				cityMap.put("locus", custonLocale);
				cityMap.put("facelist", String.valueOf(facesList));
				// false：其他城市的群组
				cityMap.put("isLocalGroup", Boolean.valueOf(false));
				otherCitys.add(cityMap);
			}
			map.put("otherCitys", otherCitys);

			String nowPag = JSONUtils.getString(jsonObj,
					"resultMap/group/nowPage");
			String totalPag = JSONUtils.getString(jsonObj,
					"resultMap/group/totalPage");
			map.put("nowPage", nowPag);
			map.put("totalPage", totalPag);

			// Only successful maps reach data, while items receives the same map below in either
			// case.
			data.add(map);

		} else {
			map.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());
		}

		items.add(map);
		return items;
	}

}
