/*
 * Requests a teacher's booking settings and flattens the JSON reply into a single map for the
 * callback. A caller passes three positional strings that initRequestData turns into form fields.
 * parseResultJson then builds the items field, and onPostExecute hands that same items list to the
 * callback chosen by the integer result. The success map carries the view type, the first teaching
 * profession and the time slots of the first date; a failure map carries only status and
 * errorCode.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.ReserveCourse;
import com.fb.bean.fbcollege.SpecialtyCourse;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReserveSettingService extends FreebaoHttpRequest {

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback nothing is reported, not even onUpdateUI.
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
		// Runs after any of the three branches and also for a result outside 1 to 3, so the UI
		// refresh happens whenever a callback exists.
		mCallback.onUpdateUI(mRequestCode);
	}
	
	public GetReserveSettingService(Context context, String url, int myRequestCode) {
		super(context, url, myRequestCode);
	}
	
	public GetReserveSettingService(Context context, String url, int myRequestCode, IFreebaoCallback callback) {
		super(context, url, myRequestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		
		HashMap<String,String> map = new HashMap<String, String>();
		// args must hold at least three entries; fewer throws ArrayIndexOutOfBoundsException here,
		// before any field is added.
		LogUtil.logI("id="+args[0]+" "+args[1]+" "+args[2]); 
		String passId = args[0];
		map.put("passId", passId);
		String studentId = args[1];
		// The second argument is sent as query.teacherId.
		map.put("query.teacherId", studentId);
		String dateSeg = args[2];
		map.put("query.dateFlag", dateSeg);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		LogUtil.logI("getSetting=" + result);
		
		// Replaces items on every parse, so onPostExecute reports only this reply; the list always
		// holds exactly one map.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject jo = JSONUtils.parseJSONOjbect(result);
		Boolean status =JSONUtils.getBoolean(jo,"OK");
	    data.put("status", status);
	    if(status){
	    	int viewType = JSONUtils.getInteger(jo,"result/bookingInfo/viewType");
	    	// Only the first profession entry is read, so langs holds at most one language. When
	    	// the array is missing or empty, teachCourses stays a SpecialtyCourse with no lang or
	    	// courses set.
	    	JSONArray lang = JSONUtils.getArray(jo,"result/bookingInfo/teacherProfessions");
	    	ArrayList<String> langs = new ArrayList<String>();
	    	SpecialtyCourse teachCourses = new SpecialtyCourse();
    		 if(lang!=null&&lang.length()>0){
    			 JSONObject courseInfo = lang.getJSONObject(0);
    			 String langTemp= JSONUtils.getString(courseInfo, "lang");
    			 langs.add(langTemp);
    			 JSONArray courses = JSONUtils.getArray(courseInfo, "courseCategories");
    			 ArrayList<String> coursesTemp = new ArrayList<String>();
    			 for(int j = 0;j<courses.length();j++){
    				 String courseTemp = courses.getString(j);
    				 coursesTemp.add(courseTemp);
    			 }
    			 teachCourses.setLang(langTemp);
    			 teachCourses.setCourses(coursesTemp);
    		 }
	    	JSONArray ja = JSONUtils.getArray(jo,"result/bookingInfo/datas");
	    	ArrayList<ReserveCourse> reserveCourses = new ArrayList<ReserveCourse>();
			if(ja!=null&&ja.length()>0){
				// timeSetted is true as soon as datas has an entry, even if that entry's itemList
				// is empty; in that case reserveCourses stays empty.
				data.put("timeSetted", true);
				// only the first date entry is read
	    		JSONObject jo_i = ja.getJSONObject(0);
	    		String  dateSeg = JSONUtils.getString(jo_i,"dateSeg");
	    		JSONArray itemList = JSONUtils.getArray(jo_i,"itemList");
	    		if(itemList!=null&&itemList.length()>0){
	    			for(int j = 0;j<itemList.length();j++){
			    		JSONObject jo_ii = itemList.getJSONObject(j);
			    		String  timeSeg = JSONUtils.getString(jo_ii,"timeSeg");
	    		         int 	bookStatus = JSONUtils.getInteger(jo_ii,"bookStatus");
	    		         int role = -1;
	    		         int reserveId = -1;
	    		         String  facePath = null ;
	    		         String  name = null ;
	    		         String  courseContent = null;
	    		         boolean isStuSelf = false ;
	    		         // Detail fields are read only for bookStatus 1 or 2, and any other status
	    		         // keeps the defaults. For example, bookStatus 0 yields role -1, reserveId
	    		         // -1, a null face path, name and course, and isStuSelf false.
	    		         if(bookStatus == 1||bookStatus == 2){
	    		        	 role = JSONUtils.getInteger(jo_ii,"detail/role");
	    		        	 reserveId=JSONUtils.getInteger(jo_ii,"detail/bookingId");
	    		        	 facePath = JSONUtils.getString(jo_ii,"detail/facePath");
	    		        	 name  = JSONUtils.getString(jo_ii,"detail/realName");
	    		        	 courseContent = JSONUtils.getString(jo_ii,"detail/courseCategory");
	    		        	 isStuSelf = JSONUtils.getBoolean(jo_ii,"detail/isSelf");
	    		         }
	    		         ReserveCourse   reserveCourse = new  ReserveCourse();
	    		         // Every slot gets the date of the first entry, so all ReserveCourse
	    		         // objects in one reply share one dateSeg.
	    		         reserveCourse.setReserveDate(dateSeg);
	    		         reserveCourse.setRole(role);
	    		         reserveCourse.setReserveId(reserveId);
	    		         reserveCourse.setFacePath(facePath);
	    		         reserveCourse.setName(name);
	    		         reserveCourse.setCourseContent(courseContent);
	    		         reserveCourse.setTimeSeg(timeSeg);
	    		         reserveCourse.setStuSelf(isStuSelf);
	    		         reserveCourse.setReserveStatus(bookStatus);
	    		         reserveCourses.add(reserveCourse);
			    	}
	    		}
			}else{
				data.put("timeSetted", false);
			}
			// These four keys are added on success only, so callers must check status before
			// reading them.
			data.put("viewType", viewType);
			data.put("langs", langs);
		    data.put("teachCourses", teachCourses);
		    data.put("reserveCourses", reserveCourses);
	    }else{
	    	int errorCode = JSONUtils.getInteger(jo, "errorCode");
	    	data.put("errorCode", errorCode);
	    }
	    items.add(data);
		return items;
	}

}
