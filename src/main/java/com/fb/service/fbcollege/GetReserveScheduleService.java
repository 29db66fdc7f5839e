/*
 * Loads a timetable of booking slots for a teacher or a student and reshapes it into ReserveCourse
 * objects plus summary values. initRequestData picks the id parameter by role and omits the target
 * teacher when it is "-1". parseResultJson reads the top-level specialties, then only the first
 * day in result/bookingInfo/datas. From each slot it takes the status and, for booked slots, the
 * detail block. Everything goes into one map in items, which onPostExecute hands to the callback
 * by result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.ReserveCourse;
import com.fb.bean.fbcollege.SpecialtyCourse;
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
 * 查老师课表 查学生课表
 */
public class GetReserveScheduleService extends FreebaoHttpRequest {

	public GetReserveScheduleService(Context context, String httpUrl,
			int requestCode) {
		super(context, httpUrl, requestCode);
	}

	public GetReserveScheduleService(Context context, String httpUrl,
			int requestCode, IFreebaoCallback freebaoCallback) {
		super(context, httpUrl, requestCode, freebaoCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		//0代表老师，其他代表学生
		if (params[1].equals("0")) {
			map.put("query.teacherId", params[2]);
		} else {
			map.put("query.studentId", params[2]);
		}
		//为-1时不传此参数
		if (!"-1".equals(params[3])) {
			map.put("query.toTeacherId", params[3]);
		}
		// dateFlag is always sent, so params[4] is required even when params[3] is "-1".
		map.put("query.dateFlag", params[4]);
		return map;
	}

	/**
	 * 根据服务器返回的json数据解析
	 * @param json json数据
	 * @return 列表集合
	 */
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject jsonObj = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");
		map.put("status", status);
		if (status) {
			// viewType and the specialties come from result/bookingInfo, while the three offset
			// and credit values sit directly under result.
			int viewType = JSONUtils.getInteger(jsonObj, "result/bookingInfo/viewType");
			int bindingOffset = JSONUtils.getInteger(jsonObj, "result/bindingOffset");
			int breakFbCredit = JSONUtils.getInteger(jsonObj, "result/breakFbCredit");
			int breakOffset = JSONUtils.getInteger(jsonObj, "result/breakOffset");
			JSONArray teacherProfessions = JSONUtils.getArray(jsonObj, "result/bookingInfo/teacherProfessions");
			ArrayList<String> langs = new ArrayList<String>();
			ArrayList<SpecialtyCourse> specialtyCourses = new ArrayList<SpecialtyCourse>();
			// langs and specialtyCourses start with the teacher-level specialties; per-slot
			// details add more entries to the same lists.
			if (teacherProfessions != null && teacherProfessions.length() > 0) {
				for (int i = 0; i < teacherProfessions.length(); i++) {
					SpecialtyCourse specialtyCourse = new SpecialtyCourse();
					JSONObject jo = teacherProfessions.getJSONObject(i);
					String lang = JSONUtils.getString(jo, "lang");
					langs.add(lang);
					JSONArray courseCategories = JSONUtils.getArray(jo, "courseCategories");
					ArrayList<String> coursesList = new ArrayList<String>();
					for (int k = 0; k < courseCategories.length(); k++) {
						coursesList.add(courseCategories.getString(k));
					}
					specialtyCourse.setLang(lang);
					specialtyCourse.setCourses(coursesList);
					specialtyCourses.add(specialtyCourse);
				}
			}
			// Both flags stay false when datas is missing or empty; stuSetted becomes true only if
			// the first day has at least one slot.
			boolean stuSetted = false;
			boolean timeSetted = false;
			JSONArray data = JSONUtils.getArray(jsonObj, "result/bookingInfo/datas");
			ArrayList<ReserveCourse> reserves = new ArrayList<ReserveCourse>();
			int isGu = 0;
			if (data != null && data.length() > 0) {
				// Only index 0 of datas is read, so any further days in the reply are ignored.
				JSONObject itemObj = data.getJSONObject(0);
				String dateSeg = JSONUtils.getString(itemObj, "dateSeg");
				// The third argument is the value used when timeSetted is missing.
				timeSetted = JSONUtils.getBoolean(itemObj, "timeSetted", false);
				JSONArray itemList = JSONUtils.getArray(itemObj, "itemList");
				if (itemList != null && itemList.length() > 0) {
					stuSetted = true;
					for (int i = 0; i < itemList.length(); i++) {
						JSONObject jo = itemList.getJSONObject(i);
						//代表第几节课
						String timeSeg = JSONUtils.getString(jo, "timeSeg");
						//代表当前课的状态
						int bookStatus = JSONUtils.getInteger(jo, "bookStatus");
						//代表当前课是否可以预约
						int clickable = JSONUtils.getInteger(jo, "clickable");

						// Slots without detail keep these defaults: role and bookingId -1, names
						// null and isStuSelf false.
						int role = -1;
						//当前的课程id
						int bookingId = -1;
						//头像的url
						String facePath = null;
						//名字
						String realName = null;
						//当前的课程
						String curCourse = null;
						//是否是自己
						boolean isStuSelf = false;
						//状态为1或2时才有详情；isGu未更新时沿用上一条的值
						if (bookStatus == 1 || bookStatus == 2) {
							role = JSONUtils.getInteger(jo, "detail/role");
							bookingId = JSONUtils.getInteger(jo, "detail/bookingId");
							// isGu lives outside the loop, so for slots with statuses 1 (isGu 1),
							// 0, 2 (isGu 0) the courses get 1, 1, 0, and the map's final "isGu" is
							// 0; with no detailed slot it stays 0.
							isGu = JSONUtils.getInteger(jo, "detail/isGu");
							facePath = JSONUtils.getString(jo, "detail/facePath");
							realName = JSONUtils.getString(jo, "detail/realName");
							curCourse = JSONUtils.getString(jo, "detail/courseCategory");
							isStuSelf = JSONUtils.getBoolean(jo, "detail/isSelf");
							JSONArray specArray = JSONUtils.getArray(jo, "detail/teacherProfessions");
							if (specArray != null && specArray.length() > 0) {
								for (int j = 0; j < specArray.length(); j++) {
									SpecialtyCourse specialtyCourse = new SpecialtyCourse();
									JSONObject specObj = specArray.getJSONObject(j);
									String langs2 = JSONUtils.getString(specObj, "lang");
									// Entries are appended without removing duplicates, so a
									// language taught in several slots appears several times in
									// langs and specialtyCourses.
									langs.add(langs2);
									JSONArray courseCategories2 = JSONUtils.getArray(specObj, "courseCategories");
									ArrayList<String> coursesList2 = new ArrayList<String>();
									for (int k = 0; k < courseCategories2.length(); k++) {
										coursesList2.add(courseCategories2.getString(k));
									}
									specialtyCourse.setLang(langs2);
									specialtyCourse.setCourses(coursesList2);
									specialtyCourses.add(specialtyCourse);
								}
							}
						}
						ReserveCourse reserveCourse = new ReserveCourse();
						// Every slot carries the dateSeg of the first day, since only that day is
						// parsed.
						reserveCourse.setReserveDate(dateSeg);
						reserveCourse.setRole(role);
						reserveCourse.setReserveId(bookingId);
						reserveCourse.setFacePath(facePath);
						reserveCourse.setName(realName);
						reserveCourse.setCourseContent(curCourse);
						reserveCourse.setTimeSeg(timeSeg);
						reserveCourse.setStuSelf(isStuSelf);
						reserveCourse.setReserveStatus(bookStatus);
						reserveCourse.setClickable(clickable);
						reserveCourse.setIsGu(isGu);
						reserves.add(reserveCourse);
					}
				}
			}
			// These keys are present only when "OK" is true; a failed reply carries just "status"
			// and "errorCode".
			map.put("stuSetted", stuSetted);
			map.put("timeSetted", timeSetted);
			map.put("viewType", viewType);
			map.put("bindingOffset", bindingOffset);
			map.put("breakFbCredit", breakFbCredit);
			map.put("breakOffset", breakOffset);
			map.put("langs", langs);
			map.put("reserveCourses", reserves);
			map.put("specialtyCourses", specialtyCourses);
			map.put("isGu", isGu);
		} else {
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			map.put("errorCode", errorCode);
		}
		//添加对象
		items.add(map);
		return items;
	}

	/**
	 * 处理解析完数据后的回调
	 * @param result 请求状态
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// No callback means neither the result nor onUpdateUI is delivered.
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Runs for every result value, so the UI refresh happens even when no branch above
		// matched.
		mCallback.onUpdateUI(mRequestCode);
	}

}
