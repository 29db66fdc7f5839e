/*
 * Fetches a student's current and maximum level and lesson, plus the grade rule's top values.
 * initRequestData sends passId, query.id and query.teacherId from three positional arguments.
 * parseResultJson puts status and either these values or errorCode into a one-map items list,
 * which onPostExecute forwards to the callback picked by the result code.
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

public class GetStudentGradeService extends FreebaoHttpRequest {

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return ;
		}
		// 1: success, 2: error, 3: exception
		if(result == 1){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}
	
	public GetStudentGradeService(Context context, String url, int myRequestCode) {
		super(context, url, myRequestCode);
	}
	
	public GetStudentGradeService(Context context, String url, int myRequestCode, IFreebaoCallback callback) {
		super(context, url, myRequestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		
		HashMap<String,String> map = new HashMap<String, String>();
		String passId = args[0];
		map.put("passId", passId);
		String studentId = args[1];
		map.put("query.id", studentId);
		String teacherId = args[2];
		map.put("query.teacherId", teacherId);  
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		JSONObject jo = JSONUtils.parseJSONOjbect(result);
		 Boolean status = JSONUtils.getBoolean(jo, "OK");
		 data.put("status", status);
		 if(status){
			 // roleId is read with -1 given as the default value; only roleId 1 fills the fields
			 // below.
			 int roleId = JSONUtils.getInteger(jo, "result/data/roleId", -1);
			 // For any roleId other than 1 the map still gets all seven keys, with studentId null
			 // and every number 0. Callers therefore cannot tell a zero level from a non-student
			 // by these values alone.
			 String  studentId = null;
		     int level = 0;
		     int lesson = 0;
		     int maxLevel = 0;
		     int maxLesson = 0;
		     int topLevel = 0;
		     int topLesson = 0;
		     if(roleId==1){
		    	 studentId = JSONUtils.getString(jo, "result/data/studentId");
			     level = JSONUtils.getInteger(jo, "result/data/level");
			     lesson = JSONUtils.getInteger(jo, "result/data/lesson");
			     maxLevel = JSONUtils.getInteger(jo, "result/data/maxLevel");
			     maxLesson = JSONUtils.getInteger(jo, "result/data/maxLesson");
			     // topLevel and topLesson come from the nested gradeRule object, not directly from
			     // data.
			     topLevel = JSONUtils.getInteger(jo, "result/data/gradeRule/topLevel");
			     topLesson = JSONUtils.getInteger(jo, "result/data/gradeRule/topLesson");
		     }
		     data.put("studentId", studentId);
		     data.put("level", level);
		     data.put("lesson", lesson);
		     data.put("maxLevel", maxLevel);
		     data.put("maxLesson", maxLesson);
		     data.put("topLevel", topLevel);
		     data.put("topLesson", topLesson);
		 }else{
			 int errorCode = JSONUtils.getInteger(jo, "errorCode");
		     data.put("errorCode", errorCode);
		 }
		 items.add(data);
		return items;
	}

}
