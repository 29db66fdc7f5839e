/*
 * Binds a list of string-keyed maps, one per nearby user, to the rows of a list view. getView
 * inflates each row once and caches its child views in a Holder stored as the view's tag.
 * initCommentOfContent then fills the row from the map at that position: face image, remark or
 * nickname, distance, a history text and a gender-styled age badge. The map list is kept by
 * reference, so changes the caller makes appear the next time rows are rebound.
 */
package com.fb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fb.R;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.AlbumImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class NearbyPeopleAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	private ArrayList<HashMap<String,Object>> data;
	/**
	 * Scratch values rewritten on every bind; nothing in them carries over from one row to the
	 * next.
	 */
	private String distance,info, oldTime;
	public NearbyPeopleAdapter(Context context ,ArrayList<HashMap<String,Object>> data){
		mContext=context;
		mInflater = LayoutInflater.from(context);
		this.data=data;
	}
	@Override
	public int getCount() {
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row's map, so callers needing the data must index
		// the list themselves.
		return data==null ? null : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A position outside the list skips binding and returns convertView as given, which is
		// null when no recycled view was offered.
		if(position>=0&&position<data.size()){
			Holder holder = null;

			// A recycled row already carries its Holder as its tag, so the findViewById lookups
			// run only once per inflated row.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.item_nearby_people,parent, false);
				holder = new Holder();
				holder.facePath = (AlbumImageView) convertView.findViewById(R.id.facePath);
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
				holder.historyInfo= (TextView) convertView.findViewById(R.id.history_info);
				holder.male= (TextView) convertView.findViewById(R.id.userinfo);
				holder.blog= (TextView) convertView.findViewById(R.id.text_blog);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();

			}
			initCommentOfContent(position, holder);

		}
		return convertView;
	}

	private void initCommentOfContent(int position, Holder holder) {

		String facePath = (String) data.get(position).get("facePath");
		if (facePath != null && facePath.length() > 0) {
			GlideUtils.loadImgdoAnim(mContext, holder.facePath, facePath);
		} else {
			holder.facePath.setImageDrawable(null);
		}
		// Both values are read with toString, so every map must hold userId and nickname; whatever
		// RemarkCache.findRemark returns for them is shown as the name.
		String userId = data.get(position).get("userId").toString();
		String nickname =  data.get(position).get("nickname").toString();
		holder.nickname.setText(RemarkCache.findRemark(userId, nickname));

		// A missing or empty distance shows as "0km"; otherwise the suffix is appended, so "1.5"
		// becomes "1.5km".
		if(data.get(position).get("distance")!=null&&!"".equals(data.get(position).get("distance"))){
			distance=(String)data.get(position).get("distance")+"km";
		}else{
			distance ="0km";
		}
		oldTime=(String) data.get(position).get("historyInfo");
		// The view held as historyInfo gets the distance text, while the map's historyInfo value
		// goes to the blog view.
		holder.historyInfo.setText(distance);
		holder.blog.setText(oldTime);
		// The casts need userGender to be an Integer and age a String; a null gender is treated as
		// 0, and a missing or empty age shows as "0".
		Integer gender=(Integer) data.get(position).get("userGender");
		String age = null;
		if(data.get(position).get("age")!=null&&!"".equals(data.get(position).get("age"))){
			age=(String) data.get(position).get("age");
		}else{
			age ="0";
		}
		if(gender==null){
			gender=0;
		}
		// Any nonzero gender takes the male styling. setBounds is needed because
		// setCompoundDrawables uses the bounds already set on the drawable.
		if(gender==0){//女
			Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.personal_homepage_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.male.setCompoundDrawables(drawable, null, null, null);
			holder.male.setBackgroundResource(R.drawable.user_info_tv_f);
		}else{
			Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.personal_homepage_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.male.setCompoundDrawables(drawable, null, null, null);
			holder.male.setBackgroundResource(R.drawable.user_info_tv_m);
		}
		holder.male.setText(age);


	}

	/**
	 * Per-row view cache stored as the row's tag; male is the badge that shows the age with a
	 * gender icon and background.
	 */
	class Holder extends ListviewHolder{

		AlbumImageView facePath;
		TextView nickname;
		TextView historyInfo;
		TextView male;
		TextView blog;

	}

}
