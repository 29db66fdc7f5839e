/*
 * Fetches the data needed before a regular lesson starts and hands it to a callback.
 * initRequestData builds the query for either a teacher or a student. parseResultJson turns the
 * reply into a one-element list whose map holds the status plus course, default-course and
 * class-video entries, and writes any class-video record into the local playback cache.
 * onPostExecute passes the shared items list or message to the callback under mRequestCode for
 * result codes 1, 2 and 3.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.CourseSimpleModel;
import com.fb.db.DictionaryOpenHelper;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 课程开始前获取的数据 */

public class BeforeStartNormalCourseService extends FreebaoHttpRequest {

	public BeforeStartNormalCourseService(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public BeforeStartNormalCourseService(Context context, String url,
			int requestCode, IFreebaoCallback listener) {
		super(context, url, requestCode, listener);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback nothing is reported; with one, onUpdateUI follows every outcome,
		// including codes outside 1 to 3.
		if (mCallback==null) {
			return;
		}
		//更新UI
		if (result==1) {  //请求成功
			//业务数据返回
			mCallback.onSuccess(mRequestCode, items);
		}else if (result==2) { //请求错误
			//业务错误，传递错误码
			mCallback.onError(mRequestCode, items);
			
		}else if (result==3) {  //请求异常
			//数据获取异常
			mCallback.onException(mRequestCode, message);
			
		}
		//更新UI
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqDatas = new HashMap<String, String>();
		reqDatas.put("passId", params[0]);
		// A params[1] equal to "0" sends params[2] as the teacher id; any other value sends it as
		// the student id, and a null params[1] throws.
		if (params[1].equals("0" )) {
			reqDatas.put("query.teacherId", params[2]);
		}else{
			reqDatas.put("query.studentId", params[2]);
		}
		return reqDatas;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String retString)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> retMap = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(retString);
		Boolean retStatus =  JSONUtils.getBoolean(jsonObject, "OK");
		retMap.put("status", retStatus);
		// "en" is the default lesson language, replaced below by the lang of the first course
		// group when the list is non-empty.
		retMap.put("teaLang", "en");//什么语言 科目的语言
		if (retStatus) {
			try {
				JSONArray courseArrays=JSONUtils.getArray(jsonObject, "result/data/courseCategories");
				ArrayList<CourseSimpleModel> datas=new ArrayList<CourseSimpleModel>();
				if (courseArrays!=null&&courseArrays.length()>0) {
						for (int i = 0; i < courseArrays.length(); i++) {
							CourseSimpleModel model=new CourseSimpleModel();
							List<String> noList=new ArrayList<String>();
							String lang=JSONUtils.getString(courseArrays.getJSONObject(i), "lang");
							JSONArray categories=JSONUtils.getArray(courseArrays.getJSONObject(i), "categories");
							if (categories!=null&&categories.length()>0) {
								for (int j = 0; j < categories.length(); j++) {
									// Each category is prefixed with its group's language, so lang
									// "en" with categories [1, 2] gives "en:1" and "en:2".
									noList.add(lang+":"+categories.get(j));
								}
							}
							model.setLang(lang);
							model.setCategories(noList);
							datas.add(model);
							if (i==0) {
								retMap.put("teaLang", JSONUtils.getString(courseArrays.getJSONObject(i), "lang"));
							}
						}
					// courseModels is put only when at least one group exists, so readers must
					// allow it to be absent.
					retMap.put("courseModels", datas);
				}
				HashMap<String, Object> defaultMap = null;
				Object defaultObj = JSONUtils.get(jsonObject, "result/data/defCourseCategory");
				// A JSON null default course leaves defaltCourse mapped to null; the booking times
				// and remainingSec are added only when isBooking is true.
				if (JSONObject.NULL != defaultObj) {
					JSONObject defaultJSON = (JSONObject) defaultObj;
					boolean isReserve = JSONUtils.getBoolean(defaultJSON, "isBooking");
					String defaultlang = JSONUtils.getString(defaultJSON, "lang");
					String defaultCourseCategory = JSONUtils.getString(defaultJSON, "courseCategory");
					defaultMap = new HashMap<String, Object>();
					defaultMap.put("isReserve", isReserve);
					defaultMap.put("lang", defaultlang);
					defaultMap.put("courseContent", defaultCourseCategory);
					if(isReserve){
						String bookTime = JSONUtils.getString(defaultJSON, "bookTime");
						String serverTime = JSONUtils.getString(defaultJSON, "serverTime");
						String bindingEnd = JSONUtils.getString(defaultJSON, "bindingEnd");
						int remainingSec = JSONUtils.getInteger(defaultJSON, "remainingSec");
						defaultMap.put("remainingSec", remainingSec);
						defaultMap.put("bookTime", bookTime);
						defaultMap.put("serverTime", serverTime);
						defaultMap.put("bindingEnd", bindingEnd);
					}
				}
				retMap.put("defaltCourse", defaultMap);
				Object obj = JSONUtils.get(jsonObject, "result/data/classVid");
				HashMap<String, Object> map = null;
				if (JSONObject.NULL != obj){
					JSONObject json2 = (JSONObject)obj;
					int level = JSONUtils.getInteger(json2, "level");
					int lesson = JSONUtils.getInteger(json2, "lesson");
					String id = JSONUtils.getString(json2, "id"); 
					String courseCategory = JSONUtils.getString(json2, "courseCategory");
					String url = JSONUtils.getString(json2, "url");
					String realName = JSONUtils.getString(json2, "realName");
					String mp4Url = JSONUtils.getString(json2, "mp4Url");
					map = new HashMap<String, Object>();
					map.put("level", level);
					map.put("lesson", lesson);
					map.put("courseCategory", courseCategory);
					map.put("url", url);
					map.put("realName", realName);
					map.put("id", id);
					map.put("mp4Url", mp4Url);
					// The class-video map is stored in the local playback cache as well as
					// returned under clsCourse, which stays null when classVid is JSON null.
					DictionaryOpenHelper.insertClassPlaybackCache(map,mContext);
				}
				retMap.put("clsCourse", map);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while reading the success payload, including one from the cache
				// write, is rethrown as a JSONException carrying the original exception's text, so
				// the caller sees a single exception type.
				throw new JSONException(String.valueOf(e));
			}
		}else{
			// On a false status only errorCode is added next to status.
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			retMap.put("errorCode", errorCode);
		}
		items.add(retMap);
		return items;
	}


}
