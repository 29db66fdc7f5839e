/*
 * Sends four positional parameters (an id, a course category, a pass id and an isGu value) as form
 * fields, and turns the JSON reply into a one-entry list holding the "OK" status and, on failure,
 * the error code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeReserveService extends FreebaoHttpRequest{

	public ChangeReserveService(Context context, String url, int requestCode,IFreebaoCallback callback) {
		super(context, url, requestCode,callback);
	}
	public ChangeReserveService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		 HashMap<String, String> values = new HashMap<String, String>();
		 // params must hold at least four values in this exact order; passing fewer throws
		 // ArrayIndexOutOfBoundsException.
		 values.put("query.id",params[0]);
		 values.put("query.courseCategory", params[1]);
		 values.put("passId", params[2]);
		 values.put("query.isGu", params[3]);
		
		return values;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException , JSONException {
		// items is the inherited field, replaced on every parse, so the returned list is also
		// stored there.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(json, "OK");
		item.put("status", status);
		
		if(status){
		}else{
			// The error code is read only when OK is false; on success the item holds just
			// "status".
			int errorCode = JSONUtils.getInteger(json, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}

	

}
