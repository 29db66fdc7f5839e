/*
 * Shows people as rows with an avatar and a display name, built from maps keyed "facePath",
 * "userId" and "nickname". getView reuses rows through a Holder, and initCommentOfContent fills
 * each row, taking the name from RemarkCache for the user id and nickname. The list is held by
 * reference, so the caller's changes appear once the view is notified.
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
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentLikeListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater = null;
	/**
	 * Shared with the caller, not copied; each map must hold "userId" and "nickname", because
	 * toString is called on both without a null check.
	 */
	private ArrayList<HashMap<String, Object>> mListItems;

	public ContentLikeListAdapter(Context context, ArrayList<HashMap<String, Object>> listItems){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListItems = listItems;
	}
	
	public ContentLikeListAdapter(Context context, ArrayList<HashMap<String, Object>> listItems, String user) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListItems = listItems;
	}

	@Override
	public int getCount() {
		return mListItems == null ? 0 : mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map.
		return mListItems == null ? null : position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions outside the list return the recycled view unchanged.
		if (position < 0 || position >= mListItems.size()) {
			return convertView;
		}
		Holder holder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_content_like, parent,false); 
			holder = new Holder();
			holder.facePath = (ImageView) convertView.findViewById(R.id.facePath);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		initCommentOfContent(position, holder);
		return convertView;
	}
	

	/**
	 * 显示头像和昵称(优先显示备注)
	 */
	private void initCommentOfContent(int pos, Holder holder) {
		final String imgUrl = ((String) mListItems.get(pos).get("facePath"));// 头像
		// With no URL the image is not loaded and the picture is cleared, so a reused row does not
		// keep the picture it showed before.
		if (imgUrl != null && imgUrl.length() > 0) {
			GlideUtils.loadImgdoAnim(mContext, holder.facePath, imgUrl);
		} else {
			holder.facePath.setImageDrawable(null);
		}
		String userId = mListItems.get(pos).get("userId").toString();//用户Id
		final String nickname = mListItems.get(pos).get("nickname").toString();//昵称
		// The name shown is whatever RemarkCache returns for this id and nickname.
		holder.nickname.setText(RemarkCache.findRemark(userId, nickname));
	}

	public void clear() {
	}

	class Holder extends ListviewHolder {
		ImageView facePath;
		TextView nickname;

	}

	boolean playerFlag = false;
	public void setMediaPlayer(MediaPlayer player) {
	}
	
	public void setUserString(String user) {
	}
}
