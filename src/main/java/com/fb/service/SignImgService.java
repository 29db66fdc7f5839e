/*
 * Requests a user's sign-in image and streak figures and flattens the JSON reply into one map in
 * items. initRequestData builds the two-field form and stores args[2] in isGetlastdata.
 * parseResultJson later copies that flag into the map as lastData, so the flag reaches the
 * callback only if initRequestData ran first on this instance. onPostExecute hands items or
 * message to mCallback under mRequestCode.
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

import org.json.JSONException;
import org.json.JSONObject;

public class SignImgService extends FreebaoHttpRequest{

	/**
	 * Stays "0", and is reported as lastData in that form, until initRequestData supplies args[2].
	 */
	private String isGetlastdata = "0";
	
	public SignImgService(Context mContext, String mUrl, int mRequestCode,
			IFreebaoCallback mCallback) {
		super(mContext, mUrl, mRequestCode, mCallback);
	}
	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return;
		}
		// 1 正常, 2 服务器返回失败, 3 异常
		if(result == 1){
			// Success passes the whole single-map list rather than picked fields.
			mCallback.onSuccess(mRequestCode,items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
    
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> postDataMap = new HashMap<String, String>();
		postDataMap.put("passId", args[0]);
		postDataMap.put("userId", args[1]);
		// args[2] is only remembered, never posted; args[0] is passId and args[1] is userId.
		isGetlastdata = args[2];
		return postDataMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		LogUtil.logI("--获取打卡图片--"+result);
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		
		Boolean statusValue = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status",
				statusValue);
		// lastData is added for success and failure alike.
		map.put("lastData", isGetlastdata);
		// statusValue is unboxed here, so the "OK" lookup must yield a non-null Boolean.
		if(statusValue){
			int totalSingDays = JSONUtils.getInteger(jsonObject, "result/totalSingDays");//打卡总数
			String imgurl = JSONUtils.getString(jsonObject, "result/imgurl");//图片
			String rewardFb = JSONUtils.getString(jsonObject, "result/rewardFb");//fb币
			int days = JSONUtils.getInteger(jsonObject, "result/days");//连续打卡的天数
			int isSign = JSONUtils.getInteger(jsonObject, "result/isSign");//是否已打卡
			String actionPower = JSONUtils.getString(jsonObject, "result/actionPower");//我的行动力
			String LearnContent = JSONUtils.getString(jsonObject, "result/LearnContent");//鸡汤
			
			map.put("imgurl",
					imgurl);
			
			// Integer fields are stored as strings by concatenation, e.g. days 7 becomes "7"; the
			// failure branch keeps errorCode as an Integer.
			map.put("days",
					""+days);
			
			map.put("totalSingDays",
					""+totalSingDays);
			
			map.put("isSign",
					""+isSign);
			
			map.put("actionPower",
					actionPower);
			
			map.put("rewardFb",
					rewardFb);
			
			map.put("LearnContent",
					LearnContent);
		}else {
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			String errorMessage = JSONUtils.getString(jsonObject, "message");
			map.put("errorCode",
					errorCode);
			map.put("message", errorMessage);
		}
		items.add(map);
		return items;
	}

}
