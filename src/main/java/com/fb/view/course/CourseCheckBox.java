/*
 * A check box that also remembers the code of the course it stands for, so a selection can be
 * mapped back to a course.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CourseCheckBox extends CheckBox {
    public CourseCheckBox(Context context) {
        super(context);
    }

    public CourseCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //记录课程代码
    private String courseCode;

    public String getCourseCode() {
        return courseCode;
    }

    /**
     * Null until set; CheckCourseLayout sets it together with the box text.
     */
    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }
}
