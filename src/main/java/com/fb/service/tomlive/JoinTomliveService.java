/*
 * Sends a join request for a live room and parses the reply into one summary map. The map echoes
 * back a caller-supplied position value, which the instance keeps between building the request and
 * parsing the reply. initRequestData has to run on the same instance before parseResultJson for
 * the echoed value to be the caller's; otherwise it is "-1". On success the map carries room,
 * teacher, mic and paid-entry details, and on failure errorCode, message and sometimes expected.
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

/**
 * 加入直播间接口
 * 
 */
public class JoinTomliveService extends FreebaoHttpRequest {

	/**
	 * Holds requestData[4], which is not sent to the server, and is copied into the parsed map.
	 */
	private String position="-1";
	
	public JoinTomliveService(Context context) {
		super(context);
	}

	public JoinTomliveService(Context context, String action,
			int requestCode, IFreebaoCallback callback) {
		super(context, action, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {

		// Returning here also skips onUpdateUI.
		if (null == mCallback) {
			return;
		}

		// 1：成功，2：错误，3：异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode, items);

		} else if (result == 2) {

			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {

			mCallback.onException(mRequestCode, message);

		}
		// Runs after each branch and for result codes outside 1 to 3.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... requestData) {

		// Six entries are read, indices 0 to 5. Index 5 is sent as query.touristId, while index 4
		// is only stored in position.
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("passId", requestData[0]); // passId
		nameValuePairs.put("query.userId", requestData[1]); // 用户id
		nameValuePairs.put("query.id", requestData[2]); // 样本id
		nameValuePairs.put("anchorId", requestData[3]); // 老师id
		nameValuePairs.put("query.touristId", requestData[5]); // touristId
		this.position = requestData[4];
		return nameValuePairs;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(json, "OK");
		map.put("status", status);
		// The key is spelled postion, and readers must use that exact spelling.
		map.put("postion", position);
		if (status == true) {
			String wcid = JSONUtils.getString(json, "result/wcId");
			String userId = JSONUtils.getString(json, "result/userId");
			String realName = JSONUtils.getString(json, "result/realName");
			String facePath = JSONUtils.getString(json, "result/facePath");
			String roomId = JSONUtils.getString(json, "result/roomId");
			boolean isFollowed = JSONUtils.getBoolean(json,
					"result/isFollowed");

			boolean canGrab = JSONUtils.getBoolean(json, "result/canGrab");
			String currentMic = JSONUtils
					.getString(json, "result/curMicUser");

			boolean isKFC = JSONUtils.getBoolean(json, "result/isKFC");
			String canJoinKFC = JSONUtils.getString(json, "result/canJoinKFC");
			double kfcPrice = JSONUtils.getDouble(json, "result/kfcPrice");

			// An empty curMicUser is stored as "0", so callers test one value for no mic holder.
			map.put("curMicUser", currentMic.isEmpty()?"0":currentMic);
			// Value types differ by key. canGrab and isFollowed become "1" or "0" strings, while
			// isKFC and canJoinKFC are Booleans and kfcPrice is a Double, so each key must be cast
			// to its own type.
			map.put("canGrab", canGrab?"1":"0");
			
			map.put("wcId", wcid);
			map.put("userId", userId);
			map.put("realName", realName);
			map.put("facePath", facePath);
			map.put("roomId", roomId);
			map.put("isFollowed", isFollowed?"1":"0");

			map.put("isKFC", isKFC);
			// canJoinKFC arrives as text, and only "1" maps to true; "0", "true" or any other text
			// gives false.
			map.put("canJoinKFC", canJoinKFC.equals("1"));
			map.put("kfcPrice", kfcPrice);
		} else {
			int errorCode = JSONUtils.getInteger(json, "errorCode");
			String message = JSONUtils.getString(json, "message");
			map.put("errorCode", errorCode);
			map.put("message", message);
			// The test looks for the substring anywhere in the raw reply, so the word appearing in
			// the message text also triggers the lookup.
			if(result.contains("expected")){
				map.put("expected", JSONUtils.getString(json, "result/expected"));
			}
		}
		items.add(map);
		return items;
	}

}
