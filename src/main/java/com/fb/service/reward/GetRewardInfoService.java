/*
 * Asks the server for reward information about one post and turns the reply into a one-element
 * list with a single map. initRequestData records the post id in the postId field, and
 * parseResultJson later copies it into the success map, so the request data must be built on the
 * same instance before the reply is parsed. onPostExecute then passes the list to the callback
 * chosen by the result code.
 */
package com.fb.service.reward;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRewardInfoService extends FreebaoHttpRequest {

	/**
	 * Set by initRequestData and read by parseResultJson; stays null if no request data was built
	 * on this instance.
	 */
	String postId;
	
	// result: 1 = parsed successfully, 2 = request failed, 3 = exception
	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	public GetRewardInfoService(Context context, String url, int requestCode){
		super(context, url, requestCode);
	}
	
	public GetRewardInfoService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }
	
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("passId", args[0]);
		mParams.put("userId", args[1]);
		mParams.put("postId", args[2]);
		this.postId = args[2];
		return mParams;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException,JSONException {

		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		maps.put("status", status);
		if (status) {
			boolean hasReward = JSONUtils.getBoolean(jsonObject, "result/data/rewardedBefore");
			// Both credit amounts are kept as strings, exactly as read from the reply.
			String rewardFbCredit = JSONUtils.getString(jsonObject, "result/data/rewardFbCredit");
			String fbCredit = JSONUtils.getString(jsonObject, "result/data/fbCredit");
			boolean affordable = JSONUtils.getBoolean(jsonObject, "result/data/affordable");
			maps.put("hasReward", hasReward);
			maps.put("rewardFbCredit", rewardFbCredit);
			maps.put("fbCredit", fbCredit);
			maps.put("affordable", affordable);
			maps.put("postId", postId);
		} else {
			// On failure the map holds only status and errorCode, without the post id.
			maps.put("errorCode",JSONUtils.getInteger(jsonObject, "errorCode").intValue());
		}
		items.add(maps);
		return items;
	}
	
	

}
