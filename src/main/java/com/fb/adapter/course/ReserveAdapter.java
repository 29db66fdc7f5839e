/*
 * Fills a grid of reservable time slots from ReserveCourse items, each cell showing a face image,
 * the slot's time text, an optional status label and a fixed-slot icon. getView reuses cells
 * through a ViewHolder, and initOperation styles each cell by reserveStatus, handling 2 and 3
 * together, then 1, 0 and 10. Each branch also puts a string tag on the time text: "2" for
 * statuses 1, 2 and 3, "0" for 0 and "1" for 10. Other status values change none of the
 * background, text color or tag, so a recycled cell keeps its earlier look.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.ReserveCourse;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * 显示上课时间段的适配器
 */
public class ReserveAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ReserveCourse> items;
    /**
     * Set through setCourse; when true, status 0 cells get the unable background instead of the
     * open one. It is read only while binding, so a change shows on cells bound afterwards.
     */
    private boolean isSeted;
    private int unableColor;
    private int ableColor;

    public void setCourse(boolean isSeted) {
        this.isSeted = isSeted;
    }

    public ReserveAdapter(Context context, ArrayList<ReserveCourse> items) {
        this.mContext = context;
        this.items = items;
        // Resolved once: unableColor styles status 2 and 3 slots and unavailable status 1 slots,
        // ableColor the open ones.
        unableColor = mContext.getResources().getColor(R.color.reserve_finish_new);
        ableColor = mContext.getResources().getColor(R.color.white);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items == null ? null : items.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Out-of-range positions return convertView unbound.
        if (position >= 0 && position < items.size()) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.reserve_grid_item, null);
                holder.faceImage = (ImageView) convertView.findViewById(R.id.face_image);
                holder.reserveText = (TextView) convertView.findViewById(R.id.reserve_time);
                holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
                holder.reserveStatus = (TextView) convertView.findViewById(R.id.reserve_status);
                holder.iconFixed = (ImageView) convertView.findViewById(R.id.icon_fixed);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initOperation(holder, position);
        }
        return convertView;
    }

    private void initOperation(ViewHolder holder, int position) {
        ReserveCourse course = items.get(position);
        String facePath = course.getFacePath();

        // The face is requested first; branches below may set a fixed drawable on the same view
        // instead.
        GlideUtils.loadImgdoAnim(mContext, holder.faceImage, facePath, R.drawable.default_seat_img, R.drawable.icon_reserved_finished, 200, 200);
        // The status label and fixed icon start hidden on every bind so a recycled cell does not
        // keep them; branches turn them back on.
        holder.reserveStatus.setVisibility(View.GONE);
        holder.iconFixed.setVisibility(View.GONE);
        //设置显示时间
        String timeSeg = course.getTimeSeg();
        holder.reserveText.setText(timeSeg);

        int reserveId = course.getReserveId();
        boolean stuSelf = course.isStuSelf();//当前学生自身是否预约过这个时间段
        int reserveStatus = course.getReserveStatus();
        // Here and in the two status 1 arms that handle it, the fixed icon appears only when
        // getIsGu is non-zero and getRole is 0.
        if (reserveStatus == 3 || reserveStatus == 2) {//已结束或已过期
            holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_unable);
            if (course.getIsGu() == 0) {
                holder.iconFixed.setVisibility(View.GONE);
            } else {
                if (course.getRole() == 0) {
                    holder.iconFixed.setVisibility(View.VISIBLE);
                } else {
                    holder.iconFixed.setVisibility(View.GONE);
                }
            }

            // Without a face path a fixed "finished" image is shown. With one, the loaded face
            // stays and the status text is shown.
            if (TextUtils.isEmpty(facePath)) {
                holder.faceImage.setImageResource(R.drawable.icon_reserved_finished);
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.reserveText.setTextColor(unableColor);
            } else {
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.reserveText.setTextColor(unableColor);
                holder.reserveStatus.setVisibility(View.VISIBLE);

                // With a face path, status 3 labels the cell with the finished string and status 2
                // with the overdue string.
                if (reserveStatus == 3) {
                    holder.reserveStatus.setText(mContext.getResources().getString(R.string.finished));
                } else {
                    holder.reserveStatus.setText(mContext.getResources().getString(R.string.overdue));
                }
            }
            holder.reserveText.setTag("2");
        } else if (reserveStatus == 1) {
            // A clickable slot with no reservation id, meaning reserveId of 0 or below, gets the
            // open look; otherwise a slot the student reserved keeps the open look with the face,
            // and the rest get the unavailable look.
            if (course.getClickable() == 1 && reserveId <= 0) {
                holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_five);
                holder.faceImage.setImageResource(R.drawable.icon_reserved);
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.reserveText.setTextColor(ableColor);
            } else if (stuSelf) {//这个时间段，本人预约过了
                holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_five);
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.reserveText.setTextColor(ableColor);
                if (course.getIsGu() == 0) {
                    holder.iconFixed.setVisibility(View.GONE);
                } else {
                    if (course.getRole() == 0) {
                        holder.iconFixed.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconFixed.setVisibility(View.GONE);
                    }
                }
            } else {//没有预约
                if (course.getIsGu() == 0) {
                    holder.iconFixed.setVisibility(View.GONE);
                } else {
                    if (course.getRole() == 0) {
                        holder.iconFixed.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconFixed.setVisibility(View.GONE);
                    }
                }
                holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_unable);
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.reserveText.setTextColor(unableColor);
            }
            holder.reserveText.setTag("2");
        } else if (reserveStatus == 0) {
            // isSeted only changes the background here; the icon, text color and tag "0" are the
            // same either way.
            if (isSeted) {
                holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_unable);
            } else {
                holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_five);
            }
            holder.faceImage.setImageResource(R.drawable.icon_reserved);
            holder.faceImage.setVisibility(View.VISIBLE);
            holder.reserveText.setTextColor(ableColor);
            holder.reserveText.setTag("0");
        } else if (reserveStatus == 10) {
            // Status 10 always uses the open look and tags the time text "1".
            holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_five);
            holder.faceImage.setImageResource(R.drawable.icon_reserved);
            holder.faceImage.setVisibility(View.VISIBLE);
            holder.reserveText.setTextColor(ableColor);
            holder.reserveText.setTag("1");
        }
    }

    /**
     * Public fields cache one cell's child views, found once at inflation.
     */
    public class ViewHolder {
        public TextView reserveText;
        public ImageView faceImage;
        public LinearLayout bgLayout;
        public TextView reserveStatus;
        public ImageView iconFixed;
    }

}
