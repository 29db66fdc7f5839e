/*
 * Holds one course category: its code, names, description, and a free-talk flag with a price kept
 * as text. Course matches categories by getCourseCategory() and reads name, isFreetalk and
 * freetalkPrice.
 */
package com.fb.bean.fbcollege;

public class CourseCategoryModel {
	String category;
	String cnName;
	/**
	 * Course compares this with equals on the stored value, so a null here throws inside the scan
	 * and ends that lookup early.
	 */
	String courseCategory;
	String desp;
	String enName;
	String name;
	/**
	 * Package-private, so Course can read it without the getter; both give the same value.
	 */
	boolean isFreetalk;
	/**
	 * Returned unchanged by Course.getFreetalkPice, which falls back to "0" when no category is
	 * flagged.
	 */
	String freetalkPrice;
	public String getFreetalkPrice() {
		return freetalkPrice;
	}
	public void setFreetalkPrice(String freetalkPrice) {
		this.freetalkPrice = freetalkPrice;
	}
	public String getCourseCategory() {
		return courseCategory;
	}
	public void setCourseCategory(String courseCategory) {
		this.courseCategory = courseCategory;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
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
	public String getDesp() {
		return desp;
	}
	public void setDesp(String desp) {
		this.desp = desp;
	}
	public boolean isFreetalk() {
		return isFreetalk;
	}
	public void setFreetalk(boolean isFreetalk) {
		this.isFreetalk = isFreetalk;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	
}
