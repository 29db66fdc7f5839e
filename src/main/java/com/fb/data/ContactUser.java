/*
 * Holds one contact entry as the contact cache and the new-friend list fill it: phone-book fields,
 * the matching app user's profile, and a follow flag, all read and set through plain accessors.
 * Identity in sets and maps rests only on contactname and phoneNum, so two entries that differ in
 * every other field still collapse into one.
 */
package com.fb.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * A phone contact, and the app user it belongs to when it has one ("1" in isFreebaoer). Two
 * entries are the same contact when name and number match, as the contact cache stores them.
 */
public class ContactUser implements Serializable {
	private int userId;
	private String nickname;
	private String contactname;
	private String phoneNum;
	private String inFriendPhoneNum;
	private String areaCode;
	private String facePath;
	/**
	 * Starts as "0", so an entry whose match was never set reads as not an app user.
	 */
	private String isFreebaoer = "0";
	private String remarkName;
	private String sortLetters;
	private String biography;
	private String gender;
	private String distance;
	private String fansCount;
	private String createtime;
	private String historyInfo;
	/**
	 * DBCommon.TableNewFriend.getNewFriend sets this from the stored follow column.
	 */
	private boolean follow;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setInFriendPhoneNum(String inFriendPhoneNum) {
		this.inFriendPhoneNum = inFriendPhoneNum;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public String getIsFreebaoer() {
		return isFreebaoer;
	}

	public void setIsFreebaoer(String isFreebaoer) {
		this.isFreebaoer = isFreebaoer;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getBiography() {
		return biography;
	}

	public void setBiography(String biography) {
		this.biography = biography;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getHistoryInfo() {
		return historyInfo;
	}

	public void setHistoryInfo(String historyInfo) {
		this.historyInfo = historyInfo;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	@Override
	public boolean equals(Object o) {
		// Objects.equals lets two entries with a null name, or a null number, still match each
		// other. userId, isFreebaoer and the profile fields play no part.
		return o instanceof ContactUser && Objects.equals(contactname, ((ContactUser) o).contactname)
				&& Objects.equals(phoneNum, ((ContactUser) o).phoneNum);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal entries share a hash. Changing
		// contactname or phoneNum after the entry is put into a HashSet or HashMap strands it
		// under its old hash.
		return Objects.hash(contactname, phoneNum);
	}
}
