/*
 * Submits a teacher's credential details and reports the result to a callback. initRequestData
 * maps eight positional strings onto form keys and sends either the ID card picture or the
 * passport picture, depending on the credential type. parseResultJson builds one map in items with
 * the OK flag plus either isCreate, an integer role and teacherId on success, or the errorCode on
 * failure. onPostExecute then dispatches that map by result code.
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
 * 更新教师认证信息服务
 * 
 */
public class UpdateTeachCreditService extends FreebaoHttpRequest{


	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// params needs at least eight entries even though only one of params[5] and params[6] is
		// sent.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		//参数说明：参数 1：token 参数 2 教师 userId， 参数3- 8 ：与认证信息有关
		hashMap.put("passId", params[0]);			// token
		hashMap.put("teacher.userId", params[1]);	//教师userId
		hashMap.put("teacher.creditType", params[2]);		// 认证方式
		hashMap.put("teacher.creditNo", params[3]);
		hashMap.put("teacher.creditCountry", params[4]);
		// Only type "0" sends teacher.idCardPic from params[5]; any other value, null included,
		// sends teacher.passportPic from params[6]. For example, type "1" ignores params[5].
		if ("0".equals(params[2])) {
			hashMap.put("teacher.idCardPic", params[5]);
		}else {
			hashMap.put("teacher.passportPic", params[6]);
		}
		hashMap.put("teacher.diplomaPic", params[7]);		// 学历证书
		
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
		
		if (boolean1) {
			// The reply's isInsert value is stored under the key isCreate, so callers must read
			// isCreate, not isInsert.
			Boolean isCreate = JSONUtils.getBoolean(jsonObject, "result/data/isInsert");
			// roleId is unboxed to an int here, so the success map's role is an Integer, unlike
			// the String stored by UpdateSalaryAccountService.
			int role = JSONUtils.getInteger(jsonObject, "result/data/roleId");
			String  teacherId = JSONUtils.getString(jsonObject, "result/data/teacherId");
			
			map.put("isCreate", isCreate);
			map.put("role", role);
			map.put("teacherId", teacherId);
		}else {
			// The failure map carries only status and errorCode.
			map.put("errorCode", JSONUtils.getInteger(jsonObject, "errorCode").intValue());
		}
		
		items.add(map);
		return items;
	}
	

	public UpdateTeachCreditService(Context context, String strUrl, int intRequestCode) {
		super(context, strUrl, intRequestCode);
	}

	public UpdateTeachCreditService(Context context, String strUrl,int intRequestCode,IFreebaoCallback callback) {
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
