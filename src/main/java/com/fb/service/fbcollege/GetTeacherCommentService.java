/*
 * Fetches one page of comment records for a teacher and turns the JSON reply into a single result
 * map that is handed to the caller's callback. initRequestData builds the form fields from
 * positional arguments, and parseResultJson fills the inherited items list. onPostExecute then
 * reports items, or the inherited message, through mCallback according to the integer result code.
 * parseResultJson must have run before a success or error code is reported, since both hand over
 * the items it built.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生点评记录接口
 */
public class GetTeacherCommentService extends FreebaoHttpRequest {

	public GetTeacherCommentService(Context context, String url,
			int pRequestCode) {
		super(context, url, pRequestCode);
	}
	public GetTeacherCommentService(Context context, String url,
			int pRequestCode,IFreebaoCallback pCallback) {
		super(context, url, pRequestCode, pCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> requestData = new HashMap<String, String>();
        // Arguments are positional: passId, teacher id, page size, then page number; passing fewer
        // than four throws ArrayIndexOutOfBoundsException.
        requestData.put("passId", args[0]);//网站统一身份验证码（有则必传）
        requestData.put("query.teacherId", args[1]);//老师id
        requestData.put("pageSize", args[2]);//每页记录数
        requestData.put("pageNumber", args[3]);//当前页数
		return requestData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String pResultJson) throws JSonParseException, JSONException {
		// The shared items list is rebuilt on every parse, so the callback only ever sees the
		// latest reply, and it always holds exactly one map.
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> itemMap=new HashMap<String, Object>();
		//解析json
		JSONObject rootObject=JSONUtils.parseJSONOjbect(pResultJson);
		Boolean status=JSONUtils.getBoolean(rootObject,"OK");
		int curPage,pageSize,totalPage;
		String courseId, courseCategory, facePath, studentId,
				realName,scomment, score,scommentTime;
		boolean isFreetalk;

		// The status key is written before branching, so both the success map and the failure map
		// carry it.
		itemMap.put("status", status);
		if(status){
			ArrayList<TeachingTeamInfo> dataList=null;
			TeachingTeamInfo info=null;
			// The paging numbers are copied from the result object into the map keys curPage,
			// pageSize and totalPage for the caller.
			curPage=JSONUtils.getInteger(rootObject, "result/pageNumber");
			pageSize=JSONUtils.getInteger(rootObject, "result/pageSize");
            totalPage=JSONUtils.getInteger(rootObject, "result/totalPage");
			itemMap.put("curPage", curPage);
			itemMap.put("pageSize", pageSize);
            itemMap.put("totalPage", totalPage);
			//解析查询结果
			JSONArray jsonArray=JSONUtils.getArray(rootObject, "result/datas");
			dataList=new ArrayList<TeachingTeamInfo>();
			// If the array is missing, dataList stays empty but is still stored, so on success the
			// dataList key is always present.
			if(jsonArray!=null && jsonArray!=JSONObject.NULL){
				for(int i=0;i<jsonArray.length();i++){
					// Each element's id is stored as the course id, and its scommentTime is stored
					// through setCommentTime.
					courseId=JSONUtils.getString(jsonArray.getJSONObject(i), "id");
					courseCategory=JSONUtils.getString(jsonArray.getJSONObject(i), "courseCategory");
					facePath=JSONUtils.getString(jsonArray.getJSONObject(i), "facePath");
					studentId=JSONUtils.getString(jsonArray.getJSONObject(i), "studentId");
                    realName=JSONUtils.getString(jsonArray.getJSONObject(i), "realName");
					score=JSONUtils.getString(jsonArray.getJSONObject(i), "score");
					scommentTime=JSONUtils.getString(jsonArray.getJSONObject(i), "scommentTime");
					String createTime=JSONUtils.getString(jsonArray.getJSONObject(i), "createTime");
					isFreetalk=JSONUtils.getBoolean(jsonArray.getJSONObject(i), "isFreetalk");
					scomment=JSONUtils.getString(jsonArray.getJSONObject(i), "scomment");
					info=new TeachingTeamInfo();
					info.setCourseId(courseId);
					info.setCourseCategory(courseCategory);
					info.setFacePath(facePath);
					info.setStudentId(studentId);
                    info.setRealName(realName);
					info.setScore(score);
					info.setCommentTime(scommentTime);
					info.setComment(scomment);
					dataList.add(info);
				}
			}
			itemMap.put("dataList", dataList);
		}else{
			// On failure the map holds errorCode instead of paging data and dataList.
			int errorCode=JSONUtils.getInteger(rootObject, "errorCode");
			itemMap.put("errorCode", errorCode);
		}
		items.add(itemMap);
		return items;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback nothing is reported, not even onUpdateUI.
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
		// onUpdateUI runs after whichever branch ran, and also for result codes other than 1, 2
		// and 3.
		mCallback.onUpdateUI(mRequestCode);
	}

}
