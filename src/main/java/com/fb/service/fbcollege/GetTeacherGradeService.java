/*
 * Requests the grade data for one record and one student, and reduces the JSON reply to a teacher
 * id and a score. A reply only yields those two values when its roleId equals 0. The parsed map is
 * stored in the inherited items list, and onPostExecute hands that list to the callback according
 * to the result code.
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

public class GetTeacherGradeService extends FreebaoHttpRequest {

	public GetTeacherGradeService(Context context, String url,
			int pRequestCode) {
		super(context, url, pRequestCode);
	}
	public GetTeacherGradeService(Context context, String url,
			int pRequestCode,IFreebaoCallback pCallback) {
		super(context, url, pRequestCode, pCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> requestData = new HashMap<String, String>();
        // Arguments are positional: passId, record id, then student id.
        requestData.put("passId", args[0]);//网站统一身份验证码（有则必传）
        requestData.put("query.id", args[1]);
        requestData.put("query.studentId", args[2]);//学生id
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
		String teacherId,score;
		itemMap.put("status", status);
		if(status){
			// A missing roleId reads as -1, so an absent field is treated like any role other than
			// 0.
			int roleId= JSONUtils.getInteger(rootObject,"result/data/roleId",-1);
			// For example, roleId 0 yields the teacherId and score strings, while roleId 1 or a
			// missing roleId stores null for both.
			if (roleId==0){
				teacherId=JSONUtils.getString(rootObject,"result/data/teacherId");
				score=JSONUtils.getString(rootObject,"result/data/score");
			}else {
				teacherId=null;
				score=null;
			}
			// On success both keys are always present, even when their values are null.
			itemMap.put("teacherId",teacherId);
			itemMap.put("score",score);
		}else{
			// On failure only status and errorCode are returned.
			int errorCode=JSONUtils.getInteger(rootObject, "errorCode");
			itemMap.put("errorCode", errorCode);
		}
		items.add(itemMap);
		return items;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// A null callback skips every report, including onUpdateUI; otherwise onUpdateUI follows
		// any result code.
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
