/*
 * Feeds a grid of post thumbnails for one friend-activity entry, with one cell per
 * FriendsAction.PostInfo. Each cell loads the post's picture URL through GlideUtils. A tap looks
 * the post up in the local post table by its content id and opens the post detail screen with that
 * id and whatever entity the lookup returned.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fb.R;
import com.fb.bean.friendAction.FriendsAction;
import com.fb.db.DBCommon;
import com.fb.module.post.PostEntity;
import com.fb.utils.ActivityUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.List;

/**
 * 好友动态 评论 赞的GridView 适配器类
 */
public class FriendsActionGridAdapter extends BaseAdapter {
    private List<FriendsAction.PostInfo> gridItems;
    private Context mContext;

    public FriendsActionGridAdapter(Context context, List<FriendsAction.PostInfo> gridItems) {
        this.gridItems = gridItems;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return gridItems == null ? 0 : gridItems.size();
    }

    @Override
    public Object getItem(int i) {
        return gridItems == null ? null : gridItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A position outside the list returns the recycled view unchanged.
        if (position < 0 || position >= gridItems.size()) {
            return view;
        }

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_friends_action_grid, null);
            viewHolder.image = view.findViewById(R.id.post_image);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String picUrl = gridItems.get(position).getPicUrl();
        // The picture is loaded on every bind with the two drawable resources and a 100 by 100
        // size, replacing a recycled cell's previous image.
        GlideUtils.loadImgdoAnim(mContext, viewHolder.image, picUrl, R.drawable.default_seat_img, R.drawable.activity_post_default, 100, 100);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The post id and database entity are fetched at tap time, not at bind time, so
                // the lookup reflects the table as it is when the user taps.
                String postId = gridItems.get(position).getContentId();
                PostEntity entity = DBCommon.TablePost.getPost(mContext, postId);

                ActivityUtil.goPostDetail(mContext, postId, entity);


            }
        });


        return view;
    }

    class ViewHolder {
        public ImageView image;
    }
}
