/*
 * Fills the review list from TrainingInfoEntity items, reusing TrainingNoticeAdapter's row layout
 * and Holder. Each row's status text and color follow auditStatus. Its delete view gets a
 * DeleteRecruitListener for the entity id. The row is handed to the shared SwipeLayoutManager, so
 * opening one row's delete action closes the one opened before.
 */
package com.fb.activity.teachertrain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fb.R;
import com.fb.activity.swipelayout.SwipeLayoutManager;

import java.util.List;

/**
 * The teachers the user has recruited, with their audit state (0 in review, 1 confirmed, else
 * rejected); a row swiped to the left shows its delete action.
 */
public class ReviewTeacherAdapter extends BaseAdapter {

    private ReviewActivity mActivity;
    /**
     * The list is kept by reference, so changes the activity makes to it show on the next getView.
     */
    private List<TrainingInfoEntity> noticeEntities;

    public ReviewTeacherAdapter(ReviewActivity activity, List<TrainingInfoEntity> noticeEntities) {
        this.mActivity = activity;
        this.noticeEntities = noticeEntities;
    }

    @Override
    public int getCount() {
        return noticeEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder is stored in the view's tag on the first inflate and read
        // back on later calls.
        TrainingNoticeAdapter.Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.training_list_item, parent, false);
            holder = new TrainingNoticeAdapter.Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TrainingNoticeAdapter.Holder) convertView.getTag();
        }
        TrainingInfoEntity entity = noticeEntities.get(position);
        holder.bind(mActivity, entity);
        // Any auditStatus other than 0 or 1, for example 2 or -1, falls to "Reject".
        if (entity.auditStatus == 0) {
            holder.status.setText("In review");
            holder.status.setTextColor(mActivity.getResources().getColor(R.color.inreview_color));
        } else if (entity.auditStatus == 1) {
            holder.status.setText("Confirm");
            holder.status.setTextColor(mActivity.getResources().getColor(R.color.confirm_color));
        } else {
            holder.status.setText("Reject");
            holder.status.setTextColor(mActivity.getResources().getColor(R.color.reject_color));
        }
        // Status is not clickable in this list. Clearing the listener keeps a recycled view from
        // carrying one over.
        holder.status.setOnClickListener(null);
        holder.delete.setOnClickListener(mActivity.new DeleteRecruitListener(entity.id));
        // Binding again on every call hides the delete view and replaces the touch listener. A
        // recycled row therefore never shows the delete action of the entity it held before.
        SwipeLayoutManager.getInstance().bind(convertView, holder.delete);
        return convertView;
    }
}
