/*
 * Plain data holder for one existing course entry: course and current ids, the user's role as an
 * int, an organizer flag, status and content text, a time string, and a face path and real name.
 * All members are private fields with plain getters and setters.
 */
package com.fb.bean.fbcollege;

public class ExistedCourse {
	private String courseId;
	/**
	 * Defaults to 0 until set; no allowed values are checked here.
	 */
	private int role;
	private String currentId;
	private boolean isOrganizer;
	/**
	 * A String, unlike the int reserveStatus in ReserveCourse, so the two cannot be compared
	 * directly.
	 */
	private String courseStatus;
	private String courseContent;
	/**
	 * Kept as text; no parsing or format check happens here.
	 */
	private String time;
	private String facePath;
	private String realName;
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	
	public String getCurrentId() {
		return currentId;
	}
	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}
	public boolean isOrganizer() {
		return isOrganizer;
	}
	public void setOrganizer(boolean isOrganizer) {
		this.isOrganizer = isOrganizer;
	}
	public String getCourseStatus() {
		return courseStatus;
	}
	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}
	public String getCourseContent() {
		return courseContent;
	}
	public void setCourseContent(String courseContent) {
		this.courseContent = courseContent;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getFacePath() {
		return facePath;
	}
	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	
}
