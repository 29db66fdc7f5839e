/*
 * Binds contacts to rows with alphabetical section headers, showing a chat button for contacts
 * whose getIsFreebaoer value is 1 and an SMS invite button for the rest. getView reuses rows
 * through a Holder and passes each one to initOperation, which decides whether to show a header by
 * comparing getSectionForPosition with getPositionForSection. The adapter owns a copy of the
 * contact list, which updateData replaces. It shares the searchItems and selectUsers lists with
 * its caller and writes into both.
 */
package com.fb.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.cache.RemarkCache;
import com.fb.data.ContactUser;
import com.fb.data.ListviewHolder;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;

public class ContentCursorAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater = null;
	/**
	 * The constructor copies the caller's list, so later changes to that list show only after
	 * updateData.
	 */
	private ArrayList<ContactUser> datas = new ArrayList<>();

	public ContentCursorAdapter(Context context, ArrayList<ContactUser> list,ArrayList<ContactUser> searchItems) {
		this.context = context;
		this.datas = new ArrayList<>(list);
		this.searchItems = searchItems;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Shared with the caller and set only by the four-argument constructor; with the
	 * three-argument constructor it stays null, so inviteSelect needs the four-argument form.
	 */
	ArrayList<ContactUser> selectUsers;

	public ContentCursorAdapter(Context context, ArrayList<ContactUser> list, ArrayList<ContactUser> searchItems, ArrayList<ContactUser> selectUsers) {
		this(context, list, searchItems);
		this.selectUsers = selectUsers;
	}

	/**
	 * Flips the contact's membership in selectUsers: remove returns false when the contact was
	 * absent, and that triggers the add, with matching done by ContactUser's equals. The view's
	 * selected state then follows the resulting membership.
	 */
	public void inviteSelect(int position, ImageView selectView) {
		ContactUser user = datas.get(position);
		if (!selectUsers.remove(user)) {
			selectUsers.add(user);
		}
		selectView.setSelected(selectUsers.contains(user));
	}

	/**
	 * Clears and refills the same list object instead of replacing it, then notifies the view so
	 * visible rows rebind.
	 */
	public void updateData(ArrayList<ContactUser> list) {	
		this.datas.clear();
		this.datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null :  datas.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared with the caller; updateSearchItems writes remark names into its entries while rows
	 * are bound.
	 */
	ArrayList<ContactUser> searchItems;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= datas.size()) {
			return convertView;
		}
		Holder holder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_contactlist, parent, false);
			holder = new Holder();
			holder.nickname = (TextView) convertView.findViewById(R.id.name);
			holder.phoneTV = (TextView) convertView.findViewById(R.id.phone);
			holder.chatTV = (TextView) convertView.findViewById(R.id.chat_tv);
			holder.inviteTV = (TextView) convertView.findViewById(R.id.invite_tv);
			holder.letterTV = (TextView) convertView.findViewById(R.id.catalog);
			holder.vLineBottom = convertView.findViewById(R.id.view_line_bottom);
			holder.vLineTop = convertView.findViewById(R.id.view_line_top);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		initOperation(holder,position);
		return convertView;
	}

	private void initOperation(Holder holder,int position) {
		final ContactUser user = datas.get(position);
		// A row shows the header only when it is the first row with its sort letter. With sort
		// letters A, A, B, position 1 gives section 65 and getPositionForSection returns 0, so the
		// header is hidden; position 2 gives 66 and index 2, so the header is shown.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.letterTV.setVisibility(View.VISIBLE);
			holder.vLineBottom.setVisibility(View.VISIBLE);
			holder.letterTV.setText(user.getSortLetters());
		} else {
			holder.vLineBottom.setVisibility(View.GONE);
			holder.letterTV.setVisibility(View.GONE);
		}
		
		String name = datas.get(position).getContactname();
		String phone = datas.get(position).getPhoneNum();
		// Contacts with value 1 show the name RemarkCache returns for their id and nickname, plus
		// a chat button; all others show their contact name, phone and an invite button.
		if (Integer.valueOf(datas.get(position).getIsFreebaoer()) == 1) {
			String userId = datas.get(position).getUserId() + "";
			String nickname = datas.get(position).getNickname();
			String remarkName = RemarkCache.findRemark(userId, nickname);
			holder.nickname.setText(remarkName);
			
			// When the returned name differs from the nickname, it is copied into the matching
			// searchItems entry so searches see it.
			if(!nickname.equals(remarkName)){
				updateSearchItems(userId,remarkName);
			}
			holder.phoneTV.setText(context.getString(R.string.ui_text607)+" "+ name);
			// On the first row the header text is a fixed label instead of the sort letter.
			if (position == 0) {
				holder.letterTV.setText(context.getString(R.string.friends_from_contact));
			}
			holder.chatTV.setVisibility(View.VISIBLE);
			holder.inviteTV.setVisibility(View.GONE);
			// Listeners are set on every bind because rows are recycled; each captures the contact
			// at the current position.
			holder.chatTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TUIKitUtils.openChatActivity(context, 1, user.getUserId()+"", user.getNickname());
				}
			});
		} else {
			holder.nickname.setText(name);
			holder.phoneTV.setText(phone);
			 
			holder.chatTV.setVisibility(View.GONE);
			holder.inviteTV.setVisibility(View.VISIBLE);
			holder.inviteTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens an SMS composer addressed to the contact's number, with the invite
					// text prefilled.
					Uri uri = Uri.parse("smsto:"+user.getPhoneNum());
					Intent mIntent = new Intent(Intent.ACTION_SENDTO,uri);
					mIntent.putExtra("sms_body", context.getString(R.string.invite_information));
					context.startActivity(mIntent); 
				}
			});
		}
	}
	
	/**
	 * 更新搜索条件
	 */
	private void updateSearchItems(String userId,String remark){
		// Matches on the string form of the user id and stops at the first match, so at most one
		// entry is updated.
		for(int i = 0;i< searchItems.size();i++){
			String id = ""+searchItems.get(i).getUserId();
			if(id.equals(userId)){
				searchItems.get(i).setRemarkName(remark);
				break;
			}
		}
		
	}

	/**
	 * Returns the character code of the first sort letter, so "B" gives 66; an empty sort-letter
	 * string throws.
	 */
	public int getSectionForPosition(int position) {
		String sLetter = datas.get(position).getSortLetters();
		return sLetter.charAt(0);
	}

	/**
	 * Scans for the first row whose upper-cased first sort letter equals section and returns -1
	 * when none does. It runs once for each bound row, so binding cost grows with the list length.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sLetter = datas.get(i).getSortLetters();
			char firstChar = sLetter.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	
	class Holder extends ListviewHolder {
		TextView nickname;
		TextView phoneTV;
		TextView chatTV;
		TextView inviteTV;
		TextView letterTV;
		View vLineBottom;
		View vLineTop;
	}

}
