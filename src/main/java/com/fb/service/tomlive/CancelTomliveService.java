/*
 * Cancels or ends a live session and reports only success or failure. initRequestData sends pass
 * id, teacher id and live id. parseResultJson records the OK flag, plus an errorCode when it is
 * false, in a one-map list kept in the inherited items field. onPostExecute passes that list, or
 * the inherited message, to the callback picked by the result code.
 */
package com.fb.service.tomlive;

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

public class CancelTomliveService extends FreebaoHttpRequest{

	public CancelTomliveService(Context context) {
		super(context);
	}
	/**
	 * 取消直播或结束直播
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public CancelTomliveService(Context context, String requestUrl,int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Arguments are read by position: pass id, teacher id, live id; at least three must be
	 * supplied.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("passId", args[0]);//passId
		map.put("query.userId", args[1]);//老师ID
		map.put("query.id", args[2]);//直播ID
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map=new HashMap<String, Object>();
		JSONObject object=JSONUtils.parseJSONOjbect(jsonStr);
		Boolean isOK = JSONUtils.getBoolean(object, "OK");
		map.put("status", isOK);
		// A successful reply adds nothing beyond status, so callers only need the flag to confirm
		// the cancel.
		if (!isOK) {//返回错误码
			int errorCode = JSONUtils.getInteger(object, "errorCode").intValue();
			// errorCode is turned into a String here, so an error of 500 reaches callers as "500"
			// rather than an Integer.
			map.put("errorCode", errorCode+"");
		}
		items.add(map);
		return items;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback the parsed result is dropped and onUpdateUI is not called either.
		if(null==mCallback){
			return;
		}
		if(result==ConstantValues.getInstance().Success){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result==ConstantValues.getInstance().Error){
			mCallback.onError(mRequestCode, items);
		}else if(result==ConstantValues.getInstance().Exception){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

}
