/*
 * Builds the POST form for a request that tells the server chat messages were received, and hands
 * the reply to JSONUtils for parsing.
 */
package com.fb.http;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 返回给后台已经收到聊天消息
 * 
 * 
 */
public class GetOfflineChatMessageResp extends FreebaoHttpRequest {

	public GetOfflineChatMessageResp(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public GetOfflineChatMessageResp(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... arg0) {
		// The varargs are positional: userId, passId, then response. With fewer than three values,
		// this throws ArrayIndexOutOfBoundsException.
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put(
				"userId",
				arg0[0]);
		postData.put(
				"passId",
				arg0[1]);
		postData.put(
				"response",
				arg0[2]);
		return postData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		// Parse errors from JSONUtils are not caught here and pass to the caller.
		return JSONUtils.parseHttpResponse(result);
	}

}
