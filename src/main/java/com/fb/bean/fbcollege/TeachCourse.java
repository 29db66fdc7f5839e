/*
 * Describes one course as booked with a teacher, combining the user, course and teacher ids with
 * the teacher's display details, schedule, rating text and status flags. Identity rests on
 * courseId alone: equals and hashCode both read only that field, so hash-based collections treat
 * two instances with the same courseId as one entry whatever their other values. Fields are
 * package-private, so classes in this package can read or write them without going through the
 * accessors.
 */
package com.fb.bean.fbcollege;

import java.io.Serializable;

public class TeachCourse implements Serializable {

    /**
     * Java serialization checks this value when reading, and getSerialversionuid below returns the
     * same number as a separate literal.
     */
    private static final long serialVersionUID = 1L;

    // 用户的id
    String userId;

    // 课程的id
    String courseId;

    // 老师的id
    String teacherId;

    // 老师的名字
    String name;

    // 老师的头像
    String facePath;

    // 老师的学历
    String graduate;

    // 授课的方向
    String orientation;

    //title
    int title;

    // 开课时间
    String startTime;

    // 当前课程
    String curCourse;

    // 老师所上的课程
    String courseRecord;

    // 评分
    String rate;

    //是否自由通话
    boolean isFreetalk;

    // 是否已认证
    boolean hasCertified;

    // 是否已预约
    boolean isReserve = false;

    /**
     * The reserve flag starts false and changes only through setReserve or through direct field
     * access within the package.
     */
    public boolean isReserve() {
        return isReserve;
    }

    public void setReserve(boolean reserve) {
        isReserve = reserve;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public boolean isFreetalk() {
        return isFreetalk;
    }

    public void setFreetalk(boolean freetalk) {
        isFreetalk = freetalk;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public boolean isHasCertified() {
        return hasCertified;
    }

    public void setHasCertified(boolean hasCertified) {
        this.hasCertified = hasCertified;
    }

    public String getGraduate() {
        return graduate;
    }

    public void setGraduate(String graduate) {
        this.graduate = graduate;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCourseRecord() {
        return courseRecord;
    }

    public void setCourseRecord(String courseRecord) {
        this.courseRecord = courseRecord;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCurCourse() {
        return curCourse;
    }

    public void setCurCourse(String curCourse) {
        this.curCourse = curCourse;
    }

    /**
     * courseId must be set before comparing, because it is dereferenced. For example, two
     * instances with courseId "42" and different teacherId values are equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object != null && this == object)
            sameSame = true;
        else if (object instanceof TeachCourse) {
            TeachCourse course = (TeachCourse) object;
            if (courseId.equals(course.getCourseId()))
                sameSame = true;
        }
        return sameSame;
    }

    /**
     * Uses the same single field as equals, which keeps equal objects on equal hash codes, and it
     * also needs a non-null courseId.
     */
    @Override
    public int hashCode() {
        return courseId.hashCode();
    }

    /**
     * Returns the literal 1, not the constant, so changing serialVersionUID alone leaves this
     * value unchanged.
     */
    public long getSerialversionuid() {
        return 1L;
    }
}
