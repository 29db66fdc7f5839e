/*
 * Sends a change to a group's member list and reports the outcome through the callback.
 * initRequestData builds the form from four string arguments, and parseResultJson reduces the JSON
 * reply to one map in the shared items field. onPostExecute maps status 1, 2 or 3 to onSuccess,
 * onError or onException with the request code given at construction, then calls onUpdateUI.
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

public class DealGroupUsersService extends FreebaoHttpRequest {

	public DealGroupUsersService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer msg) {
		if (mCallback == null) {
			return;
		}
		// 通过回调通知调用界面请求完成（1：成功 2：失败 3：异常）
		if (msg == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (msg == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (msg == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// 通知调用界面更新UI
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... objects) {
		// objects must hold at least four values in the order userId, passId, groupId, IDlist; the
		// first two come in the reverse order from the other services here.
		HashMap<String, String> initMapParams = new HashMap<>();
		// 封装userId 参数
		initMapParams.put("userId", objects[0]);
		// 封装passId 参数
		initMapParams.put("passId", objects[1]);
		// 封装groupId 参数
		initMapParams.put("groupId", objects[2]);
		// 封装IDlist 参数，String拼成的人员id列表
		initMapParams.put("IDlist", objects[3]);
		return initMapParams;
	}

	/**
	 * 方法作用(override)：封装请求返回结果的数据
	 *
	 * @param returnStr 服务器端返回的字符串结果
	 * @return 封装之后的数据
	 * @throws JSonParseException JSON解析出错
	 * @throws JSONException      数据封装出错
	 */
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String returnStr) throws JSonParseException, JSONException {

		items = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> initMapReturn = new HashMap<String, Object>();

		// 解析返回的JSON字符串
		JSONObject modelJSon = JSONUtils.parseJSONOjbect(returnStr);

		// 判断是否成功, 失败返回错误码
		Boolean isSuccess = JSONUtils.getBoolean(modelJSon, "OK");
		initMapReturn.put("status", isSuccess);

		// On failure both errorCode and the server's message text are added, so onError callers
		// can show message directly; on success the map holds only status.
		if (!isSuccess) {// 失败
			int errorCode = JSONUtils.getInteger(modelJSon, "errorCode");
			String errorMessage = JSONUtils.getString(modelJSon, "message");
			initMapReturn.put("errorCode", errorCode);
			initMapReturn.put("message", errorMessage);
		}

		items.add(initMapReturn);

		return items;
	}
}
