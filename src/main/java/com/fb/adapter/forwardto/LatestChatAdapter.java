/*
 * Shows recent chat conversations from a database cursor, one row per history record. newView
 * inflates the item_latest_chat layout once per row and stores a Holder in the view's tag.
 * bindView reads the cursor's current row into a ChatHistoryEntity. For groups it uses the group
 * name from DictionaryOpenHelper and the group icon; for single chats it uses the friend's remark,
 * or the nickname, and the friend's face.
 */
package com.fb.adapter.forwardto;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.fb.R;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.utils.glide.GlideUtils;


public class LatestChatAdapter extends CursorAdapter {

	private Context mContext;

	public LatestChatAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		mContext = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		Holder holder = (Holder) view.getTag();
		// The entity is built from whatever row the cursor is currently positioned on;
		// CursorAdapter moves it before calling bindView.
		ChatHistoryEntity chatHistory = new ChatHistoryEntity(cursor);
		final boolean isGroup = chatHistory.isGroup();
		final String myId = chatHistory.getMyId();
		final String friendId = chatHistory.getFriendId();
		final String nickName = chatHistory.getNickName();
		final String friendUrl = chatHistory.getFacePath();
		final String oldGroupName = chatHistory.getGroupName();
		final String groupIconUrl = chatHistory.getGroupFacePath();
		// Group names are resolved from the stored history name, while friend names go through
		// RemarkCache with the nickname as fallback.
		final String finalName = isGroup ? DictionaryOpenHelper.getGroupNameByHistory(mContext, myId, friendId, oldGroupName) : RemarkCache.findRemark(friendId, nickName);
		final String finalIcon = isGroup ? groupIconUrl : friendUrl;
		GlideUtils.loadImgdoAnim(mContext, holder.faceImageView, finalIcon);
		holder.userNameTextView.setText(finalName);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing the parent without attaching keeps the root layout params from the XML.
		View view = inflater.inflate(R.layout.item_latest_chat, parent, false);
		Holder holder = new Holder();

		holder.faceImageView = (ImageView) view.findViewById(R.id.face);

		holder.userNameTextView = (TextView) view.findViewById(R.id.name);

		view.setTag(holder);

		return view;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
	}


	class Holder extends ListviewHolder {
		ImageView faceImageView;
		TextView userNameTextView;
	}
}
