/*
 * Fetches one page of entries for a recruiting user and gives them to a callback. Each element of
 * "result/datas" is converted with JSONUtils.parseMyTrainedTeacherJson. The request uses the same
 * form keys as GetMyTeacherRecruitService but a different element converter. The result is a
 * single map in the inherited items list, holding either the page and its position or an
 * errorCode.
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
 * 实现获取招生数据列表功能
 */

public class GetMyTeacherUnderlineService extends FreebaoHttpRequest
{

	public GetMyTeacherUnderlineService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public GetMyTeacherUnderlineService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		// Params are passId, recruit user id, page number and page size. Fewer than four throws
		// ArrayIndexOutOfBoundsException.
		HashMap<String, String> data = new HashMap<String, String>();

		data.put("passId", params[0]);
		data.put("query.recruitUserId", params[1]);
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
		// On success the map gets "data", "pageNumber" and "totalPage"; on failure only
		// "errorCode".
		if (status)
		{
			List<Object> myTrainedTeacherInfo = new ArrayList<Object>();

			JSONArray array = JSONUtils.getArray(responseJson, "result/datas");
			// A JSONObject.NULL array skips conversion and leaves "data" as an empty list.
			if (array != JSONObject.NULL)
			{
				for (int i = 0; i < array.length(); i++)
				{
					// Conversion keeps reply order, one converted object per array element.
					Object d = JSONUtils.parseMyTrainedTeacherJson(array.getJSONObject(i));
					myTrainedTeacherInfo.add(d);
				}
			}
			data.put("data", myTrainedTeacherInfo);
			// For example, a reply with pageNumber 3 and totalPage 3 marks the last page.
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
		// Returning here also skips onUpdateUI.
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
		// Always called after the state branches, whatever the state.
		mCallback.onUpdateUI(mRequestCode);
	}
}
