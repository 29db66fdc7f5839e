/*
 * Updates a teacher's payout account and reports the outcome to a callback. initRequestData maps
 * the token, teacher user id, account type and account number from four positional strings.
 * parseResultJson builds one result map in items, adding insert details on success or the
 * errorCode on failure. onPostExecute dispatches items or message by result code 1, 2 or 3 and
 * then calls onUpdateUI.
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
 * 更新教师收款账号服务
 * 
 */
public class UpdateSalaryAccountService extends FreebaoHttpRequest{


	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// params needs at least four entries; index 3 is the account number.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// 参数说明：参数 1：token 参数  2：教师 userId 参数 3:收费方式   参数  4:收款账户
		hashMap.put("passId", params[0]);
		hashMap.put("teacher.userId", params[1]);
		hashMap.put("teacher.accountType", params[2]);
		hashMap.put("teacher.accountNo", params[3]);
		return hashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String strJson)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(strJson);
		Boolean boolean1 = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status", boolean1);
		
		// On success the map always carries isInsert, but role and teacherId are added only when
		// isInsert is true, so callers must check isInsert before reading them.
		if (boolean1) {
			boolean isInsert = JSONUtils.getBoolean(jsonObject, "result/data/isInsert");
			if(isInsert){
				// roleId is read as a String here, whereas UpdateTeachCreditService reads the same
				// path as an int.
				String role = JSONUtils.getString(jsonObject, "result/data/roleId");
				String teacherId = JSONUtils.getString(jsonObject, "result/data/teacherId");
				map.put("role", role);
				map.put("teacherId", teacherId);
			}
			map.put("isInsert", isInsert);
		}else {
			// The failure map holds only status and errorCode, with no isInsert key.
			map.put("errorCode", JSONUtils.getInteger(jsonObject, "errorCode").intValue());
		}
		
		items.add(map);
		return items;
	}

	public UpdateSalaryAccountService(Context context, String strUrl, int intRequestCode) {
		super(context, strUrl, intRequestCode);
	}

	public UpdateSalaryAccountService(Context context, String strUrl,int intRequestCode,IFreebaoCallback callback) {
		super(context, strUrl, intRequestCode,callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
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
		mCallback.onUpdateUI(mRequestCode);
	}

}
