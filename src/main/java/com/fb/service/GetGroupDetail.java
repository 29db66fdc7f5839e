/*
 * Loads one group's details and its newest members. initRequestData sends the user id, pass id and
 * group id; parseResultJson builds a map with "status" and, on success, a Group bean plus an
 * optional "newMemberList". Successful maps go into both the data field and items, failures only
 * into items. onPostExecute sends data to onSuccess and items to onError, reports exceptions
 * through message, then calls onUpdateUI.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.Group;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupDetail extends FreebaoHttpRequest{
	/**
	 * Filled only by successful parses and never cleared here, so it is what onSuccess receives.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();

	public GetGroupDetail(Context context, String requestURL, int requestCode) {
		super(context, requestURL, requestCode);
	}

	public GetGroupDetail(Context context, String requestURL, int requestCode,
			IFreebaoCallback callback) {
		super(context, requestURL, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return;
		}
		if(result == 1){
			mCallback.onSuccess(mRequestCode, data);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// The order differs from the other services: userId first, then passId, then groupId.
		HashMap<String, String> params_ = new HashMap<String, String>();
		params_.put("userId", params[0]);
		params_.put("passId", params[1]);
		params_.put("groupId", params[2]);
		return params_;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> result =  new HashMap<String, Object>();
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(jsonStr);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");
		result.put("status", status);
		if(status){
			Group group = new Group();
			group.setCity(JSONUtils.getString(jsonObj, "resultMap/groupObj/locus"));
			group.setGroupId(JSONUtils.getString(jsonObj, "resultMap/groupObj/groupId"));
			group.setGroupName(JSONUtils.getString(jsonObj, "resultMap/groupObj/groupname"));
			group.setGroupFaces(JSONUtils.getString(jsonObj, "resultMap/groupObj/facepath"));
			// Owner and userId are both read from groupObj/userId.
			group.setOwner(JSONUtils.getString(jsonObj, "resultMap/groupObj/userId"));
			group.setUserId(JSONUtils.getString(jsonObj, "resultMap/groupObj/userId"));
			group.setCounts(JSONUtils.getInteger(jsonObj, "resultMap/groupObj/memberCount"));
			// A missing privateflag defaults to 1, so the group is treated as private unless the
			// server sends another value.
			int privateFlag = JSONUtils.getInteger(jsonObj, "resultMap/groupObj/privateflag",1);
			if(privateFlag == 1){
				group.setPrivateGroup(true);
			}else{
				group.setPrivateGroup(false);
			}
			result.put("group", group);
			JSONArray memberList = JSONUtils.getArray(jsonObj, "resultMap/groupNewestList");
			// The newest-member list is optional; when it is absent the "newMemberList" key is not
			// added.
			if(memberList!=JSONObject.NULL){
				// newest members of the group
				int length = memberList.length();
				ArrayList<HashMap<String, Object>> alter = new ArrayList<HashMap<String, Object>>();
				for(int i = 0; i < length; i++){
					HashMap<String, Object> joinMember =  new HashMap<String, Object>();
					JSONObject memberItem = memberList.getJSONObject(i);
					long userId = JSONUtils.getLong(memberItem, "userId");
					String userName = JSONUtils.getString(memberItem, "nickname");
					String facePath = JSONUtils.getString(memberItem, "facePath");
					// Any "T" separating date and time is replaced by a space before
					// FuncUtil.getLongTime turns the text into a long time.
					String joinTime = JSONUtils.getString(memberItem, "creattime").replace("T", " ");
					joinMember.put("joinTime", FuncUtil.getLongTime(joinTime));
					joinMember.put("userId", userId);
					joinMember.put("userName", userName);
					joinMember.put("facePath", facePath);
					alter.add(joinMember);
				}
				result.put("newMemberList", alter);
			}
			// Only a successful result goes into data; items always gets the map, so onError still
			// sees status and errorCode.
			data.add(result);
		}else{
			result.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());
		}
		items.add(result);
		return items;
	}

}
