/*
 * Sends a request to add or update a shipping address and reduces the reply to a single status
 * map. initRequestData maps six positional params to form fields, so callers must pass passId,
 * userId, contact name, phone, district and address in that order; fewer than six throws
 * ArrayIndexOutOfBoundsException. parseResultJson puts the "OK" flag under status, then adds
 * either the record id or the server errorCode. onPostExecute hands that list to onSuccess,
 * onError or onException according to the result code.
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

/**
 *收货地址增加 修改模块
 */
public class UpsertShipAddrService extends FreebaoHttpRequest{

	public UpsertShipAddrService(Context context, String url, int fbService_id) {
		super(context, url, fbService_id);
	}
	
	public UpsertShipAddrService(Context context, String url, int fbService_id, IFreebaoCallback fbCallback) {
		super(context, url, fbService_id, fbCallback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback nothing is delivered, not even onUpdateUI.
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
	
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> params2 = new HashMap<String, String>();
		params2.put("passId", params[0]);
		params2.put("userId", params[1]);
		params2.put("addr.contactName", params[2]);
		params2.put("addr.phone", params[3]);
		params2.put("addr.district", params[4]);
		params2.put("addr.address", params[5]);
		return params2;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
		
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status", status);
		
		if(status){
			long id = JSONUtils.getLong(jsonObject,"id");
			// The id is stored as a String, so 42 becomes "42", while status and errorCode keep
			// their own types.
			map.put("id",""+id);
			
		}else{
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			map.put("errorCode", errorCode);
		}
		items.add(map);
		
		return items;
	}
}
