/*
 * Sends a recommendation request for a live session and reports whether the server accepted it.
 * initRequestData puts the teacher and live ids under query keys and passes them through
 * addTokenParams. parseResultJson keeps the OK flag, plus errorCode and message when it is false.
 * onPostExecute routes the one-map items list, or the inherited message, to the matching callback.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminRecommendLive extends FreebaoHttpRequest{
	
	public AdminRecommendLive(Context context) {
		super(context);
	}
	/**
	 * 获取TOM专用推荐信息
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public AdminRecommendLive(Context context, String requestUrl,int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Only positions 1 and 2 are read, so callers must still pass at least three arguments;
	 * position 0 is ignored.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("query.userId", args[1]);//老师ID
		map.put("query.id", args[2]);//直播ID
		// tokenMap is built from the filled map before the clear. The step needs addTokenParams to
		// return a separate map, because the clear would otherwise empty the entries that are
		// copied back.
		Map<String, String> tokenMap = addTokenParams(map);
		map.clear();
		map.putAll(tokenMap);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		// The raw reply is logged before parsing, so a malformed body still shows in the log when
		// parsing throws.
		LogUtil.logI("推荐信息："+jsonStr);
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map=new HashMap<String, Object>();
		JSONObject object=JSONUtils.parseJSONOjbect(jsonStr);
		Boolean isOK = JSONUtils.getBoolean(object, "OK");
		map.put("status", isOK);
		// On success the map holds only status, so callers test status before reading errorCode or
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
		// onUpdateUI follows every outcome once a callback is set, including result codes that
		// match no branch.
		mCallback.onUpdateUI(mRequestCode);
	}

}
