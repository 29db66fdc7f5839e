/*
 * Fetches a teacher's profile and flattens it into one map. Every account gets the base fields;
 * when teacherId is not "-1", the map also gets course categories, teaching languages, identity,
 * account and video fields. initRequestData stores teacherId in a field that parseResultJson later
 * reads, so the request data must be built before the response is parsed. An instance whose
 * initRequestData never ran still holds "" and takes the full path. onPostExecute passes items or
 * message to the callback.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取老师Profile信息
 */
public class GetTeachProfileService extends FreebaoHttpRequest {
	
	/**
	 * Written only by initRequestData and read by parseResultJson to choose the reduced parse for
	 * "-1".
	 */
	String teacherId = "";
	
	public GetTeachProfileService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetTeachProfileService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A null callback skips all delivery, including onUpdateUI. A result outside 1 to 3 only
		// triggers onUpdateUI.
		if(mCallback == null) return;
		// 1：成功，2：错误，3：异常
		if(result == 1){			
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// Needs four params: passId, user id, role id and teacher id. The fourth is both sent and
		// kept in the teacherId field.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);
		data.put("query.userId", params[1]);
		data.put("query.roleId", params[2]);
		data.put("teacherId", params[3]);
		teacherId =  params[3];
		return data;

	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String resultJson) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(jsonObj,"OK");

		item.put("status", status);
		if (status) {
			String birthday = JSONUtils.getString(jsonObj, "result/data/birthday");
			String desp = JSONUtils.getString(jsonObj, "result/data/desp");
			String realNamestring = JSONUtils.getString(jsonObj, "result/data/realName");
			String university = JSONUtils.getString(jsonObj, "result/data/university");
			String degree = JSONUtils.getString(jsonObj, "result/data/degree");
			String email = JSONUtils.getString(jsonObj, "result/data/email");
			String contact = JSONUtils.getString(jsonObj, "result/data/contactInfo");
			// These defaults are what a "-1" account returns: empty strings, false, 0 and title
			// "-1".
			String curCourses = "";
			String major = "";
			boolean isIdentified = false;
			int isCreditInfoFilled = 0;
			String accountType = "";
			String accountNo = "";
			String videoPath = "";
			String videoThumb = "";
			String title = "-1";
			String teachLanguage = "";
				// teacherId为-1时为DEMO老师账户，只返回基本信息
				if(!teacherId.equals("-1")){
					JSONArray listCourseCategories = JSONUtils
							.getArray(jsonObj, "result/data/courseCategories");
					// Each entry appends ",lang:id" per category and ",lang" when its flag is 1,
					// and the leading comma is then stripped. For
					// [{lang:"en",flag:1,categories:[3,5]},{lang:"ja",flag:0,categories:[2]}] this
					// gives curCourses "en:3,en:5,ja:2" and teachLanguage "en".
					if(listCourseCategories != JSONObject.NULL && listCourseCategories.length() > 0){
						for(int i=0;i<listCourseCategories.length();i++){
							JSONArray courseCates = JSONUtils.getArray(listCourseCategories.getJSONObject(i), "categories");
							String lang = JSONUtils.getString(listCourseCategories.getJSONObject(i), "lang");
							// flag为1的语言计入授课语言
							int flag = JSONUtils.getInteger(listCourseCategories.getJSONObject(i), "flag");
							if (flag == 1) {
								teachLanguage += "," + lang;
							}
							
							// Category ids are read with getInt, so each element of categories
							// must be numeric or JSONException is thrown.
							for(int j =0;j<courseCates.length();j++){
								curCourses += "," + lang + ":" + courseCates.getInt(j);
							}
						}
						if (!FuncUtil.isStringEmpty(curCourses)) {
							curCourses = curCourses.substring(1);
						}
						if (!FuncUtil.isStringEmpty(teachLanguage)) {
							teachLanguage = teachLanguage.substring(1);
						}
					}
					major = JSONUtils.getString(jsonObj, "result/data/major");
					isIdentified = JSONUtils.getBoolean(jsonObj, "result/data/isIdentified");
					isCreditInfoFilled = JSONUtils.getInteger(jsonObj, "result/data/isCreditInfoFilled");
					accountType = JSONUtils.getString(jsonObj, "result/data/accountType");
					accountNo = JSONUtils.getString(jsonObj, "result/data/accountNo");
					videoPath = JSONUtils.getString(jsonObj, "result/data/videoPath");
					videoThumb = JSONUtils.getString(jsonObj, "result/data/thumbnails");
					// The title number becomes text (2 -> "2"; a null Integer becomes "null"). It
					// is forced back to "-1" whenever isIdentified is false.
					Integer enumTitle = JSONUtils.getInteger(jsonObj, "result/data/title");
					title = enumTitle + "";
					if(!isIdentified){
						title = "-1";
					}
				}
			
			// Some keys differ from the JSON names: university is stored as "graduate",
			// contactInfo as "contact", and thumbnails as "videoThumb".
			item.put("birthday", birthday);
			item.put("realName",realNamestring);
			item.put("degree", degree);
			item.put("graduate", university);
			item.put("email", email);
			item.put("contact", contact);
			item.put("curCourses", curCourses);
			item.put("major", major);
			item.put("teachLanguage", teachLanguage);
			item.put("isIdentified", isIdentified);
			item.put("isCreditInfoFilled", isCreditInfoFilled);
			item.put("accountType", accountType);
			item.put("accountNo", accountNo);
			item.put("videoPath", videoPath);
			item.put("videoThumb", videoThumb);
			item.put("title", title);
			item.put("desp", desp);

		} else {
			// On failure only "status" and "errorCode" are present, so readers must check status
			// first.
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}
}
