/*
 * Deletes one training entry by id and hands the outcome to a callback. The form carries passId
 * and the entry id. The reply is reduced to a list holding one status map, stored in the inherited
 * items field. onPostExecute reads that field, so its content reflects the last parseResultJson
 * call.
 */
package com.fb.service.teachertrain;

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
 * 实现删除培训数据功能
 */

public class DeleteTrainingService extends FreebaoHttpRequest
{

	public DeleteTrainingService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public DeleteTrainingService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		// Reads params[0] as passId and params[1] as the entry id. Any further params are unused.
		HashMap<String, String> data = new HashMap<String, String>();

		data.put("passId", params[0]);
		data.put("query.id", params[1]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException
	{
		items = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> data = new HashMap<String, Object>();

		JSONObject responseJson = JSONUtils.parseJSONOjbect(json);

		Boolean status = JSONUtils.getBoolean(responseJson, "OK");
		data.put("status", status);
		// Only failed replies carry "errorCode" into the map. {"OK":false,"errorCode":2} yields
		// {status=false, errorCode=2}.
		if (!status)
		{
			int errorCode = JSONUtils.getInteger(responseJson, "errorCode");
			data.put("errorCode", errorCode);
		}

		items.add(data);
		return items;
	}

	@Override
	protected void onPostExecute(Integer requestState)
	{
		// Early return skips both the result callback and onUpdateUI.
		if (null == mCallback)
		{
			return;
		}

		// request state: 1 success, 2 error, 3 exception
		if (requestState == 1)
		{
			mCallback.onSuccess(mRequestCode, items);
		} else if (requestState == 2)
		{
			mCallback.onError(mRequestCode, items);
		} else if (requestState == 3)
		{
			// For state 3 the callback receives the inherited message string instead of the parsed
			// list.
			mCallback.onException(mRequestCode, message);
		}
		// Runs after the branch chain, whatever state was passed in.
		mCallback.onUpdateUI(mRequestCode);
	}
}
