/*
 * Sends a client id to the server. initRequestData maps the user id, pass id and client id into
 * form fields with a fixed platform value, and parseResultJson reduces the JSON reply to a
 * one-entry list. onPostExecute then routes the result code to the matching callback, passing the
 * request code.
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
 * 上传个推的ClientId
 * */
public class UploadGetuiClientId extends FreebaoHttpRequest {

	public UploadGetuiClientId(Context mContext, String requestUrl,
			int requestCode,IFreebaoCallback callback) {
		super(mContext, requestUrl, requestCode,callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... parameter) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("userId", parameter[0]);
		mHashMap.put("passId", parameter[1]);
		// Platform is fixed at "1", and only three caller parameters are used, in the order
		// userId, passId, CID.
		mHashMap.put("platform", "1");
		mHashMap.put("CID", parameter[2]);
		return mHashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String content)
			throws JSonParseException, JSONException {
		// The list is built in this local variable and returned, so the inherited items field read
		// in onPostExecute is not assigned in this method.
		ArrayList<HashMap<String, Object>> items=null;
		try{
			JSONObject obj = JSONUtils.parseJSONOjbect(content);
			Boolean status = JSONUtils.getBoolean(obj, "OK");
			// errorCode is read as a string on every reply but stored only when OK is false.
			String errorCode = JSONUtils.getString(obj, "errorCode");
			HashMap<String, Object> mHashMap=new HashMap<String, Object>();
			// The map holds either status on success or errorCode on failure, never both.
			if (status) {
				mHashMap.put("status",status);
			} else {
				mHashMap.put("errorCode",errorCode);
			}
			items=new ArrayList<>();
			items.add(mHashMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new JSONException(String.valueOf(e));
		}
		
		return items;
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		// The superclass handler runs first, then the callbacks below.
		super.onPostExecute(resultCode);
		if (mCallback == null)
			return;
		if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE) {
			// 如果请求成功，调用成功回调函数
			mCallback.onSuccess(new Object[] { mRequestCode, items });

		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_ERRORCODE) {
			// 如果请求失败，调用错误回调函数
			mCallback.onError(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE) {
			// 如果请求有异常，调用异常回调函数
			mCallback.onException(new Object[] { mRequestCode, message });
		}
		// 回调，执行UI更新操作
		mCallback.onUpdateUI(new Object[] { mRequestCode });
	
	}
	
}
