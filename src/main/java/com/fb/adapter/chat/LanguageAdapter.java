/*
 * Feeds a language picker from the parallel arrays in Language. LANGUAGE_KEYS sets the row count
 * and item values, and LANGUAGE_TITLES and LANGUAGE_ICONS at the same index supply each row's text
 * and icon. Both must therefore be at least as long as the keys.
 */
package com.fb.adapter.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.data.chat.Language;

public class LanguageAdapter extends BaseAdapter {

	Context mContext;

	public LanguageAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return Language.LANGUAGE_KEYS.length;
	}

	@Override
	public String getItem(int position) {
		return Language.LANGUAGE_KEYS[position];
	}

	/**
	 * Every row reports id 0, so rows must be told apart by position or by getItem.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only new rows inflate the layout and look up the two child views; recycled rows reuse
		// the holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_language_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_language_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.title.setText(Language.LANGUAGE_TITLES[position]);
		holder.icon.setVisibility(View.VISIBLE);
		holder.icon.setBackgroundResource(Language.LANGUAGE_ICONS[position]);

		holder.title.setGravity(Gravity.LEFT);

		return convertView;
	}

	public class Holder {
		ImageView icon;
		TextView title;
	}
}
