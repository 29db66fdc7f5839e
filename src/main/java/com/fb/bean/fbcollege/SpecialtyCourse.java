/*
 * Pairs a lang with the list of course names a teacher teaches in it. The ArrayList is stored and
 * returned by reference.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The courses a teacher teaches in one language.
 */
public class SpecialtyCourse implements Serializable {
	private String lang;
	private ArrayList<String> courses;

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public ArrayList<String> getCourses() {
		return courses;
	}

	public void setCourses(ArrayList<String> courses) {
		this.courses = courses;
	}
}
