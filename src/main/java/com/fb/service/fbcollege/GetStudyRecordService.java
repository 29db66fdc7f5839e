/*
 * Requests one page of a student's course records and turns each JSON entry into a CourseRecord
 * for the caller. On page 1 it also writes the same entries to the local class-record cache.
 * initRequestData fixes the order of the five positional request parameters, and parseResultJson
 * fills the inherited items list with a single result map. The cache write happens inside
 * parseResultJson, so it is done before onPostExecute hands items to the callback.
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

/**
 * 获取学习记录请求
 */
public class GetStudyRecordService extends FreebaoHttpRequest {
	public GetStudyRecordService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetStudyRecordService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);
		data.put("query.studentId", params[1]);
		data.put("query.courseCategory", params[2]);
		data.put("pageSize", params[3]);
		data.put("pageNumber", params[4]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String resultJson) throws JSonParseException, JSONException {
		// items is replaced rather than cleared, so the callback receives the list from the latest
		// parse. It holds exactly one map, and that map's "status" key tells readers which other
		// keys exist.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");

		item.put("status", status);
		if (status) {
			// The page fields come from the response, not the request, so the server's pageNumber
			// decides caching below. It is exposed as "curPage".
			int pageNumber = JSONUtils
					.getInteger(jsonObj, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(jsonObj, "result/pageSize");
			int totalPage = JSONUtils.getInteger(jsonObj, "result/totalPage");
			item.put("curPage", pageNumber);
			item.put("pageSize", pageSize);
			item.put("totalPage", totalPage);

			JSONArray jsonArray = JSONUtils
					.getArray(jsonObj, "result/datas");
			ArrayList<CourseRecord> recordList = new ArrayList<CourseRecord>();

			// 数据库缓存
			ArrayList<HashMap<String, String>> cacheValues = new ArrayList<HashMap<String, String>>();
			// A Java null and the JSON null sentinel are both treated as an empty page. recordList
			// stays empty, and on page 1 an empty cacheValues list is still passed to the cache
			// insert.
			if (jsonArray != null && jsonArray != JSONObject.NULL) {
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					// 注意ID的类型
					String id = JSONUtils.getString(jsonArray.getJSONObject(i),
							"id");
					String courseCategory = JSONUtils.getString(
							jsonArray.getJSONObject(i), "courseCategory");
					String createTime = JSONUtils.getString(
							jsonArray.getJSONObject(i), "createTime");
					String facePath = JSONUtils.getString(
							jsonArray.getJSONObject(i), "facepath");
					String real_name = JSONUtils.getString(
							jsonArray.getJSONObject(i), "real_name");
					int teacherAssessed = JSONUtils.getInteger(
							jsonArray.getJSONObject(i), "teacherAssessed");
					int studentAssessed = JSONUtils.getInteger(
							jsonArray.getJSONObject(i), "studentAssessed");
					int level = JSONUtils.getInteger(jsonArray.getJSONObject(i),
							"level");
					int lesson = JSONUtils.getInteger(jsonArray.getJSONObject(i),
							"lesson");
					String comment = JSONUtils.getString(jsonArray.getJSONObject(i),
							"comment");
					String voc = JSONUtils.getString(jsonArray.getJSONObject(i),
							"voc");
					String grammer = JSONUtils.getString(jsonArray.getJSONObject(i),
							"grammer");
					String pron = JSONUtils.getString(jsonArray.getJSONObject(i),
							"pron");
					String perf = JSONUtils.getString(jsonArray.getJSONObject(i),
							"perf");
					CourseRecord swipeData = new CourseRecord();
					swipeData.setCourseId(id);
					swipeData.setCourseContent(courseCategory);
					swipeData.setTime(createTime);
					swipeData.setFacePath(facePath);
					swipeData.setTeacherName(real_name);
					// The assessed flags arrive as integers and any nonzero value becomes true (2
					// -> true, 0 -> false). The cache row below keeps the original number as text.
					swipeData.setTeacherAssessed(teacherAssessed!=0);
					swipeData.setStudentAssessed(studentAssessed!=0);
					swipeData.setLevel(level);
					swipeData.setLesson(lesson);
					swipeData.setComment(comment);
					swipeData.setVoc(voc);
					swipeData.setGrammer(grammer);
					swipeData.setPron(pron);
					swipeData.setPerf(perf);
					// Student records are always title 0 and not free talk. The cache row writes
					// isFreetalk "1", the same value GetTeachRecordService writes for a
					// non-free-talk record.
					swipeData.setTitle(0);
					swipeData.setFreetalk(false);
					recordList.add(swipeData);

					// 只缓存第一页数据
					if (pageNumber == 1) {
						// 将上课记录信息存入数据库
						HashMap<String, String> cacheData = new HashMap<String, String>();
						cacheData.put("id", id);
						cacheData.put("courseCategory", courseCategory);
						cacheData.put("facePath", facePath);
						cacheData.put("createTime", createTime);
						// studentId and score are not read from this response, so they are written
						// as empty strings.
						cacheData.put("studentId", "");
						cacheData.put("realName", real_name);
						cacheData.put("score", "");
						cacheData.put("isFreetalk", "1");
						cacheData.put("teacherAssessed", teacherAssessed+"");
						cacheData.put("studentAssessed", studentAssessed+"");
						cacheData.put("level", level + "");
						cacheData.put("lesson", lesson + "");
						cacheData.put("comment", comment);
						cacheData.put("voc", voc);
						// The JSON field is read as "grammer" but cached under "grammar", and code
						// reading the cache must use the latter.
						cacheData.put("grammar", grammer);
						cacheData.put("pron", pron);
						cacheData.put("perf", perf);
						cacheValues.add(cacheData);
					}
				}
			}
			item.put("recordList", recordList);
			// 将网络获取到的第一页数据存入缓存数据库（1：学生记录）
			if (pageNumber == 1) {
				// Type 1 separates these rows from GetTeachRecordService, which passes 0. For any
				// later page no rows are collected and this insert is skipped.
				DictionaryOpenHelper
						.insertClassRecordCache(
								1,
								cacheValues, mContext);
			}
		} else {
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback nothing is delivered, not even onUpdateUI.
		if (mCallback == null) {
			return;
		}
		// 1：成功，2：错误，3：异常
		if (result == 1) {
			// Success and error both receive items, where an error map carries "errorCode". The
			// exception branch passes the inherited message instead.
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Runs after any branch, and also for a result outside 1 to 3, which gets no other call.
		mCallback.onUpdateUI(mRequestCode);
	}
}
