/*
 * Loads one page of the courses tied to a teacher and course category, mapping each entry of
 * result/datas to a StuCourse. initRequestData sends passId, query.teacherId,
 * query.courseCategory, pageSize and pageNumber. parseResultJson puts the paging values and a
 * datas list into a single map in items, and onPostExecute passes items to the callback picked by
 * the result code. Unlike the suites service, nothing here catches per entry, so one failing entry
 * propagates out of parseResultJson.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.StuCourse;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrentCoursesService extends FreebaoHttpRequest {
	private int role = -1;

	public GetCurrentCoursesService(Context context, String url, int what) {
		super(context, url, what);
	}

	public GetCurrentCoursesService(Context context, String url, int what, IFreebaoCallback callback) {
		super(context, url, what, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// No callback means nothing is reported. Otherwise 1, 2 and 3 pick onSuccess, onError and
		// onException, followed by onUpdateUI for any code.
		if (mCallback == null) {
			return;
		} else if (result == 1) {
			mCallback.onSuccess(this.mRequestCode, this.items);
		} else if (result == 2) {
			mCallback.onError(this.mRequestCode, this.items);
		} else if (result == 3) {
			mCallback.onException(this.mRequestCode, message);
		}
		mCallback.onUpdateUI(this.mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// params needs at least six entries. Index 0 is passId, and indices 2 to 5 give teacher
		// id, course category, page size and page number; index 1 is not sent.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("passId", params[0]);
		dataMap.put("query.teacherId", params[2]);
		dataMap.put("query.courseCategory", params[3]);
		dataMap.put("pageSize", params[4]);
		dataMap.put("pageNumber", params[5]);
		return dataMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		item.put("status", status);
		if (status) {
			// The server's paging values are copied into the map, with pageNumber renamed to
			// curPage while pageSize and totalPage keep their names.
			int pageNumber = JSONUtils.getInteger(jsonObject, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(jsonObject, "result/pageSize");
			int totalPage = JSONUtils.getInteger(jsonObject, "result/totalPage");
			item.put("curPage", pageNumber);
			item.put("pageSize", pageSize);
			item.put("totalPage", totalPage);
			JSONArray jsonArray = JSONUtils.getArray(jsonObject, "result/datas");
			// If datas is absent, the map holds status and the paging values only.
			if (jsonArray != null && jsonArray != JSONObject.NULL) {
				ArrayList<StuCourse> courses = new ArrayList<StuCourse>();
				// With no try around the loop, any entry that fails to parse throws out of
				// parseResultJson. items stays empty because items.add below is never reached.
				for (int i = 0; i < jsonArray.length(); i++) {
					String fbCourses = JSONUtils.getString(jsonArray.getJSONObject(i), "SCoursesCount");
					String age = JSONUtils.getString(jsonArray.getJSONObject(i), "age");
					String curCourse = JSONUtils.getString(jsonArray.getJSONObject(i), "courseCategory");
					String courseRecord = JSONUtils.getString(jsonArray.getJSONObject(i), "coursesCount");
					String facePath = JSONUtils.getString(jsonArray.getJSONObject(i), "facePath");
					String gender = JSONUtils.getString(jsonArray.getJSONObject(i), "gender");
					String goals = JSONUtils.getString(jsonArray.getJSONObject(i), "goals");
					String courseId = JSONUtils.getString(jsonArray.getJSONObject(i), "id");
					boolean isBooking = JSONUtils.getBoolean(jsonArray.getJSONObject(i), "isBooking");
					boolean isFreetalk = JSONUtils.getBoolean(jsonArray.getJSONObject(i), "isFreetalk");
					String lastUpdate = JSONUtils.getString(jsonArray.getJSONObject(i), "lastUpdate");
					String lesson = JSONUtils.getString(jsonArray.getJSONObject(i), "lesson");
					String level = JSONUtils.getString(jsonArray.getJSONObject(i), "level");
					// A level or lesson of "0" is replaced by an empty string, and other values
					// pass through unchanged.
					if (level.equals("0")) {
						level = "";
					}
					if (lesson.equals("0")) {
						lesson = "";
					}
					String realName = JSONUtils.getString(jsonArray.getJSONObject(i), "realName");
					String studentId = JSONUtils.getString(jsonArray.getJSONObject(i), "studentId");
					String userId = JSONUtils.getString(jsonArray.getJSONObject(i), "userId");

					String profession = JSONUtils.getString(jsonArray.getJSONObject(i), "profession");
					// The slash path reaches into the nested latestCommentInfo object for the
					// latest teacher name and comment.
					String teacherName = JSONUtils.getString(jsonArray.getJSONObject(i), "latestCommentInfo/teacherName");
					String comment = JSONUtils.getString(jsonArray.getJSONObject(i), "latestCommentInfo/comment");

					StuCourse stuCourse = new StuCourse();
					stuCourse.setFbCourses(fbCourses);
					stuCourse.setAge(age);
					stuCourse.setCurCourse(curCourse);
					stuCourse.setCourseRecord(courseRecord);
					stuCourse.setFacePath(facePath);
					stuCourse.setGender(gender);
					stuCourse.setGoals(goals);
					stuCourse.setCourseId(courseId);
					// Several fields are renamed on the bean: isBooking becomes reserve,
					// lastUpdate becomes startTime, level becomes oralLevel and profession becomes
					// occupation.
					stuCourse.setReserve(isBooking);
					stuCourse.setFreetalk(isFreetalk);
					stuCourse.setStartTime(lastUpdate);
					stuCourse.setLesson(lesson);
					stuCourse.setOralLevel(level);
					stuCourse.setName(realName);
					stuCourse.setStudentId(studentId);
					stuCourse.setUserId(userId);
					stuCourse.setOccupation(profession);
					stuCourse.setLatestTeacher(teacherName);
					stuCourse.setLatestComment(comment);
					courses.add(stuCourse);
				}
				// datas is an empty list when the page has no entries.
				item.put("datas", courses);
			}
		} else {
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);

		return items;
	}
}
