/*
 * Binds a list of TrainedTeacherInfoEntity records to rows of a list widget, reusing row views
 * through a holder cached in each view's tag. Each getView call fills the row's text fields from
 * the entity, maps the numeric audit and training status codes to labels and colours, and rebuilds
 * a nested two-column staggered RecyclerView from the entity's underlines using UnderlineAdapter.
 * showFace then loads the teacher's face image through GlideUtils and sets a tap listener that
 * opens that user's page through ActivityUtil. The adapter reads the list it was given directly,
 * so every position passed in must be inside that list.
 */
package com.fb.activity.teachertrain;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fb.R;
import com.fb.utils.ActivityUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.FAlbumImageView;

import java.util.List;

public class UnderlineTeacherAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as the same list object the caller passed in, not a copy, so getCount and getItem
     * always reflect its current contents.
     */
    private List<TrainedTeacherInfoEntity> noticeEntities;

    public UnderlineTeacherAdapter(Context mContext, List<TrainedTeacherInfoEntity> noticeEntities) {
        this.mContext = mContext;
        this.noticeEntities = noticeEntities;
    }

    @Override
    public int getCount() {
        return this.noticeEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.noticeEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed before
        // a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TrainingNoticeHolderView holder = null;

        // Only a new row inflates the layout and looks up its child views once; a recycled row
        // takes the cached holder from its tag instead.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.underline_list_item, null);

            holder = new TrainingNoticeHolderView();

            //顶部
            holder.teacher_face_img = (FAlbumImageView) convertView.findViewById(R.id.teacher_face_img);
            holder.realname_tv = (TextView) convertView.findViewById(R.id.realname_tv);
            holder.userid_tv = (TextView) convertView.findViewById(R.id.userid_tv);
            holder.audit_status = (TextView) convertView.findViewById(R.id.audit_status);
            holder.training_status = (TextView) convertView.findViewById(R.id.training_status);
            holder.email_tv = (TextView) convertView.findViewById(R.id.email_tv);
            holder.create_time_tv = (TextView) convertView.findViewById(R.id.create_time_tv);
            holder.underline_recyclerview = (RecyclerView) convertView.findViewById(R.id.underline_recylerview);

            convertView.setTag(holder);
        } else {
            holder = (TrainingNoticeHolderView) convertView.getTag();
        }

        TrainedTeacherInfoEntity trainingNoticeEntity = (TrainedTeacherInfoEntity) getItem(position);

        holder.create_time_tv.setText(trainingNoticeEntity.createTime);
        holder.realname_tv.setText(trainingNoticeEntity.realName);
        holder.userid_tv.setText(trainingNoticeEntity.userId);

        // The training-status view's background must be a GradientDrawable or this cast throws;
        // each status branch below sets its fill to transparent.
        GradientDrawable gd = (GradientDrawable) holder.training_status.getBackground();
        // Audit code 0 shows "In review", 1 shows "Confirm", and any other value, including
        // negatives, falls through to "Reject".
        if(trainingNoticeEntity.auditStatus == 0)
        {
            holder.audit_status.setText("In review");
            holder.audit_status.setTextColor(mContext.getResources().getColor(R.color.inreview_color));
            gd.setColor(mContext.getResources().getColor(R.color.transparent));

        }else if(trainingNoticeEntity.auditStatus == 1)
        {
            holder.audit_status.setText("Confirm");
            holder.audit_status.setTextColor(mContext.getResources().getColor(R.color.confirm_color));
            gd.setColor(mContext.getResources().getColor(R.color.transparent));
        }else{
            holder.audit_status.setText("Reject");
            holder.audit_status.setTextColor(mContext.getResources().getColor(R.color.reject_color));
            gd.setColor(mContext.getResources().getColor(R.color.transparent));
        }

        // Only code 0 counts as in progress; every other value shows "Done".
        if(trainingNoticeEntity.trainingStatus==0)
        {
            holder.training_status.setText("In Progress");
            holder.training_status.setTextColor(mContext.getResources().getColor(R.color.light_blue));
            gd.setColor(mContext.getResources().getColor(R.color.transparent));

        }else
        {
            holder.training_status.setText("Done");
            holder.training_status.setTextColor(mContext.getResources().getColor(R.color.done_color));
            gd.setColor(mContext.getResources().getColor(R.color.transparent));
        }

        holder.email_tv.setText(trainingNoticeEntity.recruitRemarks);

        // A new adapter and layout manager are made on every bind, so a recycled row's nested grid
        // always shows the current entity's underlines rather than the previous one's.
        UnderlineAdapter adapter = new UnderlineAdapter(mContext, trainingNoticeEntity.underlines);
        StaggeredGridLayoutManager layoutManager = null;
        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        holder.underline_recyclerview.setLayoutManager(layoutManager);
        holder.underline_recyclerview.setAdapter(adapter);
        showFace(position, holder);

        return convertView;
    }

    /**
     * Computes the height a ListView needs to show every row at once. It measures each row with
     * unspecified size limits, sums those heights, and adds one divider height between each pair
     * of rows. For example, 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154 px. With no
     * adapter set, it returns without changing the layout.
     */
    @SuppressWarnings("deprecation")
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Holds a row's child views so that they are looked up only when the row is first inflated.
     */
    static class TrainingNoticeHolderView{
        public FAlbumImageView teacher_face_img;
        public TextView realname_tv;
        public TextView userid_tv;
        public TextView audit_status;
        public TextView training_status;
        public TextView email_tv;
        public TextView create_time_tv;
        public RecyclerView underline_recyclerview;
    }

    /**
     * Reads the entity again by position. A non-empty face path is loaded through GlideUtils with
     * placeholder images and a 100 × 100 size, while a null or empty path shows the default face
     * image. The tap listener is set either way and opens the user's page with that entity's user
     * id and real name.
     */
    private void showFace(final int position, final TrainingNoticeHolderView holder) {
        final TrainedTeacherInfoEntity trainingInfoEntity = noticeEntities.get(position);
        String facepath = trainingInfoEntity.facepath;
        if (null != facepath && 0 < facepath.length()) {
            // Only the first character of the path is copied out. A path starting with 'h' leaves
            // the image clickable, and any other first character makes it non-clickable.
            char[] temp = new char[1];
            facepath.getChars(0, 1, temp, 0);
            GlideUtils.loadImgdoAnim(mContext,holder.teacher_face_img , facepath, R.drawable.default_seat_img, R.drawable.default_face, 100, 100);
            if ('h' != temp[0]) {
                holder.teacher_face_img.setClickable(false);
            }

        } else {
            holder.teacher_face_img.setImageResource(R.drawable.default_face);
        }

        holder.teacher_face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.showUserPage(mContext, trainingInfoEntity.userId, trainingInfoEntity.realName);
            }
        });

    }
}
