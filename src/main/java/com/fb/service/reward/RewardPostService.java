/*
 * Submits a reward for a post and reduces the reply to a one-element list holding a single map.
 * initRequestData sends passId, user id and post id from three positional arguments,
 * parseResultJson records only whether the server reported OK, plus errorCode when it did not, and
 * onPostExecute forwards the list to the callback chosen by the result code, then calls
 * onUpdateUI.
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

public class RewardPostService extends FreebaoHttpRequest {

	// result: 1 = parsed successfully, 2 = request failed, 3 = exception
	@Override
	protected void onPostExecute(Integer result) {
		// With no callback nothing is reported, not even onUpdateUI.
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

	public RewardPostService(Context context, String url, int requestCode){
		super(context, url, requestCode);
	}
	
	public RewardPostService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }
	
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("passId", args[0]);
		mParams.put("userId", args[1]);
		mParams.put("postId", args[2]);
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
		// A successful reply yields a map with status alone; no other field of the reply is read.
		if (!status) {
			maps.put("errorCode",JSONUtils.getInteger(jsonObject, "errorCode").intValue());
		}
		items.add(maps);
		return items;
	}
}
