/*
 * Holds one class from the teacher's side. It stores the record id, the student's id, name and
 * face path, the course content, time, score and comment, plus studentAssessed, teacherAssessed
 * and the freetalk flag.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;

/**
 * One class a teacher gave: the student, content, score and assessments.
 */
public class TeachRecord implements Serializable {
	private String id;
	private String studentId;
	private String studentName;
	private String facePath;
	private String courseContent;
	private String time;
	/**
	 * score is kept as a String. Ordering such values as strings puts "9" after "10", so numeric
	 * use needs parsing.
	 */
	private String score;
	private String comment;
	/**
	 * Unlike CourseRecord, where these are booleans, both assessed flags here are Strings. They
	 * can be null and cannot be tested as true or false directly.
	 */
	private String studentAssessed;
	private String teacherAssessed;
	private boolean freetalk;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getStudentAssessed() {
		return studentAssessed;
	}

	public void setStudentAssessed(String studentAssessed) {
		this.studentAssessed = studentAssessed;
	}

	public String getTeacherAssessed() {
		return teacherAssessed;
	}

	public void setTeacherAssessed(String teacherAssessed) {
		this.teacherAssessed = teacherAssessed;
	}

	public boolean isFreetalk() {
		return freetalk;
	}

	public void setFreetalk(boolean freetalk) {
		this.freetalk = freetalk;
	}
}
