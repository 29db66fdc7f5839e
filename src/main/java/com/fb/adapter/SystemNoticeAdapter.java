/*
 * Supplies a list of system notices to an Android list view, one row per notice showing its date
 * and message. getView inflates a row or reuses a recycled one, finding its views once through a
 * ViewHolder kept in the row's tag. initAction then fills those views from the notice at that
 * position. A null list counts as empty.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.SystemNotice;

import java.util.List;

public class SystemNoticeAdapter extends BaseAdapter {
	
	private Context context;
	private List<SystemNotice> noticeList;
	
	public SystemNoticeAdapter(Context context, List<SystemNotice> noticeList){
		this.context = context;
		this.noticeList = noticeList;
	}

	@Override
	public int getCount() {
		return noticeList == null ? 0 : noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList == null ? null : noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View currentView = convertView;
		// A position past the end returns the recycled view unchanged, which may be null.
		if(noticeList == null || position >= noticeList.size()){
			return currentView;
		}
		if(currentView == null){
			holder = new ViewHolder();
			currentView = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
			holder.timeText = (TextView) currentView.findViewById(R.id.date_time);
			holder.msgText = (TextView) currentView.findViewById(R.id.msg_tv);
			holder.lastHideLine = currentView.findViewById(R.id.last_hide_line);
			currentView.setTag(holder);
		}else{
			// Recycled rows already carry the holder set when they were inflated, so no view
			// lookups repeat.
			holder = (ViewHolder) currentView.getTag();
		}
		initAction(holder, position);
		return currentView;
	}
	
	private void initAction(ViewHolder holder, int position){
		String date = noticeList.get(position).getCreateTime();
		// Only the first ten characters of the creation time are shown. A string shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		holder.timeText.setText(date.substring(0, 10));
		holder.msgText.setText(noticeList.get(position).getMessage());
		// The line shows only on the last row, for example position 4 of a five-item list. Other
		// rows set it INVISIBLE, so it still takes up its space.
		if(position == noticeList.size() - 1){
			holder.lastHideLine.setVisibility(View.VISIBLE);
		}else{
			holder.lastHideLine.setVisibility(View.INVISIBLE);
		}
	}

	class ViewHolder{
		TextView timeText;
		TextView msgText;
		View lastHideLine;
	}
	
}
