/*
 * ListView adapter for contacts held as maps with "name" and "phone_num" entries. getView inflates
 * or reuses a row whose three TextViews are cached in a Holder tag, and initCommentOfContent fills
 * the name and phone. It also wires the third view to the fbaddListener passed to the constructor.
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

public class ContactListAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private View.OnClickListener fbaddListener;

    private ArrayList<HashMap<String, Object>> mListItems;
    private String userString;
    private MediaPlayer player;
    boolean playerFlag = false;
    private ImageView lastImageView;
    private int mlastposition = -1;

    public ContactListAdapter(Context mContext,
                              ArrayList<HashMap<String, Object>> mListItems,
                              View.OnClickListener fbaddListener) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mListItems = mListItems;
        this.fbaddListener = fbaddListener;
    }

    @Override
    public int getCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the contact map.
        return mListItems == null ? null : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position returns convertView unchanged, which may be null.
        if (position < 0 || position >= mListItems.size()) {
            return convertView;
        }
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contactlist, parent,
                    false);
            holder = new Holder();
            holder.nickname = (TextView) convertView.findViewById(R.id.name);
            holder.historyInfo = (TextView) convertView.findViewById(R.id.text_noticetime);

            holder.noticeInfo = (TextView) convertView.findViewById(R.id.phone);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        initCommentOfContent(position, holder);

        return convertView;
    }

    private void initCommentOfContent(int position, Holder holder) {
        // Map values are stored as Object, so they are cast here; a name that is not a
        // CharSequence throws ClassCastException.
        holder.nickname.setText((CharSequence) mListItems.get(position).get("name"));
        // Every row shares one listener, so the row position is stored as the view's tag for that
        // listener to read back with getTag().
        holder.historyInfo.setTag(position);
        holder.historyInfo.setOnClickListener(fbaddListener);
        holder.noticeInfo.setText((String) mListItems.get(position).get("phone_num"));

    }

    class Holder extends ListviewHolder {
        TextView nickname;
        TextView noticeInfo;
        TextView historyInfo;
    }

    public void setUserString(String userString) {
        this.userString = userString;
    }

    public void setMediaPlayer(MediaPlayer mPlayer) {
        this.player = mPlayer;
    }
}
