/*
 * Posts a video upload through the shared request base, then records which local file produced
 * each server-side video. doRequest keeps the local path from params[2] and delegates to
 * doFilePost2. parseResultJson later stores that path in the private "VIDEOUPLOAD" preferences,
 * keyed by the returned videoPath. Results come back as a one-element list whose map carries
 * status plus either the video field or an errorCode, and onPostExecute routes codes 1, 2 and 3 to
 * the matching callback.
 */
package com.fb.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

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
 * 视频上传接口
 * */
public class UploadVideoService extends FreebaoHttpRequest{

	/**
	 * Empty until doRequest sets it, so an empty string would be saved if parsing ran first.
	 */
	private String localPath = "";
	
	public UploadVideoService(Context context, String url, int service_id,
			IFreebaoCallback fbCallback) {
		super(context, url, service_id, fbCallback);
		mContext = context;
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

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		return new HashMap<String, String>();
	}
	
	@Override
	protected String doRequest(String... params) throws InternetException {
		// Kept so parseResultJson can store it against the video path the server returns.
		localPath = params[2];
		return doFilePost2(params);
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
		
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);

		boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status", status);
		
		if(status){
			String videoPath = JSONUtils.getString(jsonObject, "result/data/videoPath");
			String picPath = JSONUtils.getString(jsonObject, "result/data/picPath");
			// Both server paths are packed into one string; for example, "a.mp4" and "a.jpg"
			// become "a.mp4|||a.jpg".
			map.put("video", videoPath + "|||" + picPath);
			
			 SharedPreferences preferences=mContext.getSharedPreferences("VIDEOUPLOAD", Context.MODE_PRIVATE);
			 Editor edit=preferences.edit();
			 // commit writes synchronously, and a repeated videoPath overwrites the local path
			 // stored earlier under that key.
			 edit.putString(videoPath, localPath).commit();
			
			
			
		}else{
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			map.put("errorCode", errorCode);
		}
		items.add(map);
		
		return items;
	}
}
