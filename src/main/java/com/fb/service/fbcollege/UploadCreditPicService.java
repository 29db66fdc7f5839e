/*
 * Uploads a credential picture together with a pass ID and credit type as a file post, then turns
 * the JSON reply into a one-entry result list. The caller passes three strings in a fixed order
 * that initRequestData reads; the file path and form field name go to inherited fields that
 * doFilePost uses.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传证件图片
 * 
 */
public class UploadCreditPicService extends FreebaoHttpRequest {

	public UploadCreditPicService(Context context, String requestUrl, int requestCode, IFreebaoCallback callback)  {
		super(context, requestUrl, requestCode, callback);
	}

	@Override
	protected String doRequest(String... params) throws InternetException {
		return doFilePost(true);

	}
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("passId", params[0]);
		// The second argument is the local file path; it is kept out of the form map, so params
		// must hold at least three entries.
		mUploadFilePath=params[1];
		mUploadFileForm="picFile";
		map.put("creditType", params[2]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
	
		ArrayList<HashMap<String, Object>> items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map=new HashMap<String, Object>();
		JSONObject json=JSONUtils.parseJSONOjbect(result);
		Boolean status= JSONUtils.getBoolean(json, "OK");
		map.put("status", status);
		
		// On success the returned picture and its credit type are copied; otherwise only the error
		// code is kept.
		if(status){
			String pic= JSONUtils.getString(json, "resultMap/pic");
			String picType= JSONUtils.getString(json, "resultMap/creditType");
			map.put("pic", pic);
			map.put("picType", picType);
		}else{
			//错误
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());		
		}		
		
		
		// The list always holds exactly one map, whatever the status.
		items.add(map);		
		return items;
	}
	
}
