/*
 * Submits a recruit record to the server and turns the reply into a one-entry result list for a
 * callback. initRequestData maps four positional strings onto form keys. parseResultJson reads the
 * reply's "OK" flag and stores the list in the inherited items field. onPostExecute later reads
 * that same items field, so it reports the parsed reply only after parseResultJson has run.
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
 * 实现用户招生数据提交功能
 */

public class AddTeacherRecruitService extends FreebaoHttpRequest
{

	public AddTeacherRecruitService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public AddTeacherRecruitService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		// Needs at least four params in a fixed order: passId, user id, recruit user id, remarks.
		// Fewer throw ArrayIndexOutOfBoundsException.
		HashMap<String, String> data = new HashMap<String, String>();

		data.put("passId", params[0]);
		data.put("query.userId", params[1]);
		data.put("query.recruitUserId", params[2]);
		data.put("query.recruitRemarks", params[3]);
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
		// errorCode is read only when "OK" is false, so a successful reply yields just
		// {status=true}. For example, {"OK":false,"errorCode":5} becomes {status=false,
		// errorCode=5}.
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
		// With no callback set, nothing is reported, not even onUpdateUI.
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
			// State 3 hands over the inherited message text instead of items.
			mCallback.onException(mRequestCode, message);
		}
		// Runs after every branch and for any other state value, so the UI refresh happens even
		// when no result callback fired.
		mCallback.onUpdateUI(mRequestCode);
	}
}
