/*
 * Confirms that a teacher is leaving a live session before it is finished, sending the time spent
 * and a reason. initRequestData places four positional values under query keys and merges in token
 * parameters through addTokenParams. parseResultJson returns one map with the OK flag and, on
 * failure, errorCode and message. onPostExecute routes the list, or the inherited message, to the
 * matching callback.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishForbiddenService extends FreebaoHttpRequest{

	public FinishForbiddenService(Context context) {
		super(context);
	}
	/**
	 * 直播中途放弃退出直播室确认接口
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public FinishForbiddenService(Context context, String requestUrl,int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Unlike most siblings, no pass id is sent: position 0 is the user id, followed by live id,
	 * duration and reason, and all four are required.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("query.userId", args[0]);//用戶ID
		map.put("query.id", args[1]);//直播ID
		map.put("query.actualDuration", args[2]);//直播時長
		map.put("query.finishReason", args[3]);//退出原因
		// tokenMap is taken from the filled map before the clear. The code needs addTokenParams to
		// return a different map object, since the clear would otherwise remove the entries copied
		// back by putAll.
		Map<String, String> tokenMap = addTokenParams(map);
		map.clear();
		map.putAll(tokenMap);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map=new HashMap<String, Object>();
		JSONObject object=JSONUtils.parseJSONOjbect(jsonStr);
		Boolean isOK = JSONUtils.getBoolean(object, "OK");
		map.put("status", isOK);
		// On success only status is present, so callers check it before reading errorCode or
		// message.
		if (!isOK) {//返回错误码
			int errorCode = JSONUtils.getInteger(object, "errorCode");
			String message=JSONUtils.getString(object, "message");
			map.put("errorCode", errorCode);
			map.put("message", message);
		}
		items.add(map);
		return items;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(null==mCallback){
			return;
		}
		if(result==ConstantValues.getInstance().Success){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result==ConstantValues.getInstance().Error){
			mCallback.onError(mRequestCode, items);
		}else if(result==ConstantValues.getInstance().Exception){
			mCallback.onException(mRequestCode, message);
		}
		// onUpdateUI runs once a callback exists, whichever branch matched or none.
		mCallback.onUpdateUI(mRequestCode);
	}

}
