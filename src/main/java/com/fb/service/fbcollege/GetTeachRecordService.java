/*
 * Requests one page of a teacher's class records and converts each entry into a TeachRecord whose
 * ids and counts are held as text. On page 1 it also writes the entries to the local class-record
 * cache under type 0. initRequestData fixes the five positional parameters, and parseResultJson
 * fills items with one result map and performs the cache write. onPostExecute then delivers items
 * or message to the callback.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.TeachRecord;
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

/**
 * 获取老师上课记录
 */
public class GetTeachRecordService extends FreebaoHttpRequest {
	public GetTeachRecordService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetTeachRecordService(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// Needs five params in this order: passId, teacher id, page size, page number and assess
		// flag. Fewer throws ArrayIndexOutOfBoundsException.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);
		data.put("query.teacherId", params[1]);
		data.put("pageSize", params[2]);
		data.put("pageNumber", params[3]);
		data.put("assessFlag", params[4]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String resultJson) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");

		item.put("status", status);
		if (status) {
			// The server's pageNumber, not the requested one, decides below whether rows are
			// cached. It is exposed as "curPage".
			int pageNumber = JSONUtils
					.getInteger(jsonObj, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(jsonObj, "result/pageSize");
			int totalPage = JSONUtils.getInteger(jsonObj, "result/totalPage");
			item.put("curPage", pageNumber);
			item.put("pageSize", pageSize);
			item.put("totalPage", totalPage);

			JSONArray jsonArray = JSONUtils
					.getArray(jsonObj, "result/datas");
			ArrayList<TeachRecord> recordList = new ArrayList<TeachRecord>();

			// 数据库缓存
			ArrayList<HashMap<String, String>> cacheValues = new ArrayList<HashMap<String, String>>();
			// A Java null or the JSON null sentinel yields an empty recordList. On page 1 an empty
			// cacheValues list is still inserted.
			if (jsonArray != null && jsonArray != JSONObject.NULL) {
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					// 注意ID的类型
					int id = JSONUtils.getInteger(jsonArray.getJSONObject(i), "id");
					String courseCategory = JSONUtils.getString(jsonArray.getJSONObject(i),
							"courseCategory");
					String facePath = JSONUtils.getString(jsonArray.getJSONObject(i),
							"facepath");
					String createTime = JSONUtils.getString(jsonArray.getJSONObject(i),
							"createTime");
					int studentId = JSONUtils.getInteger(jsonArray.getJSONObject(i),
							"studentId");
					String real_name = JSONUtils.getString(jsonArray.getJSONObject(i),
							"real_name");
					String score = JSONUtils.getString(jsonArray.getJSONObject(i),
							"score");
					boolean isFreetalk = JSONUtils.getBoolean(jsonArray.getJSONObject(i),
							"isFreetalk");
					
					int studentAssessed = JSONUtils.getInteger(
							jsonArray.getJSONObject(i), "studentAssessed");
					int teacherAssessed = JSONUtils.getInteger(
							jsonArray.getJSONObject(i), "teacherAssessed");
					// The record comment comes from the "scomment" field, not "comment".
					String comment = JSONUtils.getString(jsonArray.getJSONObject(i),
							"scomment");
					TeachRecord recordData = new TeachRecord();
					recordData.setId(id+"");
					recordData.setCourseContent(courseCategory);
					recordData.setFacePath(facePath);
					recordData.setTime(createTime);
					recordData.setStudentId(studentId + "");
					recordData.setStudentName(real_name);
					// Concatenating a null score gives the text "null" in the bean, while the
					// cache row stores the raw value.
					recordData.setScore(score+"");
					recordData.setFreetalk(isFreetalk);
					// Unlike GetStudyRecordService, the assessed counts stay numeric text here
					// instead of becoming booleans.
					recordData.setTeacherAssessed(teacherAssessed + "");
					recordData.setStudentAssessed(studentAssessed + "");
					recordData.setComment(comment);
					recordList.add(recordData);
					
					//只缓存第一页数据
					if (pageNumber == 1) {
						// 将上课记录信息存入数据库
						HashMap<String, String> cacheData = new HashMap<String, String>();
						cacheData.put("id", id+"");
						cacheData.put("courseCategory", courseCategory);
						cacheData.put("facePath", facePath);
						cacheData.put("createTime", createTime);
						cacheData.put("studentId", studentId+"");
						cacheData.put("realName", real_name);
						cacheData.put("score", score);
						// The cache inverts the flag: a free-talk record is stored as "0" and any
						// other as "1". That "1" is what GetStudyRecordService writes for its
						// records.
						cacheData.put("isFreetalk", isFreetalk ? "0" : "1");
						cacheData.put("teacherAssessed", teacherAssessed + "");
						cacheData.put("studentAssessed", studentAssessed + "");
						cacheData.put("comment", comment);
						cacheValues.add(cacheData);
					}
				}
			}	
			//将网络获取到的第一页数据存入缓存数据库（0：老师记录）
			if (pageNumber == 1) {
				// Type 0 keeps teacher rows apart from the student rows GetStudyRecordService
				// inserts with 1. For later pages no insert happens.
				DictionaryOpenHelper.insertClassRecordCache(0, cacheValues, mContext);
			}
			item.put("recordList", recordList);
		} else {
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A null callback skips delivery and onUpdateUI. A result outside 1 to 3 reaches only
		// onUpdateUI, and the exception branch sends the inherited message rather than items.
		if (mCallback == null) {
			return;
		}
		// 1：成功，2：错误，3：异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}
}
