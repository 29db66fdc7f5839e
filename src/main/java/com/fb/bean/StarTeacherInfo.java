/*
 * Serializable holder for one teacher entry's cover link, title, introduction, name, id, avatar
 * path, user type and total duration, read and written through plain getters and setters with no
 * validation.
 */
package com.fb.bean;

import java.io.Serializable;

public class StarTeacherInfo implements Serializable {
    /**
     * live_cover_url : 直播封面链接
     * totalDuration : 总时长
     * userType : 用户类型
     * briefIntroduction : 简介
     * title : 课程名称
     * userName : 用户名称
     * userId : 用户id
     * facePath : 头像
     */

    private String live_cover_url;
    private int totalDuration;
    private int userType;
    private String briefIntroduction;
    private String title;
    private String userName;
    private int userId;
    private String facePath;

    /**
     * Leaves every String field null and every int field 0 until the setters fill them.
     */
    public StarTeacherInfo() {
    }

    /**
     * Arguments are assigned by position. Three ints and five Strings share types, so swapping
     * totalDuration, userType and userId, or any two Strings, compiles silently and stores the
     * wrong values.
     */
    public StarTeacherInfo(String live_cover_url, int totalDuration, int userType, String briefIntroduction, String title, String userName, int userId, String facePath) {
        this.live_cover_url = live_cover_url;
        this.totalDuration = totalDuration;
        this.userType = userType;
        this.briefIntroduction = briefIntroduction;
        this.title = title;
        this.userName = userName;
        this.userId = userId;
        this.facePath = facePath;
    }

    /**
     * Accessor names mirror the field names, underscore included, so getLive_cover_url pairs with
     * setLive_cover_url.
     */
    public String getLive_cover_url() {
        return live_cover_url;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public int getUserType() {
        return userType;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public String getFacePath() {
        return facePath;
    }

    /**
     * Setters overwrite without checks; null strings are accepted and kept.
     */
    public void setLive_cover_url(String live_cover_url) {
        this.live_cover_url = live_cover_url;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }
}
