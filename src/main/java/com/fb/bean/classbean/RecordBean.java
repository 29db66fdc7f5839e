/*
 * Represents one record, built either empty or from the current row of an Android Cursor, with
 * each column read by name through FuncUtil's string and int helpers. After construction the
 * fields are plain state behind getters and setters that store and return values unchanged. Unlike
 * the other beans in the package, it does not implement Serializable.
 */
package com.fb.bean.classbean;

import android.database.Cursor;

import com.fb.utils.FuncUtil;

public class RecordBean {
    private String facepath;
    private String bookMonth;
    private String bookTime;

    private String realName;
    private String cnName;
    private String enName;
    /**
     * The field and its column are both spelled courseCatagory. The constructor looks the column
     * up by that exact string, so the query feeding the cursor must use the same name.
     */
    private String courseCatagory;

    private int level;
    private int lesson;
    private int studentId;
    private int teacherId;
    private int studentLevel;
    private int actualDuration;
    private int studentLesson;
    private int teachingStatus;
    private int studentBreakType;
    private int teacherBreakType;
    private int bookStatus;
    /**
     * Both break flags are derived rather than copied: the constructor sets each one true only
     * when its stored column value is 0.
     */
    private boolean studentBreak;
    private boolean teacherBreak;

    /**
     * Leaves every String null, every int 0 and both break flags false. A cursor row holding 0 in
     * the break columns produces true instead, so an empty bean and such a row differ.
     */
    public RecordBean() {
    }

    /**
     * Reads only the cursor's current position and calls nothing to move or close it, so the
     * caller must place the cursor on a row before constructing and keeps ownership of it
     * afterwards.
     */
    public RecordBean(Cursor cursor) {
        facepath = FuncUtil.getCursorString(cursor, "facepath");
        bookMonth = FuncUtil.getCursorString(cursor, "bookMonth");
        bookTime = FuncUtil.getCursorString(cursor, "bookTime");
        realName = FuncUtil.getCursorString(cursor, "realName");
        cnName = FuncUtil.getCursorString(cursor, "cnName");
        enName = FuncUtil.getCursorString(cursor, "enName");
        courseCatagory = FuncUtil.getCursorString(cursor, "courseCatagory");
        // Numeric columns go through getCursorInt, so each int field takes whatever that helper
        // returns for the named column.
        level = FuncUtil.getCursorInt(cursor, "level");
        lesson = FuncUtil.getCursorInt(cursor, "lesson");
        studentId = FuncUtil.getCursorInt(cursor, "studentId");
        teacherId = FuncUtil.getCursorInt(cursor, "teacherId");
        studentLevel = FuncUtil.getCursorInt(cursor, "studentLevel");
        actualDuration = FuncUtil.getCursorInt(cursor, "actualDuration");
        studentLesson = FuncUtil.getCursorInt(cursor, "studentLesson");
        teachingStatus = FuncUtil.getCursorInt(cursor, "teachingStatus");
        studentBreakType = FuncUtil.getCursorInt(cursor, "studentBreakType");
        teacherBreakType = FuncUtil.getCursorInt(cursor, "teacherBreakType");
        bookStatus = FuncUtil.getCursorInt(cursor, "bookStatus");

        // The comparison inverts the stored number. A studentBreak column of 0 gives true, while
        // 1, or any other non-zero value such as 2, gives false. teacherBreak on the next line
        // follows the same rule.
        studentBreak = FuncUtil.getCursorInt(cursor, "studentBreak") == 0;
        teacherBreak = FuncUtil.getCursorInt(cursor, "teacherBreak") == 0;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getFacepath() {
        return facepath;
    }

    public void setFacepath(String facepath) {
        this.facepath = facepath;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStudentLevel() {
        return studentLevel;
    }

    public void setStudentLevel(int studentLevel) {
        this.studentLevel = studentLevel;
    }

    public String getBookMonth() {
        return bookMonth;
    }

    public void setBookMonth(String bookMonth) {
        this.bookMonth = bookMonth;
    }

    public int getLesson() {
        return lesson;
    }

    public void setLesson(int lesson) {
        this.lesson = lesson;
    }

    public int getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(int actualDuration) {
        this.actualDuration = actualDuration;
    }

    public int getStudentLesson() {
        return studentLesson;
    }

    public void setStudentLesson(int studentLesson) {
        this.studentLesson = studentLesson;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public boolean isStudentBreak() {
        return studentBreak;
    }

    /**
     * Stores the boolean directly, without the == 0 translation that the cursor constructor
     * applies.
     */
    public void setStudentBreak(boolean studentBreak) {
        this.studentBreak = studentBreak;
    }

    public boolean isTeacherBreak() {
        return teacherBreak;
    }

    public void setTeacherBreak(boolean teacherBreak) {
        this.teacherBreak = teacherBreak;
    }


    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getTeachingStatus() {
        return teachingStatus;
    }

    public void setTeachingStatus(int teachingStatus) {
        this.teachingStatus = teachingStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCourseCatagory() {
        return courseCatagory;
    }

    public void setCourseCatagory(String courseCatagory) {
        this.courseCatagory = courseCatagory;
    }

    public int getStudentBreakType() {
        return studentBreakType;
    }

    public void setStudentBreakType(int studentBreakType) {
        this.studentBreakType = studentBreakType;
    }

    public int getTeacherBreakType() {
        return teacherBreakType;
    }

    public void setTeacherBreakType(int teacherBreakType) {
        this.teacherBreakType = teacherBreakType;
    }
}
