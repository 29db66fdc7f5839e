/*
 * Fetches the city-lounge groups for a user and turns the JSON reply into maps that the callback
 * reads. initRequestData turns six positional strings into form fields. parseResultJson converts
 * the reply into one summary map, and onPostExecute routes the outcome to the callback under the
 * inherited request code. The summary map always carries status; on success it adds an optional
 * localCity entry, the otherCitys list and the paging strings, and on failure it adds errorCode.
 * Each successful parse also appends the summary to the data field, which is what onSuccess
 * receives, while onError gets the items list from the current call.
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

/**
 * 应该是获得本城城市客厅
 */
public class FindAllGroupsService extends FreebaoHttpRequest {

	public FindAllGroupsService(Context c, String url, int requestCode) {
		super(c, url, requestCode);
	}

	public FindAllGroupsService(Context c, String url, int requestCode, IFreebaoCallback callback) {
		super(c, url, requestCode, callback);
	}

    /**
     * Lives as long as the instance and is never reset here, so each successful parse appends one
     * more summary map to it.
     */
    ArrayList<HashMap<String, Object>> data= new ArrayList<HashMap<String,Object>>();

	@Override
	protected void onPostExecute(Integer result) {
		
		// With no callback the method returns before onUpdateUI. With a callback, onUpdateUI runs
		// after whichever outcome call was made, and it also runs for a result outside 1 to 3.
		if(mCallback == null){
			return;
		}else {
			// 1: 成功, 2: 失败, 3: 异常
			if(result == 1) {
				// Success hands over data, the accumulated summary list, rather than items;
				// failure passes items so the caller can read errorCode from its first map.
				mCallback.onSuccess(mRequestCode,data);
			} else if(result == 2) {
				mCallback.onError(mRequestCode,items);
			}else if(result == 3){
				mCallback.onException(mRequestCode,message);
			}
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// Params are positional: [0] passId, [1] user id, [2] page number, [3] page size, [4]
		// city, [5] city-star status. Fewer than six strings throws
		// ArrayIndexOutOfBoundsException. For example, (p, u, "1", "20", c, s) asks for page 1
		// with 20 groups per page.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("passId", params[0]);
		paramMap.put("group.user.userId", params[1]);
		paramMap.put("group.nowPage", params[2]);
		paramMap.put("group.perPageSize", params[3]);
		paramMap.put("group.locus", params[4]);
		paramMap.put("group.citystar_status", params[5]);
		return paramMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String resultJson) throws JSonParseException, JSONException {
		LogUtil.logI("城市客厅："+ resultJson);
		// A fresh items list is made on each parse, so items returns only this reply's summary,
		// unlike data.
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(resultJson);
		// The reply's OK flag decides the branch. It is stored in both cases so that callers can
		// check status before reading any other key.
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status", status );
		if(status == true){ //成功
			//本地城市的城市客厅
			if(JSONUtils.get(jsonObject,"resultMap/localGroup") != JSONObject.NULL){
				HashMap<String, Object> cityGroupsMap = new HashMap<String, Object>();{
				String groupId = JSONUtils.getString(jsonObject,"resultMap/localGroup/groupId");
				String groupName = JSONUtils.getString(jsonObject,"resultMap/localGroup/groupname");
				String facePath = JSONUtils.getString(jsonObject,"resultMap/localGroup/facepath");
				String city = JSONUtils.getString(jsonObject,"resultMap/localGroup/locus");
				String isMember = JSONUtils.getString(jsonObject,"resultMap/localGroup/ismember");
				String memberCount = JSONUtils.getString(jsonObject,"resultMap/localGroup/userCount");
				cityGroupsMap.put("groupId", groupId);
				cityGroupsMap.put("groupName",groupName);
				cityGroupsMap.put("facePath",facePath);
				cityGroupsMap.put("city",city );
				cityGroupsMap.put("isMember",isMember );
				// beRefused starts false, and isLocalGroup separates this entry from the
				// otherCitys entries. Unlike those entries, no memberStatus is read for the local
				// group.
				cityGroupsMap.put("beRefused", false);
				cityGroupsMap.put("memberCount", memberCount);
				cityGroupsMap.put("isLocalGroup", true);
				}

				map.put("localCity", cityGroupsMap);
			}
			
			//其它城市的城市客厅
			JSONArray cityGroups = JSONUtils.getArray(jsonObject,"resultMap/cityGroups");
			ArrayList<HashMap<String, Object>> otherCitys = new ArrayList<HashMap<String,Object>>();
			// An empty cityGroups array still yields an otherCitys key holding an empty list.
			for (int i = 0; i < cityGroups.length(); i++) {
				HashMap<String, Object> cityGroupsMap = new HashMap<String, Object>();
				String groupId = JSONUtils.getString(cityGroups.getJSONObject(i),"groupId");
				String groupName = JSONUtils.getString(cityGroups.getJSONObject(i),"groupname");
				String facePath = JSONUtils.getString(cityGroups.getJSONObject(i),"facepath");
				String city = JSONUtils.getString(cityGroups.getJSONObject(i),"locus");
				String isMember = JSONUtils.getString(cityGroups.getJSONObject(i),"ismember");
				String memberCount = JSONUtils.getString(cityGroups.getJSONObject(i),"userCount");
				String memberStatus = JSONUtils.getString(cityGroups.getJSONObject(i),"memberStatus");
				cityGroupsMap.put("groupId", groupId);
				cityGroupsMap.put("groupName",groupName);
				cityGroupsMap.put("facePath",facePath);
				cityGroupsMap.put("city",city );
				cityGroupsMap.put("isMember",isMember );
				cityGroupsMap.put("beRefused", false);
				cityGroupsMap.put("memberCount", memberCount);
				cityGroupsMap.put("isLocalGroup", false);
				cityGroupsMap.put("memberStatus", memberStatus);
				otherCitys.add(cityGroupsMap); 
			}
			map.put("otherCitys", otherCitys);
			
			// Paging values stay strings as sent. For example, nowPage "2" with totalPage "5"
			// means three more pages remain.
			String nowPage = JSONUtils.getString(jsonObject,"resultMap/group/nowPage");
			String totalPage = JSONUtils.getString(jsonObject,"resultMap/group/totalPage");
			map.put("nowPage", nowPage);
			map.put("totalPage", totalPage);
			
			data.add(map);
		}else{ //失败
			// A failure reply carries an integer errorCode in place of the group data.
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			map.put("errorCode", errorCode);
		}
		items.add(map);
		return items;
	}
}
