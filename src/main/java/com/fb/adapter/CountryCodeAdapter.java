/*
 * Feeds an expandable list of country dialing codes grouped by first letter. firstCharMap supplies
 * the group labels and countryList the children of each group, matched by index, so both must
 * share order and countryList needs at least as many entries. Group rows show the upper-cased
 * label, or hide it when the label is empty. Child rows show the country name and a formatted
 * code.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.CountryCode;
import com.fb.data.ListviewHolder;

import java.util.List;

public class CountryCodeAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Every occurrence of this text is stripped from a code before display.
	 */
	private final String codePrefix = "OT";

	private List<String> firstCharMap;

	private List<List<CountryCode>> countryList;

	public CountryCodeAdapter(Context context, List<String> firstCharMap, List<List<CountryCode>> countryList) {
		super();
		this.mContext = context;
		this.firstCharMap = firstCharMap;
		this.countryList = countryList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// The group count comes from firstCharMap alone.
		return firstCharMap.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return countryList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return firstCharMap.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return countryList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions that shift when the lists change, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (groupPosition < 0 || groupPosition >= firstCharMap.size()) {
			return convertView;
		}
		GroupHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expandable_group_item, null);
			convertView.setClickable(true);
			holder = new GroupHolder();
			holder.grouptext = (TextView) convertView.findViewById(R.id.expandablegrouptext);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// An empty label hides the text, so that group shows no letter.
		if (!firstCharMap.get(groupPosition).equals("")) {
			holder.grouptext.setVisibility(View.VISIBLE);
			holder.grouptext.setText(getGroup(groupPosition).toString().toUpperCase());
		} else {
			holder.grouptext.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Child positions outside the group return the recycled view unchanged.
		if (childPosition < 0 || childPosition >= countryList.get(groupPosition).size()) {
			return convertView;
		}
		ChildHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city_child, null);
			holder = new ChildHolder();
			holder.childtext = (TextView) convertView.findViewById(R.id.expandable_childname_city);
			holder.contrytext = (TextView) convertView.findViewById(R.id.expandable_childname_text);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		String countryName = countryList.get(groupPosition).get(childPosition).getCountryName(); // 国家名称
		if(countryName != null && countryName.length() > 0){
			holder.childtext.setText(countryName);
		}
		String countryCode = countryList.get(groupPosition).get(childPosition).getCountryCode(); // 代码
		// A code of "0" shows empty text; any other code gets a "+" and loses every "OT", so
		// "OT44" becomes "+44" and "86" becomes "+86". A null or empty code leaves the text
		// untouched.
		if(countryCode != null && countryCode.length() > 0){
			String code = "";
			if(!countryCode.equals("0")){
				code = "+"+countryCode.replace(codePrefix, "");
			}
			holder.contrytext.setText(code);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every country row is selectable, so child clicks reach the list's click listener.
		return true;
	}

	class GroupHolder extends ListviewHolder {
		TextView grouptext;
	}

	class ChildHolder extends ListviewHolder {
		TextView childtext;
		TextView contrytext;
	}

}
