/*
 * Requests a teacher's average score and returns it as a string in a one-map result list. An empty
 * score is replaced with "-1" so callers get a value they can test for. onPostExecute routes items
 * or message to the callback depending on the result code.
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

public class GetTeacherScoreService extends FreebaoHttpRequest {

	public GetTeacherScoreService(Context context, String url,
			int pRequestCode) {
		super(context, url, pRequestCode);
	}
	public GetTeacherScoreService(Context context, String url,
			int pRequestCode,IFreebaoCallback pCallback) {
		super(context, url, pRequestCode, pCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> requestData = new HashMap<String, String>();
        // Arguments are positional: passId, then teacher id sent as grade.teacherId.
        requestData.put("passId", args[0]);//网站统一身份验证码（有则必传）
        requestData.put("grade.teacherId", args[1]);//老师id
		return requestData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String pResultJson) throws JSonParseException, JSONException {
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> itemMap=new HashMap<String, Object>();
		//解析json
		JSONObject rootObject=JSONUtils.parseJSONOjbect(pResultJson);
		Boolean status=JSONUtils.getBoolean(rootObject,"OK");
        String teacherAverScore;
		itemMap.put("status", status);
		if(status){
            teacherAverScore=JSONUtils.getString(rootObject,"result/data/teacherAverScore");
			// For example, "" becomes "-1" and "4.5" is kept as it is; a null value stays null,
			// because "".equals(null) is false.
			teacherAverScore="".equals(teacherAverScore) ? "-1":teacherAverScore;
			itemMap.put("teacherAverScore",teacherAverScore);
		}else{
			// Failure replies carry only status and errorCode.
			int errorCode=JSONUtils.getInteger(rootObject, "errorCode");
			itemMap.put("errorCode", errorCode);
		}
		items.add(itemMap);
		return items;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// With no callback nothing is reported; with one, onUpdateUI always follows the success,
		// error or exception report.
		if(mCallback==null){
			return;
		}
		if (result == 1) {// ok
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {// error
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {// exception
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

}
