/*
 * Holds one row of chat history as a serializable value object: getValues copies the columns of a
 * Cursor's current row into the fields, and the getters and setters expose them afterward. Rows
 * flagged as group chats have their friend id trimmed and skip coordinates, while other rows parse
 * latitude and longitude from text. The string constants are fixed negative friend ids.
 */
package com.fb.module.chat;

import android.database.Cursor;

import com.fb.utils.FuncUtil;

import java.io.Serializable;

public class ChatHistoryEntity implements Serializable
{
	/**
	 * Fixed so serialized copies stored earlier still deserialize after compatible field changes;
	 * changing it makes those copies unreadable.
	 */
	private static final long serialVersionUID = -5500428671449409808L;

	public static final String APPLY_GROUP_FRIEND_ID = "-3";

	public static final String POST_NOTICE_FRIEND_ID = "-2";

	public static final String SYS_NOTICE_FRIEND_ID = "-1";

	public static final String NEW_FRIEND_ID = "-4";

	String sendTime = "";

	String myId = "";

	String friendId = "";

	String msgBody = "";

	String senderId = "";

	String nickName = "";

	/**
	 * Never filled by getValues, so it stays empty unless set through setLocation.
	 */
	String location = "";

	String facePath = "";

	String groupName = "";

	String groupFacePath = "";

	String groupCity = "";

	/**
	 * Kept as text with default "0" and overwritten by the isVip column in getValues.
	 */
	String isVip = "0";

	int unreadCount = 0;

	int type = 0;

	int status = 0;

	/**
	 * These stay 0 for group rows and whenever parsing fails, since getValues only sets them for
	 * non-group rows.
	 */
	double lat = 0;
	double lng = 0;

	boolean isGroup = false;

	public ChatHistoryEntity()
	{

	}

	/**
	 * Fills each column-backed field from the cursor's current row, so the cursor must already be
	 * moved onto a row.
	 */
	public ChatHistoryEntity(Cursor cursor)
	{
		getValues(cursor);
	}

	public String getSenderId()
	{
		return senderId;
	}

	public void setSenderId(String senderId)
	{
		this.senderId = senderId;
	}

	/**
	 * Overwrites fields in place, so it can refill a reused instance; location is not touched.
	 */
	public void getValues(Cursor cursor)
	{
		sendTime = FuncUtil.getCursorString(cursor, "date");
		myId = FuncUtil.getCursorString(cursor, "self_id");
		friendId = FuncUtil.getCursorString(cursor, "other_id");
		senderId = FuncUtil.getCursorString(cursor, "user_id");
		msgBody = FuncUtil.getCursorString(cursor, "message");
		nickName = FuncUtil.getCursorString(cursor, "nickname");
		facePath = FuncUtil.getCursorString(cursor, "facepath");
		groupName = FuncUtil.getCursorString(cursor, "group_name");
		groupFacePath = FuncUtil.getCursorString(cursor, "group_face_path");
		groupCity = FuncUtil.getCursorString(cursor, "group_city");
		isVip = FuncUtil.getCursorString(cursor, "isVip");
		unreadCount = FuncUtil.getCursorInt(cursor, "unread_count");
		type = FuncUtil.getCursorInt(cursor, "type");
		status = FuncUtil.getCursorInt(cursor, "status");
		// Only the value 1 marks a group; 0 or any other number is treated as a one-to-one chat.
		isGroup = 1 == FuncUtil.getCursorInt(cursor, "is_group");
		if (!isGroup)
		{
			try
			{
				// Double.valueOf throws on empty or non-numeric text, and the catch then leaves
				// the field at its previous value; if lat parses but lng fails, lat keeps the new
				// value while lng keeps the old one.
				lat = Double.valueOf(FuncUtil.getCursorString(cursor, "lat"));
				lng = Double.valueOf(FuncUtil.getCursorString(cursor, "lng"));
			}
			catch (Exception e)
			{

			}
		}
		else
		{
			// group ids are stored with a one-character prefix
			try
			{
				// For example "g42" becomes "42"; an empty id throws
				// StringIndexOutOfBoundsException, which is caught, so friendId stays empty.
				friendId = friendId.substring(1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getGroupCity()
	{
		return groupCity;
	}

	public void setGroupCity(String groupCity)
	{
		this.groupCity = groupCity;
	}

	public String getGroupFacePath()
	{
		return groupFacePath;
	}

	public void setGroupFacePath(String groupFacePath)
	{
		this.groupFacePath = groupFacePath;
	}

	/**
	 * Returns the primitive boxed; setLat and setLng unbox their argument, so passing null throws
	 * NullPointerException.
	 */
	public Double getLat()
	{
		return lat;
	}

	public void setLat(Double lat)
	{
		this.lat = lat;
	}

	public Double getLng()
	{
		return lng;
	}

	public void setLng(Double lng)
	{
		this.lng = lng;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getUnreadCount()
	{
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount)
	{
		this.unreadCount = unreadCount;
	}

	public String getSendTime()
	{
		return sendTime;
	}

	public void setSendTime(String sendTime)
	{
		this.sendTime = sendTime;
	}

	public String getMyId()
	{
		return myId;
	}

	public void setMyId(String myId)
	{
		this.myId = myId;
	}

	public String getFriendId()
	{
		return friendId;
	}

	public void setFriendId(String friendId)
	{
		this.friendId = friendId;
	}

	public String getMsgBody()
	{
		return msgBody;
	}

	public void setMsgBody(String msgBody)
	{
		this.msgBody = msgBody;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getFacePath()
	{
		return facePath;
	}

	public void setFacePath(String facePath)
	{
		this.facePath = facePath;
	}

	public boolean isGroup()
	{
		return isGroup;
	}

	public void setGroup(boolean isGroup)
	{
		this.isGroup = isGroup;
	}

	public String getIsVip()
	{
		return isVip;
	}

	public void setIsVip(String isVip)
	{
		this.isVip = isVip;
	}

}
