/*
 * Holds one course a student took. It stores the courseId, the teacher's name and face, the
 * content and time, an int title, and the level and lesson numbers. It also stores the teacher's
 * comment, the grammer, voc, pron and perf entries as strings, and three flags: freetalk,
 * studentAssessed and teacherAssessed. Getters return what setters put in, with no validation, so
 * strings may be null and ints and booleans default to 0 and false.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;

/**
 * One course a student took: teacher, content, level/lesson and the assessments.
 */
public class CourseRecord implements Serializable {
	private String courseId;
	private String teacherName;
	private String facePath;
	private String courseContent;
	private String time;
	/**
	 * title is an int, not text, unlike the other descriptive fields.
	 */
	private int title;
	/**
	 * level and lesson are separate ints. A record at level 2, lesson 5 stores 2 and 5, with no
	 * check against any maximum.
	 */
	private int level;
	private int lesson;
	private String comment;
	private String grammer;
	private String voc;
	private String pron;
	private String perf;
	private boolean freetalk;
	/**
	 * The two assessed flags are independent, so a record can have studentAssessed true and
	 * teacherAssessed false.
	 */
	private boolean studentAssessed;
	private boolean teacherAssessed;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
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

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getGrammer() {
		return grammer;
	}

	public void setGrammer(String grammer) {
		this.grammer = grammer;
	}

	public String getVoc() {
		return voc;
	}

	public void setVoc(String voc) {
		this.voc = voc;
	}

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public String getPerf() {
		return perf;
	}

	public void setPerf(String perf) {
		this.perf = perf;
	}

	public boolean isFreetalk() {
		return freetalk;
	}

	public void setFreetalk(boolean freetalk) {
		this.freetalk = freetalk;
	}

	public boolean isStudentAssessed() {
		return studentAssessed;
	}

	public void setStudentAssessed(boolean studentAssessed) {
		this.studentAssessed = studentAssessed;
	}

	public boolean isTeacherAssessed() {
		return teacherAssessed;
	}

	public void setTeacherAssessed(boolean teacherAssessed) {
		this.teacherAssessed = teacherAssessed;
	}
}
