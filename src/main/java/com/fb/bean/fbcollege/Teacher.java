/*
 * Holds one teacher's profile for serialization and transfer: personal details, taught language,
 * score text, course record, course identifier lists, intro URLs and several level and lesson
 * limits, plus freetalk, trial and booking flags. There is no logic or validation. Each setter
 * stores its argument and each getter returns it unchanged. Booleans start false and ints start at
 * 0 until set, unset reference fields stay null, and the two intro URLs start as empty strings.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;
import java.util.ArrayList;

public class Teacher implements Serializable {

    /**
     * Java serialization checks this value when reading a stored Teacher, and changing it breaks
     * reading of older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Three level and lesson pairs (max, top and s) are stored independently. Nothing here checks
     * how they relate, so any int is accepted for each.
     */
    private int maxLevel;
    private int maxLesson;
    private int topLevel;
    private int topLesson;
    private int sLevel;
    private int sLesson;
    private boolean isFreetalk;
    private boolean isTrial;
    private boolean isBooking;

    /**
     * Kept as raw text, with no format parsed or enforced.
     */
    private String duration;

    // 已上课的课时
    private int courseRecord;

    //教授的语言（中英文）
    private String teacherCourse;

    // 评分
    private String score;

    // 性别
    private int gender;

    // 年龄
    private int age;

    // 姓名
    private String realName;

    // 报名的英语课程标识
    private ArrayList<Integer> courseEn;

    // 报名的汉语课程标识
    private ArrayList<Integer> courseCh;

    private String introUrl = "";
    private String fullIntroUrl = "";

    public boolean isTrial() {
        return isTrial;
    }

    public void setTrial(boolean trial) {
        isTrial = trial;
    }

    public int getTopLevel() {
        return topLevel;
    }

    public void setTopLevel(int topLevel) {
        this.topLevel = topLevel;
    }

    public int getTopLesson() {
        return topLesson;
    }

    public void setTopLesson(int topLesson) {
        this.topLesson = topLesson;
    }

    public boolean isBooking() {
        return isBooking;
    }

    public void setBooking(boolean booking) {
        isBooking = booking;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLesson() {
        return maxLesson;
    }

    public void setMaxLesson(int maxLesson) {
        this.maxLesson = maxLesson;
    }

    public int getsLevel() {
        return sLevel;
    }

    public void setsLevel(int sLevel) {
        this.sLevel = sLevel;
    }

    public int getsLesson() {
        return sLesson;
    }

    public void setsLesson(int sLesson) {
        this.sLesson = sLesson;
    }

    public boolean isFreetalk() {
        return isFreetalk;
    }

    public void setFreetalk(boolean freetalk) {
        isFreetalk = freetalk;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The getter is named getTeachCourse while the setter is setTeacherCourse, so code that pairs
     * accessors by name sees two separate properties for this one field.
     */
    public String getTeachCourse() {
        return teacherCourse;
    }

    public void setTeacherCourse(String teacherCourse) {
        this.teacherCourse = teacherCourse;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCourseRecord() {
        return courseRecord;
    }

    public void setCourseRecord(int courseRecord) {
        this.courseRecord = courseRecord;
    }

    /**
     * The score is stored as text and returned as given, without numeric parsing.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns the stored list itself, so caller edits change this Teacher; the list is null until
     * setCourseEn runs.
     */
    public ArrayList<Integer> getCourseEn() {
        return courseEn;
    }

    public void setCourseEn(ArrayList<Integer> courseEn) {
        this.courseEn = courseEn;
    }

    public ArrayList<Integer> getCourseCh() {
        return courseCh;
    }

    public void setCourseCh(ArrayList<Integer> courseCh) {
        this.courseCh = courseCh;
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
}
