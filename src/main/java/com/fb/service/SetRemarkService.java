/*
 * Posts a remark between two users, with passId, the from and to user ids, the remark text and a
 * flag, through the FreebaoHttpRequest base class. The URL and request code come from the
 * constructor. This subclass supplies the form fields, the reply parsing and the dispatch of the
 * result to the callback. Its flow matches SetPrivateGroupService apart from the fields sent.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 设置好友备注
 * 
 */
public class SetRemarkService extends FreebaoHttpRequest {


	public SetRemarkService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public SetRemarkService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode,callback);
	}

	/**
	 * This list is handed to onSuccess, while onError receives the parsed items.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	
	@Override
	protected void onPostExecute(Integer result) {
		
		if (mCallback == null) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode,
					data);

		} else if (result == 2) {

			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {

			// 这里送去的参数是异常信息，通过mContext获取错误信息
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);

	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		
		// params needs five entries: passId, fromUserId, toUserId, remark text and flag. Every
		// field except passId is sent under a remark. key.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		//passId
		hashMap.put("passId", params[0]);
		//发送者userid
		hashMap.put("remark.fromUserId",params[1]);
		
		//接收者userid
		hashMap.put("remark.toUserId", params[2]);

		//备注名称
		hashMap.put("remark.remark", params[3]);
		
		//备注标志
		hashMap.put("remark.flag", params[4]);

		return hashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String httpResult) throws JSonParseException,
			JSONException {
		
		//请求接口是否满足了请求的条件，接口状态是否成功
		
		items = new ArrayList<HashMap<String, Object>>();
		//将请求的数据“httpResult”转换成JSONObject对象，在进行解析
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(httpResult);
		//从JSONObject对象中取值
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		// Status comes from the reply's OK field, and errorCode is added only when it is false, so
		// a successful reply yields the single entry {status=true}.
		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("status", status);
		
		//如果status为true,请求成功，可以在这里保存数据
		if (status) {

		} else {
			
			//如果返回数据错误，可以在这里进行echo输出教据，提示用户
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			hashMap2.put("errorCode", errorCode);
		}
		items.add(hashMap2);

		return items;
	}
}
