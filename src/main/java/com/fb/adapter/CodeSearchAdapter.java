/*
 * ListView adapter listing countries with their dialing codes, read from maps keyed "countryname"
 * and "areacode". getView inflates or reuses a row whose TextViews are cached in a Holder tag.
 * initCommentOfContent then normalises the code so it shows with exactly one leading plus.
 * setUserString and setMediaPlayer only store their arguments, and none of the other methods read
 * them.
 */
package com.fb.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.data.ListviewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class CodeSearchAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private View.OnClickListener fbaddListener;

    private ArrayList<HashMap<String, String>> mListItems;
    private String userString;
    private MediaPlayer player;
    boolean playerFlag = false;
    private ImageView lastImageView;
    private int mlastposition = -1;

    public CodeSearchAdapter(Context mContext,
                             ArrayList<HashMap<String, String>> mListItems) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mListItems = mListItems;
    }

    @Override
    public int getCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row's map, so callers must look the map up in
        // their own list.
        return mListItems == null ? null : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position returns convertView unchanged, which is null when no view is
        // being recycled.
        if (position < 0 || position >= mListItems.size()) {
            return convertView;
        }
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_city_child, parent,
                    false);
            holder = new Holder();
            holder.nickname = (TextView) convertView
                    .findViewById(R.id.expandable_childname_city);
            holder.noticeInfo = (TextView) convertView
                    .findViewById(R.id.expandable_childname_text);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        initCommentOfContent(position, holder);

        return convertView;
    }

    private void initCommentOfContent(int position, Holder holder) {
        holder.nickname.setText(mListItems.get(position).get("countryname"));
        String areacode = mListItems.get(position).get("areacode");
        // Code "0" shows as a bare "+". A leading plus is stripped before one is added back, so
        // "+44" and "44" both show as "+44". Any "OT" text is removed.
        if (areacode.equals("0")) {
            areacode = "";
        } else if (areacode.startsWith("+")) {
            areacode = areacode.substring(1);
        }
        holder.noticeInfo.setText("+" + areacode.replace("OT", ""));

    }

    class Holder extends ListviewHolder {
        TextView nickname;
        TextView noticeInfo;
    }

    public void setUserString(String userString) {
        this.userString = userString;
    }

    public void setMediaPlayer(MediaPlayer mPlayer) {
        this.player = mPlayer;
    }
}
