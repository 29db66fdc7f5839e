/*
 * Represents one reservable time slot with its status, lesson position, counterpart name and face
 * path, reservation id and date, and intro URLs. The constructor runs init, which puts every field
 * but isGu into an unbooked state: status STATUS_OVERDUE, numeric fields -1, strings empty,
 * timeSeg and reserveDate null. Equality and hashing use timeSeg alone, so two instances with the
 * same time segment are equal in a set or list lookup whatever their other fields hold.
 */
package com.fb.bean.fbcollege;

public class ReserveCourse {
	/**
	 * STATUS_AVAILABLE through STATUS_FINISHED are reserveStatus values; STATUS_ENABLE is the
	 * clickable value, set to 10 so it cannot collide with 0 to 3.
	 */
	public static final int STATUS_AVAILABLE = 0;
	public static final int STATUS_RESERVED = 1;
	public static final int STATUS_OVERDUE = 2;// 过期 未预约
	public static final int STATUS_FINISHED = 3;
	public static final int STATUS_ENABLE = 10;// 课程可点击
	
	
	
	/**
	 * 时间段
	 */
	private String timeSeg;
	/**
	 * 课程状态
	 */
	private int reserveStatus;
	/**
	 * 课程内容
	 */
	private String courseContent;
	/**
	 * 课程等级
	 */
	private int level;
	/**
	 * 课程级别
	 */
	private int lesson;
	private String facePath;
	/**
	 * 学员或老师名称
	 */
	private String name;
	/**
	 * 自己所扮演角色
	 */
	private int role;
	/**
	 * 预约id
	 */
	private int reserveId;
	/**
	 * 预约日期
	 */
	private String reserveDate;
	/**
	 * 是否为Studen 自己预约的
	 */
	private boolean isStuSelf;
	/**
	 * clickable=10 可以点击进入,其他状态 direction：0（可用） ,1（已预约）,2（过期 未预约）,3（已完成）
	 */
	private int clickable;
	/**
	 * 课程简介Html5地址
	 */
	private String introUrl;
	/**
	 * 课程详情Html5地址
	 */
	private String fullIntroUrl;
	
	
	/**
	 * Not reset by init, so a new instance keeps Java's default 0.
	 */
	private int isGu;
	
	
	
	/**
	 * 初始化
	 */
	private void init(){
		// A null timeSeg hashes to 31 and equals only another instance whose timeSeg is also null.
		timeSeg = null;
		/**
		 * 课程状态
		 */
		reserveStatus = STATUS_OVERDUE;
		/**
		 * 课程内容
		 */
		courseContent = "";
		/**
		 * 课程等级
		 */
		level = -1;
		/**
		 * 课程级别
		 */
		lesson = -1;
		// Strings start empty rather than null, so callers can use them without a null check until
		// a setter stores null.
		facePath = "";
		/**
		 * 学员或老师名称
		 */
		name = "";
		/**
		 * 自己所扮演角色
		 */
		role = -1;
		/**
		 * 预约id
		 */
		reserveId = -1;
		/**
		 * 预约日期
		 */
		reserveDate = null;
		/**
		 * 是否为Studen 自己预约的
		 */
		isStuSelf = false;
		/**
		 * clickable=10 可以点击进入,其他状态 direction：0（可用） ,1（已预约）,2（过期 未预约）,3（已完成）
		 */
		clickable = -1;
		
		introUrl = "";
		
		fullIntroUrl = "";
	}
	
	/**
	 * Every instance passes through init, so a fresh object always reads as an unbooked, overdue
	 * slot until setters run.
	 */
	public ReserveCourse(){
		init();
	}

	public int getClickable() {
		return clickable;
	}
	public void setClickable(int clickable) {
		this.clickable = clickable;
	}
	public boolean isStuSelf() {
		return isStuSelf;
	}
	public void setStuSelf(boolean isStuSelf) {
		this.isStuSelf = isStuSelf;
	}
	public String getTimeSeg() {
		return timeSeg;
	}
	public void setTimeSeg(String timeSeg) {
		this.timeSeg = timeSeg;
	}
	public int getReserveStatus() {
		return reserveStatus;
	}
	public void setReserveStatus(int reserveStatus) {
		this.reserveStatus = reserveStatus;
	}
	public String getCourseContent() {
		return courseContent;
	}
	public void setCourseContent(String courseContent) {
		this.courseContent = courseContent;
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
	public String getFacePath() {
		return facePath;
	}
	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public int getReserveId() {
		return reserveId;
	}
	public void setReserveId(int reserveId) {
		this.reserveId = reserveId;
	}
	public String getReserveDate() {
		return reserveDate;
	}
	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}
	
	public int getIsGu() {
		return isGu;
	}

	public void setIsGu(int isGu) {
		this.isGu = isGu;
	}

	public String getIntroUrl() {
		return introUrl;
	}
	public void setIntroUrl(String introUrl) {
		this.introUrl = introUrl;
	}
	public String getFullIntroUrl() {
		return fullIntroUrl;
	}
	public void setFullIntroUrl(String fullIntroUrl) {
		this.fullIntroUrl = fullIntroUrl;
	}
	/**
	 * Example: a null timeSeg gives 31*1+0 = 31; otherwise 31 plus timeSeg.hashCode(), wrapping on
	 * int overflow. It must use the same field as equals, or hashed collections would miss equal
	 * entries.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((timeSeg == null) ? 0 : timeSeg.hashCode());
		return result;
	}
	/**
	 * Compares getClass rather than using instanceof, so a subclass instance never equals a plain
	 * ReserveCourse even with the same timeSeg.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReserveCourse other = (ReserveCourse) obj;
		if (timeSeg == null) {
			if (other.timeSeg != null)
				return false;
		} else if (!timeSeg.equals(other.timeSeg))
			return false;
		return true;
	}
}
