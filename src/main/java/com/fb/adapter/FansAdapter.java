/*
 * Binds a list of user rows, each a map keyed by "facePath", "userId", "nickname" and "biography",
 * into item_fans views for a ListView, reusing recycled views through a Holder that caches child
 * lookups. getView inflates or reuses a row and hands it to initCommentOfContent, which loads the
 * avatar, fills the name and bio, reads the user's block state from the local database and wires
 * the clicks. The avatar opens the user's profile screen, while the delete and shield icons pass
 * the row position and user id to the FansActionListener given at construction. The delete and
 * shield area is shown only when the adapter is built with isSelf true.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.db.DictionaryOpenHelper;
import com.fb.interfaceutils.FansActionListener;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 粉丝列表
 */

public class FansAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<HashMap<String, Object>> mListItems;

    boolean playerFlag = false;
    boolean isSelf = false;//是不是自己
    private FansActionListener actionListener;

    /**
     * The type argument is not stored. With this constructor isSelf stays false and actionListener
     * stays null, so rows hide the action area and delete and shield taps do nothing.
     */
    public FansAdapter(Context context, ArrayList<HashMap<String, Object>> listItems, String type) {
        this.mContext = context;

        this.mInflater = LayoutInflater.from(context);

        this.mListItems = listItems;
    }

    public FansAdapter(Context context, ArrayList<HashMap<String, Object>> listItems, boolean isSelf, FansActionListener actionListener) {
        this.mContext = context;

        this.mInflater = LayoutInflater.from(context);

        this.mListItems = listItems;
        this.isSelf = isSelf;
        this.actionListener = actionListener;
    }

    public void clear() {

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems == null ? null : mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position outside the list returns the recycled view untouched, which may be null,
        // instead of indexing past the end.
        if (position < 0 || position >= this.mListItems.size()) {
            return convertView;
        }
        final Holder holder;
        View view = convertView;
        // The findViewById lookups run only on a fresh inflate. A recycled row reuses the Holder
        // stored in its tag, so initCommentOfContent must reset every child to clear the previous
        // row's content.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_fans, parent, false);
            holder = new Holder();
            holder.facePath = (CircleImageView) view
                    .findViewById(R.id.facePath);
            holder.nickname = (TextView) view.findViewById(R.id.nickname);
            holder.blog = (TextView) view.findViewById(R.id.blog_textview);
            holder.line = view.findViewById(R.id.fans_line);
            holder.itemDelete = (ImageView) view.findViewById(R.id.fans_delete);
            holder.itemShey = (ImageView) view.findViewById(R.id.fans_shield);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.fans_layout);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        initCommentOfContent(position, holder);

        return view;
    }

    private void initCommentOfContent(final int position, Holder holder) {

        // Removing the children as well as hiding them detaches the delete and shield icons from
        // this row view. isSelf is fixed per adapter, so recycled rows never need those icons
        // back.
        if (isSelf) {
            holder.itemLayout.setVisibility(View.VISIBLE);

        } else {
            holder.itemLayout.removeAllViews();
            holder.itemLayout.setVisibility(View.GONE);
        }

        String srcPath = (String) mListItems.get(position).get("facePath");
        // A null or empty path skips loading and clears the image the view last showed.
        if (srcPath != null && srcPath.length() > 0) {
            GlideUtils.loadImgdoAnim(mContext, holder.facePath, srcPath);
        } else {
            holder.facePath.setImageDrawable(null);
        }
        // String.valueOf turns a missing id into the text "null". For that reason the click
        // listener below is attached only after checking the raw map value, and a recycled avatar
        // has its old listener removed.
        final String userId = String.valueOf(mListItems.get(position).get("userId"));
        // The block state is read at bind time and captured, so the shield callback receives the
        // state shown when the row was drawn, not the state when it is tapped.
        final boolean isBlack = DictionaryOpenHelper.isBlack(mContext, userId);
        if (mListItems.get(position).get("userId") != null) {
            holder.facePath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", userId);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_right_in,
                            R.anim.base_slide_remain);
                }
            });

        } else {
            holder.facePath.setOnClickListener(null);
        }
        String nickname = (String) mListItems.get(position).get("nickname");
        // The shown name is resolved through RemarkCache from the user id and the map's nickname.
        holder.nickname.setText(RemarkCache.findRemark(userId, nickname));
        holder.blog.setText((CharSequence) mListItems.get(position).get("biography"));

        // Only the last row hides its divider. With 5 rows, position 4 gets INVISIBLE and
        // positions 0 to 3 get VISIBLE, which also resets state left over from recycling.
        if (position == (getCount() -1))
            holder.line.setVisibility(View.INVISIBLE);
        else {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (isBlack) {
            holder.itemShey.setImageResource(R.drawable.fans_pop_shield);
        } else {
            holder.itemShey.setImageResource(R.drawable.fans_push_shield);
        }

        // These listeners are rebuilt on every bind so that the captured position and userId match
        // the row now shown. A null actionListener turns the taps into no-ops.
        holder.itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.itemDelete(position, userId);
                }
            }
        });
        holder.itemShey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.itemShield(position, userId, isBlack);
                }
            }
        });
    }

    /**
     * Caches the row's child views and is stored as the row view's tag.
     */
    class Holder extends ListviewHolder {
        CircleImageView facePath;
        TextView nickname;
        TextView blog;
        View line;

        ImageView itemDelete, itemShey;
        LinearLayout itemLayout;
    }

}
