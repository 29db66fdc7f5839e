/*
 * Asks to grab the microphone in a live room, sending a pass id, user id and room id. It reads
 * back either the allowed speaking duration or an error code and message into one map, and
 * onPostExecute reports that map to the callback by result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StartGrabMic extends FreebaoHttpRequest {

	public StartGrabMic(Context cxt) {
		super(cxt);
	}

	public StartGrabMic(Context cxt, String serviceUrl, int requestCode,
                        IFreebaoCallback ifcb) {
		super(cxt, serviceUrl, requestCode, ifcb);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... param) {
		//passId,uid,query.id
		HashMap<String, String> parameters = new HashMap<String, String>();
		// At least three params are required, in the order passId, userId, id.
		parameters.put("passId", param[0]);
		parameters.put("query.userId", param[1]);
		parameters.put("query.id", param[2]);
		return parameters;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonResult) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject res = JSONUtils.parseJSONOjbect(jsonResult);

		Boolean status = JSONUtils.getBoolean(res, "OK");
		data.put("status", status);
		if (status) {
			// maxSpeakDuration is boxed as a Double, so a reply of 60 is stored as 60.0.
			double maxSpeakDuration = JSONUtils.getDouble(res,"result/maxSpeakDuration");
			data.put("maxSpeakDuration", maxSpeakDuration);
		} else {
			int errorCode = JSONUtils.getInteger(res, "errorCode");
			String message = JSONUtils.getString(res, "message");
			data.put("errorCode", errorCode);
			data.put("message", message);
		}
		items.add(data);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Codes 1, 2 and 3 go to onSuccess, onError and onException. onUpdateUI runs for every
		// code once a callback is set, and nothing runs without one.
		if(mCallback==null){return;}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}
}
