/*
 * Marks a teacher's training as finished on the server and reports the reply through a callback.
 * initRequestData sends passId with two user ids. parseResultJson keeps only the success flag and,
 * if that is false, an errorCode, as a single map in the inherited items list. onPostExecute
 * routes that list by request state and ends with a UI update.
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
 * 实现确认教师培训完成功能
 */

public class FinishTrainingService extends FreebaoHttpRequest
{

	public FinishTrainingService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public FinishTrainingService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		// Uses three params in order: passId, user id, training user id. There are no remarks
		// here, unlike the add request.
		HashMap<String, String> data = new HashMap<String, String>();

		data.put("passId", params[0]);
		data.put("query.userId", params[1]);
		data.put("query.traingUserId", params[2]);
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
		// When "OK" is false, errorCode is copied as an int. For example,
		// {"OK":false,"errorCode":4} gives {status=false, errorCode=4}.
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
		// Without a callback the method does nothing at all.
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
			// State 3 reports message, which is inherited, not items.
			mCallback.onException(mRequestCode, message);
		}
		// Reached after any branch, so every callback request ends with a UI refresh.
		mCallback.onUpdateUI(mRequestCode);
	}
}
