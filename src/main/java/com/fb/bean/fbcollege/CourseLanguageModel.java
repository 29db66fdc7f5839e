/*
 * Describes one course language: its lang value, the display names name, cnName and enName, a
 * description in desp, an image URL, and the list of CourseCategoryModel entries offered in it.
 * Every field has a plain getter and setter with no checks or copying.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course language with its categories.
 */
public class CourseLanguageModel implements Serializable {
	private String lang;
	private String name;
	private String cnName;
	private String enName;
	private String desp;
	private String imageUrl;
	/**
	 * Declared as ArrayList rather than List, so callers of the setter must pass that concrete
	 * type. getCourseCategories hands back the stored list itself.
	 */
	private ArrayList<CourseCategoryModel> courseCategories;

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public ArrayList<CourseCategoryModel> getCourseCategories() {
		return courseCategories;
	}

	public void setCourseCategories(ArrayList<CourseCategoryModel> courseCategories) {
		this.courseCategories = courseCategories;
	}
}
