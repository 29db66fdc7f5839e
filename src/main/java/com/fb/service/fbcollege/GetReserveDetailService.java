/*
 * Fetches the details of one booking, chosen by teacher id, time segment and date segment, and
 * wraps them in a ReserveCourse. On an "OK" reply, fields under result/data are copied into the
 * course object, stored as "course". A failed reply stores errorCode. The single map in items is
 * then passed by onPostExecute to the callback that matches the result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.ReserveCourse;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReserveDetailService extends FreebaoHttpRequest {

	public GetReserveDetailService(Context context, String httpUrl, int requestCode) {
		super(context, httpUrl, requestCode);
	}

	public GetReserveDetailService(Context context, String httpUrl,
								   int requestCode, IFreebaoCallback freebaoCallback) {
		super(context, httpUrl, requestCode, freebaoCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// params must hold four values in the order passId, teacherId, timeSeg, dateSeg.
		map.put("passId", params[0]);
		map.put("query.teacherId", params[1]);
		map.put("query.timeSeg", params[2]);
		map.put("query.dateSeg", params[3]);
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
		if (status) {
			// The cast requires result/data to be a JSON object; any other type throws
			// ClassCastException out of this method.
			JSONObject data = (JSONObject) JSONUtils.get(jsonObj, "result/data");
			int role = JSONUtils.getInteger(data, "role");
			int bookingId = JSONUtils.getInteger(data, "bookingId");
			String facePath = JSONUtils.getString(data, "facePath");
			String realName = JSONUtils.getString(data, "realName");
			String courseCategory = JSONUtils.getString(data, "courseCategory");
			String introUrl = JSONUtils.getString(data, "introUrl");
			String fullIntroUrl = JSONUtils.getString(data, "fullIntroUrl");
			int level = JSONUtils.getInteger(data, "level");
			int lesson = JSONUtils.getInteger(data, "lesson");
			ReserveCourse course = new ReserveCourse();
			course.setRole(role);
			// Several reply fields are renamed on the bean: bookingId becomes reserveId, realName
			// becomes name and courseCategory becomes the course content.
			course.setReserveId(bookingId);
			course.setFacePath(facePath);
			course.setName(realName);
			course.setCourseContent(courseCategory);
			course.setLevel(level);
			course.setLesson(lesson);
			course.setIntroUrl(introUrl);
            course.setFullIntroUrl(fullIntroUrl);
			map.put("course", course);
		} else {
			// errorCode is read only when "OK" is false, so callers should check "status" before
			// reading either "course" or "errorCode".
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			map.put("errorCode", errorCode);
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback the parsed items are left unreported.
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
		// onUpdateUI follows every result value, after any onSuccess, onError or onException call.
		mCallback.onUpdateUI(mRequestCode);
	}

}
