/*
 * Fetches the featured live lists using only a pass id. The reply is converted into two typed
 * lists: StarKidInfo entries from result/stuMapList and StarTeacherInfo entries from
 * result/teaMapList. These are stored under stuList and teaList in the single map in items. On
 * failure only errorCode is stored, without a message. onPostExecute then forwards items or the
 * inherited message to the callback by result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.bean.StarKidInfo;
import com.fb.bean.StarTeacherInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarLiveService extends FreebaoHttpRequest {

	public StarLiveService(Context cxt, String serviceUrl, int requestCode,
                           IFreebaoCallback ifcb) {
		super(cxt, serviceUrl, requestCode, ifcb);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... param) {
		// 0:passId
		HashMap<String, String> parameters = new HashMap<String, String>();
		// Only param[0] is read, so a one-element array is enough.
		parameters.put("passId", param[0]);
		return parameters;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonResult) throws JSonParseException, JSONException {

		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject res = JSONUtils.parseJSONOjbect(jsonResult);

		Boolean status = JSONUtils.getBoolean(res, "OK");
		data.put("status", status);
		if (status) {
			// Both lists are created before parsing, so on success stuList and teaList are always
			// present, empty when their array is missing or JSON null.
			ArrayList<StarKidInfo> stuList = new ArrayList<StarKidInfo>();
			// kid and teacher get a fresh object on each loop pass, so every list entry is a
			// separate instance.
			StarKidInfo kid = null;

			ArrayList<StarTeacherInfo> teaList = new ArrayList<StarTeacherInfo>();
			StarTeacherInfo teacher = null;

			JSONArray stuMapList = JSONUtils
					.getArray(res, "result/stuMapList");

			JSONArray teaMapList = JSONUtils
					.getArray(res, "result/teaMapList");

			if (stuMapList != null && (stuMapList != JSONObject.NULL)) {
				for (int i = 0; i < stuMapList.length(); i++) {
					kid = new StarKidInfo();
					// The "" + prefix forces a String. Under Java concatenation, a null lookup
					// result would become the text null.
					kid.setLive_cover_url(""
							+ JSONUtils.getString(
									stuMapList.getJSONObject(i), "imgUrl"));
					// wcId, wcStatus, userType and userId are read as integers, and the other
					// fields as strings.
					kid.setWcId(JSONUtils
							.getInteger(stuMapList.getJSONObject(i), "wcId"));
					// Each field repeats getJSONObject(i). An element that is not a JSON object
					// throws JSONException out of the method, and the entries parsed so far are
					// dropped with the local lists.
					kid.setPlaybackUrl(""
							+ JSONUtils.getString(
                                    stuMapList.getJSONObject(i), "playbackUrl"));
					kid.setcName(""
							+ JSONUtils.getString(
                                    stuMapList.getJSONObject(i), "cname"));

					kid.setWcStatus(JSONUtils
							.getInteger(stuMapList.getJSONObject(i), "wcStatus"));

                    kid.setUserType(JSONUtils
							.getInteger(stuMapList.getJSONObject(i), "userType"));

                    kid.setLiveTitle("" + JSONUtils.getString(
                            stuMapList.getJSONObject(i), "title"));

                    kid.setUserId(JSONUtils
                            .getInteger(stuMapList.getJSONObject(i), "userId"));

					stuList.add(kid);

				}
			}

			if (teaMapList != null && (teaMapList != JSONObject.NULL)) {
				for (int i = 0; i < teaMapList.length(); i++) {
					teacher = new StarTeacherInfo();
					// Teacher covers also come from imgUrl, but the face path is read from
					// userFacePath.
					teacher.setLive_cover_url(""
							+ JSONUtils.getString(
                                    teaMapList.getJSONObject(i), "imgUrl"));
					// totalDuration is copied as an integer with no conversion.
					teacher.setTotalDuration(JSONUtils
							.getInteger(teaMapList.getJSONObject(i), "totalDuration"));



					teacher.setUserType(JSONUtils
							.getInteger(teaMapList.getJSONObject(i), "userType"));

                    teacher.setBriefIntroduction("" + JSONUtils.getString(
                            teaMapList.getJSONObject(i), "briefIntroduction"));

                    teacher.setTitle("" + JSONUtils.getString(
                            teaMapList.getJSONObject(i), "title"));

                    teacher.setUserName("" + JSONUtils.getString(
                            teaMapList.getJSONObject(i), "userName"));

                    teacher.setUserId(JSONUtils.getInteger(
                            teaMapList.getJSONObject(i), "userId"));

                    teacher.setFacePath("" + JSONUtils.getString(
                            teaMapList.getJSONObject(i), "userFacePath"));
					teaList.add(teacher);
				}
			}

			data.put("stuList", stuList);
			data.put("teaList", teaList);

		} else {
			// This branch stores no message, so onError receives only status and errorCode in the
			// map.
			int errorCode = JSONUtils.getInteger(res, "errorCode");
			data.put("errorCode", errorCode);
		}
		items.add(data);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Codes 1, 2 and 3 pick onSuccess, onError or onException, and onUpdateUI follows for
		// every code once a callback is set.
		if(mCallback==null){return;}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}
}
