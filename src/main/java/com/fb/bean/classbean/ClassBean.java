/*
 * Holds one class record as plain fields, each with a getter that returns it and a setter that
 * stores its argument as given, and implements Serializable so an instance can be written through
 * Java object serialization. No method validates, converts or derives a value. Until a setter
 * runs, object fields stay null, int fields 0 and the boolean false, so readers must allow for
 * those defaults.
 */
package com.fb.bean.classbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class's
 * shape. Adding, removing or retyping a field therefore changes the serial form that earlier
 * written instances were produced under.
 */
public class ClassBean implements Serializable{
    /**
     * Kept as a raw int. No method here reads it as a flag or checks its range, so any int that is
     * set is returned unchanged.
     */
    private int isCanIn;
    private String teacherName;
    private int level;
    private String fullIntroUrl;
    private String teacherFacepath;
    private int lesson;
    private int nextLesson;
    private int kidsGrade;
    private int nextLevel;
    /**
     * Because this boolean is named with an is prefix, its accessors are isIsTrial and setIsTrial,
     * and JavaBean introspection sees a property called isTrial. Renaming the field or the
     * accessors changes the property name that any accessor-based mapper uses.
     */
    private boolean isTrial;
    private int roomId;
    private String courseCategory;
    /**
     * Time values such as teachingTime, bindingStart and bindingEnd are stored as strings with no
     * parsing or format check, so their format is whatever the setter received.
     */
    private String teachingTime;
    private int studentId;
    private String bindingStart;
    private int teacherId;
    private String cnName;
    private int studentUserId;
    private int teacherUserId;
    /**
     * The teacher and student stream ids are separate string fields, and nothing links them to
     * teacherUserId or studentUserId. Each pair is only as consistent as the caller sets it.
     */
    private String teacherStreamId;
    private String introUrl;
    private String studentName;
    private String enName;
    private String studentFacepath;
    private String bindingEnd;
    private String courseId;
    private String studentStreamId;
    private String comment;
    /**
     * Held as a String here, while RecordBean in the same package keeps actualDuration as an int,
     * so copying between the two needs an explicit conversion.
     */
    private String actualDuration;
    /**
     * These feedback fields keep the spellings grammer and pronuncation in both the field and the
     * accessor names, and accessor-based tools see those spellings as property names.
     */
    private String grammer;
    private String vocabulary;
    private String pronuncation;
    private String performance;

    /**
     * The accessors below follow the plain get/set pattern, share no state with each other and can
     * be called in any order.
     */
    public int getIsCanIn() {
        return isCanIn;
    }

    public void setIsCanIn(int isCanIn) {
        this.isCanIn = isCanIn;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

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

    public int getNextLesson() {
        return nextLesson;
    }

    public void setNextLesson(int nextLesson) {
        this.nextLesson = nextLesson;
    }

    public int getKidsGrade() {
        return kidsGrade;
    }

    public void setKidsGrade(int kidsGrade) {
        this.kidsGrade = kidsGrade;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    /**
     * Returns the stored flag, which is false on an instance where setIsTrial has never been
     * called.
     */
    public boolean isIsTrial() {
        return isTrial;
    }

    public void setIsTrial(boolean isTrial) {
        this.isTrial = isTrial;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        this.courseCategory = courseCategory;
    }

    public String getTeachingTime() {
        return teachingTime;
    }

    public void setTeachingTime(String teachingTime) {
        this.teachingTime = teachingTime;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getBindingStart() {
        return bindingStart;
    }

    public void setBindingStart(String bindingStart) {
        this.bindingStart = bindingStart;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public int getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(int studentUserId) {
        this.studentUserId = studentUserId;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getStudentFacepath() {
        return studentFacepath;
    }

    public void setStudentFacepath(String studentFacepath) {
        this.studentFacepath = studentFacepath;
    }

    public String getBindingEnd() {
        return bindingEnd;
    }

    public void setBindingEnd(String bindingEnd) {
        this.bindingEnd = bindingEnd;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStudentStreamId() {
        return studentStreamId;
    }

    public void setStudentStreamId(String studentStreamId) {
        this.studentStreamId = studentStreamId;
    }

    public String getTeacherStreamId() {
        return teacherStreamId;
    }

    public void setTeacherStreamId(String teacherStreamId) {
        this.teacherStreamId = teacherStreamId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(String actualDuration) {
        this.actualDuration = actualDuration;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public String getGrammer() {
        return grammer;
    }

    public void setGrammer(String grammer) {
        this.grammer = grammer;
    }

    public String getPronuncation() {
        return pronuncation;
    }

    public void setPronuncation(String pronuncation) {
        this.pronuncation = pronuncation;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }
}
