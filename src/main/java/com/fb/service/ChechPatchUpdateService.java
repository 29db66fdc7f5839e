/*
 * Asks the server whether a patch is available and turns the JSON reply into a single-entry list
 * for the callback. initRequestData builds the form from the current version and patch version,
 * and parseResultJson fills the shared items field. onPostExecute maps status 1, 2 or 3 to
 * onSuccess, onError or onException, using the request code given to the constructor. It then
 * calls onUpdateUI whenever a callback is set.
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

public class ChechPatchUpdateService extends FreebaoHttpRequest {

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

	public ChechPatchUpdateService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public ChechPatchUpdateService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... objects) {
		// objects needs at least two entries, version first and patch version second; the platform
		// field is always the fixed value 1 whatever is passed.
		HashMap<String, String> mappam = new HashMap<String, String>();

		// 封装版本 参数
		mappam.put("query.version", objects[0]);

		// 封装patch版本 参数
		mappam.put("query.patchVersion", objects[1]);

		// 封装平台 参数
		mappam.put("query.platform", "1");

		return mappam;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String returnStr) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> initMapReturn = new HashMap<String, Object>();

		// 解析返回的JSON字符串
		JSONObject modelJSon = JSONUtils.parseJSONOjbect(returnStr);

		// 判断是否成功
		Boolean isSuccess = JSONUtils.getBoolean(modelJSon,
				"OK");

		// 获取是否需要更新
		Boolean needUpdate = JSONUtils.getBoolean(modelJSon,
				"result/needUpdate");

		String errorCode = JSONUtils.getString(modelJSon, "result/code");

		// 获取补丁的下载地址
		String fileUrl = JSONUtils.getString(modelJSon,
				"result/fileUrl");

		String curVersion = JSONUtils.getString(modelJSon, "result/curVersion");

		// 转换成map，存入list中
		initMapReturn.put("status", isSuccess);
		initMapReturn.put("needUpdate", needUpdate);
		initMapReturn.put("code", errorCode);
		initMapReturn.put("patchUrl", fileUrl);
		initMapReturn.put("currentPatchVersion", curVersion);

		items.add(initMapReturn);

		return items;
	}
}
