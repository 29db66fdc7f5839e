/*
 * Plain data holder for one course introduction entry: background image, names, a learn count, a
 * detail path and a selection flag, exposed through getters and setters with no logic.
 */
package com.fb.bean.fbcollege;

public class CourseIntroInfo {
	
	String bgImage;
	String courseName;
	/**
	 * Kept as text, so callers must parse it before any arithmetic.
	 */
	String learnCount;
	String enName;
	String cnName;
	String courseDetialPath;
	/**
	 * Starts false; only setSelect changes it, so it holds whatever the caller last set.
	 */
	boolean isSelect;
	
	public String getBgImage() {
		return bgImage;
	}
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getLearnCount() {
		return learnCount;
	}
	public void setLearnCount(String learnCount) {
		this.learnCount = learnCount;
	}
	public String getEnName() {
		return enName;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public String getCourseDetialPath() {
		return courseDetialPath;
	}
	public void setCourseDetialPath(String courseDetialPath) {
		this.courseDetialPath = courseDetialPath;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
		
}
