/*
 * Fetches a user's saved shipping addresses. initRequestData turns the call arguments into the
 * passId and userId form fields, parseResultJson turns the server reply into a one-element list,
 * and onPostExecute hands that list or the error text to the callback. FreebaoHttpRequest sends
 * the request and calls these methods; this class supplies only the field names, the reply layout
 * and the callback dispatch. Results travel through the inherited items and message fields, so
 * parseResultJson must fill items before onPostExecute reads it.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShippingService extends FreebaoHttpRequest
{

	public GetShippingService(Context context, String requestUrl, int requestCode, IFreebaoCallback freebaoCallback)
	{
		super(context, requestUrl, requestCode, freebaoCallback);
	}

	public GetShippingService(Context context, String requestUrl, int requestCode)
	{
		super(context, requestUrl, requestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// params must hold at least two values in the order passId, userId; fewer throws
		// ArrayIndexOutOfBoundsException.
		map.put("passId", params[0]);
		map.put("userId", params[1]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String resultStr) throws JSonParseException, JSONException
	{
		// A new list is built on every parse, so a reused instance does not return entries left
		// over from an earlier reply.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> descMap = new HashMap<String, Object>();
		JSONObject root = JSONUtils.parseJSONOjbect(resultStr);
		
			Boolean status = JSONUtils.getBoolean(root,"OK");
			descMap.put("status", status);
			if (status) {
				JSONArray productJA = JSONUtils.getArray(root, "result/addrList");
				ArrayList<Object> productList = new ArrayList<Object>();
				// A missing address array still produces an empty dataList, so callers can read it
				// without a null check whenever status is true.
				if (productJA != null) {
					for (int i = 0; i < productJA.length(); i++) {
						HashMap<String, Object> productMap = new HashMap<String, Object>();
						JSONObject jsonObject = productJA.getJSONObject(i);
						String contactname = JSONUtils.getString(jsonObject, "contactName");
						String id = JSONUtils.getString(jsonObject, "id");
						String phone = JSONUtils.getString(jsonObject, "phone");
						String address = JSONUtils.getString(jsonObject,"address");
						String prov = JSONUtils.getString(jsonObject,"prov");
						String city = JSONUtils.getString(jsonObject,"city");
						String dist = JSONUtils.getString(jsonObject,"dist");
						String district = JSONUtils.getString(jsonObject,"district");
						productMap.put("id", id);
						productMap.put("contactname", contactname);
						productMap.put("phone", phone);
						productMap.put("address",address);
						productMap.put("district",district);
						productList.add(productMap);
					}
				}

				descMap.put("dataList", productList);
			 } else {
				descMap.put("errorCode", JSONUtils.getInteger(root, "errorCode").intValue());
			 }
		// For example, an OK reply with two address entries yields {status=true, dataList=[two
		// maps keyed id, contactname, phone, address, district]}.
		items.add(descMap);
		return items;
	}

	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(Integer result)
	{
		if (mCallback == null)
		{
			return;
		}
		if (result == 1)
		{
			mCallback.onSuccess(mRequestCode, items);
		}
		else if (result == 2)
		{
			mCallback.onError(mRequestCode, items);
		}
		else if (result == 3)
		{
			mCallback.onException(mRequestCode, message);
		}
		// onUpdateUI runs for any result value, even one outside 1 to 3, but not when no callback
		// is set.
		mCallback.onUpdateUI(mRequestCode);
	}
}
