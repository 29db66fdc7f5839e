/*
 * Shows one language section of a profile: a tag label, a growing list of course rows and a
 * divider line below them. init inflates the section layout once; setTagText sets the label, each
 * addOneLine appends a CheckCourseLayout row, and setLineInvisible removes the divider.
 */
package com.fb.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;

//学生主页课程展示
public class ProCourseLayout extends LinearLayout {
    //第一个TV表示语言的标签，coursell表示课程列表
    private TextView tagTV;
    /**
     * Rows from addOneLine are added here and never removed, so calling it twice with the same
     * data shows the row twice.
     */
    private LinearLayout coursell;
    private View line;

    public ProCourseLayout(Context context) {
        super(context);
        init();
    }

    public ProCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProCourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.stu_profile_course, null, false);
        tagTV = (TextView) view.findViewById(R.id.language_tag);
        coursell = (LinearLayout) view.findViewById(R.id.course_ll);
        line = view.findViewById(R.id.line);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    //设置语言标签的文字
    public void setTagText(String tagText) {
        tagTV.setText(tagText);
    }

    public void addOneLine(String cnName, String trainingName, String englishName, String cnCode, String trainingCode, String enCode) {
        CheckCourseLayout ccl = new CheckCourseLayout(getContext());
        // The three names and codes fill the row's first, second and third boxes in this order; a
        // name that CheckCourseLayout rejects leaves that box as the layout defines it.
        ccl.setData(cnName, trainingName, englishName, cnCode, trainingCode, enCode);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        coursell.addView(ccl, lp);
        requestLayout();
    }

    //把课程下面的一条线设置为不可见
    public void setLineInvisible() {
        // GONE rather than INVISIBLE, so the line also stops taking up space.
        line.setVisibility(View.GONE);
        requestLayout();
    }
}
