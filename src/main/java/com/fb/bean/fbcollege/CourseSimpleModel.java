/*
 * Pairs a lang with the names of the categories picked in it. setCategories stores the given list
 * itself and getCategories returns it, so both sides share one list.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;
import java.util.List;

/**
 * A language with the course categories chosen in it.
 */
public class CourseSimpleModel implements Serializable {
	private String lang;
	private List<String> categories;

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}
}
