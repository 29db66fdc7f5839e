/*
 * Starts a live session for a teacher and returns the host's basic profile. initRequestData sends
 * pass id, teacher id and live id. parseResultJson builds one map holding the OK flag and either
 * the user fields or error details. onPostExecute gives the items list, or the inherited message,
 * to the callback chosen by the result code, then calls onUpdateUI.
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

public class BeginTomliveService extends FreebaoHttpRequest{

	public BeginTomliveService(Context context) {
		super(context);
	}
	/**
	 * 开始tom直播
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public BeginTomliveService(Context context, String requestUrl,int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}
     
	/**
	 * Arguments are positional: pass id, teacher id, live id; fewer than three throws.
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
		// These locals start at 0 and an empty string, but they reach the map only through the
		// failure branch.
		int errorCode=0;
		String errorMessage="";
		if (isOK) {
			// On success, userId, realName and facePath are read from the nested result object as
			// strings.
			String userId = JSONUtils.getString(object, "result/userId");
			String realName = JSONUtils.getString(object, "result/realName");
			String facePath = JSONUtils.getString(object, "result/facePath");
			map.put("userId", userId);
			map.put("realName", realName);
			map.put("facePath", facePath);
		}else{
			errorCode = JSONUtils.getInteger(object, "errorCode");
			// Unlike the sibling services, errorCode is stored as a String, so callers read it as
			// text; code 766 becomes "766".
			map.put("errorCode", errorCode+"");
			// errorMessage is written first so that every failure map has the key. It stays empty
			// except for code 766, where the serverTime value replaces it.
			map.put("errorMessage","");
			if(766==errorCode){//已开课时返回服务器时间
				errorMessage = JSONUtils.getString(object, "result/serverTime");
				map.put("errorMessage", errorMessage);
			}
		}
		items.add(map);
		return items;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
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
		// onUpdateUI runs after whichever callback fired, and also when no branch matched.
		mCallback.onUpdateUI(mRequestCode);
	}

}
