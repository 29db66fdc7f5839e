/*
 * Resolves course category codes and language codes into display names, icon URLs and free-talk
 * details by walking a list of CourseLanguageModel entries, each holding its own
 * CourseCategoryModel list. Every lookup first calls getCourseCategory(context), which takes
 * FBMainActivity.mDataListZh or mDataListEn depending on FuncUtil.isAppSystemCn and falls back to
 * DictionaryOpenHelper.getCourseCategoryCache when that list is null or empty. When nothing
 * matches or the scan throws, the lookups fall back to an empty string, "0" for the price, or a
 * new empty list for categories.
 */
package com.fb.bean.fbcollege;

import android.content.Context;

import com.fb.activity.main.FBMainActivity;
import com.fb.db.DictionaryOpenHelper;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;

public class Course{
	/**
	 * Instance state only; none of the static lookups in this class read or write these two
	 * fields.
	 */
	private int minAssessTime=60000;
	private int freetalkDuation=1500000;
	/**
	 * Scans every language without breaking, so the name of the last matching category wins. The
	 * getCourseCategory call sits outside the try, so its exceptions reach the caller, while a
	 * null category code inside the scan aborts it and returns what was found so far.
	 */
	public static String getCourse(Context context , String value) {
		ArrayList<CourseLanguageModel> models = getCourseCategory(context);
		String course = "";
		try {
			for (int i = 0; i < models.size(); i++) {
				ArrayList<CourseCategoryModel> categories = models.get(i).getCourseCategories();
				for (int j = 0; j < categories.size(); j++) {
					if (categories.get(j).getCourseCategory().equals(value)) {
						course = categories.get(j).getName();
					}
				}
			}
		} catch (Exception e) {
		}
		return course;
	}

	/**
	 * 返回英语-免费试听
	 * @param context
	 * @param value
	 * @return
	 */
	public static String getResetFreetalkCourse(Context context , String value) {
		// Same scan as getCourse, but joins the category name and its language's name with a
		// hyphen, for example "Freetalk" under "English" gives "Freetalk-English".
		ArrayList<CourseLanguageModel> models = getCourseCategory(context);
		String course = "";
		try {
			for (int i = 0; i < models.size(); i++) {
				ArrayList<CourseCategoryModel> categories = models.get(i).getCourseCategories();
				for (int j = 0; j < categories.size(); j++) {
					if (categories.get(j).getCourseCategory().equals(value)) {
						course = categories.get(j).getName() + "-" + models.get(i).getName();
					}
				}
			}
		} catch (Exception e) {
		}
		return course;
	}
	/**
	 * Matches on the language code and returns the first match's name at once, unlike the category
	 * scans, which keep going.
	 */
	public static String getLanguage(Context context , String value) {
		ArrayList<CourseLanguageModel> models = getCourseCategory(context);
		String course = "";
		try {
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).getLang().equals(value)) {
					return models.get(i).getName();
				}
			}
		} catch (Exception e) {
		}
		return course;
	}
	
	/**
	 * Returns the category list held by the first language whose code matches; an unknown code
	 * yields a new empty list, never null.
	 */
	public static ArrayList<CourseCategoryModel> getcourseCategory(Context context , String code) {
		ArrayList<CourseCategoryModel> courseCategories = new ArrayList<CourseCategoryModel>();
		ArrayList<CourseLanguageModel> models = getCourseCategory(context);
		try {
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).getLang().equals(code)) {
					return models.get(i).getCourseCategories();
				}
			}
		} catch (Exception e) {
		}
		return courseCategories;
	}
	/**
	 * Returns the image URL of the language that owns the matching category; like getCourse, the
	 * last match wins.
	 */
	public static String getLanguageIcon(Context context , String value) {
		ArrayList<CourseLanguageModel> models = getCourseCategory(context);
		String icon = "";
		try {
			for (int i = 0; i < models.size(); i++) {
				ArrayList<CourseCategoryModel> categories = models.get(i).getCourseCategories();
				for (int j = 0; j < categories.size(); j++) {
					if (categories.get(j).getCourseCategory().equals(value)) {
						icon = models.get(i).getImageUrl();
					}
				}
			}
		} catch (Exception e) {
		}
		return icon;
	}
	/**
	 * Takes the list as given, with no call to getCourseCategory, and returns the first category
	 * flagged free-talk.
	 */
	public static String getFreetalkCourseCode(Context context , ArrayList<CourseCategoryModel> categories) {
		String freetalkCode = "";
		try {
			for (int i = 0; i < categories.size(); i++) {
				if (categories.get(i).isFreetalk()) {
					return categories.get(i).getCourseCategory();
				}
			}
		} catch (Exception e) {
		}
		return freetalkCode;
	}
	/**
	 * Reads the isFreetalk field directly, which compiles only because both classes share this
	 * package.
	 */
	public static String getFreetalkPice(ArrayList<CourseCategoryModel> categories) {
		String freetalkCode = "0";
		try {
			for (int i = 0; i < categories.size(); i++) {
				if (categories.get(i).isFreetalk) {
					return categories.get(i).getFreetalkPrice();
				}
			}
		} catch (Exception e) {
		}
		return freetalkCode;
	}
	
	public int getMinAssessTime() {
		return minAssessTime;
	}
	public void setMinAssessTime(int minAssessTime) {
		this.minAssessTime = minAssessTime;
	}
	public int getFreetalkDuation() {
		return freetalkDuation;
	}
	public void setFreetalkDuation(int freetalkDuation) {
		this.freetalkDuation = freetalkDuation;
	}
	public static ArrayList<CourseLanguageModel> getCourseCategory(Context context) {
		ArrayList<CourseLanguageModel> courseLanguageModels;
		boolean isAppCn = FuncUtil.isAppSystemCn(context);
		if (isAppCn) {
			courseLanguageModels = FBMainActivity.mDataListZh;
		}else {
			courseLanguageModels = FBMainActivity.mDataListEn;
		}
		// Only a non-null, non-empty in-memory list is returned; anything else goes to the cache.
		if(courseLanguageModels != null && !courseLanguageModels.isEmpty() && courseLanguageModels.size() > 0){
			return courseLanguageModels;
		}
		return DictionaryOpenHelper.getCourseCategoryCache(context, isAppCn);
	}
}
