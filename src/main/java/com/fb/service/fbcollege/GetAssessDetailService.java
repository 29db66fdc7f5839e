/*
 * Loads the details of one lesson assessment and reports them to a callback. initRequestData picks
 * the id field by role and names the teaching record. parseResultJson copies the fields from
 * result/data into a single map inside the shared items list. onPostExecute hands items or the
 * shared message to the callback under mRequestCode for result codes 1, 2 and 3.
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

/** 点评详情 */

public class GetAssessDetailService extends FreebaoHttpRequest {
	/**
	 * Role number parsed from params[1] when the request is built.
	 */
	private int role;
	
	public GetAssessDetailService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}
	
	public GetAssessDetailService(Context context, String url, int requestCode,
			IFreebaoCallback listener) {
		super(context, url, requestCode, listener);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// No callback means nothing is reported; otherwise onUpdateUI runs after each outcome.
		if (mCallback==null) {
			return;
		}
		//更新UI
		if (result==1) {  //请求成功
			//业务数据返回
			mCallback.onSuccess(mRequestCode, items);
		}else if (result==2) { //请求错误
			//业务错误，传递错误码
			mCallback.onError(mRequestCode, items);
			
		}else if (result==3) {  //请求异常
			//数据获取异常
			mCallback.onException(mRequestCode, message);
			
		}
		//更新UI
		mCallback.onUpdateUI(mRequestCode);
	}
	
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqDatas = new HashMap<String, String>();
		reqDatas.put("passId", params[0]);
		// params[1] must be a decimal integer or Integer.valueOf throws NumberFormatException; 1
		// sends params[2] as the student id, and any other value, such as 2, sends it as the
		// teacher id.
		role=Integer.valueOf(params[1]);
		if (role==1) {
			reqDatas.put("grade.studentId", params[2]);
		}else {
			reqDatas.put("grade.teacherId", params[2]);
		}
		// params[3] is sent as the teaching id.
		reqDatas.put("grade.teachingId", params[3]);
		return reqDatas;
	}
	
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String retString)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> retMap = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(retString);
		Boolean retStatus =  JSONUtils.getBoolean(jsonObject, "OK");
		retMap.put("status", retStatus);
		if (retStatus) {
			// Every field is read from result/data; the two assessed flags, level and lesson are
			// kept as ints while score stays a string.
			String courseCategory = JSONUtils.getString(jsonObject, "result/data/courseCategory");
			String createTime = JSONUtils.getString(jsonObject, "result/data/createTime");
			String realName = JSONUtils.getString(jsonObject, "result/data/realName");
			String facePath = JSONUtils.getString(jsonObject, "result/data/facePath");
			int teacherAssessed = JSONUtils.getInteger(jsonObject, "result/data/teacherAssessed");
			int level = JSONUtils.getInteger(jsonObject, "result/data/level");
			int lesson = JSONUtils.getInteger(jsonObject, "result/data/lesson");
			String comment = JSONUtils.getString(jsonObject, "result/data/comment");
			String scomment = JSONUtils.getString(jsonObject, "result/data/scomment");
			int studentAssessed = JSONUtils.getInteger(jsonObject, "result/data/studentAssessed");
			String score = JSONUtils.getString(jsonObject, "result/data/score");
						
			retMap.put("courseCategory", courseCategory);
			retMap.put("createTime", createTime);
			retMap.put("realName", realName);
			retMap.put("facePath", facePath);
			retMap.put("teacherAssessed", teacherAssessed);
			retMap.put("level", level);
			retMap.put("lesson", lesson);
			retMap.put("comment", comment);
			retMap.put("scomment", scomment);
			retMap.put("studentAssessed", studentAssessed);
			retMap.put("score", score);
		}else {
			// On a false status the map holds only status and errorCode.
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			retMap.put("errorCode", errorCode);
		}
		items.add(retMap);
		return items;
	}

}
