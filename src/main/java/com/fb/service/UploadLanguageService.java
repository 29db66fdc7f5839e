/*
 * Sends a language setting and user id to the server as form fields built by initRequestData.
 * parseResultJson stores the OK flag in the inherited items list and, on failure, also the integer
 * error code. onPostExecute passes items, or the message on exception, to the callback that
 * matches the result code and then requests a UI update.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择语言提交给服务器
 */
public class UploadLanguageService extends FreebaoHttpRequest {

	/**
	 * This constructor passes no URL, request code or callback to the superclass.
	 */
	public UploadLanguageService(Context mContext) {
		super(mContext);
	}

	public UploadLanguageService(Context mContext, String requestUrl, int requestCode, IFreebaoCallback callback) {
		super(mContext, requestUrl, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... parameter) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		// Parameter order is passId, language, userId.
		mHashMap.put("passId", parameter[0]);
		mHashMap.put("settings.lang", parameter[1]);
		mHashMap.put("settings.userId", parameter[2]);
		return mHashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String content) throws JSonParseException, JSONException {
		// 上传语言设置
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		JSONObject obj = JSONUtils.parseJSONOjbect(content);
		Boolean status = JSONUtils.getBoolean(obj, "OK");
		mHashMap.put("status", status);
		// errorCode is read only when OK is false, so on success the map holds just status.
		if (!status) {
			int errorCode = JSONUtils.getInteger(obj, "errorCode");
			mHashMap.put("errorCode", errorCode);
		}
		items.add(mHashMap);
		return items;
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		// With no callback the result is dropped; otherwise at most one of the three callbacks
		// fires, followed by onUpdateUI.
		if (mCallback == null)
			return;
		if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE) {
			// 如果请求成功，调用成功回调函数
			mCallback.onSuccess(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_ERRORCODE) {
			// 如果请求失败，调用错误回调函数;
			mCallback.onError(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE) {
			// 如果请求有异常，调用异常回调函数
			mCallback.onException(new Object[] { mRequestCode, message });
		}
		// 回调，执行UI更新操作
		mCallback.onUpdateUI(new Object[] { mRequestCode });
	}
}
