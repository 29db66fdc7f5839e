/*
 * Turns the teacher's microphone off, or ends that state, for a live session, as the request's
 * flag argument selects. initRequestData sends pass id, teacher id, live id and the flag.
 * parseResultJson returns one map with the OK flag and either the server's curTimeMillis or error
 * details. onPostExecute forwards the list, or the inherited message, to the callback chosen by
 * the result code.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CloseMicService extends FreebaoHttpRequest{

	public CloseMicService(Context context) {
		super(context);
	}
	/**
	 * 关麦（老师）或结束关麦（老师）
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public CloseMicService(Context context, String requestUrl, int requestCode,IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Four positional arguments are required. The fourth goes out unchanged as flag and is the
	 * only thing that tells the two operations apart.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("passId", args[0]);//passId
		map.put("query.userId", args[1]);//老师ID
		map.put("query.id", args[2]);//直播ID
		map.put("flag", args[3]);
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
		if (isOK) {
			// curTimeMillis sits one level deeper, under result/data, and is kept as a String, so
			// callers parse it themselves before doing time arithmetic.
			String curTimeMillis = JSONUtils.getString(object, "result/data/curTimeMillis");
			map.put("curTimeMillis", curTimeMillis);
		}else{//返回错误码
			// On failure errorCode stays an Integer, and message is stored as JSONUtils returns
			// it.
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
		// onUpdateUI runs after every outcome once a callback exists, even for unmatched result
		// codes.
		mCallback.onUpdateUI(mRequestCode);
	}

}
