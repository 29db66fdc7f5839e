/*
 * Builds the form fields for a live-room heartbeat, sent as chat-style parameters, and parses the
 * reply into one summary map in items. On success the map copies room, message and timing fields
 * from result/data, and on failure errorCode and message. onPostExecute then routes items or the
 * inherited message to mCallback by the result code.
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
 * 直播间心跳
 */
public class LiveHeartHttpM extends FreebaoHttpRequest {

	public LiveHeartHttpM(Context context) {
		super(context);
	}

	public LiveHeartHttpM(Context context, String action, int requestCode,
			IFreebaoCallback callback) {
		super(context, action, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... requestData) {

		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		// passId is sent empty and requestData[0] is never read. Indices 1 to 11 are used, so
		// callers still pass twelve strings.
		nameValuePairs.put("passId", "");
        nameValuePairs.put("chat.sender_id", requestData[1]); // *用户ID
        nameValuePairs.put("chat.nickname", requestData[2]); // *用户昵称
        nameValuePairs.put("chat.facepath", requestData[3]); // *用户头像
        nameValuePairs.put("chat.teaUserId", requestData[4]); // *老师的用户ID
        nameValuePairs.put("chat.messageId", requestData[5]); // 消息ID
        nameValuePairs.put("chat.chatType", requestData[6]); // *值班IM传11\直播传1
        nameValuePairs.put("chat.type", requestData[7]); // *发送聊天的类型
        nameValuePairs.put("chat.courseId", requestData[8]); // 如果发送礼物，则传入礼物ID
        nameValuePairs.put("chat.roomid", requestData[9]); // *直播间的ID
        // isTeacherAlive and role are forwarded exactly as given, with no check or conversion.
        nameValuePairs.put("chat.isTeacherAlive", requestData[10]);
        nameValuePairs.put("chat.role", requestData[11]);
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
		// Every success field is read as a string, calibTime included, so callers convert it
		// themselves before using it as a number.
		if (status) {
			map.put("roomid",JSONUtils.getString(json, "result/data/roomid"));
			map.put("chatType",JSONUtils.getString(json, "result/data/chatType"));
			map.put("courseId",JSONUtils.getString(json, "result/data/courseId"));
			map.put("type",JSONUtils.getString(json, "result/data/type"));
			map.put("messageId",JSONUtils.getString(json, "result/data/messageId"));
			map.put("calibTime",JSONUtils.getString(json, "result/data/calibTime"));
			map.put("receiver_id",JSONUtils.getString(json, "result/data/receiver_id"));
		} else {
			int errorCode = JSONUtils.getInteger(json, "errorCode");
			// This local message shadows the inherited field, so onException's text is unaffected.
			String message = JSONUtils.getString(json, "message");
			map.put("errorCode", errorCode);
			map.put("message", message);
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback, onUpdateUI is skipped too.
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

		// onUpdateUI runs after each branch, including result codes other than 1, 2 or 3.
		mCallback.onUpdateUI(mRequestCode);
	}

}
