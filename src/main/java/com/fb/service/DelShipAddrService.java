/*
 * Deletes a shipping address on the server and passes the result to the callback. initRequestData
 * builds the form, and parseResultJson logs the raw reply and reduces it to a single map in the
 * shared items field. onPostExecute picks onSuccess, onError or onException from status 1, 2 or 3
 * with the constructor's request code, then calls onUpdateUI.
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

public class DelShipAddrService extends FreebaoHttpRequest {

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

	public DelShipAddrService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public DelShipAddrService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... objects) {
		// objects needs at least three values: passId, userId and the address id sent as addr.id.
		HashMap<String, String> mappam = new HashMap<>();

		// 封装passId 参数
		mappam.put("passId", objects[0]);

		// 封装userId 参数
		mappam.put("userId", objects[1]);

		mappam.put("addr.id",objects[2]);
		return mappam;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String returnStr) throws JSonParseException, JSONException {
		// The whole reply is written to the log before parsing, including replies that later fail
		// to parse.
		LogUtil.logI("--del--"+returnStr);
		items = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> initMapReturn = new HashMap<String, Object>();

		// 解析返回的JSON字符串
		JSONObject modelJSon = JSONUtils.parseJSONOjbect(returnStr);

		// 判断是否成功, 失败返回错误码
		Boolean isSuccess = JSONUtils.getBoolean(modelJSon,
				"OK");

		// 转换成map，存入list中
		initMapReturn.put("status", isSuccess);

		// errorCode is stored as a plain int only for a failed reply; a successful one yields a
		// map with status alone.
		if (!isSuccess){// 失败
			initMapReturn.put("errorCode",
					JSONUtils.getInteger(modelJSon, "errorCode").intValue());
		}

		items.add(initMapReturn);

		return items;
	}
}
