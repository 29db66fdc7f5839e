/*
 * Gathers what is shown about one teacher. It stores five ids (id, userId, teacherId, studentId,
 * courseId), the real name and face path, nation and continent, total duration, comment count and
 * score. It also stores type and goldType, the latest comment and its time, course category, last
 * update, a bookable flag, the teacher's langs, specialty courses, and the ReserveCourse lists for
 * today and tomorrow. Getters hand back the stored lists themselves, so edits through them change
 * this object.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A teacher of the teaching team: profile, rating, languages, courses and free times.
 */
public class TeachingTeamInfo implements Serializable {
	private String id;
	private String userId;
	private String teacherId;
	private String studentId;
	private String courseId;
	private String realName;
	private String facePath;
	private String nation;
	private String continent;
	/**
	 * totalDuration, commentCount and score are text, so a count such as "12" must be parsed
	 * before any arithmetic.
	 */
	private String totalDuration;
	private String commentCount;
	private String score;
	/**
	 * Holds one of the STICKTYPE strings. Each index there equals its value, so STICKTYPE[1] is
	 * "1", and an index outside 0 to 2 throws ArrayIndexOutOfBoundsException. As Strings, these
	 * values match with equals, since == compares references.
	 */
	private String type;
	private String goldType;
	private String comment;
	private String commentTime;
	private String courseCategory;
	private String lastUpdate;
	/**
	 * Defaults to false, so a teacher whose answer lacks the flag reads as not bookable.
	 */
	private boolean bookable;
	private ArrayList<String> langs;
	/**
	 * Each element pairs a lang with course names. This field has a getter only.
	 */
	private ArrayList<SpecialtyCourse> specialtyCourses;
	/**
	 * The day lists have getters only, and each reads null when nothing filled it.
	 */
	private ArrayList<ReserveCourse> todayList;
	private ArrayList<ReserveCourse> tomorrowList;

	/** type and goldType values: normal, gold, pinned. */
	public static final String[] STICKTYPE = { "0", "1", "2" };
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoldType() {
		return goldType;
	}

	public void setGoldType(String goldType) {
		this.goldType = goldType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCourseCategory() {
		return courseCategory;
	}

	public void setCourseCategory(String courseCategory) {
		this.courseCategory = courseCategory;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public boolean isBookable() {
		return bookable;
	}

	public void setBookable(boolean bookable) {
		this.bookable = bookable;
	}

	public ArrayList<String> getLangs() {
		return langs;
	}

	public void setLangs(ArrayList<String> langs) {
		this.langs = langs;
	}

	public ArrayList<SpecialtyCourse> getSpecialtyCourses() {
		return specialtyCourses;
	}

	public ArrayList<ReserveCourse> getTodayList() {
		return todayList;
	}

	public ArrayList<ReserveCourse> getTomorrowList() {
		return tomorrowList;
	}
}
