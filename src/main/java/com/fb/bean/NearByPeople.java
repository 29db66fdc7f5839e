/*
 * Holds one nearby user's profile for display. The id, gender, fans count and age are ints, while
 * distance and the text fields are strings. Values are set once through the ten-argument
 * constructor or one by one through setters, and nothing is validated or derived.
 */
package com.fb.bean;

/**
 * 实体类用户实体类
 *
 */
public class NearByPeople {
    /**
     * 用户ID
     */
    private int userId;
    /**
     * 用户头像
     */
    private String facePath;
    /**
     * 是否关注了
     */
    private boolean isFollow;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 粉丝数
     */
    private int fansCount;
    /**
     * 距离
     */
    private String distance;
    /**
     * 性别
     */
    private int userGender;
    /**
     * 个人简介
     */
    private String biography;
    /**
     * 年龄
     */
    private int age;
    /**
     * Carried like the other fields: stored by the full constructor or setHistoryInfo and returned
     * unchanged by its getter.
     */
    private String historyInfo;

    /**
     * userId is an int here, while ForeignFriend and Group keep user ids as strings.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHistoryInfo() {
        return historyInfo;
    }

    public void setHistoryInfo(String historyInfo) {
        this.historyInfo = historyInfo;
    }

    /**
     * The arguments are positional, and four of them are ints: userId, fansCount, userGender and
     * age. Swapping any two of those still compiles.
     */
    public NearByPeople(int userId, String facePath, boolean isFollow,
                        String nickName, int fansCount, String distance, int userGender,
                        String biography, int age, String historyInfo) {
        super();
        this.userId = userId;
        this.facePath = facePath;
        this.isFollow = isFollow;
        this.nickName = nickName;
        this.fansCount = fansCount;
        this.distance = distance;
        this.userGender = userGender;
        this.biography = biography;
        this.age = age;
        this.historyInfo = historyInfo;
    }

    /**
     * The int fields stay 0, isFollow stays false, and every string stays null.
     */
    public NearByPeople() {
        super();
    }

}
