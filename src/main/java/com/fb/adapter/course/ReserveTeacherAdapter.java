/*
 * Binds a grid of reservation time slots. Each ReserveCourse becomes a cell with a time segment,
 * an optional face image and a status label. The background, text colour, visibility and a text
 * tag are chosen from the slot's reserve status. getView inflates or reuses a cell through
 * ViewHolder and hands it to initOperation, which does all of the binding. The isSeted flag, set
 * through setCourse, changes only how reserved slots look, and it only reaches cells bound after
 * it changes.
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

public class ReserveTeacherAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ReserveCourse> items ;
    /**
     * Both colours are resolved once in the constructor and reused on every bind; unableColor
     * greys out slots that cannot be used.
     */
    private int ableColor;
    private int unableColor;
    /**
     * When true, reserved (status 1) slots get the disabled background, the grey colour and the
     * finished icon instead of the active look.
     */
    private boolean isSeted;

    /**
     * Only stores the flag and triggers no redraw, so cells already on screen keep their old look
     * until they are bound again.
     */
    public void setCourse(boolean isSeted) {
        this.isSeted = isSeted;
    }

    /**
     * The list reference itself is kept, so the owner's later changes to it appear once the
     * adapter is notified.
     */
    public ReserveTeacherAdapter(Context context ,ArrayList<ReserveCourse> items) {
        this.mContext = context;
        this.items = items;
        unableColor = mContext.getResources().getColor(R.color.reserve_finish_new) ;
        ableColor = mContext.getResources().getColor(R.color.white) ;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked here, so an index outside the list throws from
        // ArrayList.get.
        return items == null ? null : items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A position outside the list returns the given convertView unbound, which may be null.
        if(position >= 0 && position < items.size()) {
            ViewHolder holder ;
            if(view == null) {
                holder = new ViewHolder() ;
                view  = LayoutInflater.from(mContext).inflate(R.layout.reserve_grid_teacher_item, null) ;
                holder.faceImage = (ImageView) view.findViewById(R.id.face_image) ;
                holder.reserveText = (TextView) view.findViewById(R.id.reserve_time) ;
                holder.bgLayout = (LinearLayout) view.findViewById(R.id.bg_layout) ;
                holder.statusText = (TextView) view.findViewById(R.id.reserve_status) ;
                holder.iconFixed = (ImageView) view.findViewById(R.id.icon_fixed) ;
                // Storing the holder as the tag lets a recycled cell skip the findViewById
                // lookups.
                view.setTag(holder) ;
            }else{
                holder = (ViewHolder)view.getTag() ;
            }
            initOperation(holder, position);
        }
        return view;
    }

    /**
     * Cells are recycled, so every branch must reset what an earlier bind changed; statusText and
     * iconFixed start hidden on each bind for that reason.
     */
    private void initOperation(ViewHolder holder ,int position) {
        ReserveCourse data = items.get(position) ;
        String facePath = data.getFacePath() ;

        // The face image is requested for every status, even those whose branch then hides
        // faceImage.
        GlideUtils.loadImgdoAnim(mContext, holder.faceImage, facePath);
        holder.statusText.setVisibility(View.GONE) ;
        holder.iconFixed.setVisibility(View.GONE);
        String tv = data.getTimeSeg();
        holder.reserveText.setText(tv);
        // A status other than 0, 1, 2, 3 or 10 matches no branch, so only the resets above apply
        // and the rest stays as the previous bind left it.
        int status = data.getReserveStatus() ;
        // 3: finished, 2: overdue, 1: reserved, 0: not reservable, 10: open for reservation
        if(status == 3 || status == 2) {
            holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_unable);
            // With no face path, only the greyed time shows. With one, the face, a finished or
            // overdue label and possibly the fixed icon show as well.
            if(TextUtils.isEmpty(facePath)) {
                holder.faceImage.setVisibility(View.GONE);
                holder.reserveText.setTextColor(unableColor);
            }else{
                holder.reserveText.setTextSize(13);
                holder.statusText.setTextSize(11);
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE) ;
                holder.reserveText.setTextColor(unableColor);
                if(status == 3) {
                    holder.statusText.setText(mContext.getResources().getString(R.string.finished));
                }else{
                    holder.statusText.setText(mContext.getResources().getString(R.string.overdue));
                }
                // A non-zero isGu marks the slot with the fixed icon.
                if(data.getIsGu() == 0) {
                    holder.iconFixed.setVisibility(View.GONE);
                }else{
                    holder.iconFixed.setVisibility(View.VISIBLE);
                }
            }
            // The tag groups slots: "2" for statuses 3, 2 and 1, "0" for status 0 and "1" for
            // status 10.
            holder.reserveText.setTag("2");
        }else if(status == 1) {
            holder.faceImage.setVisibility(View.VISIBLE);
            if(isSeted) {
                holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_unable);
                // The placeholder icon is set only when there is no face path; otherwise the
                // loaded image stays.
                if(TextUtils.isEmpty(facePath)){
                    holder.faceImage.setImageResource(R.drawable.icon_reserved_finished);
                }
                holder.reserveText.setTextColor(unableColor);
            }else{
                holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_five);
                if(TextUtils.isEmpty(facePath)){
                    holder.faceImage.setImageResource(R.drawable.icon_reserved);
                }
                holder.reserveText.setTextColor(ableColor);
            }
            if(data.getIsGu() == 0) {
                holder.iconFixed.setVisibility(View.GONE);
            }else{
                holder.iconFixed.setVisibility(View.VISIBLE);
            }
            holder.reserveText.setTag("2");
        }else if(status == 0 ){
            holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_unable);
            holder.faceImage.setVisibility(View.GONE);
            holder.reserveText.setTextColor(unableColor);
            holder.reserveText.setTag("0");
            holder.iconFixed.setVisibility(View.GONE);
        }else if(status == 10) {
            holder.bgLayout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_five);
            holder.faceImage.setVisibility(View.GONE);
            // Uses the same white colour resource that ableColor holds.
            holder.reserveText.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.reserveText.setTag("1");
            holder.iconFixed.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one cell's child views; it is created once per inflated cell and kept as its tag.
     */
    public class ViewHolder {
        public LinearLayout bgLayout ;
        public TextView reserveText ;
        public TextView statusText ;
        public ImageView faceImage ;
        public ImageView iconFixed ;
    }
}
