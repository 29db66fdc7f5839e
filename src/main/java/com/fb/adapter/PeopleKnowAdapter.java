/*
 * Binds ForeignFriend objects to the rows of a list of people the user may know. getView reuses
 * rows through a tag-stored Holder, and initCommentOfContent fills each row. It sets the face
 * image and a tap that opens that user's profile, the remark or nickname, and the relationship
 * text. It also shows a country name looked up by nation code in the adapter's language, plus a
 * gender-styled age badge. The language is fixed once in the constructor, so a change of language
 * needs a new adapter.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.bean.ForeignFriend;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.db.CommonOpenHelper;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class PeopleKnowAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	private Context mContext;
	private ArrayList<ForeignFriend> mListItems;
	public PeopleKnowAdapter(Context mContext,ArrayList<ForeignFriend> mListItems) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListItems = mListItems;
		// Field initializers run before this body, so this result replaces the default of 1 and is
		// reused by every country lookup.
		this.languageFlag = CountryCodeUtil.updateData(mContext);
	}

	@Override
	public int getCount() {
		return mListItems == null ? 0 : mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItems == null ? null : mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Out-of-range positions skip binding and return convertView unchanged, which may be null.
		if (position >= 0 && position < mListItems.size()) {
			Holder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_peopleknow,parent, false);
				holder = new Holder();
				holder.facePath = (ImageView) convertView.findViewById(R.id.facePath);
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
				holder.male = (TextView) convertView.findViewById(R.id.userinfo);
				holder.city = (TextView) convertView.findViewById(R.id.city);
				holder.country = (TextView) convertView.findViewById(R.id.country);
				holder.isFollow = (Button) convertView.findViewById(R.id.button_follow);
				holder.textRelation = (TextView) convertView.findViewById(R.id.text_relation);
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			initCommentOfContent(position, holder);
			
		}
		return convertView;
	}

	private void initCommentOfContent(final int position ,Holder holder){
		ForeignFriend item=mListItems.get(position);
		final String facePath = item.getFacePath();
		// The non-empty check means both null and "" clear the image instead of starting a load.
		if(facePath!=null&&facePath.length()>0){
			GlideUtils.loadImgdoAnim(mContext,holder.facePath, facePath, R.drawable.default_glide_load,R.drawable.default_face,100,100);
		}else {
			holder.facePath.setImageDrawable(null);
		}
		final String userId=item.getUserId();
		// The listener is set or cleared on every bind because a recycled row would otherwise keep
		// opening the previous user's profile.
		if (userId!=null) {
			holder.facePath.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user id travels in the extras under the key "userid"; the cast below
					// needs mContext to be an Activity so the slide transition can be applied to
					// this launch.
					Intent intent = new Intent(mContext, UserInfoActivityNew.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", userId);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
					
				}
			});
		}else {
			holder.facePath.setOnClickListener(null);
		}
		String nickname = item.getNickname();
		holder.nickname.setText(RemarkCache.findRemark(userId, nickname));
		
		// City and the follow button are hidden on every row; only the country's visibility
		// depends on the item.
		holder.city.setVisibility(View.INVISIBLE);
		holder.isFollow.setVisibility(View.GONE);
		holder.textRelation.setText(item.getRelationship());
		// When there is no nation code the country view is INVISIBLE rather than GONE, so it keeps
		// its layout space.
		if (item.getNationCode()!=null) {
			String code=item.getNationCode();
			String nation=CommonOpenHelper.queryCountryName(mContext, languageFlag,code);
			holder.country.setText(nation);
			holder.country.setVisibility(View.VISIBLE);
		}else {
			holder.country.setVisibility(View.INVISIBLE);
		}
	
		int age=item.getAge();
		int gender=item.getGender();
		
		// Gender 0 gets the female styling; 1 and every other value get the same male styling.
		if(gender==0){//女
			Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.personal_homepage_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.male.setCompoundDrawables(drawable, null, null, null);
			holder.male.setBackgroundResource(R.drawable.user_info_tv_f);
		}else if (gender==1){
			Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.personal_homepage_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.male.setCompoundDrawables(drawable, null, null, null);
			holder.male.setBackgroundResource(R.drawable.user_info_tv_m);
		}else {
			Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.personal_homepage_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.male.setCompoundDrawables(drawable, null, null, null);
			holder.male.setBackgroundResource(R.drawable.user_info_tv_m);
		}
		// Concatenating turns the int into text, so 25 shows as "25"; passing the int alone to
		// setText would be read as a string resource id.
		holder.male.setText(age+"");
		holder.male.setVisibility(View.VISIBLE);
	}

	boolean playerFlag = false;
	class Holder extends ListviewHolder{
		ImageView facePath;
		TextView nickname;
		TextView male;
		TextView city ;
		TextView country;
		Button isFollow;
		TextView textRelation;
		
		
	}
	/**
	 * Language argument passed to CommonOpenHelper.queryCountryName for every row.
	 */
	int languageFlag = 1;
	
	

}
