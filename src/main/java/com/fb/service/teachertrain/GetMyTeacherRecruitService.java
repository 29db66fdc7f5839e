/*
 * Fetches one page of recruit entries for a recruiting user and delivers them to a callback.
 * initRequestData sends passId, the user id and paging values. On success, parseResultJson
 * converts each element of "result/datas" with JSONUtils.parseMyTeacherRecruitJson and adds the
 * page position. On failure it adds only errorCode. The single result map sits in the inherited
 * items list that onPostExecute forwards.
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

public class GetMyTeacherRecruitService extends FreebaoHttpRequest
{

	public GetMyTeacherRecruitService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public GetMyTeacherRecruitService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		// Params are passId, recruit user id, page number and page size. Paging values go out as
		// the strings given.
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
		// The success branch fills "data", "pageNumber" and "totalPage". The failure branch fills
		// only "errorCode", so readers must check "status" before reading the others.
		if (status)
		{
			List<Object> myMyTeacherRecruit = new ArrayList<Object>();

			JSONArray array = JSONUtils.getArray(responseJson, "result/datas");
			// If the array equals JSONObject.NULL, the loop is skipped and "data" is an empty list
			// rather than absent.
			if (array != JSONObject.NULL)
			{
				for (int i = 0; i < array.length(); i++)
				{
					// Each element is converted in reply order, so list index i matches array
					// index i.
					Object d = JSONUtils.parseMyTeacherRecruitJson(array.getJSONObject(i));
					myMyTeacherRecruit.add(d);
				}
			}
			data.put("data", myMyTeacherRecruit);
			// Paging comes from the reply, not the request. For example, pageNumber 2 with
			// totalPage 5 leaves three further pages.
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
		// A missing callback drops the result and the UI update.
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
		// Always follows the branch chain, for any requestState.
		mCallback.onUpdateUI(mRequestCode);
	}
}
