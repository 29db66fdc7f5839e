/*
 * Supplies dialog list rows as TextViews. A passed convertView is reused and only newly created
 * rows get their styling. Each row's id is its position.
 */
package com.fb.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per item, for the choice lists of AlertDialogUtil.
 */
public class DialogItemAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;

	public DialogItemAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on recycled rows being ones this adapter created. It has a single view
		// type, so only its own TextViews come back.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// 14dp padding converted to pixels. It is set once, when the row is created.
			int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(pad, pad, pad, pad);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(16);
			textView.setTextColor(0xFF333333);
		}
		textView.setText(list.get(position));
		return textView;
	}
}
