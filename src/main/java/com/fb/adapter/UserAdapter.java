/*
 * Lists FreebaoUser contacts, sorted by the spelling CharacterParser gives their nicknames, with a
 * letter header above the first contact of each initial. The constructor and updateNotify sort the
 * caller's list in place; getView then binds each row. For each row, initContent shows the header
 * when the row's section (the upper-cased first letter of that spelling) first appears at this
 * position. It also loads the face through GlideUtils, links the face to UserInfoActivityNew and
 * the remove button to the OnRemoverListener. Headers are right only while the list stays in
 * sorted order, so callers that change the list should call updateNotify, not notifyDataSetChanged
 * alone.
 */
package com.fb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.bean.FreebaoUser;
import com.fb.utils.CharacterParser;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserAdapter extends BaseAdapter {

    private ArrayList<FreebaoUser> listItems;
    private Context mContext;
    private OnRemoverListener removeListener;
    /**
     * Used by both sorting and section lookup, so both get the same first letter for a nickname.
     */
    CharacterParser charParser = new CharacterParser();

    public UserAdapter(ArrayList<FreebaoUser> receiveInfos, Context context) {
        this.listItems = receiveInfos;
        this.mContext = context;
        // Sorting here reorders the caller's list, since listItems is that same object.
        sort();
    }

    /**
     * Receives the user id of the row whose remove button was tapped.
     */
    public interface OnRemoverListener {
        public void remove(String id);
    }

    public void setOnRemoveListener(OnRemoverListener listener) {
        this.removeListener = listener;
    }

    /**
     * Re-sorts before notifying, because the section headers depend on the sorted order.
     */
    public void updateNotify() {
        sort();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems == null ? null : listItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // For a position outside 0 to count-1, the given convertView is returned as it is.
        if (position >= 0 && position < getCount()) {
            final ViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_freebao_friends, null);
                holder.facePath = (ImageView) view.findViewById(R.id.face_path);
                holder.nickname = (TextView) view.findViewById(R.id.nickname);
                holder.remark = (TextView) view.findViewById(R.id.remark_text);
                holder.section = (TextView) view.findViewById(R.id.catalog);
                holder.vLineBottom = view.findViewById(R.id.view_line_bottom);
                holder.vLineTop = view.findViewById(R.id.view_line_top);
                holder.removeBtn=view.findViewById(R.id.remove_btn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            initContent(holder, position);
            convertView = view;
        }


        return convertView;
    }


    private void initContent(ViewHolder holder, final int position) {

        // For example, a nickname whose spelling starts with "li" gives 'L', char code 76.
        int sections = getSectionForPosition(position);
        // Show the section header only on the first item of each letter group
        if (position == getPositionForSection(sections)) {
            holder.section.setVisibility(View.VISIBLE);
            holder.vLineBottom.setVisibility(View.VISIBLE);
            // Casting the code back to char turns 76 into the header text "L".
            holder.section.setText((char) sections + "");
        } else {
            holder.vLineBottom.setVisibility(View.GONE);
            holder.section.setVisibility(View.GONE);

        }


        String facePath = listItems.get(position).getFacePath();
        // With an empty path nothing is loaded and the image view is cleared.
        if (facePath != null && !facePath.equals("")) {
            GlideUtils.loadImgdoAnim(mContext, holder.facePath, facePath);
        } else {
            holder.facePath.setImageDrawable(null);
        }

        String userId = null;
        // Without a user id, the listener is cleared so that a recycled face cannot open the
        // profile of a row it showed before.
        if (listItems.get(position).getUserId() != null) {
            userId = listItems.get(position).getUserId();
            final String id = userId;
            holder.facePath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_userinfo = new Intent(
                            mContext,
                            UserInfoActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", id);
                    intent_userinfo.putExtras(bundle);
                    mContext.startActivity(intent_userinfo);

                }
            });
        } else {
            holder.facePath.setOnClickListener(null);
        }
        String nickname = listItems.get(position).getNickname();
        if (nickname != null) {
            holder.nickname.setText(nickname);
        }
        String remark = listItems.get(position).getRemark();
        // A non-empty remark is shown in brackets, so "Ann" becomes "(Ann)"; an empty remark
        // clears the text.
        if (!remark.equals("")) {
            holder.remark.setText("(" + remark + ")");
        } else {
            holder.remark.setText("");
        }

        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is looked up when the button is clicked, by the position captured at
                // bind time.
                removeListener.remove(listItems.get(position).getUserId());
            }
        });
    }


    /**
     * Returns the first letter of the spelling as an int char code, or -1 for an empty nickname.
     */
    public int getSectionForPosition(int position) {
        String selling = listItems.get(position).getNickname();
        if (selling.length() != 0) {
            char first = charParser.getSelling(selling).toUpperCase().charAt(0);
            return first;
        } else {
            return -1;
        }
    }

    /**
     * Holds the row views found once at inflation.
     */
    class ViewHolder {
        public ImageView facePath;
        public TextView nickname;
        public TextView remark;
        public TextView section;
        public View vLineTop;
        public View vLineBottom;
        public TextView removeBtn;

    }


    /**
     * Scans from the top and returns the first index whose spelling starts with the letter, or -1;
     * in a sorted list that index is the group's first row. Each call walks the list, and
     * initContent calls it on every bind.
     */
    public int getPositionForSection(int section) {

        for (int i = 0; i < getCount(); i++) {
            String sort = charParser.getSelling(listItems.get(i).getNickname());
            if (sort.length() != 0) {
                char first = sort.toUpperCase().charAt(0);
                if (first == section) {
                    return i;
                }
            }

        }

        return -1;
    }

    /**
     * Compares whole upper-cased spellings with String.compareTo, so order follows char codes:
     * "ANNA" comes before "BEN", and digits come before letters.
     */
    private void sort() {

        Collections.sort(listItems, new Comparator<FreebaoUser>() {

            @Override
            public int compare(FreebaoUser o1, FreebaoUser o2) {
                String pinyin1 = o1.getNickname();
                String pinyin2 = o2.getNickname();
                String selling1 = charParser.getSelling(pinyin1).toUpperCase();
                String selling2 = charParser.getSelling(pinyin2).toUpperCase();

                return selling1.compareTo(selling2);
            }
        });
    }

}
