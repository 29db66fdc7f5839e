/*
 * Fetches a list of emoji entities for a userId and passId and delivers them through the request
 * callback. parseResultJson reads the "OK" flag and error code and, on success, fills mEmojiList
 * from "resultMap/list". onPostExecute then hands mEmojiList to onSuccess in place of the raw
 * items.
 */
package com.fb.http;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCartoonList extends FreebaoHttpRequest{
	
	List<EmojiEntity> mEmojiList = new ArrayList<EmojiEntity>();
	
	public GetCartoonList(Context context, String requestUrl, int requestCode) {
		super(context, requestUrl, requestCode);
	}

	public GetCartoonList(Context context, String requestUrl, int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Replaces the base version without calling super, so progressCallback and the upload listener
	 * are not run for this request.
	 */
	@Override
	protected void onPostExecute(Integer result)  {

		if (mCallback == null) {
			return;
		}

		if (result == 1) {
			mCallback.onSuccess(mRequestCode,mEmojiList);
		} else if (result == 2) {
			// parseResultJson always returns exactly one item, so items.get(0) exists whenever
			// result 2 came from a parsed reply.
			mCallback.onError(mRequestCode, items.get(0).get("errorCode"));
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}

		mCallback.onUpdateUI(mRequestCode);

	}
	
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> data = new HashMap<String, String>();
		// Argument order is userId first, then passId.
		data.put("userId", params[0]);
		data.put("passId", params[1]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException  {
		
		ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		
		JSONObject jo = JSONUtils.parseJSONOjbect(result);
		
		Boolean status = JSONUtils.getBoolean(jo,"OK");
		
		String errorCode = JSONUtils.getString(jo,"errorCode");//异常时这里返回异常信息
		
		// Entities are appended only when the server reports OK; the status still goes into the
		// single result item either way.
		if(status){
			
			JSONArray jsonArray = JSONUtils.getArray(jo, "resultMap/list");
			
			for(int i =0;i<jsonArray.length();i++){
				mEmojiList.add(new EmojiEntity(jsonArray.getJSONObject(i)));
			}
			
		}
		
		item.put("status", status);
		item.put("errorCode", errorCode);
		dataList.add(item);
		return dataList;
	}
}
