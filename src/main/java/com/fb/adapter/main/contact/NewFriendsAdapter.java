/*
 * Feeds a list with rows in one of two modes fixed at construction by isApply: group-join requests
 * held as string-keyed maps, or contact users who may be followed. getView inflates or reuses a
 * row through ViewHolder, then passes it to initGroupAction or initAction to set avatar, name,
 * text, action button and listeners. Both modes tag the action button with the row position, so
 * the shared follow and unfollow listeners given to the constructor can find the clicked row. A
 * long press on a row forwards its user id and position to the optional MsgOnLongListener.
 */
package com.fb.adapter.main.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.contacts.NewFriendsActivity;
import com.fb.cache.RemarkCache;
import com.fb.data.ContactUser;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewFriendsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactUser> list = null;
    private View.OnClickListener unfollowListener;
    private View.OnClickListener followListener;
    private MsgOnLongListener longListener;//长按监听
    /**
     * Each map is read by the keys nickname, body, groupName, applyStatus, facePath, userId and
     * groupId.
     */
    private ArrayList<HashMap<String, Object>> groupData = null;
    /**
     * Picks which source getCount, getItem and getView read; there is no setter, so the mode never
     * changes after construction.
     */
    private boolean isApply = false;    // 是否是申请加群

    /**
     * Contact mode: groupData stays null, so isApply must be false here or getCount will
     * dereference null.
     */
    public NewFriendsAdapter(Context mContext, List<ContactUser> list, View.OnClickListener followListener, View.OnClickListener unfollowListener, boolean isApply) {
        this.mContext = mContext;
        this.list = list;
        this.followListener = followListener;
        this.unfollowListener = unfollowListener;
        this.isApply = isApply;
    }

    /**
     * Group mode: list stays null, so isApply must be true here.
     */
    public NewFriendsAdapter(Context mContext, ArrayList<HashMap<String, Object>> groupData, View.OnClickListener followListener, View.OnClickListener unfollowListener, boolean isApply) {
        this.mContext = mContext;
        this.groupData = groupData;
        this.followListener = followListener;
        this.unfollowListener = unfollowListener;
        this.isApply = isApply;
    }

    public void setLongListener(MsgOnLongListener longListener) {
        this.longListener = longListener;
    }

    /**
     * Keeps the caller's list reference and redraws; the refresh only shows when the adapter is in
     * contact mode.
     */
    public void updateData(List<ContactUser> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void updateGroupData(ArrayList<HashMap<String, Object>> groupData) {
        this.groupData = groupData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the source chosen by isApply is counted; the other may be null.
        return isApply ? groupData.size() : list.size();
    }

    @Override
    public Object getItem(int position) {
        return isApply ? groupData.get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View contactView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, which saves the findViewById
        // lookups.
        if (contactView == null) {
            holder = new ViewHolder();
            contactView = LayoutInflater.from(mContext).inflate(R.layout.item_new_friends, null);

            holder.ivFace = (CircleImageView) contactView.findViewById(R.id.s_facePath);
            holder.tvNickName = (TextView) contactView.findViewById(R.id.s_nickName);
            holder.action = (TextView) contactView.findViewById(R.id.s_msgaction);
            holder.msginfo = (TextView) contactView.findViewById(R.id.s_msginfo);
            holder.image_follow = (Button) contactView.findViewById(R.id.s_image_follow);
            holder.contentlayout = (LinearLayout) contactView.findViewById(R.id.s_contentlayout);

            holder.relativeLayout = (RelativeLayout) contactView.findViewById(R.id.s_tablelayout1);

            contactView.setTag(holder);
        } else {
            holder = (ViewHolder) contactView.getTag();
        }

        // The group-name line is shown or hidden on every bind so a recycled row never keeps the
        // wrong visibility.
        if (isApply) {
            holder.contentlayout.setVisibility(View.VISIBLE);
            HashMap<String, Object> item = groupData.get(position);
            initGroupAction(position, holder, item);
        } else {
            ContactUser contact = list.get(position);
            holder.contentlayout.setVisibility(View.GONE);
            initAction(position, holder, contact);
        }

        return contactView;
    }


    /**
     * 加群申请
     */
    private void initGroupAction(final int position, ViewHolder holder, HashMap<String, Object> groupApply) {

        // String.valueOf turns a missing key into the text "null" instead of null, so the later
        // equals and endsWith calls cannot throw.
        String nickname = String.valueOf(groupApply.get("nickname"));
        String body = String.valueOf(groupApply.get("body"));
        String groupName = String.valueOf(groupApply.get("groupName"));
        String applyStatus = String.valueOf(groupApply.get("applyStatus"));
        String facePath = String.valueOf(groupApply.get("facePath"));
        final String userId = String.valueOf(groupApply.get("userId"));
        final String groupId = String.valueOf(groupApply.get("groupId"));

        GlideUtils.loadImgdoAnim(mContext, holder.ivFace, facePath);
        // Opens the user page for this row; the cast after startActivity requires mContext to be a
        // NewFriendsActivity.
        holder.ivFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, UserInfoActivityNew.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("userid", userId);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
                ((NewFriendsActivity) mContext).overridePendingTransition(
                        R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        // The name comes from RemarkCache.findRemark, given the user id and the nickname.
        holder.tvNickName.setText(RemarkCache.findRemark(userId, nickname));
        holder.action.setText(groupName);
        // Rewrites a known request sentence into the localized hint. For example "Tom requests to
        // add the group" on a Chinese system splits to ["Tom "], and "Tom " is put into
        // recommend_apply_hint. The Chinese phrase is matched on any system. The split patterns
        // contain no regex metacharacters, so they match literally.
        try {
            String pattern;
            if (FuncUtil.isAppSystemCn(mContext) && body.endsWith("requests to add the group")) {
                pattern = "requests to add the group";
                String[] keywordArray = body.split(pattern);
                body = String.format(mContext.getString(R.string.recommend_apply_hint), keywordArray[0]);
            } else if (body.endsWith("想申请入群")) {
                pattern = "想申请入群";
                String[] keywordArray = body.split(pattern);
                body = String.format(mContext.getString(R.string.recommend_apply_hint), keywordArray[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        // The raw value is read again because body was overwritten with null.
        if (body == null)
            holder.msginfo.setText(String.valueOf(groupApply.get("body")));
        else
            holder.msginfo.setText(body);

        // Reset on every bind because the row may be recycled.
        holder.image_follow.setVisibility(View.VISIBLE);

        // An applied request shows the agreed style and clears the listener, so the button does
        // nothing and a recycled row loses any old listener. Other status values, including a
        // missing key read as "null", show the agree button bound to followListener.
        if (applyStatus.equals("1")) {
            holder.image_follow.setBackgroundResource(R.drawable.tips_msg_applied);
            holder.image_follow.setOnClickListener(null);
            holder.image_follow.setText(mContext.getString(R.string.recommend_apply_agreed));
        } else {
            holder.image_follow.setBackgroundResource(R.drawable.tips_msg_group);
            holder.image_follow.setOnClickListener(followListener);
            holder.image_follow.setText(mContext.getString(R.string.recommend_apply_agree));
        }

        // followListener reads this tag to find the row; it must be reset each bind because
        // recycled buttons keep the old position.
        holder.image_follow.setTag(position);

        // Returns false, so the long press is not consumed.
        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longListener != null)
                    longListener.onLongClick(userId, position);
                return false;
            }
        });

    }

    /**
     * 粉丝请求
     */
    private void initAction(final int position, ViewHolder holder, ContactUser contact) {

        GlideUtils.loadImgdoAnim(mContext, holder.ivFace, contact.getFacePath(),
                R.drawable.default_seat_img, R.drawable.default_face, 200, 200);
        // The empty-string concatenation turns the id into text whatever its type.
        final String userId = contact.getUserId() + "";
        holder.ivFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, UserInfoActivityNew.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("userid", userId);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
                ((NewFriendsActivity) mContext).overridePendingTransition(
                        R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        holder.tvNickName.setText(RemarkCache.findRemark(userId, contact.getNickname()));
        holder.msginfo.setText(contact.getBiography());
        holder.image_follow.setVisibility(View.VISIBLE);

        // The follow state chooses both the look and which shared listener the button gets, so one
        // click either unfollows or follows.
        if (contact.isFollow()) {
            holder.image_follow.setBackgroundResource(R.drawable.tips_msg_applied);
            holder.image_follow.setOnClickListener(unfollowListener);
            holder.image_follow.setText(mContext.getString(R.string.userpage_has_followed));
        } else {
            holder.image_follow.setBackgroundResource(R.drawable.tips_msg_apply);
            holder.image_follow.setOnClickListener(followListener);
            holder.image_follow.setText(mContext.getString(R.string.userpage_add_follow));
        }

        holder.image_follow.setTag(position);

        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longListener != null)
                    longListener.onLongClick(userId, position);
                return false;
            }
        });

    }

    /**
     * Holds the row's child views, found once per inflated row and kept in its tag.
     */
    class ViewHolder {
        public CircleImageView ivFace; //头像
        public TextView tvNickName;// 昵称
        public TextView action;// 群名称
        public TextView msginfo;//请求内容
        public Button image_follow;//同意或者已经同意
        public LinearLayout contentlayout;

        /**
         * Long-press target for the whole row.
         */
        private RelativeLayout relativeLayout;

    }

}
