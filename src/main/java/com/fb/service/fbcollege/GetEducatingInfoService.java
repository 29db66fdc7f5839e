/*
 * Requests a user's teaching profile and turns the JSON reply into a one-item list of maps for the
 * callback. initRequestData builds the pass id and user id parameters, parseResultJson fills the
 * shared items field, and onPostExecute hands that same field to the callback chosen by the parse
 * result code. A successful reply also has side effects beyond the returned list: live-video
 * settings go into the LiveConfig singleton, the student's vip type goes to shared preferences,
 * and the course catalogue goes to the local database.
 */
package com.fb.service.fbcollege;

import android.content.Context;
import android.text.TextUtils;

import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEducatingInfoService extends FreebaoHttpRequest {

	public GetEducatingInfoService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetEducatingInfoService(Context context, String url, int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		// args must hold at least two entries, pass id first and user id second, or indexing
		// throws ArrayIndexOutOfBoundsException.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("passId", args[0]);
		param.put("query.userId", args[1]);
		
		return param;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String resultJson)
			throws JSonParseException, JSONException {
		// items is replaced on every parse and onPostExecute reads this field, so both must run on
		// the same instance in that order.
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject result = JSONUtils.parseJSONOjbect(resultJson);
		// Every outcome adds exactly one map, and its status entry decides whether it carries the
		// success fields or only errorCode.
		Boolean status = JSONUtils.getBoolean(result, "OK");
		item.put("status", status);
		if (status) {
			// needUpdate is read before the try block, so it stays in the map even if a later step
			// throws.
			Boolean needUpdateCategory = JSONUtils.getBoolean(result, "result/courseCategories/needUpdate");
			item.put("needUpdate", needUpdateCategory);
			
			try {
				// 解析视频直播参数
				String tencentDate = JSONUtils.getString(result, "result/data/tencent");
				// Live settings are applied only when the tencent entry is non-empty, and the
				// string is parsed again as a JSON object before it reaches the shared LiveConfig
				// instance.
				if (!TextUtils.isEmpty(tencentDate)) {
					JSONObject jTencent = JSONUtils.parseJSONOjbect(tencentDate);
					LiveConfig.getInstance().setConfig(jTencent);
				}
				
				// 解析授课数量
				int role = JSONUtils.getInteger(result, "result/data/roleId"); 
				int teacherClassCount = JSONUtils.getInteger(result, "result/data/tTeachingCount");
				int studentClassCount = JSONUtils.getInteger(result, "result/data/sTeachingCount");
				// A default of -1 marks a missing student or teacher id, and the two -1 checks
				// below rely on it to skip that role's block.
				long studentId = JSONUtils.getInteger(result, "result/data/studentId", -1);
				long teacherId = JSONUtils.getInteger(result, "result/data/teacherId", -1);
				int minAssessTime = JSONUtils.getInteger(result, "result/data/minAssessTime");
				int freeTalkDuration = JSONUtils.getInteger(result, "result/data/freetalkDuration");
				int showAudition = JSONUtils.getInteger(result, "result/data/showAudition");
				String wcBulletUnitPrice = JSONUtils.getString(result, "result/data/wcBulletUnitPrice");
				
				long liveId = JSONUtils.getInteger(result, "result/data/anchorInfo/anchorId", -1);
				Boolean hasIdentifiedLive = JSONUtils.getBoolean(result, "result/data/anchorInfo/isIdentified", false);
				
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setRole(role);
				roleInfo.setTeaClassCount(teacherClassCount);
				roleInfo.setStuClassCount(studentClassCount);
				// Ids become strings by concatenation, so 42 becomes "42" and a missing id becomes
				// "-1".
				roleInfo.setStudentId(studentId + "");
				roleInfo.setTeacherId(teacherId + "");
				roleInfo.setLiveId(liveId + "");
				roleInfo.setIdentifiedLive(hasIdentifiedLive);
				roleInfo.setShowAudition(showAudition);
				roleInfo.setWcBulletUnitPrice(wcBulletUnitPrice);
				
				Course course = new Course();
				// Both durations are multiplied by 60 000, so 5 becomes 300000, the factor that
				// turns minutes into milliseconds.
				course.setMinAssessTime(minAssessTime * 60 * 1000);
				course.setFreetalkDuation(freeTalkDuration * 60 * 1000);
				// 如果用户有老师角色账户，则解析下面的数据
				if (teacherId != -1) {
					// 解析老师信息
					HashMap<String, Object> teacherInfo = new HashMap<String, Object>();
					int age = JSONUtils.getInteger(result, "result/data/teacherInfo/age");
					Boolean gender = JSONUtils.getBoolean(result, "result/data/teacherInfo/gender");
					String birthday = JSONUtils.getString(result, "result/data/teacherInfo/birthday");
					String name = JSONUtils.getString(result, "result/data/teacherInfo/realName");
					String graduated = JSONUtils.getString(result, "result/data/teacherInfo/university");
					String degree = JSONUtils.getString(result, "result/data/teacherInfo/degree");
					String email = JSONUtils.getString(result, "result/data/teacherInfo/email");
					//老师可授课的课程
					JSONArray teacherCourseCategories = JSONUtils.getArray(result, "result/data/teacherInfo/teacherCourseCategories");
					
					final String comma = ",";
					final String colon = ":";
					// Both strings get a leading comma before every entry and are trimmed once
					// after the loop. For
					// [{lang:"en",flag:1,categories:[3,5]},{lang:"fr",flag:0,categories:[2]}],
					// teachLanguage ends as "en" and curCourses as "en:3,en:5,fr:2".
					String teachLanguage = "";
					String curCourses = "";
					String keyId; //key 即为 lang:category
					
					// When the array is absent or empty, both strings stay empty.
					if (teacherCourseCategories !=JSONObject.NULL &&teacherCourseCategories.length()>0) {
						for (int i=0;i<teacherCourseCategories.length();i++) {
												
							JSONArray categories= JSONUtils
									.getArray(
											teacherCourseCategories.getJSONObject(i),
											"categories");
							
							String lang = JSONUtils.getString(teacherCourseCategories.getJSONObject(i), "lang");
							int flag = JSONUtils.getInteger(teacherCourseCategories.getJSONObject(i), "flag");
							// Only entries with flag 1 count as taught languages, but every
							// entry's categories are appended to curCourses.
							if (flag == 1) {
					
								teachLanguage += (comma + lang);
							}
							
							for (int j=0;j<categories.length();j++) {
								keyId = lang + colon + categories.getInt(j);
								curCourses += (comma + keyId);	
								
								
							}
							
					
						}
						
						// substring(comma.length()) drops exactly the one leading comma that the
						// loop put first.
						if (!FuncUtil.isStringEmpty(curCourses)) {
							// 有内容，则去除第一个逗号
							curCourses = curCourses.substring(comma.length());
						}

						if (!FuncUtil.isStringEmpty(teachLanguage)) {
							// 有内容，则去除第一个逗号
							teachLanguage = teachLanguage.substring(comma.length());
						}
						
					}else {
						teachLanguage = "";
						curCourses ="";
					}
									
					String graduateProfession = JSONUtils.getString(result, "result/data/teacherInfo/major");
					Boolean hasIdentifService = JSONUtils.getBoolean(result, "result/data/teacherInfo/isIdentified");
					int hasFullInfor = JSONUtils.getInteger(result, "result/data/teacherInfo/isAllInfoFilled");
					String titleCode = JSONUtils.getInteger(result, "result/data/teacherInfo/title") +"";
					// An unverified teacher gets the title "-1", whatever title the server sent.
					if(!hasIdentifService){
						titleCode = "-1";
					}
					teacherInfo.put("birthday", birthday);
					teacherInfo.put("realName", name);
					teacherInfo.put("degree", degree);
					teacherInfo.put("graduate", graduated);
					teacherInfo.put("email", email);
					teacherInfo.put("major", graduateProfession);
					teacherInfo.put("teachLanguage", teachLanguage);
					teacherInfo.put("curCourses", curCourses);
					teacherInfo.put("isIdentified", hasIdentifService);
					teacherInfo.put("gender", gender);
					teacherInfo.put("age", age);
					teacherInfo.put("title", titleCode);
					teacherInfo.put("isAllInfoFilled", hasFullInfor);
					item.put("teacherInfo", teacherInfo);
				}

				// 如果用户有学员角色账号，则解析下面的数据
				if (studentId != -1) {
					// 解析学员信息
					HashMap<String, Object> studentInfo = new HashMap<String, Object>();
					int age = JSONUtils.getInteger(result, "result/data/studentInfo/age");
					Boolean gender = JSONUtils.getBoolean(result, "result/data/studentInfo/gender");
					String name = JSONUtils.getString(result, "result/data/studentInfo/realName");
					String profession = JSONUtils.getString(result, "result/data/studentInfo/profession");
					Integer isVip = JSONUtils.getInteger(result, "result/data/studentInfo/vipType");
					
					// vipType is not put into studentInfo. It is only stored in the USERISVIP
					// preferences under the logged-in user's id, and commit writes it
					// synchronously.
					String isVipStr = isVip + "";
					mContext.getSharedPreferences("USERISVIP", Context.MODE_PRIVATE).edit()
					.putString(FuncUtil.getLoginUserId(mContext), isVipStr).commit();
					
					studentInfo.put("age", age);
					studentInfo.put("gender", gender);
					studentInfo.put("realName", name);
					// The profession value is exposed under the key occupation.
					studentInfo.put("occupation", profession);
									
					item.put("studentInfo", studentInfo);
				}

				// course and data are added only after both role blocks finish, so an exception in
				// either block leaves them out of the map.
				item.put("course", course);
				item.put("data", roleInfo);

				// 解析课程目录
				ArrayList<CourseLanguageModel> courseLangCats = new ArrayList<CourseLanguageModel>();  // 最终展示的课程目录
				JSONArray langs = JSONUtils.getArray(result, "result/courseCategories/langs");
				if (langs != null && langs != JSONObject.NULL) {
					for (int i = 0; i < langs.length(); i++) {
						CourseLanguageModel courseLangCat = new CourseLanguageModel();
						ArrayList<CourseCategoryModel> courseCats = new ArrayList<CourseCategoryModel>();
						String lang = (String) JSONUtils.getString(langs.getJSONObject(i), "lang");
						String enName = (String) JSONUtils.getString(langs.getJSONObject(i), "enName");
						String cnName = (String) JSONUtils.getString(langs.getJSONObject(i), "cnName");
						String desp = (String) JSONUtils.getString(langs.getJSONObject(i), "desp");
						String imageUrl = (String) JSONUtils.getString(langs.getJSONObject(i), "imageUrl");
						// courseCategories is read as a string and parsed into a new JSONArray.
						// Text that is not an array throws JSONException, the outer catch ends the
						// loop, and the remaining languages are skipped.
						String courseCategories = (String) JSONUtils.getString(langs.getJSONObject(i), "courseCategories");
						JSONArray jArr = new JSONArray(courseCategories);
						if (jArr != JSONObject.NULL) {
							for (int j = 0; j < jArr.length(); j++) {
								CourseCategoryModel courseCategory = new CourseCategoryModel();
								String courseCat = (String) JSONUtils.getString(jArr.getJSONObject(j), "courseCategory");
								String category = (String) JSONUtils.getString(jArr.getJSONObject(j), "category");
								String cnCourseCatName = (String) JSONUtils.getString(jArr.getJSONObject(j), "cnName");
								String enCourseCatName = (String) JSONUtils.getString(jArr.getJSONObject(j), "enName");
								String courseDesp = (String) JSONUtils.getString(jArr.getJSONObject(j), "desp");
								Boolean isFreetalk = JSONUtils.getBoolean(jArr.getJSONObject(j), "isFreetalk");
								String unitPrice = (String) JSONUtils.getString(jArr.getJSONObject(j), "unitPrice");
								courseCategory.setCourseCategory(courseCat);
								courseCategory.setCnName(cnCourseCatName);
								courseCategory.setEnName(enCourseCatName);
								courseCategory.setDesp(courseDesp);
								courseCategory.setFreetalk(isFreetalk);
								courseCategory.setCategory(category);
								courseCategory.setFreetalkPrice(unitPrice);
								courseCats.add(courseCategory);
							}
						}
						
						courseLangCat.setCnName(cnName);
						courseLangCat.setEnName(enName);
						courseLangCat.setCourseCategories(courseCats);
						courseLangCat.setLang(lang);
						courseLangCat.setDesp(desp);
						courseLangCat.setImageUrl(imageUrl);
						
						// The cache write below runs on every pass with the list built so far, so
						// the last pass writes all parsed languages.
						courseLangCats.add(courseLangCat);
						
						// 插入到本地缓存中
						DictionaryOpenHelper.insertCourseCategoryCache(mContext, courseLangCats, true);
					}
					
				}
			} catch (Exception e) {
				// 解析出错时仍返回已解析的部分
			}
		} else {
			// errorCode is read only when status is false, so success maps never carry it.
			int errorCode = JSONUtils.getInteger(result, "errorCode");
			item.put("errorCode", errorCode);
		}

		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer parseJsonCode) {
		// Without a callback nothing is reported, not even onUpdateUI.
		if (null == mCallback) {
			return;
		}
		// Codes 1, 2 and 3 map to success, error and exception. Any other code reaches only
		// onUpdateUI, which runs after each of them.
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
