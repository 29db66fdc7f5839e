/*
 * Asks whether the current microphone in a live session can be grabbed and who holds it.
 * initRequestData sends pass id, teacher id and live id. parseResultJson logs the reply and
 * flattens the booleans and the holder's fields into one map. onPostExecute passes that one-map
 * list, or the inherited message, to the callback picked by the result code.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CurMicService extends FreebaoHttpRequest{

	public CurMicService(Context context) {
		super(context);
	}
	/**
	 * 判断当前麦是否能抢，并返回当前麦的抢麦人信息
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public CurMicService(Context context, String requestUrl, int requestCode,IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Arguments are positional: pass id, teacher id, live id; at least three are needed.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("passId", args[0]);//passId
		map.put("query.userId", args[1]);//老师ID
		map.put("query.id", args[2]);//直播ID
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		// The raw reply is logged before parsing, so a body that fails to parse can still be
		// inspected.
		LogUtil.logI("当前麦的信息"+jsonStr);
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map=new HashMap<String, Object>();
		JSONObject object=JSONUtils.parseJSONOjbect(jsonStr);
		Boolean isOK = JSONUtils.getBoolean(object, "OK");
		map.put("status", isOK);
		if (isOK) {
			// Booleans are turned into ints so callers compare numbers; canGrab true becomes 1 and
			// false becomes 0, and isSelf is converted the same way.
			int canGrab = JSONUtils.getBoolean(object, "result/canGrab").booleanValue()?1:0;//当前麦是否能抢
			int isSelf = JSONUtils.getBoolean(object, "result/isSelf").booleanValue()?1:0;
			map.put("canGrab", canGrab);
			map.put("isSelf", isSelf);
			// The whole curMicUser object is also stored as its string form, so callers can pass
			// it on unparsed.
			String curMicUser = JSONUtils.getString(object, "result/curMicUser");
			map.put("curMicUser", curMicUser);//当前麦的信息
			
			// The holder's fields are read only when the curMicUser lookup is non-null. If it is
			// null, the map has no isSpeaking, nickname, facePath, userId or micTime keys, and
			// callers must check for them.
			if(JSONUtils.getString(object, "result/curMicUser")!=null){
				// isSpeaking follows the same 1/0 convention as canGrab; micTime stays a String.
				int isSpeaking = JSONUtils.getBoolean(object, "result/curMicUser/isSpeaking").booleanValue()?1:0;
				String nickname = JSONUtils.getString(object, "result/curMicUser/nickname");
				String facePath = JSONUtils.getString(object, "result/curMicUser/facePath");
				String userId = JSONUtils.getString(object, "result/curMicUser/userId");
				String micTime = JSONUtils.getString(object, "result/curMicUser/micTime");//开麦时间
				map.put("isSpeaking", isSpeaking);
				map.put("nickname", nickname);//用户昵称
				map.put("facePath", facePath);//用户图像
				map.put("userId", userId);
				map.put("micTime", micTime);
			}
		}else{//返回错误码
			// On failure the map holds status, an Integer errorCode and message, and none of the
			// microphone keys.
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
		// onUpdateUI runs after every outcome once a callback is set.
		mCallback.onUpdateUI(mRequestCode);
	}

}
