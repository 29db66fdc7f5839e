/*
 * Backs a list of course category rows: each row shows the category's name, and tapping the name
 * calls back into the CourseListActivity that created the adapter, passing the row position.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.activity.course.CourseListActivity;

import java.util.ArrayList;

/**
 * Lists course category names and forwards a tap on a name to the owning activity, by row
 * position.
 */
public class CourseCategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CourseCategoryModel> items;

    private CourseListActivity courseListActivity;

    /**
     * The activity serves both as the Context used to inflate rows and as the target of row taps,
     * so both fields always refer to the same object.
     */
    public CourseCategoryAdapter(CourseListActivity courseListActivity, ArrayList<CourseCategoryModel> items) {
        this.context = courseListActivity;
        this.items = items;
        this.courseListActivity = courseListActivity;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public CourseCategoryModel getItem(int position) {
        if (items == null) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so position 3 has id 3.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int reuseMode = 0;
        ViewHolder holder = null;
        View v = null;
        // For a negative position or an empty list, no view is built and null is returned.
        if (position >= 0 && getCount() > 0) {
            // A new item view is always inflated; convertView is not reused
            if (reuseMode == 0) {
                holder = null;
                v = LayoutInflater.from(context).inflate(R.layout.course_category_item, null);
                holder = new ViewHolder();

                holder.commentContent = (TextView) v.findViewById(R.id.courseCategoryName);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            String content = items.get(position).getName();

            // A null or empty name leaves the text that the inflated layout already holds.
            if (!TextUtils.isEmpty(content)) {
                holder.commentContent.setText(content);
            }

            // The listener is set on the name TextView, not the whole row, and captures the final
            // position, so tapping row 2 calls courseCategoryItemClick(2).
            holder.commentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    courseListActivity.courseCategoryItemClick(position);
                }
            });
        }
        return v;
    }

    class ViewHolder {
        TextView commentContent;
    }

}
