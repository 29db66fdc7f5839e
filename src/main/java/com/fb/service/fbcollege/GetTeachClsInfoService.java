/*
 * Fetches a teacher's teaching statistics (credit, durations, and the s- and t-prefixed break,
 * cancel and timeout counts) and exposes them as one map in the inherited items list.
 * initRequestData sends passId and teacherId, and parseResultJson copies each result field under
 * the same key name. onPostExecute routes either items or the inherited message to the callback.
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

public class GetTeachClsInfoService extends FreebaoHttpRequest {
	private int role = -1;

	public GetTeachClsInfoService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetTeachClsInfoService(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A null callback skips delivery and onUpdateUI alike. A result outside 1 to 3 only
		// triggers onUpdateUI.
		if (mCallback == null) {
			return;
		}
		// 1：成功，2：错误，3：异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// Requires at least two params, passId then teacherId. Otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);
		data.put("teacherId", params[1]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String resultJson) throws JSonParseException, JSONException {
		// items is rebuilt on every parse and always holds exactly one map, which onPostExecute
		// later hands to the callback.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");

		item.put("status", status);
		if (status) {
			String fbCredit = JSONUtils.getString(jsonObj, "result/fbCredit");
			String totalDurationRepr = JSONUtils.getString(jsonObj, "result/totalDurationRepr");
			// The durations and counts are stored as the Integer objects JSONUtils returns, and
			// fbCredit and totalDurationRepr as strings. Readers of the map must cast each key to
			// the matching type.
			Integer totalDuration = JSONUtils.getInteger(jsonObj, "result/totalDuration");
			Integer teachingDuration = JSONUtils.getInteger(jsonObj, "result/teachingDuration");
			Integer freetalkDuration = JSONUtils.getInteger(jsonObj, "result/freetalkDuration");
			Integer sBreakCount = JSONUtils.getInteger(jsonObj, "result/sBreakCount");
			Integer sCancelCount = JSONUtils.getInteger(jsonObj, "result/sCancelCount");
			Integer sTimeoutCount = JSONUtils.getInteger(jsonObj, "result/sTimeoutCount");
			Integer tBreakCount = JSONUtils.getInteger(jsonObj, "result/tBreakCount");
			Integer tCancelCount = JSONUtils.getInteger(jsonObj, "result/tCancelCount");
			Integer tTimeoutCount = JSONUtils.getInteger(jsonObj, "result/tTimeoutCount");
			item.put("fbCredit", fbCredit);
			item.put("totalDurationRepr", totalDurationRepr);
			item.put("totalDuration", totalDuration);
			item.put("teachingDuration", teachingDuration);
			item.put("freetalkDuration", freetalkDuration);
			item.put("sBreakCount", sBreakCount);
			item.put("sCancelCount", sCancelCount);
			item.put("sTimeoutCount", sTimeoutCount);
			item.put("tBreakCount", tBreakCount);
			item.put("tCancelCount", tCancelCount);
			item.put("tTimeoutCount", tTimeoutCount);
		} else {
			// On failure the map holds only "status" and "errorCode", so readers must check status
			// before reading any statistics key.
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}
}
