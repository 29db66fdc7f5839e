/*
 * Cancels a red packet the user has sent. initRequestData sends the pass id, user id and parent
 * id. parseResultJson reduces the reply to one map holding a status flag and, on failure, an error
 * code. onPostExecute forwards that one-map list or the message to the callback by result code.
 */
package com.fb.service.redpacket;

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
 * 取消已发的红包
 */
public class CancelRedPacketService extends FreebaoHttpRequest {

	public CancelRedPacketService(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public CancelRedPacketService(Context context, String url,
			int requestCode, IFreebaoCallback listener) {
		super(context, url, requestCode, listener);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		// 1: 成功, 2: 错误, 3: 异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Runs after every branch, and alone when the result code is not 1, 2 or 3.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Expects params as pass id, user id and parent id, in that order. The reply read by
		// CreateRedPacketService carries a parentId under redPacket, which it keeps as mainId.
		map.put("passId", params[0]);
		map.put("redPacket.userId", params[1]);
		map.put("redPacket.parentId", params[2]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(jsonString);
		Boolean isOK = JSONUtils.getBoolean(json, "OK");
		map.put("status", isOK);
		// On success the map carries only status. errorCode appears only when OK is false, so
		// callers must check status before reading it.
		if (!isOK) {
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());
		}
		items.add(map);
		return items;
	}
}
