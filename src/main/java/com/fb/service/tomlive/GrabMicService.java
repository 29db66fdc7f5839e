/*
 * Sends a grab-mic request for one live room and parses the reply into a single summary map in
 * items. On success the map describes the mic holder and timing, and on failure it holds errorCode
 * and message. onPostExecute then routes the result to mCallback by the result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢麦接口
 * 
 */
public class GrabMicService extends FreebaoHttpRequest {

	public GrabMicService(Context context) {
		super(context);
	}

	public GrabMicService(Context context, String action, int requestCode,
			IFreebaoCallback callback) {
		super(context, action, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... requestData) {

		// Only indices 0 to 2 are read, and index 2 is sent as query.id.
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("passId", requestData[0]); // passId
		nameValuePairs.put("query.userId", requestData[1]); // 用户id
		nameValuePairs.put("query.id", requestData[2]); // *直播间的ID
		return nameValuePairs;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		// The raw reply is logged with a fixed prefix before parsing.
		LogUtil.logI("抢麦"+result);
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(json, "OK");
		map.put("status", status);
		
		if (status == true) {

			// Every success field is text except isSpeaking, which is a Boolean. remainingSeconds
			// and curTimeMillis stay strings, so callers convert them before doing arithmetic.
			map.put("micTime", JSONUtils.getString(json, "result/micTime"));
			map.put("speakTime", JSONUtils.getString(json, "result/speakTime"));
			map.put("nickname", JSONUtils.getString(json, "result/nickname"));
			map.put("userId", JSONUtils.getString(json, "result/userId"));
			map.put("isSpeaking", JSONUtils.getBoolean(json, "result/isSpeaking"));
			map.put("facePath", JSONUtils.getString(json, "result/facePath"));
			map.put("remainingSeconds", JSONUtils.getString(json, "result/remainingSeconds"));
			map.put("curTimeMillis", JSONUtils.getString(json, "result/curTimeMillis"));
		}else{
			int errorCode = JSONUtils.getInteger(json, "errorCode");
			// This local message shadows the inherited message field, so the text passed to
			// onException is not changed here.
			String message = JSONUtils.getString(json, "message");
			map.put("errorCode", errorCode);
			map.put("message", message);
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {

		// With no callback, onUpdateUI is skipped too.
		if (null == mCallback) {
			return;
		}

		// 1：成功，2：错误，3：异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode, items);

		} else if (result == 2) {

			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {

			mCallback.onException(mRequestCode, message);

		}
		// onUpdateUI also fires for unknown result codes.
		mCallback.onUpdateUI(mRequestCode);
	}

}
