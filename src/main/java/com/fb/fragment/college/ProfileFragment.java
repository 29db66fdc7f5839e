/*
 * Builds, inside a caller-supplied LinearLayout, one ProCourseLayout block per language and fills
 * each block with that language's course categories in rows of three. Subclasses call
 * addCourseLayout with the language list and the container, and each block is added to the
 * container before it is filled. Each row carries three name and category-code pairs, with empty
 * strings in the unused slots.
 */
package com.fb.fragment.college;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.view.course.ProCourseLayout;

import java.util.ArrayList;

public class ProfileFragment  extends Fragment {
    /**
     * 添加课程布局
     *
     * @param courseCategoryInfos
     * @param itemCourseLayout
     */
    protected void addCourseLayout(ArrayList<CourseLanguageModel> courseCategoryInfos, LinearLayout itemCourseLayout) {
        // A null list adds nothing, and an empty list adds no blocks.
        if (courseCategoryInfos != null) {
            for (int i = 0; i < courseCategoryInfos.size(); i++) {
                // Each block is attached with full width and wrapped height, so the blocks stack
                // in list order.
                ProCourseLayout itemCourse = new ProCourseLayout(getActivity());
                itemCourseLayout.addView(itemCourse, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Only the final language block hides its divider line.
                if (i == courseCategoryInfos.size() - 1) {
                    //最后一个不显示下划线
                    itemCourse.setLineInvisible();
                }
                //加上语言
                itemCourse.setTagText(courseCategoryInfos.get(i).getName());
                //每分类下的课程
                ArrayList<CourseCategoryModel> categoryList = courseCategoryInfos.get(i).getCourseCategories();
                // Every branch below reassigns all six values, so nothing carries over from one
                // row to the next.
                String name1 = "", name2 = "", name3 = "", courseCategory1 = "", courseCategory2 = "", courseCategory3 = "";
                //一行显示3个，按3的倍数来显示出需要放几组就放几组
                int row = categoryList.size() / 3;
                int off = categoryList.size() % 3;
                if (off > 0) {
                    row++;
                }
                for (int rowCount = 0; rowCount < row; rowCount++) {
                    //是否为不满3个的最后一行
                    if (rowCount == row - 1 && (rowCount != row - 1 || off != 0)) {

                        //按余数off决定显示几个，其余留空
                        if (off >= 1) {
                            // With 7 categories the partial row is rowCount 2, so only index 6 is
                            // read here.
                            name1 = categoryList.get(3 * rowCount).getName();
                            courseCategory1 = categoryList.get(3 * rowCount).getCourseCategory();
                        } else {
                            name1 = "";
                            courseCategory1 = "";
                        }
                        if (off >= 2) {
                            name2 = categoryList.get(3 * rowCount + 1).getName();
                            courseCategory2 = categoryList.get(3 * rowCount + 1).getCourseCategory();
                        } else {
                            name2 = "";
                            courseCategory2 = "";
                        }
                        // The third slot is always blank in a partial row, because off is at most
                        // 2.
                        name3 = "";
                        courseCategory3 = "";
                    } else {
                        //其余行都包含3个
                        name1 = categoryList.get(3 * rowCount).getName();
                        name2 = categoryList.get(3 * rowCount + 1).getName();
                        name3 = categoryList.get(3 * rowCount + 2).getName();
                        courseCategory1 = categoryList.get(3 * rowCount).getCourseCategory();
                        courseCategory2 = categoryList.get(3 * rowCount + 1).getCourseCategory();
                        courseCategory3 = categoryList.get(3 * rowCount + 2).getCourseCategory();
                    }
                    itemCourse.addOneLine(name1, name2, name3, courseCategory1, courseCategory2, courseCategory3);
                }
            }
        }
    }
}
