/*
 * Carries one history entry as thirteen private fields, each exposed through a getter that returns
 * it and a setter that stores its argument unchanged. The class implements Serializable so
 * instances can pass through Java object serialization.
 */
package com.fb.bean.classbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and changing
 * the fields alters the serial form.
 */
public class HistoryBean implements Serializable {
    /**
     * The url, introUrl, fullIntroUrl and mp4Url fields are separate strings with nothing derived
     * between them. Setting one leaves the others unchanged, and any that are never set stay null.
     */
    private String url;
    private String fullIntroUrl;
    private String courseCategory;
    private String teacherFacepath;
    /**
     * bookingId and id are independent ints. No code here links them, and both read 0 until set.
     */
    private int bookingId;
    private String realName;
    private int teacherUserId;
    private int level;
    private int lesson;
    /**
     * createTime is kept as an unparsed String, so any ordering or date arithmetic must parse it
     * first.
     */
    private String createTime;
    private String introUrl;
    private int id;
    private String mp4Url;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFullIntroUrl() {
        return fullIntroUrl;
    }

    public void setFullIntroUrl(String fullIntroUrl) {
        this.fullIntroUrl = fullIntroUrl;
    }

    public String getTeacherFacepath() {
        return teacherFacepath;
    }

    public void setTeacherFacepath(String teacherFacepath) {
        this.teacherFacepath = teacherFacepath;
    }

    public int getLesson() {
        return lesson;
    }

    public void setLesson(int lesson) {
        this.lesson = lesson;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        this.courseCategory = courseCategory;
    }

    public int getBookingId() {
        return bookingId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }
}
