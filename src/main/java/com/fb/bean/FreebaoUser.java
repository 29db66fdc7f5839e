/*
 * Holds one user's profile for list display: ids, nickname, face image path, remark, age, gender
 * and biography. It also holds the sorting letter and the int id and type that place the entry in
 * a sectioned list. All fields are plain values with matching getters and setters and no checks,
 * so null strings and 0 ints stay as given.
 */
package com.fb.bean;

import java.io.Serializable;

/**
 * A user in the friends, members and black lists; type and id place it in a sectioned list.
 */
public class FreebaoUser implements Serializable {
	/**
	 * id and type are ints that default to 0. They are separate from the String userId that names
	 * the user.
	 */
	private int id;
	private int type;
	private String userId;
	private String nickname;
	private String facePath;
	private String remark;
	private String sortLetter;
	private String age;
	private String gender;
	private String biography;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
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

	public String getBiography() {
		return biography;
	}

	public void setBiography(String biography) {
		this.biography = biography;
	}
}
