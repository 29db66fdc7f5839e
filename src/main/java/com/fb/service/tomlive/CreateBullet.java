/*
 * Posts a bullet comment to a live classroom and returns the sender's credit balance with the
 * echoed content. initRequestData sends pass id, user id, classroom id and the comment text under
 * bullet keys. parseResultJson fills one map with the OK flag and either fbCredit and content or
 * error details. onPostExecute hands the list, or the inherited message, to the matching callback,
 * then calls onUpdateUI.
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

public class CreateBullet extends FreebaoHttpRequest{

	public CreateBullet(Context context) {
		super(context);
	}
	/**
	 * 发送弹幕
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public CreateBullet(Context context, String requestUrl,int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Four positional arguments are expected: pass id, user id, classroom id and comment text;
	 * fewer throws.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("passId", args[0]);//passId
		map.put("bullet.userId", args[1]);//用户ID
		map.put("bullet.webcastId",args[2]);//教室Id
		// The text goes out as given; no trimming or length check happens here.
		map.put("bullet.content", args[3]);//弹幕内容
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
			// fbCredit is read as a double and boxed as Double, so a balance of 12 reaches callers
			// as 12.0.
			double fbCredit = JSONUtils.getDouble(object, "result/fbCredit");
			map.put("fbCredit", fbCredit);
			// content comes from the reply, not from args[3], so callers show what the server
			// accepted.
			String content = JSONUtils.getString(object, "result/content");
			map.put("content", content);
		}else{//返回错误码
			// On failure errorCode is kept as an Integer next to the server's message text.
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
		// onUpdateUI fires after the chosen callback, and also when the result code matches none
		// of them.
		mCallback.onUpdateUI(mRequestCode);
	}

}
