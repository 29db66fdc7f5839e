/*
 * ListView adapter for class booking records. getView inflates a row once, caches its views in a
 * Holder stored as the view tag, and reuses it for later positions. initData fills the row with
 * the booking time, a coloured status label, name, actual duration, course level and lesson, and
 * avatar. The status is decided by a teacher break first, then a student break, then the booking
 * status and duration.
 */
package com.fb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.classbean.RecordBean;
import com.fb.bean.fbcollege.Course;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassInfomationAdapter extends BaseAdapter {
    private List<RecordBean> datas;
    private Context mContext;
    /**
     * The three status colours: completed, student break or failed class, and teacher break.
     */
    private int colorCompleted = Color.parseColor("#66CD6A");
    private int colorSdefault = Color.parseColor("#F56060");
    private int colorTdefault = Color.parseColor("#F5AD1D");

    public ClassInfomationAdapter(Context mContext) {
        this.mContext = mContext;
        datas = new ArrayList<RecordBean>();
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the records are copied into the
     * adapter's own list and the view is refreshed.
     */
    public void setDatas(List<RecordBean> recordList) {
        if (recordList != null) {
            datas.clear();
            datas.addAll(recordList);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.isEmpty() ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled convertView already carries its Holder in the tag, so findViewById runs only
        // on first inflation.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_class_infomation_item, null);

            holder.item_info_time = (TextView) convertView.findViewById(R.id.item_info_time);
            holder.item_info_status = (TextView) convertView.findViewById(R.id.item_info_status);
            holder.item_info_name = (TextView) convertView.findViewById(R.id.item_info_name);
            holder.item_info_aduration = (TextView) convertView.findViewById(R.id.item_info_aduration);
            holder.item_info_gradelv = (TextView) convertView.findViewById(R.id.item_info_gradelv);
            holder.item_info_par = (ImageView) convertView.findViewById(R.id.item_info_par);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        initData(holder, datas.get(position));

        return convertView;
    }

    private void initData(Holder holder, RecordBean recordBean) {
        String bookTime = recordBean.getBookTime();
        // Converts the 'T' separator of the booking time to a space, as in the history list.
        if (!FuncUtil.isStringEmpty(bookTime) && bookTime.contains("T")) {
            bookTime = bookTime.replace("T", " ");
        }
        holder.item_info_time.setText(bookTime);

        int status = recordBean.getBookStatus();

        int i = -1;
        int color = colorCompleted;
        // A teacher break takes precedence over a student break. For either, break type 1 shows
        // the delay label, 0 shows the cancel label, and any other value shows a generic label.
        if (recordBean.isTeacherBreak()) {
            color = colorTdefault;
            switch (recordBean.getTeacherBreakType()) {
                case 1:
                    i = R.string.class_delay_t;
                    break;
                case 0:
                    i = R.string.class_cancel_t;
                    break;
                default:
                    i = R.string.class_status_tde;
                    break;
            }
        } else if (recordBean.isStudentBreak()) {
            color = colorSdefault;
            switch (recordBean.getStudentBreakType()) {
                case 1:
                    i = R.string.class_delay_s;
                    break;
                case 0:
                    i = R.string.class_cancel_s;
                    break;
                default:
                    i = R.string.class_status_sde;
                    break;
            }

        } else {
            // Status 4 shows the cancelled label in the completed colour. Any other status with
            // zero actual duration is shown as failed in the student-break colour.
            if (status == 4) {
                i = R.string.class_cancel;
            } else {
                if (recordBean.getActualDuration() == 0) {
                    i = R.string.class_failed;
                    color = colorSdefault;
                } else {
                    i = R.string.class_status_complate;
                }
            }

        }

        if (i != -1) {
            holder.item_info_status.setTextColor(color);
            holder.item_info_status.setText(mContext.getResources().getString(i));
        }
        holder.item_info_name.setText(recordBean.getRealName());

        // The duration number is followed by a unit string from resources, e.g. 25 plus that unit.
        holder.item_info_aduration
                .setText(recordBean.getActualDuration() + mContext.getResources().getString(R.string.live_txt26));
        // Produces e.g. "<course> Lv:2-5" for level 2 lesson 5.
        holder.item_info_gradelv.setText(Course.getCourse(mContext, recordBean.getCourseCatagory()) + " Lv:" + recordBean.getLevel() + "-"
                + recordBean.getLesson());
        GlideUtils.loadCircleImg(mContext, holder.item_info_par, recordBean.getFacepath());
    }

    class Holder {
        TextView item_info_time;
        TextView item_info_status;
        TextView item_info_name;
        TextView item_info_aduration;
        TextView item_info_gradelv;
        ImageView item_info_par;
    }
}
