/*
 * Holds one student's profile for serialization and transfer: identity and personal details, study
 * purpose, enrolled English and Chinese course identifier lists, level, lesson, course record,
 * duration and a freetalk flag. It has no logic. Each getter returns the stored field and each
 * setter replaces it, so values come out exactly as they were put in. Unset reference fields stay
 * null, except the two intro URLs, which start as empty strings.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;
import java.util.ArrayList;

public class Student implements Serializable {

    /**
     * Java serialization compares this value when reading a stored Student, and changing it makes
     * older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Duration is kept as raw text, and nothing here parses or checks its format.
     */
    private String duration;
    private int level;
    private int lesson;
    // 课程记录
    private int courseRecord;

    // 学习目的
    private String studyPurpose;

    // 性别
    private int gender;

    // 是否报名fb成长学院
    private int fbCourse;

    // 年龄
    private int age;

    // 姓名
    private String realName;

    // 职业
    private String occupation;

    // 报名的英语课程标识
    private ArrayList<Integer> courseEn;

    // 报名的汉语课程标识
    private ArrayList<Integer> courseCh;

    private boolean isFreetalk;

    /**
     * Both intro URLs start as empty strings so a freshly built Student returns "" rather than
     * null, though the setters still accept null.
     */
    private String introUrl = "";
    private String fullIntroUrl = "";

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

    public int getCourseRecord() {
        return courseRecord;
    }

    public void setCourseRecord(int courseRecord) {
        this.courseRecord = courseRecord;
    }

    public String getStudyPurpose() {
        return studyPurpose;
    }

    public void setStudyPurpose(String studyPurpose) {
        this.studyPurpose = studyPurpose;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFbCourse() {
        return fbCourse;
    }

    public void setFbCourse(int fbCourse) {
        this.fbCourse = fbCourse;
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

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes identifiers changes this
     * Student too; the list is null until setCourseEn runs.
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
