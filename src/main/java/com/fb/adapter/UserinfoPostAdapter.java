/*
 * Shows a user's recent posts as tiles, at most four of them. getView inflates a row or reuses one
 * and caches its views in a Holder. initView fills the time, background image and text (through
 * StringUtils.showPost), sets the more-pictures and video markers, and makes the row open
 * PostInformationActivity with the post id. The context must be an Activity, since the click
 * handler casts it to set the transition animation.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.post.PostInformationActivity;
import com.fb.data.RecentPost;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class UserinfoPostAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RecentPost> dataList;

    public UserinfoPostAdapter(Context context, ArrayList<RecentPost> list){
        this.mContext = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {

        //发帖动态取最多4个 多出取消
        int count = dataList ==null ?0: (dataList.size() <= 4 ? dataList.size() : 4);

        return count;
    }

    @Override
    public Object getItem(int i) {
        // Not capped like getCount, so indices of 4 and above still return posts, though no row
        // shows them.
        return dataList == null ? null : dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {

        final Holder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.userinfo_post_item, null);
            holder = new Holder();
            holder.itemTime = view.findViewById(R.id.userinfo_item_time);
            holder.itemBg = view.findViewById(R.id.userinfo_item_bg);
            holder.itemVideo = view.findViewById(R.id.userinfo_item_video);
            holder.itemMore =  view.findViewById(R.id.userinfo_item_more);
            holder.itemContent = view.findViewById(R.id.userinfo_item_content);
            holder.layout =  view.findViewById(R.id.layout_content);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        initView(holder, position);

        return view;
    }

    private void initView(Holder holder, int position) {

        RecentPost post = dataList.get(position);
        final long postId = post.getPostId();
        String createTime = post.getCreateTime();
        // A time with a "T" between date and time is shown with a space there; replace swaps every
        // "T" in the text.
        if (createTime.contains("T")) {
            createTime = createTime.replace("T", " ");
        }
        //时间
        holder.itemTime.setText(createTime);
        //背景
        GlideUtils.loadImgdoAnim(mContext, holder.itemBg, post.getMediaBody());
        //内容
        StringUtils.showPost(false, holder.itemContent, post.getContentBody(), mContext);
        //更多图标(有则显示1：显示   0：隐藏)
        holder.itemMore.setVisibility(post.getHasMorePic() == 1 ? View.VISIBLE : View.GONE);
        //视频 视频类型显示
        holder.itemVideo.setVisibility(post.getFileType() == 2 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and captures this post's id, so a recycled row opens
        // the post it currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                intent = new Intent(mContext, PostInformationActivity.class);
                // The numeric id is passed as a string extra under "contentId".
                intent.putExtra("contentId", postId + "");
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
    }

    /**
     * Holds the row views found once at inflation, so later binds skip findViewById.
     */
    class Holder {
        TextView itemTime;
        ImageView itemBg;
        ImageView itemVideo;
        TextView itemMore;
        TextView itemContent;
        LinearLayout layout;
    }
}
