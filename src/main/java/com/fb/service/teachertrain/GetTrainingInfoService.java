/*
 * Fetches a user's counts, unit prices and fees for three categories plus an overall total, and
 * hands them to a callback. initRequestData sends passId and the recruit user id. parseResultJson
 * reads ten integers from "result" and copies them into a single map under renamed keys, or stores
 * errorCode on failure. That map is the only element of the inherited items list that
 * onPostExecute forwards.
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
 * 实现获取用户各种培训详情列表功能
 */

public class GetTrainingInfoService extends FreebaoHttpRequest
{

	public GetTrainingInfoService(Context context, String url,
			int requetCode)
	{
		super(context, url, requetCode);
	}

	public GetTrainingInfoService(Context context, String url,
			int requetCode, IFreebaoCallback callback)
	{
		super(context, url, requetCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		HashMap<String, String> data = new HashMap<String, String>();

		// Only two params are used: passId and the recruit user id.
		data.put("passId", params[0]);
		data.put("query.recruitUserId", params[1]);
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
		// All ten values are read as ints before any is stored, so the map is filled only after
		// every read has finished.
		if (status)
		{
			// The reply spells its keys "traing" and "Totle". These local names follow the reply,
			// while the map keys written below use "training" and "Total".
			int underlineCount = JSONUtils.getInteger(responseJson,
					"result/underlineCount");
			int traingCount = JSONUtils.getInteger(responseJson,
					"result/traingCount");
			int recruitCount = JSONUtils.getInteger(responseJson,
					"result/recruitCount");
			int underlineTotleFee = JSONUtils.getInteger(responseJson,
					"result/underlineTotleFee");
			int traingTotleFee = JSONUtils.getInteger(responseJson,
					"result/traingTotleFee");
			int recruitUnitPrice = JSONUtils.getInteger(responseJson,
					"result/recruitUnitPrice");
			int underlineUnitPrice = JSONUtils.getInteger(responseJson,
					"result/underlineUnitPrice");
			int totleFee = JSONUtils
					.getInteger(responseJson, "result/totleFee");
			int traingUnitPrice = JSONUtils.getInteger(responseJson,
					"result/traingUnitPrice");
			int recruitTotleFee = JSONUtils.getInteger(responseJson,
					"result/recruitTotleFee");
			// Callers must read the renamed keys. For example, reply "traingTotleFee" is stored as
			// "trainingTotalFee", and "traingCount" as "trainingCount".
			data.put("trainingCount", traingCount);
			data.put("recruitCount", recruitCount);
			data.put("underlineCount", underlineCount);

			// Every fee and price is stored exactly as the reply sent it. Nothing is computed
			// here, so "totalFee" is not recomputed from the three category fees.
			data.put("trainingUnitPrice", traingUnitPrice);
			data.put("recruitUnitPrice", recruitUnitPrice);
			data.put("underlineUnitPrice", underlineUnitPrice);
			data.put("trainingTotalFee", traingTotleFee);
			data.put("recruitTotalFee", recruitTotleFee);
			data.put("underlineTotalFee", underlineTotleFee);
			data.put("totalFee", totleFee);

		} else
		{
			// A failed reply yields {status=false, errorCode=n} and none of the count or fee keys.
			int errorCode = JSONUtils.getInteger(responseJson, "errorCode");
			data.put("errorCode", errorCode);
		}

		items.add(data);
		return items;
	}

	@Override
	protected void onPostExecute(Integer requestState)
	{
		// Without a callback neither the result nor the UI update is delivered.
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
			// Exceptions pass the inherited message text, not the parsed map.
			mCallback.onException(mRequestCode, message);
		}
		// Runs last for every requestState, including values other than 1 to 3.
		mCallback.onUpdateUI(mRequestCode);
	}
}
