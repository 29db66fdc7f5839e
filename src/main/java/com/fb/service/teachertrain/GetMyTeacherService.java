/*
 * Fetches one page of training entries for a training user and passes them to a callback. The form
 * holds passId, the user id and paging values. A successful reply becomes a map with the converted
 * list plus page position. A failed one becomes a map with errorCode. The map is the sole element
 * of the inherited items list, which onPostExecute hands to the callback.
 */
package com.fb.service.teachertrain;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现获取培训数据列表功能
 */

public class GetMyTeacherService extends FreebaoHttpRequest
{

	public GetMyTeacherService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public GetMyTeacherService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		// Params are passId, training user id, page number and page size, all sent as given.
		HashMap<String, String> data = new HashMap<String, String>();

		data.put("passId", params[0]);
		data.put("query.traingUserId", params[1]);
		data.put("pageNumber", params[2]);
		data.put("pageSize", params[3]);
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
		// Only a true "OK" produces "data", "pageNumber" and "totalPage". Otherwise the map has
		// "status" and "errorCode" alone.
		if (status)
		{
			List<Object> myTeacher = new ArrayList<Object>();

			JSONArray array = JSONUtils.getArray(responseJson, "result/datas");
			// When the array equals JSONObject.NULL, "data" still holds an empty list.
			if (array != JSONObject.NULL)
			{
				for (int i = 0; i < array.length(); i++)
				{
					// JSONUtils.parseMyTeacherJson converts each element, and order follows the
					// reply array.
					Object d = JSONUtils.parseMyTeacherJson(array.getJSONObject(i));
					myTeacher.add(d);
				}
			}
			data.put("data", myTeacher);
			// pageNumber and totalPage are read from inside "result". For example, pageNumber 1
			// with totalPage 1 means the whole list fits in this page.
			int pageNumber = JSONUtils.getInteger(responseJson,
					"result/pageNumber");
			int totalPage = JSONUtils.getInteger(responseJson,
					"result/totalPage");
			data.put("pageNumber", pageNumber);
			data.put("totalPage", totalPage);
		} else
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
		// With no callback, nothing further runs.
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
			mCallback.onException(mRequestCode, message);
		}
		// Runs for every state, including ones none of the branches match.
		mCallback.onUpdateUI(mRequestCode);
	}
}
