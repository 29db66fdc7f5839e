/*
 * Requests the number of teaching courses for a teacher and for a student and returns both counts
 * in one result map. The map travels through the inherited items field to onPostExecute, which
 * passes it to the callback according to the outcome code.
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

public class GetCourseCountService extends FreebaoHttpRequest {

	public GetCourseCountService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetCourseCountService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		// args order is pass id, student id, teacher id; fewer than three values raise
		// ArrayIndexOutOfBoundsException.
		HashMap<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("passId", args[0]);
        hashParams.put("studentId", args[1]);
        hashParams.put("teacherId", args[2]);
		return hashParams;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		// A new list replaces items, so only this reply's map is reported.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mapItem = new HashMap<String, Object>();
		JSONObject object = JSONUtils.parseJSONOjbect(jsonString);
		Boolean okValue = JSONUtils.getBoolean(object, "OK");

		mapItem.put("status", okValue);
		if (okValue) {
			// tTeachingCount is stored as "teachCourseCnt" and sTeachingCount as "stuCourseCnt";
			// each is unboxed to int here and boxed again on put.
			int teachCourseCnt = JSONUtils.getInteger(object, "result/data/tTeachingCount");
			int stuCourseCnt = JSONUtils.getInteger(object, "result/data/sTeachingCount");
			mapItem.put("teachCourseCnt", teachCourseCnt);
			mapItem.put("stuCourseCnt", stuCourseCnt);
		} else {
			// On a false OK flag only the error code is added beside "status".
			int errorCode = JSONUtils.getInteger(object, "errorCode").intValue();
			mapItem.put("errorCode", errorCode);
		}
		items.add(mapItem);
		return items;
	}

	@Override
	protected void onPostExecute(Integer mCode) {
		if (mCallback == null) {
			return;
		}
		// 1: success, 2: failed, 3: exception
		if (mCode == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (mCode == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (mCode == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Fires after any outcome branch, including codes outside 1 to 3.
		mCallback.onUpdateUI(mRequestCode);
	}

}
