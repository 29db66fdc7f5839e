/*
 * Fetches one group's topic. Caller parameters become the request fields, and the JSON reply
 * becomes a single-entry result list kept in the items field. onPostExecute then passes items, or
 * the message field, to the callback according to the result code. parseResultJson fills items and
 * onPostExecute later reads it, so the callback sees whatever the latest parse produced.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.Topic;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupTopicService extends FreebaoHttpRequest{

	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(final Integer resultCode) {
		// Without a callback there is nowhere to report, so the result is dropped and onUpdateUI
		// is not called either.
		if(null == mCallback) return;
		if (resultCode == 1) {
			this.mCallback.onSuccess(mRequestCode, items);
		}else if (resultCode == 2) {// error deal
			this.mCallback.onError(mRequestCode, items);
		} else if (resultCode == 3) {// exception deal
			this.mCallback.onException(mRequestCode, message);
		}
		// Runs after every branch, even for a code outside 1 to 3, so the UI is refreshed whatever
		// the outcome.
		this.mCallback.onUpdateUI(mRequestCode);
	}

	public GetGroupTopicService(Context context, String urlAlias, int requestCode) {
		super(context, urlAlias, requestCode);
	}
	
	public GetGroupTopicService(Context context, String urlAlias, int requestCode, IFreebaoCallback callback) {
		super(context, urlAlias, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		// Callers must pass at least two parameters: passId first, then groupId.
		reqMap.put("passId", params[0]);
		reqMap.put("groupId", params[1]);
		return reqMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String JsonValue) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(JsonValue);

		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");

		item.put("status",status);

		if (status){
			JSONObject objs = (JSONObject) jsonObject.get("resultMap");
			// An empty resultMap leaves the item with only its status, so readers must not assume
			// a topic key is present.
			if (objs.length()>0) {
				String link = JSONUtils.getString(jsonObject, "resultMap/link");
				String title = JSONUtils.getString(jsonObject, "resultMap/name");
				String content = JSONUtils.getString(jsonObject, "resultMap/des");
				String picPath = JSONUtils.getString(jsonObject, "resultMap/pic");
				
				Topic topic = new Topic();
				
				topic.setLink(link);
				topic.setTitle(title);
				topic.setContent(content);
				topic.setPicPath(picPath);
				
				// The boolean overload of setLink records whether a link exists: an empty link
				// string gives false, and any other text gives true.
				if(link.equals("")){
					topic.setLink(false);
				}else {
					topic.setLink(true);
				}
				
				item.put("topic", topic);
			}
		} else {
			int code = JSONUtils.getInteger(jsonObject, "errorCode");
			item.put("errorCode", code);
		}
		items.add(item);
		return items;
	}

}
