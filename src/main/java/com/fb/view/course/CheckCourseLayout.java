/*
 * Shows one row of up to three course check boxes, each carrying a course name as its text and a
 * course code on the box itself. Each constructor runs init, which inflates the row layout and
 * keeps the three boxes; callers then fill the row through setData, which hands each name and code
 * pair to its own setter.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fb.R;
import com.fb.utils.FuncUtil;

//学生档案页面中一行的课程展示
public class CheckCourseLayout extends LinearLayout {
    private CourseCheckBox firstCB, secondCB, thirdCB;

    public CheckCourseLayout(Context context) {
        super(context);
        init();
    }

    public CheckCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckCourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so the root's XML layout params are not applied; addView below
        // supplies full-width, wrap-height params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.course_cb_layout, null, false);
        firstCB = (CourseCheckBox) view.findViewById(R.id.first_cb);
        secondCB = (CourseCheckBox) view.findViewById(R.id.second_cb);
        thirdCB = (CourseCheckBox) view.findViewById(R.id.third_cb);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    //前三个参数是课程的名字，后三个参数是对应的课程代码
    public void setData(String firstText, String secondText, String thirdText, String firstCourseCode, String secondCourseCode, String thirdCourseCode) {
        // Each slot is filled independently, so a two-course row is set by passing a third name
        // that FuncUtil.isStringEmpty rejects.
        setFirstText(firstText, firstCourseCode);
        setSecondText(secondText, secondCourseCode);
        setThirdText(thirdText, thirdCourseCode);
    }

    private void setFirstText(String obj, String courseCode) {
        // Only ever makes the box visible and never hides it; a rejected name leaves the box's
        // text, code and visibility as they were.
        if (!FuncUtil.isStringEmpty(obj)) {
            firstCB.setText(obj);
            firstCB.setCourseCode(courseCode);
            firstCB.setVisibility(View.VISIBLE);
        }
    }

    private void setSecondText(String obj, String courseCode) {
        if (!FuncUtil.isStringEmpty(obj)) {
            secondCB.setText(obj);
            secondCB.setCourseCode(courseCode);
            secondCB.setVisibility(View.VISIBLE);
        }
    }

    private void setThirdText(String obj, String courseCode) {
        if (!FuncUtil.isStringEmpty(obj)) {
            thirdCB.setText(obj);
            thirdCB.setCourseCode(courseCode);
            thirdCB.setVisibility(View.VISIBLE);
        }
    }
}
