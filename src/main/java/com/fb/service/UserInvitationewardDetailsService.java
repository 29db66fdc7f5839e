/*
 * Fetches one page of invitation reward records for a user and flattens the reply for the
 * callback. initRequestData sends passId, userId, pageNumber and pageSize, taken from the first
 * four params. When the "OK" flag is true, parseResultJson copies the paging figures and
 * totalRewardFb from under "result". It also turns each element of "result/datas" into a string
 * map of rewardFb, lastUpdate and mobile. When the flag is false it keeps errorCode and the server
 * message instead, and onPostExecute then dispatches on result code 1, 2 or 3.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取奖励
 */
public class UserInvitationewardDetailsService extends FreebaoHttpRequest {

	public UserInvitationewardDetailsService(Context context, String url, int fbService_id, IFreebaoCallback fbCallback) {
		super(context, url, fbService_id, fbCallback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return;
		}
		
		if(result == 1){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> params2 = new HashMap<String, String>();
		
		params2.put("passId", params[0]);
		params2.put("userId", params[1]);
		params2.put("pageNumber", params[2]);
		params2.put("pageSize", params[3]);

		return params2;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
		// Logs the raw reply before parsing, so a malformed body still appears in the log.
		LogUtil.logI("--获取邀请奖励fb数据--"+result);
		
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status", status);
		
		if(status){
			int pageNumber = JSONUtils.getInteger(jsonObject, "result/pageNumber");
			double totalRewardFb = JSONUtils.getDouble(jsonObject, "result/totalRewardFb");
			int totalPage = JSONUtils.getInteger(jsonObject, "result/totalPage");
			int pageSize = JSONUtils.getInteger(jsonObject, "result/pageSize");

			map.put("pageNumber", pageNumber);
			map.put("totalRewardFb", totalRewardFb);
			map.put("totalPage", totalPage);
			map.put("pageSize", pageSize);
			
			// Stored even when the array is absent or empty, so on success callers get an empty
			// list rather than a missing datas key.
			List<HashMap<String, String>> datas = new ArrayList<HashMap<String,String>>();
			JSONArray array = JSONUtils.getArray(jsonObject, "result/datas");
			//将json数据转化为list集合存入
			if(array != null && array.length() >0){
				for(int i = 0; i<array.length(); i++){
					HashMap<String, String> data = new HashMap<String, String>();
					// Each record's fields are read as strings, including rewardFb, while the
					// page-level total is read as a double.
					String rewardFb = JSONUtils.getString(array.getJSONObject(i), "rewardFb");
					String lastUpdate = JSONUtils.getString(array.getJSONObject(i), "lastUpdate");
					String mobile = JSONUtils.getString(array.getJSONObject(i), "mobile");
					data.put("rewardFb", rewardFb);
					data.put("lastUpdate", lastUpdate);
					data.put("mobile", mobile);
					datas.add(data);
				}
			}
			map.put("datas", datas);
		}else{
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			// This local variable shadows the inherited message field, which only onException
			// receives; here the server text reaches onError inside items.
			String  message = JSONUtils.getString(jsonObject, "message");
			map.put("errorCode", errorCode);
			map.put("message", message);
		}
		items.add(map);
		
		return items;
	}

}
