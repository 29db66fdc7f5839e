/*
 * Builds the friend-activity feed. Each FriendsAction row shows the friend's avatar and name, an
 * action line, a relative time, and either a grid of posts or a list of followed users. The action
 * flag picks the layout: flags 2 and 1 use the comment or like text with the post count and fill a
 * MyGridView through a new FriendsActionGridAdapter, while flag 0 uses the follow text and builds
 * clickable names. lastShowTime turns a short amount-plus-unit string into localized relative
 * text, and each avatar or followed name opens UserInfoActivityNew with the matching user id.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.bean.friendAction.FriendsAction;
import com.fb.cache.RemarkCache;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.MyGridView;

import java.util.List;

/**
 * 好友动态ListView适配器类
 */

public class FriendsActionListAdapter extends BaseAdapter {
    private List<FriendsAction> listItems;
    private Context mContext;
    private FriendsActionGridAdapter gridAdapter;
    /**
     * Set from each row's action flag while binding, then read later in the same bind to choose
     * between the post grid and the follow names.
     */
    private boolean isFollow = false;

    public FriendsActionListAdapter(Context context, List<FriendsAction> listItems) {
        this.listItems = listItems;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems == null ? null : listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A position outside the list returns the recycled view unchanged.
        if (position < 0 || position >= getCount()) {
            return view;
        }

        ViewHolder vHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_friends_action, null);

            vHolder = new ViewHolder();
            vHolder.facePath = view.findViewById(R.id.face_path);
            vHolder.nickname = view.findViewById(R.id.nickname_text);
            vHolder.actionText = view.findViewById(R.id.action_text);
            vHolder.historyText = view.findViewById(R.id.history_text);
            vHolder.postGrid = view.findViewById(R.id.post_grid);
            vHolder.followName = view.findViewById(R.id.follow_names);

            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }

        initData(vHolder, position);

        return view;
    }

    private void initData(final ViewHolder vHolder, final int position) {

        String facePath = listItems.get(position).getFacePath();
        GlideUtils.loadImgdoAnim(mContext, vHolder.facePath, facePath, R.drawable.default_glide_load, R.drawable.default_face, 100, 100);

        final String friendId = listItems.get(position).getFriendId();
        // The listener reads the friend id from the list at tap time, using the position captured
        // at bind time.
        vHolder.facePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取好友ID，带到个人中心
                Intent intent = new Intent(mContext, UserInfoActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", listItems.get(position).getFriendId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });


        String nickName = listItems.get(position).getNickname();
        vHolder.nickname.setText(RemarkCache.findRemark(friendId, nickName));

        int opCode = listItems.get(position).getActionFlag();
        // For example, a comment action with three posts formats the activity_comment_text string
        // with "3".
        if (opCode == 2) {
            int postSize = listItems.get(position).getPostList().size();
            String replyText = String.format(mContext.getString(R.string.activity_comment_text), postSize + "");
            vHolder.actionText.setText(replyText);
            isFollow = false;
        } else if (opCode == 1) {
            int likeSize = listItems.get(position).getPostList().size();
            String likeText = String.format(mContext.getString(R.string.activity_like_text), likeSize + "");
            vHolder.actionText.setText(likeText);
            isFollow = false;

        } else if (opCode == 0) {
            vHolder.actionText.setText(mContext.getString(R.string.activity_follow_text));
            isFollow = true;
        }

        String createTime = listItems.get(position).getCreateTime();
        vHolder.historyText.setText(lastShowTime(createTime));

        if (!isFollow) {
            vHolder.postGrid.setVisibility(View.VISIBLE);
            vHolder.followName.setVisibility(View.GONE);

            List<FriendsAction.PostInfo> postList = listItems.get(position).getPostList();
            // A new grid adapter is created on every bind, and the field keeps only the most
            // recently bound one.
            gridAdapter = new FriendsActionGridAdapter(mContext, postList);
            vHolder.postGrid.setAdapter(gridAdapter);

        } else {
            vHolder.postGrid.setVisibility(View.GONE);
            vHolder.followName.setVisibility(View.VISIBLE);
            List<FriendsAction.FollowInfo> followList = listItems.get(position).getFollowList();

            // LinkMovementMethod is what lets the ClickableSpans built below receive taps.
            vHolder.followName.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder totalName = new SpannableStringBuilder();

            for (int i = 0; i < followList.size(); i++) {
                String followName = followList.get(i).getFollowNickname();

                final String followId = followList.get(i).getFollowId();
                String followRemark = RemarkCache.findRemark(followId, followName);
                SpannableString span = new SpannableString(followRemark);

                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(mContext.getResources().getColor(R.color.activity_nickname_color));
                    }

                    @Override
                    public void onClick(View view) {
                        //获取好友ID，带到个人中心
                        Intent intent = new Intent(mContext, UserInfoActivityNew.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", followId);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                    }
                };

                // The span covers the whole shown name, which is what RemarkCache returns for that
                // id and nickname.
                span.setSpan(clickSpan, 0, followRemark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalName.append(span);
                totalName.append(" , ");
            }

            // Each name is followed by " , ". Cutting the last two characters removes the comma
            // from the final separator.
            SpannableStringBuilder resultName = (SpannableStringBuilder) totalName.subSequence(0, totalName.length() - 2);
            vHolder.followName.setText(resultName);
            // Sets the colour of the tap highlight shown on the names.
            vHolder.followName.setHighlightColor(mContext.getResources().getColor(R.color.grey_white));
        }
    }

    class ViewHolder {
        ImageView facePath;
        TextView nickname;
        TextView actionText;
        TextView historyText;
        MyGridView postGrid;
        TextView followName;
    }

    private String lastShowTime(String srcTime) {
        // Input that FuncUtil.isStringEmpty reports as empty gives empty text.
        if (FuncUtil.isStringEmpty(srcTime)) {
            return "";
        }

        // the last character is the time unit, the rest is the amount
        String where = srcTime.substring(0, srcTime.length() - 1);
        String key = "";
        // Units are case-sensitive: "M" means months and "m" minutes. For example, "3d" gives "3 "
        // plus social_day_ago, "1h" gives "1 " plus social_1_hour_ago, "0m" gives just_now, and an
        // unknown unit gives an empty string.
        String what = srcTime.substring(srcTime.length() - 1, srcTime.length());
        if ("y".equals(what)) {
            // An amount of exactly "1" picks the singular string, and any other amount uses the
            // plural one.
            key = getPrefixTime(where) + (where.equals("1") ? mContext.getString(R.string.social_1_year_ago) : mContext.getString(R.string.social_year_ago));
        } else if ("M".equals(what)) {
            key = getPrefixTime(where) + (where.equals("1") ? mContext.getString(R.string.social_1_month_ago) : mContext.getString(R.string.social_month_ago));
        } else if ("d".equals(what)) {
            key = getPrefixTime(where) + (where.equals("1") ? mContext.getString(R.string.social_1_day_ago) : mContext.getString(R.string.social_day_ago));
        } else if ("h".equals(what)) {
            key = getPrefixTime(where) + (where.equals("1") ? mContext.getString(R.string.social_1_hour_ago) : mContext.getString(R.string.social_hour_ago));
        } else if ("m".equals(what)) {
            key = where.equals("0") ? mContext.getString(R.string.just_now) : getPrefixTime(where) + mContext.getString(R.string.social_min_ago);
        }
        return key;
    }

    /**
     * Adds the space between the amount and the unit text.
     */
    private String getPrefixTime(String time) {
        return time + " ";
    }

    //获取对应时间的分钟数
    private long getTime(String time) {
        String dateFormat = time.substring(0, 10);
        String timeFormat = time.substring(time.length() - 5);
        long dateTime = 0;

        String[] dateData = dateFormat.split("-");
        String[] timeData = timeFormat.split(":");

        dateTime = (Integer.valueOf(dateData[0]) - 1970) * 365 + Integer.valueOf(dateData[1]) * 30 + Integer.valueOf(dateData[2]);
        dateTime = dateTime * 24 + Integer.valueOf(timeData[0]);
        dateTime = dateTime * 60 + Integer.valueOf(timeData[1]);

        return dateTime;
    }
}
