/*
 * Fetches every course level of a student, returns them as a list of maps and writes the same list
 * to a local database cache. initRequestData sends passId and grade.studentId. parseResultJson
 * builds the level list, stores it through DictionaryOpenHelper, then puts it in the one-map items
 * list that onPostExecute forwards to the callback chosen by the result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.db.DictionaryOpenHelper;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentAllLevelsService extends FreebaoHttpRequest {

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
	
	public GetStudentAllLevelsService(Context context, String url, int myRequestCode) {
		super(context, url, myRequestCode);
	}
	
	public GetStudentAllLevelsService(Context context, String url, int myRequestCode, IFreebaoCallback callback) {
		super(context, url, myRequestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String,String> map = new HashMap<String, String>();
		String passId = args[0];
		map.put("passId", passId);
		String studentId = args[1];
		map.put("grade.studentId", studentId);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject jo = JSONUtils.parseJSONOjbect(result);
		Boolean status =JSONUtils.getBoolean(jo,"OK");
	    data.put("status", status);
	    if(status){
	    	JSONArray ja = JSONUtils.getArray(jo,"result/data/levelInfos");
	    	ArrayList<HashMap<String, Object>> levels = new ArrayList<HashMap<String,Object>>();
	    	// A missing or JSON-null levelInfos leaves levels empty instead of failing.
	    	if(ja !=null && ja != JSONObject.NULL){
				for(int i = 0; i < ja.length(); i++){
					// Each entry becomes its own map with courseCategory, lesson, level and
					// availLevel, kept in server order.
					HashMap<String, Object> itemTemp = new HashMap<String, Object>();
		    		String courseCategory = JSONUtils.getString(ja.getJSONObject(i), "courseCategory");
		    		int lesson = JSONUtils.getInteger(ja.getJSONObject(i), "lesson");
		    		int level = JSONUtils.getInteger(ja.getJSONObject(i), "level");
		    		int availLevel = JSONUtils.getInteger(ja.getJSONObject(i), "availLevel");
		    		itemTemp.put("courseCategory",courseCategory);
		    		itemTemp.put("lesson", lesson);
		    		itemTemp.put("level", level);
		    		itemTemp.put("availLevel", availLevel);
		    		levels.add(itemTemp);
		    	}
	    	}
	    	// Runs on every successful reply, even with an empty list, using the inherited
	    	// mContext and the fixed key "0". It happens during parsing, before the callback sees
	    	// the data.
	    	DictionaryOpenHelper.insertStudentLevelCache("0",levels,mContext);
			data.put("levels", levels);
	    }else{
	    	int errorCode = JSONUtils.getInteger(jo, "errorCode");
	    	data.put("errorCode", errorCode);
	    }
	    items.add(data);
		return items;
	}

}
