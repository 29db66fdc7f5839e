/*
 * Shows users as a sorted list with letter section headers and a checkbox, and tracks which of
 * them are selected. The constructors sort the given list in place by each user's sort letter,
 * then reconcile the selection with it. refresh repeats this after the caller changes the list.
 * The selection is held in two index-aligned lists: user ids and the matching user objects. select
 * toggles entries in both, and updateSelectItems rebuilds both in list order. Users already in
 * groupMembers cannot be toggled unless isFromChat or isDel is set.
 */
package com.fb.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.bean.FreebaoUser;
import com.fb.data.ListviewHolder;
import com.fb.utils.CharacterParser;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LookChatTargetAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private ArrayList<FreebaoUser> mListDelItems;
	private ArrayList<FreebaoUser> mListItems;
	private boolean isDel = false;
	private boolean playerFlag = false;
	private String currentUserid;
	CharacterParser charParser = new CharacterParser();
	private boolean isFromChat = true;
	private boolean isFromGroupPage = false;
	/**
	 * Never null: the field starts empty, and both the setter and the second constructor replace
	 * null with an empty list.
	 */
	private List<String> groupMembers = new ArrayList<String>();
	private ArrayList<FreebaoUser> allGroupMembers = new ArrayList<FreebaoUser>();
	/**
	 * Entry i of selectedItems is always the user whose id is entry i of selectedIds; both select
	 * and updateSelectItems keep that pairing.
	 */
	private ArrayList<FreebaoUser> selectedItems = new ArrayList<FreebaoUser>();
	private ArrayList<String> selectedIds = new ArrayList<String>();


	public boolean isFromGroupPage() {
		return isFromGroupPage;
	}

	public void setFromGroupPage(boolean isFromGroupPage) {
		this.isFromGroupPage = isFromGroupPage;
	}

	public boolean isFromChat() {
		return isFromChat;
	}

	public void setFromChat(boolean isFromChat) {
		this.isFromChat = isFromChat;
	}

	public List<String> getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(List<String> members) {
		if (members == null) {
			members = new ArrayList<String>();
		}
		this.groupMembers = members;
	}

	public LookChatTargetAdapter(Context mContext, ArrayList<FreebaoUser> list) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListItems = list;
		init();
	}

	public LookChatTargetAdapter(Context context, ArrayList<FreebaoUser> list, String currentUserid, List<String> groupMembers, boolean isDel) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		if (groupMembers == null) {
			groupMembers = new ArrayList<String>();
		}
		this.groupMembers = groupMembers;
		this.mListItems = list;
		this.allGroupMembers = allGroupMembers;
		this.currentUserid = currentUserid;
		this.isDel = isDel;
		init();
	}

	private void init() {
		init(false);
	}

	/**
	 * Sorting comes first so that the rebuilt selection follows the new row order.
	 */
	private void init(boolean onlyOrderOldItems) {
		sort();
		updateSelectItems(onlyOrderOldItems);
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
		// Positions outside the list return the recycled view as it is, without binding it.
		if (!(position >= 0 && position < mListItems.size())) {
			return convertView;
		}
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_content_like, parent, false);
			holder = new Holder();
			holder.facePath = (ImageView) convertView.findViewById(R.id.facePath);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.selected = (ImageView) convertView.findViewById(R.id.iv_chat_target_selected);
			holder.selected.setVisibility(View.VISIBLE);
			holder.section = (TextView) convertView.findViewById(R.id.catalog);
			holder.sectionTop = convertView.findViewById(R.id.layout_chat_target_section);
			holder.lineView = convertView.findViewById(R.id.line_view);
			// The checkbox is hidden on group pages. The flag is read only when a row view is
			// first created.
			if (isFromGroupPage) {
				holder.selected.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		initCommentOfContent(position, holder);
		return convertView;
	}

	private void initCommentOfContent(final int position, Holder holder) {
		FreebaoUser freebaoUser = mListItems.get(position);
		String sortLetter = freebaoUser.getSortLetter();
		// A header appears where the sort letter differs from the previous row's. Row 0 is
		// compared with a single space, so it gets a header for any other letter. A letter of "~"
		// is labelled "#".
		String preSortLetter = position - 1 >= 0 ? mListItems.get(position - 1).getSortLetter() : " ";
		String nextSortLetter = position < mListItems.size() - 1 ? mListItems.get(position + 1).getSortLetter() : "";
		if (!sortLetter.equals(preSortLetter)) {
			holder.section.setText("~".equals(sortLetter) ? "#" : sortLetter);
			holder.sectionTop.setVisibility(View.VISIBLE);
		} else {
			holder.sectionTop.setVisibility(View.GONE);
		}

		// The divider shows only while this letter ends with the next row's letter. The last row
		// has no next letter, so its divider is hidden.
		if (!FuncUtil.isStringEmpty(nextSortLetter)) {
			if (sortLetter.endsWith(nextSortLetter)) {
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.lineView.setVisibility(View.GONE);
			}
		} else {
			holder.lineView.setVisibility(View.GONE);
		}

		String facePath = freebaoUser.getFacePath();
		GlideUtils.loadImgdoAnim(mContext, holder.facePath, facePath, R.drawable.default_glide_load, R.drawable.default_face, 100, 100);

		final String userId = freebaoUser.getUserId();
		if (userId != null) {
			// Tapping the avatar opens the user's profile with the id under "userid". The context
			// must be an Activity, since it is cast for the transition call.
			holder.facePath.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserInfoActivityNew.class);
					Bundle data = new Bundle();
					data.putString("userid", userId);
					intent.putExtras(data);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			});
		}

		String nickname = freebaoUser.getNickname();
		holder.nickname.setText(nickname);

		// Rows outside groupMembers, and every row in delete mode, show their selection state.
		// Existing members otherwise get the disabled checkbox.
		if (!groupMembers.contains(userId) || isDel) {
			if (this.isSelected(userId)) {
				holder.selected.setImageResource(R.drawable.checkbox_disabled);
			} else {
				holder.selected.setImageResource(R.drawable.checkbox_off);
			}
		} else {
			holder.selected.setImageResource(R.drawable.icon_checkbox_disabled);
		}
	}


	class Holder extends ListviewHolder {
		ImageView facePath;
		TextView nickname;
		ImageView selected;
		TextView section;
		View sectionTop;
		View lineView;
	}

	/**
	 * rowId is the list position. Tapping an existing member does nothing unless isFromChat or
	 * isDel is set. Otherwise the user is toggled: either the same index is removed from both
	 * selection lists, or the user is appended to both. The list then redraws.
	 */
	public void select(long rowId) {
		FreebaoUser item = mListItems.get((int) rowId);
		String useId = item.getUserId();
		if (!isFromChat && groupMembers.contains(useId) && !isDel) {//添加到群内
			return;
		}
		if (this.isSelected(useId)) {
			int index = selectedIds.indexOf(useId);
			selectedIds.remove(index);
			selectedItems.remove(index);
		} else {
			selectedIds.add(useId);
			this.selectedItems.add(item);
		}
		notifyDataSetChanged();
	}


	public int getSelectedCount() {
		return this.selectedItems.size();
	}

	public boolean isSelected(HashMap<String, Object> member) {
		return selectedItems.contains(member);
	}

	public boolean isSelected(String useId) {
		return this.selectedIds.contains(useId);
	}

	public void clearSelectItems() {
		selectedIds.clear();
		selectedItems.clear();
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes by the caller alter the selection;
	 * getSelectedIds works the same way.
	 */
	public ArrayList<FreebaoUser> getSelectedItems() {
		return this.selectedItems;
	}

	public ArrayList<String> getSelectedIds() {
		return this.selectedIds;
	}


	/**
	 * Call after changing the list's contents. It re-sorts, rebuilds the selection unless
	 * onlyOrderOldItems is true, and redraws.
	 */
	public void refresh(boolean onlyOrderOldItems) {
		init(onlyOrderOldItems);
		notifyDataSetChanged();
	}


	/**
	 * @param onlyOrderOldItems true:不去更新selectedItems，只更新顺序
	 */
	private void updateSelectItems(boolean onlyOrderOldItems) {
		if (onlyOrderOldItems) {
			return;
		}
		if (selectedIds.size() <= 0) {
			return;
		}
		// Rebuilds both lists in row order from the ids still present. Example: ids [u3, u1, u9]
		// over sorted rows u1, u2, u3 become [u1, u3] with the matching users, and u9 is dropped.
		selectedItems.clear();
		List<String> tempSelectedIds = new ArrayList<String>();

		for (int i = 0; i < mListItems.size(); i++) {
			FreebaoUser item = (FreebaoUser) this.getItem(i);
			if (item != null) {
				String useId = item.getUserId();
				if (selectedIds.contains(useId)) {
					tempSelectedIds.add(useId);
					this.selectedItems.add(item);
				}
			}
		}
		selectedIds.clear();
		selectedIds.addAll(tempSelectedIds);
	}

	private void sort() {
		// Orders users by String.compareTo on the sort letter, so "~" (code 126) sorts after A to
		// Z and its "#" section comes last. Every user needs a non-null sort letter, both here and
		// in initCommentOfContent.
		Collections.sort(mListItems, new Comparator<FreebaoUser>() {
			@Override
			public int compare(final FreebaoUser o1, final FreebaoUser o2) {
				return o1.getSortLetter().compareTo(o2.getSortLetter());
			}
		});
	}


}
