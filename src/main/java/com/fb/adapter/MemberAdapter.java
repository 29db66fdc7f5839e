/*
 * Turns a list of member maps into list rows showing an avatar and a display name, and indexes the
 * list by the uppercase first letter of each nickname's converted spelling. Rows read the keys
 * facePath, userId and userName, while sorting and section lookup read nickname through
 * CharacterParser.getSelling. The adapter keeps a reference to the caller's list, so refresh
 * reorders that same list in place before redrawing, and section positions follow the new order.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fb.R;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.utils.CharacterParser;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MemberAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private ArrayList<HashMap<String, Object>> mListItems;
    boolean playerFlag = false;
    CharacterParser charParser = new CharacterParser();

    private List<String> groupMembers = new ArrayList<String>();
    private ArrayList<HashMap<String, Object>> selectedItems = new ArrayList<HashMap<String, Object>>();

    public List<String> getGroupMembers() {
        return groupMembers;
    }

    /**
     * A null argument is replaced with an empty list, so getGroupMembers never returns null.
     */
    public void setGroupMembers(List<String> groupMembers) {
        if (groupMembers == null) {
            groupMembers = new ArrayList<String>();
        }
        this.groupMembers = groupMembers;
    }

    public MemberAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListItems = items;
    }

    @Override
    public int getCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (mListItems == null)
            return null;
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position returns the recycled view unchanged, without binding.
        if (position < 0 || position >= mListItems.size())
            return convertView;

        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_content_like, parent, false);
            holder = new MemberAdapter.Holder();
            holder.facePath = convertView.findViewById(R.id.facePath);
            holder.userName = convertView.findViewById(R.id.nickname);
            holder.selected = convertView.findViewById(R.id.iv_chat_target_selected);
            // The selection mark and section header are hidden once, when the row is inflated;
            // recycled rows stay hidden because nothing here shows them again.
            holder.selected.setVisibility(View.GONE);
            holder.section = convertView.findViewById(R.id.catalog);
            holder.section.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MemberAdapter.Holder)convertView.getTag();
        }
        initCommentOfContent(position, holder);
        return convertView;
    }

    private void initCommentOfContent(int position, Holder holder) {
        // 头像
        String facePath = (String) mListItems.get(position).get("facePath");
        GlideUtils.loadImgdoAnim(mContext, holder.facePath, facePath,
                R.drawable.default_face, R.drawable.default_face,
                100, 100);

        // userId and userName must be present, since toString on a missing key throws.
        String userId = mListItems.get(position).get("userId").toString();
        String userName = mListItems.get(position).get("userName").toString();
        // 有备注名称时优先显示备注名称
        holder.userName.setText(RemarkCache.findRemark(userId, userName));
    }

    class Holder extends ListviewHolder {
        ImageView facePath;
        TextView userName;
        ImageView selected;
        TextView section;
        View sectionTop;
    }

    /**
     * Section ids are character codes, not indexes: a nickname whose spelling starts with "z"
     * gives 'Z', that is 90. An empty spelling throws at charAt(0).
     */
    @Override
    public int getSectionForPosition(int position) {
        String name = (String)mListItems.get(position).get("nickname");
        return charParser.getSelling(name).toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose section code equals section, or -1 when
        // none matches; each step converts a nickname again.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = charParser.getSelling((String)mListItems.get(i).get("nickname")).toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unused")
    private String getAlpha(String str) {
        // Returns the trimmed first character uppercased when it is A to Z, else "#"; e.g. " bob"
        // gives "B" and "3x" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Sorting before notifying means the redraw and later section lookups see the new order.
     */
    public void refresh() {
        sort();
        notifyDataSetChanged();
    }

    private void sort() {
        Collections.sort(mListItems, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
                String name1 = (String)lhs.get("nickname");
                String name2 = (String)rhs.get("nickname");
                // Compares the uppercase converted spellings, so names that differ only in case
                // sort next to each other.
                return charParser.getSelling(name1).toUpperCase().compareTo(charParser.getSelling(name2).toUpperCase());
            }
        });
    }

    /**
     * Sorts only the list passed in, by the same nickname rule, and does not notify the view.
     */
    public void sort(ArrayList<HashMap<String, Object>> mListItems) {
        Collections.sort(mListItems, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
                String name1 = (String)lhs.get("nickname");
                String name2 = (String)rhs.get("nickname");
                return charParser.getSelling(name1).toUpperCase().compareTo(charParser.getSelling(name2).toUpperCase());
            }
        });
    }

    /**
     * No section labels are offered; only the conversions between positions and sections above are
     * supported.
     */
    @Override
    public Object[] getSections() {
        return null;
    }
}
