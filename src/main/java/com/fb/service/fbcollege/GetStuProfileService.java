/*
 * Loads a user's profile and, unless the student id argument is "-1", also the course categories,
 * profession and goals. initRequestData records the fourth argument in the studentId field as well
 * as sending it. parseResultJson later reads that field to decide how much to extract, so the two
 * must run in that order on the same instance. The result is one map holding status and either
 * profile strings or errorCode.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStuProfileService extends FreebaoHttpRequest {
	/**
	 * Starts as an empty string, which is not "-1", so parseResultJson takes the full branch if
	 * initRequestData never set it.
	 */
	String studentId = "";

	public GetStuProfileService(Context context, String url, int myRequestCode) {
		super(context, url, myRequestCode);
	}

	public GetStuProfileService(Context context, String url, int myRequestCode, IFreebaoCallback callback) {
		super(context, url, myRequestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		// 1: success, 2: error, 3: exception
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
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map = new HashMap<String, String>();
		String passId = args[0];
		map.put("passId", passId);
		String userId = args[1];
		map.put("query.userId", userId);
		String roleId = args[2];
		map.put("query.roleId", roleId);
		String studentId2 = args[3];
		map.put("studentId", studentId2);
		// Kept for parseResultJson; args needs at least four entries.
		studentId = args[3];
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String temp) throws JSonParseException, JSONException {
		LogUtil.log("getStudentInfo: " + temp);
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject jo = JSONUtils.parseJSONOjbect(temp);
		Boolean status = JSONUtils.getBoolean(jo, "OK");
		data.put("status", status);
		if (status) {
			String birthday = JSONUtils.getString(jo, "result/data/birthday");
			String realName = JSONUtils.getString(jo, "result/data/realName");
			String curCourses = "";
			String occupation = "";
			String purpose = "";
			// When studentId is "-1", curCourses, occupation and purpose stay empty strings rather
			// than null.
			if(!studentId.equals("-1")){
				JSONArray courses = JSONUtils.getArray(jo, "result/data/courseCategories");
				if(courses!=JSONObject.NULL&&courses.length()>0){
					for(int i = 0;i<courses.length();i++){
						JSONArray categories = JSONUtils.getArray(courses.getJSONObject(i), "categories");
						String  lang = JSONUtils.getString(courses.getJSONObject(i), "lang");
						for(int j =0;j<categories.length();j++){
							// Builds a comma-led list of lang:category pairs. For example, en with
							// [1,2] and ja with [3] gives ",en:1,en:2,ja:3".
							curCourses +=","+lang+":"+categories.getInt(j);
						}
					}
					if(!FuncUtil.isStringEmpty(curCourses)){
						// Drops the leading comma, turning the example into "en:1,en:2,ja:3". The
						// empty check keeps substring from running when no category was added.
						curCourses = curCourses.substring(1);
					}
				}
				occupation = JSONUtils.getString(jo, "result/data/profession");
				purpose = JSONUtils.getString(jo, "result/data/goals");
			}
			data.put("birthday", birthday);
			data.put("realName", realName);
			data.put("curCourses", curCourses);
			data.put("occupation", occupation);
			data.put("purpose", purpose);
			
		} else {
			int errorCode = JSONUtils.getInteger(jo, "errorCode");
			data.put("errorCode", errorCode);
		}
		items.add(data);
		return items;
	}

}
