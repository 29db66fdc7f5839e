/*
 * Requests a contract URL for a user in a given language. initRequestData builds the form fields,
 * and parseResultJson turns the response into a one-element list whose map always has "status"
 * plus either "errorCode" or "contractUrl". onPostExecute forwards the outcome code 1, 2 or 3 to
 * the matching callback method under mRequestCode, then calls onUpdateUI.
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

public class GetContractService extends FreebaoHttpRequest {

	public GetContractService(Context context, String requestURL, int requestCode, IFreebaoCallback callback){
		super(context, requestURL, requestCode, callback);
	}
	
	public GetContractService(Context context, String requestURL, int requestCode){
		super(context, requestURL, requestCode);
	}
	
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqData = new HashMap<String, String>();
		// params[0] is the pass id and params[1] the language code.
		reqData.put("passId", params[0]);
		reqData.put("query.lang", params[1]);
		// The type is fixed, so every request from this class asks for contract type "1".
		reqData.put("query.type", "1");
		return reqData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> itemMap =  new HashMap<String, Object>();
		JSONObject root =  JSONUtils.parseJSONOjbect(jsonStr);
		Boolean status = JSONUtils.getBoolean(root, "OK");
		itemMap.put("status", status);
		// On failure only the error code is stored; on success only the URL, read from the nested
		// path result/data/contractUrl.
		if(!status){
			itemMap.put("errorCode", JSONUtils.getInteger(root, "errorCode").intValue());
		}else{
			itemMap.put("contractUrl", JSONUtils.getString(root, "result/data/contractUrl"));
		}		
		items.add(itemMap);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return;
		}
		if(result == 1){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}
}
