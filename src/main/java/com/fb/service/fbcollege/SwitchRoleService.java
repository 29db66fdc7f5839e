/*
 * Sends a role-switch request and turns the reply into a status result for a callback.
 * initRequestData maps three positional strings (token, target role, ref value) onto form keys.
 * parseResultJson reduces the JSON reply to one map holding the OK flag and, on failure, the error
 * code, and stores it in the inherited items field. onPostExecute then hands items or message to
 * the callback according to the result code.
 */
package com.fb.service.fbcollege;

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
 * 切换角色服务
 * 
 */
public class SwitchRoleService extends FreebaoHttpRequest{


	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// params needs at least three entries, or the reads below throw
		// ArrayIndexOutOfBoundsException.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// 参数说明：参数 1：token  参数 2：指定切换的角色  参数 3：角色对应的 ref 值
		hashMap.put("passId", params[0]);
		hashMap.put("query.roleId", params[1]);
		hashMap.put("query.refId", params[2]);
		return hashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String strJson)
			throws JSonParseException, JSONException {
		// items is replaced rather than appended to, so every reply yields a list of exactly one
		// map, which onPostExecute passes to onSuccess or onError.
		items = new ArrayList<>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(strJson);
		Boolean boolean1 = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status", boolean1);
		if (!boolean1) {
			// errorCode is read only when OK is false, so a successful map holds just status.
			map.put("errorCode", JSONUtils.getInteger(jsonObject, "errorCode").intValue());
		}
		
		items.add(map);
		return items;

	}

	public SwitchRoleService(Context context, String strUrl, int intRequestCode) {
		super(context, strUrl, intRequestCode);
	}

	public SwitchRoleService(Context context, String strUrl,int intRequestCode,IFreebaoCallback callback) {
		super(context, strUrl, intRequestCode,callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback nothing is reported, not even the final onUpdateUI.
		if(mCallback == null){
			return;
		}
		// 1：成功  2：失败  3：异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode,items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode,items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode,message);
		}
		// Runs after whichever branch fired, and also for a result code outside 1 to 3.
		mCallback.onUpdateUI(mRequestCode);
	}

}
