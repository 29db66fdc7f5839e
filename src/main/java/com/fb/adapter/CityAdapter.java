/*
 * Lists cities with their country, one map per row, reading the city and country keys. getView
 * returns the given view unchanged for out-of-range positions. Otherwise it inflates a row against
 * the parent for layout parameters, or reuses one, and binds it through initCommentOfContent.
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

public class CityAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	boolean playerFlag = false;
	private MediaPlayer player;
	private int mlastposition = -1;
	private ImageView lastImageView;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mListItems;
	private String userString;
	private View.OnClickListener fbaddListener;

	public CityAdapter(Context context, ArrayList<HashMap<String, Object>> listItems){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mListItems = listItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mListItems == null ? 0 : mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the row's map; the result is null
		// only when there is no list.
		return mListItems == null ? null : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the two text views a row uses and is stored as the row's tag.
	 */
	class Holder extends ListviewHolder{
		TextView nickname;
		TextView noticeInfo;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Positions outside the list get back the view that was passed in, which may be null.
		if(position < 0 || position >= mListItems.size()){
			return view;
		}
		Holder holder;
		if (view == null) {
			// Passing parent with attachToRoot false applies the row layout's own parameters
			// without adding the row to the list yet.
			view = mInflater.inflate(R.layout.item_city_child, parent,false);
			holder = new Holder();
			holder.nickname = (TextView) view.findViewById(R.id.expandable_childname_city);
			holder.noticeInfo = (TextView) view.findViewById(R.id.expandable_childname_text);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		initCommentOfContent(position,holder);
		return view;
	}

	private void initCommentOfContent(int position, Holder holder) {
		// The values are cast from Object, so a non-String city or country fails here with a
		// ClassCastException.
		holder.nickname.setText((CharSequence) mListItems.get(position).get("city"));
		holder.noticeInfo.setText((String) mListItems.get(position).get("country"));
	}

	public void setUserString(String userString){
		this.userString = userString;
	}

	public void setMediaPlayer(MediaPlayer player) {
		this.player = player;
	}
}
