/*
 * Lists course languages from CourseIntroInfo items, one TextView per row, showing the Chinese or
 * English name depending on FuncUtil.isAppSystemCn and a selected or normal background from each
 * item's isSelect flag. Selection lives in the items, so callers change the flags and notify the
 * adapter to redraw.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;

public class SelectLangAdapter extends BaseAdapter{
	private Context mContext;//上下文
	private ArrayList<CourseIntroInfo> mDataList;

	public SelectLangAdapter(Context mContext, ArrayList<CourseIntroInfo> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		return mDataList == null? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the CourseIntroInfo at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View view = null;
		Holder holder = null;
		if(convertView == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_select_language,null);
			holder = new Holder();
			holder.languageName = (TextView)view.findViewById(R.id.language_name);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder)view.getTag();
		}
		if(FuncUtil.isAppSystemCn(mContext)){
			holder.languageName.setText(mDataList.get(i).getCnName());
		}else{
			holder.languageName.setText(mDataList.get(i).getEnName());
		}
		// Both branches set a background, so a recycled row never keeps the previous item's
		// selected look.
		if(mDataList.get(i).isSelect()){
			holder.languageName.setBackgroundResource(R.drawable.language_name_select);
		}else{
			holder.languageName.setBackgroundResource(R.drawable.language_name_normal);
		}
		return view;
	}
	class Holder{
		TextView languageName;
	}
}
