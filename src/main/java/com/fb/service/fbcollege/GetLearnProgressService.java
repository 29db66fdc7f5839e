/*
 * Fetches a student's level and lesson position for each course category and builds
 * LearningProgressModel objects from them. For each entry, the next level and lesson are also
 * computed with getHigherLevel and getHigherLesson. On an "OK" reply the raw numbers are written
 * to a local cache through DictionaryOpenHelper under the key "1" before the model list is stored
 * as "datas". A failed reply stores errorCode instead. items then carries the single map to
 * onPostExecute for dispatch.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.LearningProgressModel;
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
 * 获取学生自己课程跟进计划
 */
public class GetLearnProgressService extends FreebaoHttpRequest {
	public GetLearnProgressService(Context context, String httpUrl, int requestCode) {
		super(context, httpUrl, requestCode);
	}

	public GetLearnProgressService(Context context, String httpUrl,
								   int requestCode, IFreebaoCallback freebaoCallback) {
		super(context, httpUrl, requestCode, freebaoCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		// params must hold three values: passId, the student id and the levelInfoFlag value, in
		// that order.
		map.put("grade.studentId", params[1]);
		map.put("levelInfoFlag", params[2]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject jsonObj = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");
		map.put("status", status);
		if (status) {
			JSONArray data = JSONUtils.getArray(jsonObj, "result/data/levelInfos");
			ArrayList<LearningProgressModel> datas = new ArrayList<LearningProgressModel>();
			ArrayList<HashMap<String, Object>> cacheDatas = new ArrayList<HashMap<String, Object>>();
			// When the array is absent, both lists stay empty; the cache write below still runs,
			// with an empty list.
			if (data != null && data != JSONObject.NULL) {
				for (int i = 0; i < data.length(); i++) {
					LearningProgressModel model = new LearningProgressModel();
					HashMap<String, Object> cacheModel = new HashMap<String, Object>();
					String courseCategory = JSONUtils.getString(data.getJSONObject(i), "courseCategory");
					int lesson = JSONUtils.getInteger(data.getJSONObject(i), "lesson");
					int level = JSONUtils.getInteger(data.getJSONObject(i), "level");
					int maxLevel = JSONUtils.getInteger(data.getJSONObject(i), "maxLevel");
					int lessonPerLevel = JSONUtils.getInteger(data.getJSONObject(i), "lessonPerLevel");
					int availLevel = JSONUtils.getInteger(data.getJSONObject(i), "availLevel");
					int availLesson = JSONUtils.getInteger(data.getJSONObject(i), "availLesson");
					int lessonToAdd = JSONUtils.getInteger(data.getJSONObject(i), "lessonToAdd");
					model.setCourseCategory(courseCategory);
					model.setLesson(lesson);
					model.setLevel(level);
					model.setMaxLevel(maxLevel);
					model.setLessonPerLevel(lessonPerLevel);
					model.setAvailLesson(availLesson);
					model.setAvailLevel(availLevel);
					model.setLessonToAdd(lessonToAdd);
					//进行计算请参考方法
					model.setHigherLevel(getHigherLevel(level, lesson, availLevel, lessonToAdd));
					model.setHigherLesson(getHigherLesson(level, lesson, availLesson, lessonToAdd));
					datas.add(model);
					//缓存学生的水平等级信息
					cacheModel.put("courseCategory", courseCategory);
					cacheModel.put("lesson", lesson);
					cacheModel.put("level", level);
					cacheModel.put("maxLevel", maxLevel);
					cacheModel.put("lessonPerLevel", lessonPerLevel);
					cacheModel.put("availLevel", availLevel);
					cacheModel.put("availLesson", availLesson);
					cacheModel.put("lessonToAdd", lessonToAdd);
					cacheDatas.add(cacheModel);
				}
			}
			// Runs on every successful reply, before the map is returned; it uses the inherited
			// mContext.
			DictionaryOpenHelper.insertStudentLevelCache("1", cacheDatas, mContext);
			map.put("datas", datas);
		} else {
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			map.put("errorCode", errorCode);
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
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
		mCallback.onUpdateUI(mRequestCode);
	}

	/**
	 * <pre>
	 * higherLesson:
	 *    1.availLesson>0的情况：==availLesson；
	 *    2.lesson>0&&lesson<=5的情况：==lesson+1；
	 *    3.level=18的情况：==lesson；
	 *    4.其他情况：==1。
	 * </pre>
	 */
	private int getHigherLesson(int level, int lesson, int availLesson, int lessonToAdd) {
		int result = 1;
		if (lesson > 0
				&& lesson <= 5) {
			result = lesson + 1;
		} else if (level == 18) {
			result = lesson;
		} else {
			result = 1;
		}

		// Checked last, so a positive availLesson overrides every branch above; for example level
		// 4, lesson 3 and availLesson 2 gives 2, not 4.
		if (availLesson > 0) {
			result = availLesson;
		}
		return result;
	}

	/**
	 * <pre>
	 * higherLevel:
	 *    1.availLevel>0的情况：==availLevel；
	 *    2.availLevel<=0&&(lesson<=0||lesson>5)&&level!=18的情况：==level+1；
	 *    3.其他情况：==level。
	 * </pre>
	 */
	private int getHigherLevel(int level, int lesson, int availLevel, int lessonToAdd) {
		int result = level;
		// A positive availLevel wins outright; for example availLevel 7 with level 4 gives 7
		// regardless of lesson.
		if (availLevel > 0) {
			result = availLevel;
		} else if ((lesson <= 0
				|| lesson > 5)
				&& level != 18) {
			// For example level 4 and lesson 0 gives 5, and level 4 and lesson 5 falls to the else
			// branch and keeps 4.
			result = level + 1;
		} else {
			result = level;
		}
		return result;
	}

}
