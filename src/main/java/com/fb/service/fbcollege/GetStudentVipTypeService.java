/*
 * Looks up a user's VIP type and saves it in shared preferences under the logged-in user's id.
 * initRequestData sends passId and query.userId. parseResultJson writes the preference during
 * parsing and returns a one-map items list holding only status or errorCode. onPostExecute passes
 * that list to the callback selected by the result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;
import android.content.SharedPreferences;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentVipTypeService extends FreebaoHttpRequest {
	/**
	 * Holds the context given to either constructor; it is used to open the preferences file.
	 */
	private Context mContext;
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
		mCallback.onUpdateUI(mRequestCode);
	}
	
	public GetStudentVipTypeService(Context context, String url, int myRequestCode) {
		super(context, url, myRequestCode);
		this.mContext= context;
	}
	
	public GetStudentVipTypeService(Context context, String url, int myRequestCode, IFreebaoCallback callback) {
		super(context, url, myRequestCode, callback);
		this.mContext = context;
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String,String> map = new HashMap<String, String>();
		String passId = args[0];
		map.put("passId", passId);
		String userId = args[1];
		map.put("query.userId", userId);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
		
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		JSONObject jo = JSONUtils.parseJSONOjbect(result);
		 Boolean status =JSONUtils.getBoolean(jo,"OK");
		 data.put("status", status);
		 if(status){
			 // The vip type is not put into the returned map, so callers read it from the
			 // USERISVIP preferences instead.
			 String vipType =  JSONUtils.getString(jo, "result/vipType");
			 // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously before parsing
			 // continues, so the value is stored before the callback runs.
			 SharedPreferences sharePrefer = mContext.getSharedPreferences("USERISVIP", 0);
	    	 sharePrefer.edit().putString(FuncUtil.getLoginUserId(mContext), vipType).commit();
		 }else{
			 int errorCode = JSONUtils.getInteger(jo, "errorCode");
		     data.put("errorCode", errorCode);
		 }
		 items.add(data);
		return items;
	}

}
