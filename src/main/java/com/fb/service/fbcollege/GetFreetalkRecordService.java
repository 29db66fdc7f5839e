/*
 * Loads one page of a student's free-talk class records and returns them as CourseRecord objects
 * inside a one-item list of maps. initRequestData sets the student, course category and paging
 * parameters, parseResultJson fills the shared items field, and onPostExecute passes it to the
 * callback by result code. Only a reply for page 1 is also copied into the local class-record
 * cache as string maps; later pages are returned without caching.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.CourseRecord;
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

public class GetFreetalkRecordService extends FreebaoHttpRequest {

	public GetFreetalkRecordService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetFreetalkRecordService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		// args must hold five entries in this order: pass id, student id, course category, page
		// size, page number.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", args[0]);
		params.put("query.studentId", args[1]);
		params.put("query.courseCategory", args[2]);
		params.put("pageSize", args[3]);
		params.put("pageNumber", args[4]);
		
		return params;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String resultJson)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> resultDataItem = new HashMap<String,Object>();
		JSONObject result = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(result, "OK");
		resultDataItem.put("status", status);
		if (status) {
			// The paging values come from the reply, not the request, and curPage decides the
			// caching below.
			int curPage = JSONUtils.getInteger(result, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(result, "result/pageSize");
			int totalPage = JSONUtils.getInteger(result, "result/totalPage");
			resultDataItem.put("curPage", curPage);
			resultDataItem.put("pageSize", pageSize);
			resultDataItem.put("totalPage", totalPage);
			
			JSONArray datas = JSONUtils.getArray(result, "result/datas");
			ArrayList<CourseRecord> courseRecordList = new ArrayList<CourseRecord>();
			ArrayList<HashMap<String, String>> classRecordList = new ArrayList<HashMap<String, String>>();
			// A missing or JSON-null datas array leaves recordList empty.
			if (datas != null && datas != JSONObject.NULL) {
				for (int i = 0; i < datas.length(); i++) {
					String id = JSONUtils.getString(datas.getJSONObject(i), "id");
					String courseCategory = JSONUtils.getString(datas.getJSONObject(i), "courseCategory");
					String createTime = JSONUtils.getString(datas.getJSONObject(i), "createTime");
					String facepath = JSONUtils.getString(datas.getJSONObject(i), "facepath");
					String realName = JSONUtils.getString(datas.getJSONObject(i), "real_name");
					int teacherAssessed = JSONUtils.getInteger(datas.getJSONObject(i), "teacherAssessed");
					int studentAssessed = JSONUtils.getInteger(datas.getJSONObject(i), "studentAssessed");
					String comment = JSONUtils.getString(datas.getJSONObject(i), "comment");
					int title = JSONUtils.getInteger(datas.getJSONObject(i), "title");
					
					CourseRecord courseRecord = new CourseRecord();
					courseRecord.setCourseId(id);
					courseRecord.setCourseContent(courseCategory);
					courseRecord.setTime(createTime);
					courseRecord.setFacePath(facepath);
					courseRecord.setTeacherName(realName);
					// Assessment flags arrive as integers, and any non-zero value means assessed,
					// so 2 also counts as true.
					courseRecord.setTeacherAssessed(teacherAssessed != 0);
					courseRecord.setStudentAssessed(studentAssessed != 0);
					courseRecord.setComment(comment);
					courseRecord.setTitle(title);
					// Every record from this request is marked as free talk.
					courseRecord.setFreetalk(true);
					courseRecordList.add(courseRecord);
					
					// Cache rows are built only for page 1, with studentId and score left empty
					// and isFreetalk set to the string "1".
					if (curPage == 1) {
						HashMap<String, String> classRecord = new HashMap<String, String>();
						classRecord.put("id", id);
						classRecord.put("courseCategory", courseCategory);
						classRecord.put("facePath", facepath);
						classRecord.put("createTime", createTime);
						classRecord.put("studentId", "");
						classRecord.put("realName", realName);
						classRecord.put("score", "");
						classRecord.put("isFreetalk", 1 + "");
						// The cache keeps the raw integer flags as text, so 2 stays "2", unlike
						// the booleans in CourseRecord.
						classRecord.put("teacherAssessed", teacherAssessed + "");
						classRecord.put("studentAssessed", studentAssessed + "");
						classRecord.put("comment", comment);
						classRecordList.add(classRecord);
					}
				}
			}
			
			resultDataItem.put("recordList", courseRecordList);
			// Page 1 is written to the cache even when it holds no records, passing 2 as the first
			// argument.
			if (curPage == 1) {
				DictionaryOpenHelper.insertClassRecordCache(2, classRecordList, mContext);
			}
		} else {
			// A failed reply yields a map holding only status and errorCode, with no paging values
			// or records.
			int errorCode = JSONUtils.getInteger(result, "errorCode");
			resultDataItem.put("errorCode", errorCode);
		}
		
		items.add(resultDataItem);
		return items;
	}

	@Override
	protected void onPostExecute(Integer parseJsonCode) {
		if (null == mCallback) {
			return;
		}
		// Codes 1 to 3 pick success, error or exception, and onUpdateUI is called afterwards
		// whenever a callback is set.
		if (parseJsonCode == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (parseJsonCode == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (parseJsonCode == 3) {
			mCallback.onException(mRequestCode, message);
		}

		mCallback.onUpdateUI(mRequestCode);
	}

}
