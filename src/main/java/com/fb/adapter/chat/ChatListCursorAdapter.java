/*
 * Binds each row of a chat-history cursor into a conversation list item. newView inflates the row
 * layout once and caches its child views in a Holder stored as the view's tag. bindView reads the
 * current cursor row into a ChatHistoryEntity and fills that holder. Rows with message type 14,
 * 10, 11 or 15 are drawn as notices with a fixed icon, a title and a localized body. Every other
 * type is drawn as a chat row with avatar, name, location and message preview. Both kinds then
 * share the time, the unread badge and the retraction text handling.
 */
package com.fb.adapter.chat;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.fb.R;
import com.fb.bean.Group;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.utils.DipAndPxChange;
import com.fb.utils.FuncUtil;
import com.fb.utils.ParseMsgUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.AlbumImageView;

public class ChatListCursorAdapter extends CursorAdapter {

	/**
	 * Used in bindView for string and dimension lookups, database queries and image loading.
	 */
	private Context mContext;

	public ChatListCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		mContext = context;
	}

	/**
	 * Runs for every visible row, whether it is new or recycled. The holder comes from newView's
	 * tag, so a visibility set in one type branch must be undone in the others. Otherwise a
	 * recycled notice row would keep its chat fields hidden, and a chat row would keep notice
	 * fields showing.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		ChatHistoryEntity chatHistoryEntity = new ChatHistoryEntity(cursor);

		boolean isGroup = chatHistoryEntity.isGroup();
		String shortInfoMsg = chatHistoryEntity.getMsgBody();
		// Only the text before the first <qwq> marker is kept, so "hi<qwq>meta" becomes "hi". A
		// body of exactly "<qwq>" splits into an empty array, and the length check leaves it
		// unchanged. "<qwq>abc" yields an empty first part.
		if (shortInfoMsg.contains("<qwq>")) {
			String[] shortInfoArray = shortInfoMsg.split("<qwq>");
			if (shortInfoArray.length > 0) {
				shortInfoMsg = shortInfoArray[0];
			}
		}

		String userid = chatHistoryEntity.getMyId();
		String friendid = chatHistoryEntity.getFriendId();
		String sendNickName = chatHistoryEntity.getNickName();
		// Sender name resolved through RemarkCache from the sender id, with the nickname passed
		// along. It later prefixes group previews and fills the retraction text for status 18.
		String remarkNickname = RemarkCache.findRemark(chatHistoryEntity.getSenderId(), sendNickName);
		String facePath = chatHistoryEntity.getFacePath();
		String groupName = chatHistoryEntity.getGroupName();
		String groupFacePath = chatHistoryEntity.getGroupFacePath();
		String time = FuncUtil.getChatHistoryTime(mContext, Long.valueOf(chatHistoryEntity.getSendTime()));
		int createPtcount = chatHistoryEntity.getUnreadCount();
		int msgType = chatHistoryEntity.getType();
		double latitude = chatHistoryEntity.getLat();
		double longitude = chatHistoryEntity.getLng();
		String isVip = chatHistoryEntity.getIsVip();
		int deleteFlag = chatHistoryEntity.getStatus();
		String cityString;
		String createUsername = "";
		// Turns the raw body into display text according to the message type, before any branch
		// rewrites it further.
		shortInfoMsg = FuncUtil.getMsgString(mContext, shortInfoMsg, msgType);
		if (isGroup) {
			cityString = chatHistoryEntity.getGroupCity();
			// When the history row has no city, the stored group record is queried. If that is
			// also missing or empty, the next check falls back to the unknown-location string.
			if (FuncUtil.isStringEmpty(cityString)) {
				Group group = DictionaryOpenHelper.findGroup(userid, friendid, mContext);

				if (group != null) {
					cityString = group.getCity();
				}
			}
			if (FuncUtil.isStringEmpty(cityString)) {
				cityString = mContext.getString(R.string.title_chat_msg_location_unknown);
			}
			// Group previews name the sender: remark "Ann" with body "hi" gives "Ann:hi". An empty
			// name leaves the body bare.
			if (!FuncUtil.isStringEmpty(remarkNickname)) {
				shortInfoMsg = remarkNickname + ":" + shortInfoMsg;
			}
			createUsername = DictionaryOpenHelper.getGroupNameByHistory(mContext, userid, friendid, groupName);
		} else {
			// One-to-one rows derive the city from the stored coordinates, with the
			// unknown-location string as the fallback handed to FuncUtil.getLocation.
			cityString = FuncUtil.getLocation(mContext, latitude, longitude, context.getString(R.string.title_chat_msg_location_unknown));
			createUsername = RemarkCache.findRemark(friendid, remarkNickname);
		}

		// Notice types replace the avatar with a fixed drawable. They also swap the name, preview
		// and location fields for a title and body. The final else restores those fields, because
		// list rows are recycled.
		if (msgType == 14) {
			//群申请通知
			holder.noticeTitle.setVisibility(View.VISIBLE);
			holder.noticeBody.setVisibility(View.VISIBLE);

			holder.locationInfo.setVisibility(View.INVISIBLE);
			holder.shortinfomessagetext.setVisibility(View.INVISIBLE);
			holder.userNameTextView.setVisibility(View.INVISIBLE);

			createUsername = context.getResources().getString(R.string.recommend_apply_enter);
			holder.faceImageView.setImageResource(R.drawable.icon_group_notice);
			holder.noticeTitle.setText(createUsername);
			String[] shortmessageArray = null;
			try {
				// In a Chinese app locale the English join text is rewritten; otherwise the
				// Chinese text is. The split must yield applicant and group parts: "A requests to
				// join B" gives "A " and " B" for apply_group_msg. If the phrase ends the text,
				// the trailing empty part is dropped, index 1 throws, and the catch sets the text
				// to null.
				if(FuncUtil.isAppSystemCn(context)&&shortInfoMsg.contains("requests to join")){
					shortmessageArray = shortInfoMsg.split("requests to join");
					shortInfoMsg = String.format(context.getResources().getString(R.string.apply_group_msg), new Object[]{shortmessageArray[0], shortmessageArray[1]});
				}else {
					if (shortInfoMsg.contains("请求加入")) {
						shortmessageArray = shortInfoMsg.split("请求加入");
						shortInfoMsg = String.format(context.getResources().getString(R.string.apply_group_msg), new Object[]{shortmessageArray[0], shortmessageArray[1]});
				  }
				}
			} catch (Exception e) {
				shortInfoMsg = null;
				e.printStackTrace();
			}
			// null marks a failed rewrite, and the entity's original body is shown in its place.
			// The 11 and 15 branches below use the same fallback.
			if (shortInfoMsg == null) {
				holder.noticeBody.setText(chatHistoryEntity.getMsgBody());
			} else {
				holder.noticeBody.setText(shortInfoMsg);
			}
		} else if (msgType == 10) {
			//系统通知
			holder.noticeTitle.setVisibility(View.VISIBLE);
			holder.noticeBody.setVisibility(View.VISIBLE);

			holder.locationInfo.setVisibility(View.INVISIBLE);
			holder.shortinfomessagetext.setVisibility(View.INVISIBLE);
			holder.userNameTextView.setVisibility(View.INVISIBLE);

			createUsername = context.getResources().getString(R.string.sys_notification);
			holder.faceImageView.setImageResource(R.drawable.icon_sys_notice);
			holder.noticeTitle.setText(createUsername);
			holder.noticeBody.setText(shortInfoMsg);
		} else if (msgType == 11) {
			//新消息通知
			holder.noticeTitle.setVisibility(View.VISIBLE);
			holder.noticeBody.setVisibility(View.VISIBLE);

			holder.locationInfo.setVisibility(View.INVISIBLE);
			holder.shortinfomessagetext.setVisibility(View.INVISIBLE);
			holder.userNameTextView.setVisibility(View.INVISIBLE);

			createUsername = context.getResources().getString(R.string.new_message);
			holder.faceImageView.setImageResource(R.drawable.icon_new_msg);
			holder.noticeTitle.setText(createUsername);
			String[] shortmessageArray = null;
			try {
				// Known phrases are checked in order: comment, then the like, gift and mention
				// suffixes. A match is rewritten into a localized template with the actor as its
				// argument. Text that matches none stays as converted.
				if(FuncUtil.isAppSystemCn(context)) {
						if (shortInfoMsg.contains("commented you:")) {
							shortmessageArray = shortInfoMsg.split("commented you:");
							// A voice comment's tail is replaced by the other language's voice
							// label. So "Bob commented you: [voice]" becomes the comment template
							// filled with "Bob ", followed by that label.
							if (shortmessageArray[1].contains("[voice]")) {
								shortmessageArray[1] = " [语音]";
							}
							shortInfoMsg = String.format(context.getResources().getString(R.string.someone_comment_you), new Object[]{shortmessageArray[0]}) +
								shortmessageArray[1];
						} else if (shortInfoMsg.endsWith("liked you")) {
							shortmessageArray = shortInfoMsg.split("liked you");
							shortInfoMsg = String.format(context.getResources().getString(R.string.someone_like_you), new Object[]{shortmessageArray[0]});
						} else if (shortInfoMsg.endsWith("gifted you")) {
							shortmessageArray = shortInfoMsg.split("gifted you");
							shortInfoMsg = String.format(context.getResources().getString(R.string.someone_reward_you), new Object[]{shortmessageArray[0]});
						} else if (shortInfoMsg.endsWith("@ you")) {
							shortmessageArray = shortInfoMsg.split("@ you");
							shortInfoMsg = String.format(context.getResources().getString(R.string.someone_mention_you), new Object[]{shortmessageArray[0]});
						}
				} else {
					if (shortInfoMsg.contains("评论了你:")) {
						shortmessageArray = shortInfoMsg.split("评论了你:");
						if (shortmessageArray[1].contains("[语音]")) {
							shortmessageArray[1] = " [voice]";
						}
						shortInfoMsg = String.format(context.getResources().getString(R.string.someone_comment_you), new Object[]{shortmessageArray[0]}) +
								shortmessageArray[1];
					} else if (shortInfoMsg.endsWith("赞了你")) {
						shortmessageArray = shortInfoMsg.split("赞了你");
						shortInfoMsg = String.format(context.getResources().getString(R.string.someone_like_you), new Object[]{shortmessageArray[0]});
					} else if (shortInfoMsg.endsWith("打赏了你")) {
						shortmessageArray = shortInfoMsg.split("打赏了你");
						shortInfoMsg = String.format(context.getResources().getString(R.string.someone_reward_you), new Object[]{shortmessageArray[0]});
					} else if (shortInfoMsg.endsWith("@了你")) {
						shortmessageArray = shortInfoMsg.split("@了你");
						shortInfoMsg = String.format(context.getResources().getString(R.string.someone_mention_you), new Object[]{shortmessageArray[0]});
					}
				}
			} catch (Exception e) {
				shortInfoMsg = null;
				e.printStackTrace();
			}
			if (shortInfoMsg == null) {
				holder.noticeBody.setText(chatHistoryEntity.getMsgBody());
			} else {
				holder.noticeBody.setText(shortInfoMsg);
			}
		} else if (msgType == 15) {
			//别人关注通知
			holder.noticeTitle.setVisibility(View.VISIBLE);
			holder.noticeBody.setVisibility(View.VISIBLE);

			holder.locationInfo.setVisibility(View.INVISIBLE);
			holder.shortinfomessagetext.setVisibility(View.INVISIBLE);
			holder.userNameTextView.setVisibility(View.INVISIBLE);

			createUsername = context.getResources().getString(R.string.apply_new_friend);
			holder.faceImageView.setImageResource(R.drawable.icon_new_friend);
			holder.noticeTitle.setText(createUsername);
			String[] shortmessageArray = null;
			try {
				// The suffix test means the split leaves only the follower's name in part 0. As in
				// the other notices, an exception falls back to the raw body.
				if(FuncUtil.isAppSystemCn(context)&&shortInfoMsg.endsWith("followed you")){
					shortmessageArray = shortInfoMsg.split("followed you");
					shortInfoMsg = String.format(context.getResources().getString(R.string.apply_new_friend_msg), new Object[]{shortmessageArray[0]});
				}else {
					if (shortInfoMsg.endsWith("关注了你")) {
						shortmessageArray = shortInfoMsg.split("关注了你");
						shortInfoMsg = String.format(context.getResources().getString(R.string.apply_new_friend_msg), new Object[]{shortmessageArray[0]});

					}
				}
			} catch (Exception e) {
				shortInfoMsg = null;
				e.printStackTrace();
			}
			if (shortInfoMsg == null) {
				holder.noticeBody.setText(chatHistoryEntity.getMsgBody());
			} else {
				holder.noticeBody.setText(shortInfoMsg);
			}
		} else {
			// Ordinary chat rows make the name, preview and location visible again, since this
			// view may have shown a notice before.
			holder.noticeTitle.setVisibility(View.INVISIBLE);
			holder.noticeBody.setVisibility(View.INVISIBLE);

			holder.locationInfo.setVisibility(View.VISIBLE);
			holder.shortinfomessagetext.setVisibility(View.VISIBLE);
			holder.userNameTextView.setVisibility(View.VISIBLE);


			if ("1".equals(isVip)) {
				holder.chatListIcon.setImageResource(R.drawable.main_page_v);

				if (!isGroup) {
					holder.chatListIcon.setVisibility(View.GONE);
				} else {
					holder.chatListIcon.setVisibility(View.GONE);
				}
			} else if ("2".equals(isVip)) {
				holder.chatListIcon.setImageResource(R.drawable.person_info_s);

				if (!isGroup) {
					holder.chatListIcon.setVisibility(View.GONE);
				} else {
					holder.chatListIcon.setVisibility(View.GONE);
				}
			} else {
				holder.chatListIcon.setVisibility(View.GONE);
			}
			// Groups use the group avatar and single chats use the contact's. Both are loaded
			// through GlideUtils with two placeholder drawables and a 200 by 200 size.
			String targetIconPath = facePath;
			if (isGroup) {
				targetIconPath = groupFacePath;
			}
			GlideUtils.loadImgdoAnim(mContext, holder.faceImageView,targetIconPath, R.drawable.default_glide_load, R.drawable.default_face, 200, 200);
		}
		holder.timeTextView.setText(time);

		// Badge text is the count itself up to 99, and "99+" from 100 on. For example, 7 gives "7"
		// and 150 gives "99+".
		String countStr = "" + createPtcount;
		if (createPtcount >= 100) {
			countStr = "99+";
		}

		int height = mContext.getResources().getDimensionPixelSize(R.dimen.common_size_18);

		// Counts of two or more digits get the rectangle background with a minimum width of
		// common_size_24. Single digits, including 0, get the circle, with both sides set to
		// common_size_18.
		if (createPtcount > 9) {
			int width = mContext.getResources().getDimensionPixelSize(R.dimen.common_size_24);
			holder.newCountView.setMinWidth(width);
			holder.newCountView.setHeight(height);
			holder.newCountView.setBackgroundResource(R.drawable.msg_count_rect);
		} else {
			holder.newCountView.setHeight(height);
			holder.newCountView.setWidth(height);
			holder.newCountView.setBackgroundResource(R.drawable.msg_count_circle);
		}


		// A zero count still sets the text but hides the badge with INVISIBLE, so the badge keeps
		// its space in the layout.
		if (createPtcount!=0) {
			holder.newCountView.setText(countStr);
			holder.newCountView.setVisibility(View.VISIBLE);
		} else {
			holder.newCountView.setText(countStr);
			holder.newCountView.setVisibility(View.INVISIBLE);
		}

		// Status 17 and 18 replace the preview with a retraction message; 18 quotes the sender's
		// name, as in "\"Ann\"" followed by withdraw_delonther_msg. This runs after the type
		// branches, so it overrides the preview for any message type.
		if (deleteFlag == 17) {
			shortInfoMsg = mContext.getResources().getString(R.string.withdraw_delself_msg);
		} else if (deleteFlag == 18) {
			shortInfoMsg = "\"" + remarkNickname + "\"" + mContext.getString(R.string.withdraw_delonther_msg);
		}

		holder.userNameTextView.setText(createUsername);
		// The preview is parsed into a spannable by ParseMsgUtil, with a pixel size converted from
		// 15dp.
		SpannableStringBuilder sb = ParseMsgUtil.convetToHtml(shortInfoMsg, mContext, DipAndPxChange.dip2px(mContext, 15.0F));
		holder.shortinfomessagetext.setText(sb);
		holder.locationInfo.setText(cityString);

		cursor.getPosition();
	}

	/**
	 * Child views of one row, looked up once in newView and reused on each bind through the view
	 * tag.
	 */
	class Holder extends ListviewHolder {
		TextView shortinfomessagetext;
		Button delBtn;
		AlbumImageView faceImageView;
		TextView userNameTextView;
		TextView timeTextView;
		TextView newCountView;
		TextView locationInfo;
		TextView msgStatus;
		TextView noticeTitle;
		TextView noticeBody;
		ImageView chatListIcon;
	}

	/**
	 * Inflates item_chatlist without attaching it to the parent. It stores the holder as the tag,
	 * which bindView's cast depends on.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View parentView = mInflater.inflate(R.layout.item_chatlist, parent, false);
		Holder holder = new Holder();
		holder.shortinfomessagetext = (TextView) parentView.findViewById(R.id.text_message);
		holder.faceImageView = (AlbumImageView) parentView.findViewById(R.id.facePath);
		holder.userNameTextView = (TextView) parentView.findViewById(R.id.nickname);
		holder.timeTextView = (TextView) parentView.findViewById(R.id.historyInfo);
		holder.newCountView = (TextView) parentView.findViewById(R.id.text_count);
		holder.locationInfo = (TextView) parentView.findViewById(R.id.tv_location_info);
		holder.msgStatus = (TextView) parentView.findViewById(R.id.tv_msg_status);
		holder.noticeTitle = (TextView) parentView.findViewById(R.id.notice_title);
		holder.noticeBody = (TextView) parentView.findViewById(R.id.notice_body);
		holder.chatListIcon = (ImageView) parentView.findViewById(R.id.chat_list_vip_icon);
		parentView.setTag(holder);

		return parentView;
	}

	/**
	 * Delegates to CursorAdapter, which swaps in the new cursor and closes the previous one.
	 */
	@Override
	public void changeCursor(Cursor cursor) {

		super.changeCursor(cursor);
	}

	protected void showPopWindow() {

	}

	public ChatListActionListener getChatListActionListener() {
		return chatListActionListener;
	}

	public void setChatListActionListener(ChatListActionListener chatListActionListener) {
		this.chatListActionListener = chatListActionListener;
	}

	ChatListActionListener chatListActionListener;

	/**
	 * Callbacks that identify a conversation row by its position, for selecting or deleting it.
	 */
	public interface ChatListActionListener {
		public void select(int position);

		public void delete(int position);
	}
}
