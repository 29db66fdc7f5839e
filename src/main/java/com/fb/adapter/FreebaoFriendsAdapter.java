/*
 * Shows a contact list of FreebaoUser entries grouped under letter headers. The supplied list is
 * sorted in place by each user's sort letter when the adapter is built and again on updateNotify.
 * While binding, a row shows its header only when its letter differs from the row above, and the
 * sort keeps each group contiguous. The avatar opens the user's profile screen, and the remove
 * button reports the row's user id to the OnRemoverListener set through setOnRemoveListener;
 * getDatas exposes the sort letters in display order.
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
import com.fb.bean.FreebaoUser;
import com.fb.utils.CharacterParser;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FreebaoFriendsAdapter extends BaseAdapter {
    private ArrayList<FreebaoUser> listItems;
    private Context mContext;
    private OnRemoverListener removeListener;

    CharacterParser charParser = new CharacterParser();

    public FreebaoFriendsAdapter(ArrayList<FreebaoUser> listItems, Context mContext) {
        this.listItems = listItems;
        this.mContext = mContext;
        // listItems holds the caller's reference, so sorting here reorders the caller's own list
        // object.
        sort();
    }

    public void setOnRemoveListener(OnRemoverListener listener){
        removeListener = listener;
    }

    /**
     * Callers that change the list call this so that new or changed users are re-sorted before the
     * views are redrawn.
     */
    public void updateNotify() {
        sort();
        notifyDataSetInvalidated();
        notifyDataSetChanged();

    }

    /**
     * Receives the user id of the row whose remove button was tapped.
     */
    public interface OnRemoverListener{
        void remove(String fbid);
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
            vHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate( R.layout.item_freebao_friends
                    , null);

            vHolder.facePath = view.findViewById(R.id.face_path);
            vHolder.nickname = view.findViewById(R.id.nickname);
            vHolder.remark = view.findViewById(R.id.remark_text);
            vHolder.section = view.findViewById(R.id.catalog);
            vHolder.sectionTop = view.findViewById(R.id.catalog_layout);
            vHolder.removeBtn = view.findViewById(R.id.remove_btn);

            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }

        initContent(vHolder, position);

        return view;
    }

    private void initContent(final ViewHolder vHolder, final int position) {
        String currentStr = listItems.get(position).getSortLetter();
        // The first row compares against a single space, so it shows a header for any real sort
        // letter. For example, the letters A, A, B show headers on rows 0 and 2 only.
        int positionTmp = position-1;
        String previousStr = positionTmp >= 0 ? listItems.get(positionTmp).getSortLetter() : " ";
        if (!currentStr.equals(previousStr)) {
            // The letter "~" is shown as "#". Because "~" sorts after all ASCII letters in String
            // order, that group lands at the end of the list.
            String tmpStr = "~".equals(currentStr) ? "#" : currentStr;
            vHolder.section.setText(tmpStr);
            vHolder.sectionTop.setVisibility(View.VISIBLE);
        } else {
            vHolder.sectionTop.setVisibility(View.GONE);
        }
        String facePath = listItems.get(position).getFacePath();
        // A null or empty path clears the avatar, so a recycled row does not keep the previous
        // user's picture.
        if (facePath != null && !facePath.equals("")) {
            GlideUtils.loadImgdoAnim(mContext, vHolder.facePath, facePath);
        } else {
            vHolder.facePath.setImageDrawable(null);
        }

        // Rows without a user id drop any click listener left over from recycling.
        if (listItems.get(position).getUserId() != null) {
            final String userId = listItems.get(position).getUserId();
            vHolder.facePath.setOnClickListener(new View.OnClickListener() {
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
            vHolder.facePath.setOnClickListener(null);
        }
        String nickname = listItems.get(position).getNickname();
        if (nickname != null) {
            vHolder.nickname.setText(nickname);
        }
        String remark = listItems.get(position).getRemark();
        // A non-empty remark appears in parentheses, so "Tom" becomes "(Tom)". An empty remark
        // clears the text a recycled row may still hold.
        if (!remark.equals("")) {
            vHolder.remark.setText("(" + remark + ")");
        } else {
            vHolder.remark.setText("");
        }

        // The user id is read from the list at tap time, using the position captured at bind time.
        vHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListener.remove(listItems.get(position).getUserId());
            }
        });
    }

    private void sort() {
        // Sort letters are compared with String.compareTo, which is case-sensitive and orders by
        // character code. Collections.sort keeps users with equal letters in their existing order.
        Collections.sort(listItems, new Comparator<FreebaoUser>() {
            @Override
            public int compare(FreebaoUser u1, FreebaoUser u2) {
                return u1.getSortLetter().compareTo(u2.getSortLetter());
            }
        });
    }

    /**
     * Returns one sort letter per row in the current sorted order, or null when the list is null.
     * For example, three users sorted as A, A, B give {"A", "A", "B"}.
     */
    public String[] getDatas() {
        String[] strings = null;
        if (listItems != null) {
            strings = new String[listItems.size()];
            for (int i = 0; i < listItems.size(); i++) {
                strings[i] = listItems.get(i).getSortLetter();
            }
        }
        return strings;
    }

    class ViewHolder {
        public TextView section;
        public View vLineBottom,vLineTop;
        public TextView nickname;
        public TextView remark;
        public ImageView facePath;
        public LinearLayout sectionTop;
        public TextView removeBtn;
    }
}
