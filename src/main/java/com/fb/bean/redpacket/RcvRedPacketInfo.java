/*
 * Represents one received red packet record and maps it to and from a database row. The Cursor
 * constructor reads columns by name, and getContentValues writes the same column names back, so
 * the two must be changed together. Booleans are kept in the row as the text "true" or "false".
 */
package com.fb.bean.redpacket;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.utils.FuncUtil;

public class RcvRedPacketInfo {
	private String postId;
	private String postImageUrl;
	private String nickname;
	/**
	 * Default for objects built with the no-argument constructor; the Cursor constructor
	 * overwrites it with whatever the money_amount column yields.
	 */
	private String money = "0.00";
	private String time;
	private boolean isSystem;
	private boolean isPostExist;

	public RcvRedPacketInfo() {
		super();
	}

	public RcvRedPacketInfo(Cursor cursor) {
		// Any exception while reading is printed and swallowed, so the object comes back partly
		// filled: fields read before the failure keep their values and the rest keep their
		// defaults.
		try {
			this.postId = FuncUtil.getCursorString(cursor,
					"post_id");
			this.postImageUrl = FuncUtil.getCursorString(cursor,
					"post_image_url");
			this.nickname = FuncUtil.getCursorString(cursor,
					"nickname");
			this.time = FuncUtil.getCursorString(cursor,
					"create_time");
			this.money = FuncUtil.getCursorString(cursor,
					"money_amount");
			// Boolean.valueOf is true only for "true" in any case, so a stored "1" reads as false
			// here, unlike is_system below.
			this.isPostExist = Boolean.valueOf(FuncUtil.getCursorString(cursor,
					"is_post_exist"));
			// is_system is true for "1" or for "true" in any case; any other text is false.
			String isSystemText = FuncUtil.getCursorString(cursor,
					"is_system");
			this.isSystem = "1".equals(isSystemText) || Boolean.parseBoolean(isSystemText);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("post_id", postId);
		values.put("post_image_url", postImageUrl);
		values.put("nickname", nickname);
		values.put("create_time", time);
		values.put("money_amount", money);
		// Concatenating with an empty string stores "true" or "false", which both readers in the
		// Cursor constructor accept.
		values.put("is_post_exist", "" + isPostExist);
		values.put("is_system", "" + isSystem);
		return values;
	}

	public boolean isPostExist() {
		return isPostExist;
	}

	public void setPostExist(boolean isPostExist) {
		this.isPostExist = isPostExist;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostImageUrl() {
		return postImageUrl;
	}

	public void setPostImageUrl(String postImageUrl) {
		this.postImageUrl = postImageUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
