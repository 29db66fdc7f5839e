/*
 * Binds a list of reminder records, each a map from string keys to values, to ListView rows using
 * a cached holder. The constructor reads the login and user info from the application object.
 * updateData swaps in a new list and refreshes the view. getView inflates or reuses a row and
 * passes it to initCommentOfContent, which picks the row's look from the map: a non-empty likeId
 * shows the like icon; otherwise a contact name, a reward flag of "1" or a comment body decides
 * what appears. Every bound row also gets an avatar, a display name, a time and a post preview of
 * picture or text.
 */
package com.fb.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.utils.ActivityUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.ParseMsgUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class PostRemindAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private MyApp app;
    private LoginInfo loginInfo;
    private UserInfo userInfo;

    /**
     * Values are read by key and turned into strings by concatenation with "", so a missing key
     * becomes the text "null", not an empty string.
     */
    private ArrayList<HashMap<String, Object>> data;

    public PostRemindAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        app = (MyApp) context.getApplicationContext();
        setLocalData();
    }

    /**
     * The constructor calls this once; because it is public, it can be called again to re-read the
     * application's current login and user info.
     */
    public void setLocalData() {
        loginInfo = app.getLoginInfo();
        userInfo = app.getUserInfo();
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to listItems by the
     * caller appear on the next layout.
     */
    public void updateData(ArrayList<HashMap<String, Object>> listItems) {
        this.data = listItems;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map at that position, or null when no list is set.
        return data == null ? null : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Positions outside the list skip all binding, and convertView is returned as passed in.
        if (position >= 0 && position < data.size()) {
            // A row is inflated once, and its child views are stored in the tag, so a recycled row
            // skips every findViewById lookup.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_post_remind, parent, false);
                holder = new Holder();
                holder.facePath = (CircleImageView) convertView.findViewById(R.id.facePath);
                holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
                holder.isLike = (ImageView) convertView.findViewById(R.id.isLike);
                holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                holder.post_piv = (ImageView) convertView.findViewById(R.id.post_piv);
                holder.post_text = (TextView) convertView.findViewById(R.id.post_text);
                holder.joinFreebao = (TextView) convertView.findViewById(R.id.join_tag_tv);
                holder.rewardLayout = (LinearLayout) convertView.findViewById(R.id.reward_layout);
                holder.creditTV = (TextView) convertView.findViewById(R.id.reward);
                convertView.setTag(holder);
            } else
                holder = (Holder) convertView.getTag();
            this.initCommentOfContent(position, holder);
        }
        return convertView;
    }

    private void initCommentOfContent(int position, Holder holder) {

        // Captured as final so the click listener opens the user of this position; each bind
        // installs a new listener, so a recycled row never keeps an older user.
        final String userId = ("" + data.get(position).get("userId"));
        final String nickName = ("" + data.get(position).get("nickname"));

        holder.facePath.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                ActivityUtil.showUserPage(mContext, userId, nickName);
            }
        });
        GlideUtils.loadImgdoAnim(mContext, holder.facePath, ("" + data.get(position).get("facepath")), R.drawable.default_glide_load, R.drawable.default_face, 100, 100);
        // RemarkCache is given both the id and the nickname, and its result is what the name field
        // shows.
        String remarkName = RemarkCache.findRemark(userId,nickName);
        holder.nickName.setText(remarkName);

        final Object likeId = data.get(position).get("likeId");

        Object contactName = data.get(position).get("contactName");
        Object isReward = data.get(position).get("isReward");
        Object rewardCredit = data.get(position).get("rewardCredit");
        // The branch order sets the priority: a non-empty likeId wins, then a contact name, then
        // isReward equal to "1", then a plain comment. Each branch sets the visibility of the
        // views it touches, because a recycled row can carry settings from an earlier item.
        if (likeId == null || FuncUtil.isStringEmpty("" + likeId)) {//非点赞

            // post_text and post_piv are hidden here, but the preview block below sets their
            // visibility again for every row.
            if (contactName != null && !FuncUtil.isStringEmpty("" + contactName)) {
                holder.isLike.setVisibility(View.GONE);
                holder.post_text.setVisibility(View.GONE);
                holder.post_piv.setVisibility(View.GONE);
                holder.rewardLayout.setVisibility(View.GONE);

                holder.text_content.setVisibility(View.VISIBLE);
                holder.text_content.setText(mContext.getString(R.string.contact_tag) + contactName);
            } else if (isReward != null && isReward.toString().equals("1")) {
                holder.isLike.setVisibility(View.GONE);
                holder.post_text.setVisibility(View.GONE);
                holder.joinFreebao.setVisibility(View.INVISIBLE);
                holder.rewardLayout.setVisibility(View.VISIBLE);
                holder.creditTV.setText(rewardCredit == null ? "" : "" + rewardCredit);
                holder.text_content.setVisibility(View.GONE);

            } else {
                holder.isLike.setVisibility(View.GONE);
                holder.joinFreebao.setVisibility(View.INVISIBLE);
                holder.rewardLayout.setVisibility(View.GONE);

                String text = "" + data.get(position).get("text");
                String commentBody = "" + data.get(position).get("commentBody");
                // getTextSize returns pixels as a float, and the cast drops the fraction, so 42.5
                // becomes 42 before it is passed to the parser.
                int size = (int) holder.text_content.getTextSize();

                // An empty comment body shows the chat_message_voice string instead of parsed
                // text.
                if (FuncUtil.isStringEmpty(commentBody)) {
                    holder.text_content.setText(mContext.getString(R.string.chat_message_voice));
                } else {
                    SpannableStringBuilder builder = ParseMsgUtil
                            .convetToHtml(commentBody, mContext, size);
                    holder.text_content.setText(builder);
                }
                holder.text_content.setVisibility(View.VISIBLE);
            }
        } else {
            // A like row shows the like icon and hides the comment text.
            holder.isLike.setVisibility(View.VISIBLE);
            holder.text_content.setVisibility(View.GONE);
            holder.joinFreebao.setVisibility(View.INVISIBLE);
            holder.rewardLayout.setVisibility(View.GONE);
        }
        // createtime is parsed with Long.valueOf, so it must hold a whole number; any other text
        // throws NumberFormatException. When createtime is absent, INVISIBLE rather than GONE
        // keeps the time's space in the layout.
        Object createtime = data.get(position).get("createtime");
        if (createtime != null && !FuncUtil.isStringEmpty("" + createtime)) {
            holder.comment_time.setVisibility(View.VISIBLE);
            Long time = Long.valueOf("" + createtime);
            holder.comment_time.setText(FuncUtil.getFormatTime(time));

        } else
            holder.comment_time.setVisibility(View.INVISIBLE);


        String middle_pic = "" + data.get(position).get("middle_pic");//封面图片
        String text = "" + data.get(position).get("text");
        // The preview defaults to the picture. The text is shown instead only when middle_pic is
        // empty and text is not. When both are empty, no preview is shown.
        holder.post_piv.setVisibility(View.VISIBLE);
        holder.post_text.setVisibility(View.GONE);

        // A picture, when present, wins over the text. It loads with default_glide_load as the
        // placeholder and pic_frame as the fallback.
        if (FuncUtil.isStringEmpty(middle_pic)) {
            if (!FuncUtil.isStringEmpty(text)) {
                holder.post_text.setText(text);
                holder.post_piv.setVisibility(View.GONE);
                holder.post_text.setVisibility(View.VISIBLE);
            } else {
                holder.post_piv.setVisibility(View.GONE);
            }
        } else GlideUtils.loadImgdoAnim(mContext, holder.post_piv, middle_pic, R.drawable.default_glide_load, R.drawable.pic_frame, 100, 100);
    }

    /**
     * Stored as each row's tag so the lookups made at inflation are reused on every later bind.
     */
    class Holder extends ListviewHolder {
        CircleImageView facePath;
        TextView nickName;
        TextView text_content;
        ImageView isLike;
        TextView comment_time;
        ImageView post_piv;
        TextView post_text;
        TextView joinFreebao;
        LinearLayout rewardLayout;
        TextView creditTV;
    }
}
