/*
 * Plain data holder for progress in one course category: current level and lesson, per-level and
 * maximum limits, higher and available positions, and a lessonToAdd count. Implements Cloneable so
 * callers can take a copy before changing fields.
 */
package com.fb.bean.fbcollege;

public class LearningProgressModel implements Cloneable {
	String courseCategory;
	int level;	
	int lesson;
	/**
	 * No relation between these limits and level or lesson is enforced here; setters accept any
	 * int.
	 */
	int maxLevel;
	int lessonPerLevel;
	int higherLevel;
	int higherLesson;	
	int availLevel;
	int availLesson;
	int lessonToAdd;	
	public int getLessonToAdd() {
		return lessonToAdd;
	}
	public void setLessonToAdd(int lessonToAdd) {
		this.lessonToAdd = lessonToAdd;
	}
	public int getAvailLevel() {
		return availLevel;
	}
	public void setAvailLevel(int availLevel) {
		this.availLevel = availLevel;
	}
	public int getAvailLesson() {
		return availLesson;
	}
	public void setAvailLesson(int availLesson) {
		this.availLesson = availLesson;
	}
	public String getCourseCategory() {
		return courseCategory;
	}
	public void setCourseCategory(String courseCategory) {
		this.courseCategory = courseCategory;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getLesson() {
		return lesson;
	}
	public void setLesson(int lesson) {
		this.lesson = lesson;
	}
	public int getMaxLevel() {
		return maxLevel;
	}
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
	public int getLessonPerLevel() {
		return lessonPerLevel;
	}
	public void setLessonPerLevel(int lessonPerLevel) {
		this.lessonPerLevel = lessonPerLevel;
	}
	public int getHigherLevel() {
		return higherLevel;
	}
	public void setHigherLevel(int higherLevel) {
		this.higherLevel = higherLevel;
	}
	public int getHigherLesson() {
		return higherLesson;
	}
	public void setHigherLesson(int higherLesson) {
		this.higherLesson = higherLesson;
	}
	/**
	 * Object.clone makes a shallow field-by-field copy. Every field is an int or an immutable
	 * String, so the copy shares no mutable state with the original. Without implements Cloneable,
	 * super.clone would throw CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	
}
