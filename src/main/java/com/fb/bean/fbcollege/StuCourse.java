/*
 * Holds a waiting student's entry. It stores studentId, userId and courseId; the name, face path,
 * age and gender; and the current course and course record text. It also stores goals, occupation
 * and oralLevel, the latest comment and teacher, the lesson and start time, and the freetalk and
 * reserve flags. Every value except the two flags is a String, including age and lesson, so any
 * arithmetic on them needs parsing first. Getters and setters store and return values unchanged.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;

/**
 * A student waiting for a class, with the profile the teacher sees.
 */
public class StuCourse implements Serializable {
	/**
	 * studentId, userId and courseId are three separate ids, and none is derived from another
	 * here.
	 */
	private String studentId;
	private String userId;
	private String courseId;
	private String name;
	private String facePath;
	private String age;
	private String gender;
	private String curCourse;
	private String courseRecord;
	private String fbCourses;
	private String goals;
	private String latestComment;
	private String latestTeacher;
	/**
	 * lesson is text here, not an int as in CourseRecord, so "5" and "05" are different values.
	 */
	private String lesson;
	private String occupation;
	private String oralLevel;
	private String startTime;
	/**
	 * Booleans default to false, so an entry built without setFreetalk or setReserve reads as
	 * neither.
	 */
	private boolean freetalk;
	private boolean reserve;

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCurCourse() {
		return curCourse;
	}

	public void setCurCourse(String curCourse) {
		this.curCourse = curCourse;
	}

	public String getCourseRecord() {
		return courseRecord;
	}

	public void setCourseRecord(String courseRecord) {
		this.courseRecord = courseRecord;
	}

	public void setFbCourses(String fbCourses) {
		this.fbCourses = fbCourses;
	}

	public void setGoals(String goals) {
		this.goals = goals;
	}

	public void setLatestComment(String latestComment) {
		this.latestComment = latestComment;
	}

	public void setLatestTeacher(String latestTeacher) {
		this.latestTeacher = latestTeacher;
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setOralLevel(String oralLevel) {
		this.oralLevel = oralLevel;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public boolean isFreetalk() {
		return freetalk;
	}

	public void setFreetalk(boolean freetalk) {
		this.freetalk = freetalk;
	}

	public boolean isReserve() {
		return reserve;
	}

	public void setReserve(boolean reserve) {
		this.reserve = reserve;
	}
}
