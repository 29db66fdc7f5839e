/*
 * Holds one user or group hit of a search as plain Serializable fields on top of SearchBase. The
 * user fields (userId, nickname, remark) and the group fields (groupId, groupName, groupRemark)
 * sit side by side with a shared face path, and category tells which set describes the hit.
 */
package com.fb.bean.search;

import java.io.Serializable;

/**
 * A user or group found by a search; category 1 is a user, 2 a group.
 */
public class SearchUser extends SearchBase implements Serializable {
	/**
	 * Any int is accepted; no setter checks it against the two values.
	 */
	private int category;
	private int matchedCategory;
	private int resultCount;
	private boolean showMore;
	private String userId;
	private String groupId;
	private String groupName;
	private String groupRemark;
	private String nickname;
	private String facePath;
	private String remark;
	/**
	 * Stored on each hit, so every result carries the keyword it was found with.
	 */
	private String keyWord;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getMatchedCategory() {
		return matchedCategory;
	}

	public void setMatchedCategory(int matchedCategory) {
		this.matchedCategory = matchedCategory;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public boolean isShowMore() {
		return showMore;
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupRemark() {
		return groupRemark;
	}

	public void setGroupRemark(String groupRemark) {
		this.groupRemark = groupRemark;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
