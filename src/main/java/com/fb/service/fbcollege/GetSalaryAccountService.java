/*
 * Fetches a teacher's payout account and returns it as a one-map list. initRequestData sends
 * passId and teacherId from two positional arguments. parseResultJson stores status plus either
 * the account fields or errorCode in items, which onPostExecute passes to the callback selected by
 * the result code.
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

public class GetSalaryAccountService extends FreebaoHttpRequest {

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return ;
		}
		// 1: success, 2: error, 3: exception
		if(result == 1){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		// Runs after the matching branch, and also for an unexpected result value.
		mCallback.onUpdateUI(mRequestCode);
	}
	
	public GetSalaryAccountService(Context context, String url, int myRequestCode) {
		super(context, url, myRequestCode);
	}
	
	public GetSalaryAccountService(Context context, String url, int myRequestCode, IFreebaoCallback callback) {
		super(context, url, myRequestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		
		HashMap<String,String> map = new HashMap<String, String>();
		String passId = args[0];
		map.put("passId", passId);
		String userId = args[1];
		// The second argument is sent as a plain teacherId field, without the query. prefix the
		// other requests here use.
		map.put("teacherId", userId);  
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject jo = JSONUtils.parseJSONOjbect(result);
		 Boolean status = JSONUtils.getBoolean(jo, "OK");
		 data.put("status", status);
		 if(status){
			 	// The map keys differ from the JSON names: accountType is stored as account and
			 	// accountNo as accountNum.
			 	String  account = JSONUtils.getString(jo, "result/data/accountType");
		    	String  accountNum = JSONUtils.getString(jo, "result/data/accountNo");
		    	data.put("account", account);
		    	data.put("accountNum", accountNum);
		 }else{
			 int errorCode = JSONUtils.getInteger(jo, "errorCode");
		    	data.put("errorCode", errorCode);
		 }
		 items.add(data);
		return items;
	}

}
