/*
 * Binds a list of Group beans to rows showing the face, name, member count and city, plus either
 * an owner/member label or a join-status label. isRecommend, fixed at construction, decides which
 * of the two labels is visible. loginInfo, read from the application object, decides whether the
 * current user owns each group. Rows are recycled through Holder and filled by
 * initCommentOfContent.
 */
package com.fb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.bean.Group;
import com.fb.data.ListviewHolder;
import com.fb.data.LoginInfo;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class CityGroupAdapter extends BaseAdapter {

	class Holder extends ListviewHolder {

		ImageView groupFace;
		TextView groupName, number_group, city;
		TextView memberOrOwner, joined;
		LinearLayout lin_item_center;
	}

	private LoginInfo loginInfo;
	private Context mContext;
	private LayoutInflater mInflater = null;
	private MyApp app;
	private View.OnClickListener addGroupListener = null;

	/**
	 * Chosen once per adapter. When true, rows show the join-status label; otherwise they show the
	 * owner/member label.
	 */
	private boolean isRecommend = false;

	private ArrayList<Group> data;

	public CityGroupAdapter(Context myContext, ArrayList<Group> myDataList) {
		mContext = myContext;
		mInflater = LayoutInflater.from(mContext);
		data = myDataList;

		// The application context must be a MyApp, because login info is read from it.
		app = (MyApp) mContext.getApplicationContext();
		setLocalData();

	}

	public CityGroupAdapter(Context myContext, ArrayList<Group> myDataList, View.OnClickListener addGroupListener, boolean isRecommend) {
		mContext = myContext;
		mInflater = LayoutInflater.from(mContext);
		data = myDataList;
		this.isRecommend = isRecommend;
		this.addGroupListener = addGroupListener;

		app = (MyApp) mContext.getApplicationContext();
		setLocalData();

	}

	public CityGroupAdapter(Context myContext, ArrayList<Group> myDataList, boolean isRecommend) {
		mContext = myContext;
		mInflater = LayoutInflater.from(mContext);
		data = myDataList;
		this.isRecommend = isRecommend;

		app = (MyApp) mContext.getApplicationContext();
		setLocalData();

	}

	/**
	 * Reads the login info once, so call this again after the user changes so that the owner check
	 * compares against the new uid.
	 */
	public void setLocalData(){
		loginInfo = app.getLoginInfo();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Group; use getData to reach the bean.
		return null == data ? null : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Positions outside the list skip binding and return the given view unchanged.
		if (position >= 0 && position < data.size()) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_city_group, parent, false);
				holder = new Holder();
				holder.groupFace = convertView.findViewById(R.id.groupFace);
				holder.groupName = convertView.findViewById(R.id.cityGroup_name);
				holder.number_group = convertView.findViewById(R.id.number_group);
				holder.city = convertView.findViewById(R.id.text_city);
				holder.memberOrOwner = convertView.findViewById(R.id.member);
				holder.joined = convertView.findViewById(R.id.tv_join);
				holder.lin_item_center = convertView.findViewById(R.id.lin_item_center);

				// Visibility is set only at inflation, which holds because isRecommend never
				// changes for an adapter, so recycled rows keep the right label.
				if (isRecommend){
					holder.memberOrOwner.setVisibility(View.GONE);
					holder.joined.setVisibility(View.VISIBLE);
				}else {
					holder.memberOrOwner.setVisibility(View.VISIBLE);
					holder.joined.setVisibility(View.GONE);
				}

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			initCommentOfContent(position, holder);
		}
		return convertView;
	}

	@SuppressLint("SetTextI18n")
	private void initCommentOfContent(final int position, Holder holder) {
		Group item = data.get(position);

		holder.groupName.setText(data.get(position).getGroupName());
		holder.number_group.setText(data.get(position).getCounts() + mContext.getString(R.string.people_tag));
		holder.city.setText(data.get(position).getCity());
		GlideUtils.loadImgdoAnim(mContext,holder.groupFace, data.get(position).getGroupFaces(),R.drawable.default_glide_load,R.drawable.default_face,100 ,100);

		// Outside recommend mode the status stays fixed at "0" and the group's member status is
		// not read.
		String status = "0";
		if (isRecommend) status = item.getMemberStatus();

		int message = 0;
		int color = 0;
		// Maps the status to text and color: MEMBERSTATUS[1] gives the joined text in a dark
		// color, MEMBERSTATUS[2] gives the chat text in blue, and anything else gives the join
		// text in blue.
		if (status.equals(Group.MEMBERSTATUS[1])){
			message = R.string.recommend_apply_joined;
			color = Color.parseColor("#413C37");
		}else if (status.equals(Group.MEMBERSTATUS[2])){
			message = R.string.recommend_apply_chat;
			color = Color.parseColor("#3B64FE");
		}else {
			message = R.string.recommend_apply_join;
			color = Color.parseColor("#3B64FE");
		}


		holder.joined.setText(message);
		holder.joined.setTextColor(color);

		int matter_color = ContextCompat.getColor(mContext, R.color.colorSendName15);
		int member_color = ContextCompat.getColor(mContext, R.color.colorSendName23);

		// The owner is turned into text by concatenation so that any owner type compares with the
		// uid string; a match means the current user owns the group.
		if((""+ data.get(position).getOwner()).equals(loginInfo.getUid())){
			holder.memberOrOwner.setTextColor(matter_color);
			holder.memberOrOwner.setText(mContext.getResources().getString(R.string.group_list_owner));
		}else {
			holder.memberOrOwner.setTextColor(member_color);
			holder.memberOrOwner.setText(mContext.getResources().getString(R.string.group_list_member));
		}

	}
	/**
	 * Opens the user info screen for the id stored in the clicked view's tag. The tag must be set,
	 * because toString is called on it.
	 */
	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, UserInfoActivityNew.class);
			Bundle bundle = new Bundle();
			bundle.putString("userid", view.getTag().toString());
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	};

	public ArrayList<Group> getData() {
		return data;
	}

	/**
	 * Replaces the list without notifying the view, so call notifyDataSetChanged to refresh it.
	 */
	public void setData(ArrayList<Group> data) {
		this.data = data;
	}
}
