/*
 * Fills the training list from TrainingInfoEntity items. getView reuses a Holder kept in the row's
 * tag and fills the shared fields through Holder.bind. It then sets the status from
 * trainingStatus: 0 shows "In Progress" with a FinishTrainingListener for the teacher's userId,
 * and any other value shows "Done" with no click. Every row's delete view gets a
 * DeleteTrainingListener for the entity id and is bound to the shared SwipeLayoutManager.
 * ReviewTeacherAdapter uses the same Holder and layout.
 */
package com.fb.activity.teachertrain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.swipelayout.SwipeLayoutManager;
import com.fb.utils.ActivityUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.List;

/**
 * The teachers in the user's training list. A row in training opens the "training complete"
 * dialog from its status; a row swiped to the left shows its delete action.
 */
public class TrainingNoticeAdapter extends BaseAdapter {

    private TrainingActivity mActivity;
    /**
     * The list is kept by reference, so the activity's changes to it show on the next getView.
     */
    private List<TrainingInfoEntity> noticeEntities;

    public TrainingNoticeAdapter(TrainingActivity activity, List<TrainingInfoEntity> noticeEntities) {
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
        // The holder is created with the inflated view and stored in its tag, so each recycled row
        // looks up its views only once.
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.training_list_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TrainingInfoEntity entity = noticeEntities.get(position);
        holder.bind(mActivity, entity);
        // Only a trainingStatus of exactly 0 makes the status clickable. A 1 or any other value
        // shows "Done".
        if (entity.trainingStatus == 0) {
            holder.status.setText("In Progress");
            holder.status.setTextColor(mActivity.getResources().getColor(R.color.light_blue));
            // Here the listener gets only the userId. The confirm dialog uses a form that also
            // takes the dialog.
            holder.status.setOnClickListener(mActivity.new FinishTrainingListener(entity.userId));
        } else {
            holder.status.setText("Done");
            holder.status.setTextColor(mActivity.getResources().getColor(R.color.done_color));
            // Clearing is needed because a recycled view may have been an in-progress row. Its old
            // click would otherwise still act on that earlier teacher's userId.
            holder.status.setOnClickListener(null);
        }
        holder.delete.setOnClickListener(mActivity.new DeleteTrainingListener(entity.id));
        // bind hides the delete view and replaces the touch listener on every call, so a recycled
        // row starts closed.
        SwipeLayoutManager.getInstance().bind(convertView, holder.delete);
        return convertView;
    }

    /** One row's views; shared with ReviewTeacherAdapter, whose rows look the same. */
    static class Holder {
        ImageView face;
        TextView realName;
        TextView userId;
        TextView createTime;
        TextView remarks;
        TextView status;
        TextView delete;

        Holder(View view) {
            face = (ImageView) view.findViewById(R.id.teacher_face_img);
            realName = (TextView) view.findViewById(R.id.realname_tv);
            userId = (TextView) view.findViewById(R.id.userid_tv);
            createTime = (TextView) view.findViewById(R.id.create_time_tv);
            remarks = (TextView) view.findViewById(R.id.remarks_tv);
            status = (TextView) view.findViewById(R.id.training_status);
            delete = (TextView) view.findViewById(R.id.delete_tv);
        }

        /**
         * Sets only the fields both lists share; each adapter sets status and delete itself. The
         * face click is replaced on every bind, so it opens the current entity's user page, not
         * that of the entity the recycled view showed before.
         */
        void bind(final android.content.Context context, final TrainingInfoEntity entity) {
            realName.setText(entity.realName);
            userId.setText(entity.userId);
            createTime.setText(entity.createTime);
            remarks.setText(entity.trainingRemarks);
            GlideUtils.loadImgdoAnim(context, face, entity.facepath, R.drawable.default_seat_img, R.drawable.default_face);
            face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.showUserPage(context, entity.userId, entity.realName);
                }
            });
        }
    }
}
