/*
 * Requests a recommended live room to join, sending pass, user, anchor and tourist ids, and
 * flattens the reply into one map in items. On success some flags are stored as the strings
 * "1"/"0" and others as Booleans, so readers of the map must cast each key accordingly. On
 * failure, errorCode, message and, when present, expected are stored. onPostExecute routes items
 * or message to the callback by result code.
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

public class RecommandJoinliveService extends FreebaoHttpRequest {

	public RecommandJoinliveService(Context cxt) {
		super(cxt);
	}

	public RecommandJoinliveService(Context cxt, String serviceUrl,
                                    int requestCode, IFreebaoCallback ifcb) {
		super(cxt, serviceUrl, requestCode, ifcb);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... param) {
		// 0:passId, 1:userId, 2:anchorId, 3:touristId
		HashMap<String, String> parameters = new HashMap<String, String>();
		// Needs at least four params, in the order passId, userId, anchorId, touristId.
		parameters.put("passId", param[0]);
		parameters.put("query.userId", param[1]);
		parameters.put("anchorId", param[2]);
		parameters.put("query.touristId", param[3]);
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
			String wcId = JSONUtils.getString(res, "result/wcId");
			String userId = JSONUtils.getString(res, "result/userId");
			String realName = JSONUtils.getString(res, "result/realName");
			String facePath = JSONUtils.getString(res, "result/facePath");
			String roomId = JSONUtils.getString(res, "result/roomId");
			boolean isFollowed = JSONUtils.getBoolean(res, "result/isFollowed");
			boolean mayClick = JSONUtils.getBoolean(res, "result/canGrab");
			String curMic = JSONUtils.getString(res, "result/curMicUser");
			boolean isKFC = JSONUtils.getBoolean(res, "result/isKFC");
			String canJoinKFC = JSONUtils.getString(res, "result/canJoinKFC");
			double kfcPrice = JSONUtils.getDouble(res, "result/kfcPrice");
			// An empty curMicUser is stored as "0", so "" becomes "0" while "57" stays "57".
			data.put("curMicUser", curMic.isEmpty() ? "0" : curMic);
			// canGrab and isFollowed become "1" or "0" strings, whereas isKFC is stored as a
			// Boolean.
			data.put("canGrab", mayClick ? "1" : "0");
			data.put("wcId", wcId);
			data.put("userId", userId);
			data.put("realName", realName);
			data.put("facePath", facePath);
			data.put("roomId", roomId);
			data.put("isFollowed", isFollowed ? "1" : "0");
			data.put("isKFC", isKFC);
			// canJoinKFC is read as text but stored as a Boolean: "1" gives true, and "0" or any
			// other text gives false.
			data.put("canJoinKFC", canJoinKFC.equals("1") );
			// kfcPrice is stored as an unrounded Double.
			data.put("kfcPrice", kfcPrice);
		} else {
			int errorCode = JSONUtils.getInteger(res, "errorCode");
			String message = JSONUtils.getString(res, "message");
			data.put("errorCode", errorCode);
			data.put("message", message);
			// The test scans the raw reply text, not the parsed object. Any occurrence of the
			// substring expected, in a key or a value, triggers the lookup of result/expected.
			if (jsonResult.contains("expected")){
				String expected = JSONUtils.getString(res, "result/expected");
				data.put("expected", expected);
			}
		}
		items.add(data);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback nothing is reported. Otherwise codes 1, 2 and 3 pick onSuccess, onError
		// or onException, and onUpdateUI always follows.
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
