/*
 * Base adapter for emoji package rows: it inflates item_emoji and caches eight child views in a
 * ViewHolder. getView loads the icon with Glide and sets the name (through EmojiUtil), price,
 * author and size. It leaves the selector, duration and progress views untouched;
 * EmojiCollectionAdapter fills those after calling this getView. The adapter keeps the list
 * reference it was given rather than a copy.
 */
package com.fb.adapter.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情管理列表通用
 *
 */
public class EmojiListAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The empty list is replaced by the constructor argument, which may be null; getCount and
	 * getItem allow for that.
	 */
	List<EmojiEntity> list = new ArrayList<>();
	
	public EmojiListAdapter(Context context, List<EmojiEntity> list) {
		
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			// A null parent means the root's layout_ attributes from XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emoji, null);
			holder = new ViewHolder();
			
			holder.selector = (ImageView)convertView.findViewById(R.id.iv_emoji_selector);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_emoji_icon);
			holder.name = (TextView)convertView.findViewById(R.id.tv_emoji_name);
			holder.price = (TextView)convertView.findViewById(R.id.tv_emoji_price);
			holder.author = (TextView)convertView.findViewById(R.id.tv_emoji_author);
			holder.size = (TextView)convertView.findViewById(R.id.tv_emoji_size);
			holder.duration = (TextView)convertView.findViewById(R.id.tv_emoji_duration);
			holder.progress = (ProgressView)convertView.findViewById(R.id.tv_emoji_progress);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Reads the list directly, relying on it being non-null whenever getCount is above 0.
		EmojiEntity entity = list.get(position);
		GlideUtils.loadImgdoAnim(mContext, holder.icon, entity.getIconUrl());
		holder.name.setText(EmojiUtil.getCartoonName(mContext, entity));
		holder.price.setText(entity.getPrice());
		holder.author.setText(entity.getAuthor());
		holder.size.setText(entity.getSize());
		return convertView;
	}
	
	/**
	 * The fields are package-private, so EmojiCollectionAdapter can reach them through the holder
	 * it gets from the row's tag.
	 */
	class ViewHolder {
		ImageView icon;
		ImageView selector;
		TextView name;
		TextView price;
		TextView author;
		TextView size;
		TextView duration;
		ProgressView progress;
	}
}
