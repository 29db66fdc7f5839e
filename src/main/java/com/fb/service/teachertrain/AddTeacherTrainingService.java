/*
 * Submits a training record and reports the server's yes/no answer through a callback.
 * initRequestData builds the form from four positional strings. parseResultJson wraps the reply's
 * status, plus an errorCode on failure, in a single-map list kept in the inherited items field.
 * onPostExecute picks the callback method from the request state and passes that same list on, so
 * parsing must precede it.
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
 * 实现用户提交培训数据提交功能
 */

public class AddTeacherTrainingService extends FreebaoHttpRequest
{

	public AddTeacherTrainingService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public AddTeacherTrainingService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		// Expects params as passId, user id, training user id, remarks; the keys keep the spelling
		// "traing" that the form uses.
		HashMap<String, String> data = new HashMap<String, String>();

		data.put("passId", params[0]);
		data.put("query.userId", params[1]);
		data.put("query.traingUserId", params[2]);
		data.put("query.traingRemarks", params[3]);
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
		// On failure the map gains "errorCode". For example, {"OK":false,"errorCode":3} gives
		// {status=false, errorCode=3}, while {"OK":true} gives only {status=true}.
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
		// Returning early also skips onUpdateUI, so a request built without a callback is silent.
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
			// The exception path passes message rather than items, because no parsed reply exists
			// in that case.
			mCallback.onException(mRequestCode, message);
		}
		// Called whatever requestState was, including values outside 1 to 3.
		mCallback.onUpdateUI(mRequestCode);
	}
}
