/*
 * Asks the server to take one user off another user's blacklist and passes the outcome to a
 * callback. initRequestData needs three params: passId, the user id and the id to remove. On
 * success parseResultJson echoes the removed id back under blackUid, reading it from mPostData
 * rather than from a field of its own; on failure it stores errorCode. onPostExecute forwards
 * items or message with the constructor's request code.
 */
package com.fb.service.blacklist;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveBlacklistService extends FreebaoHttpRequest{

	public RemoveBlacklistService(Context context,
			String url,
			int requestCode) {
		super(context,
				url,
				requestCode);
	}

	public RemoveBlacklistService(Context context,
			String url, int requestCode,
			IFreebaoCallback callback) {
		super(context,
				url,
				requestCode,
				callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String,String> postData = new HashMap<String,String>();

		postData.put("passId",
				params[0]);
		postData.put("query.userId",
				params[1]);
		postData.put("query.blackUid",
				params[2]);

		return postData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException,
					JSONException {
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> item = new HashMap<String,Object>();
		JSONObject jsonObject =JSONUtils.parseJSONOjbect(json);
		boolean status = JSONUtils.getBoolean(jsonObject,"OK");
		item.put("status",
				status);

		if(status) {
			// Relies on mPostData holding the query.blackUid entry for this request; if that key
			// is missing and get returns null, toString throws NullPointerException.
			item.put("blackUid",
					mPostData.get("query.blackUid").toString());
		} else {
			int errorCode = JSONUtils.getInteger(jsonObject,"errorCode");
			item.put("errorCode",
					errorCode);
		}
		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null) {
			return;
		}
		// 1: success, 2: failed, 3: exception
		if(result == 1) {
			this.mCallback.onSuccess(mRequestCode,
					items);
		} else if(result == 2) {
			this.mCallback.onError(mRequestCode,
					items);
		} else if(result == 3) {
			this.mCallback.onException(mRequestCode,
					message);
		}
		this.mCallback.onUpdateUI(mRequestCode);
	}

}
