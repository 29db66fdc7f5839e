/*
 * Fetches the latest advertisement for a language and type and flattens its fields into one result
 * map. The request carries passId, query.lang and query.type. On an "OK" reply the four URLs under
 * result/data are copied into the map; otherwise errorCode is copied. The map is the only element
 * of items, which onPostExecute passes to the callback by result code.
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

public class GetLastestAdService extends FreebaoHttpRequest {

	public GetLastestAdService(Context context, String httpUrl, int requestCode) {
		super(context, httpUrl, requestCode);
	}

	public GetLastestAdService(Context context, String httpUrl,
							   int requestCode, IFreebaoCallback freebaoCallback) {
		super(context, httpUrl, requestCode, freebaoCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		// params must hold three values in the order passId, lang, type.
		map.put("query.lang", params[1]);
		map.put("query.type", params[2]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject jsonObj = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");
		map.put("status", status);
		// Unlike a try-wrapped parse, any exception thrown here propagates to the caller through
		// the declared throws clause.
		if (status) {
			String linkUrl = JSONUtils.getString(jsonObj, "result/data/linkUrl");
			// The reply field "adPic" is exposed under the key "picUrl".
			String picUrl = JSONUtils.getString(jsonObj, "result/data/adPic");
			String contractUrl = JSONUtils.getString(jsonObj, "result/data/contractUrl");
			String anchorContractUrl = JSONUtils.getString(jsonObj, "result/data/anchorContractUrl");
			map.put("linkUrl", linkUrl);
			map.put("picUrl", picUrl);
			map.put("contractUrl", contractUrl);
			map.put("anchorContractUrl", anchorContractUrl);
		} else {
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			map.put("errorCode", errorCode);
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// No callback means no report at all, not even onUpdateUI.
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Called after every result value, whichever branch above ran.
		mCallback.onUpdateUI(mRequestCode);
	}

}
