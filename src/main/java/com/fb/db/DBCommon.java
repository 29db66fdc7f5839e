/*
 * Groups the user's SQLite tables into nested classes, each owning its table name, its create
 * statement and the reads and writes done on it. Most calls fetch the database through db(). The
 * private helpers create, upsert, flag and replaceAll give the tables the same shapes of SQL: an
 * autoincrement _id, update-then-insert, all-or-nothing list replacement and "1"/"0" flags. Chat
 * messages feed the conversation rows, push notices land in new_friend or notice_cache, and posts
 * hang on a separate type table whose rows decide which lists a post shows in.
 */
package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fb.MyApp;
import com.fb.bean.AlbumInfo;
import com.fb.bean.ChatSet;
import com.fb.bean.ForeignFriend;
import com.fb.bean.Group;
import com.fb.bean.redpacket.RcvRedPacketInfo;
import com.fb.bean.redpacket.SentRedPacketInfo;
import com.fb.data.ContactUser;
import com.fb.data.notify.NotificationStatus;
import com.fb.data.notify.NotificationType;
import com.fb.module.NotificationEntity;
import com.fb.module.TranslationEntity;
import com.fb.module.chat.ChatEntity;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.module.emoji.EmojiEntity;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.module.post.PostLikeEntity;
import com.fb.module.post.PostOperationEntity;
import com.fb.utils.FuncUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tables of the user's data base (DictionaryOpenHelper): their create statements and the reads
 * and writes the screens and services do on them. Values always go in as parameters.
 */
public class DBCommon {

	private static SQLiteDatabase db(Context context) {
		// Fetched afresh on each call rather than stored in a field, so reads also go through the
		// writable database.
		return DictionaryOpenHelper.getInstance(context).getWritableDatabase();
	}

	/** "create table if not exists NAME (_id integer primary key autoincrement, COLS)". */
	private static String create(String table, String columns) {
		// Every table made through this gets an autoincrement _id. The list queries below order by
		// it to give insertion order back.
		return "create table if not exists " + table + " (_id integer primary key autoincrement," + columns + ")";
	}

	/** Updates the rows matching where, or inserts values when none matches. */
	private static void upsert(SQLiteDatabase db, String table, ContentValues values, String where, String... args) {
		// update returns the number of rows it changed, and only zero leads to an insert. When
		// several rows match, all of them are overwritten and none is added. The key columns are
		// not added to values here, so callers put them in themselves (updateChatHistory puts
		// self_id and other_id). Otherwise an inserted row would not match the same where next
		// time, and each call would add another row.
		if (db.update(table, values, where, args) <= 0) {
			db.insert(table, null, values);
		}
	}

	private static String flag(boolean b) {
		// Booleans are stored as the text "1" or "0" to match the is_group columns this is
		// compared with. TableChatSet instead uses String.valueOf(isGroup), which is "true" or
		// "false".
		return b ? "1" : "0";
	}

	/** A value of a notice as it came in ("" when absent). */
	private static String value(NotificationEntity entity, String key) {
		try {
			// The raw JSON is parsed anew for each key asked. When it does not parse, every key
			// reads as "", and the insert that asked still goes ahead with empty text.
			return new JSONObject(entity.getJson()).optString(key, "");
		} catch (JSONException e) {
			return "";
		}
	}

	private static int intValue(NotificationEntity entity, String key) {
		try {
			// Anything that is not a plain decimal int becomes 0, including "" for a missing key.
			// For example, "42" gives 42, while "abc" or "" gives 0.
			return Integer.parseInt(value(entity, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String self() {
		// The logged-in id from MyApp, used where a message carries no self id of its own.
		return MyApp.getLoginId();
	}

	/** The chat messages, one row per message (columns as ChatEntity writes them). */
	public static class TableChatDetail {
		public static final String TABLE = "chat_detail";

		public static String getCreateSql() {
			// status, type and voice_status are text columns, so the queries below compare them
			// with quoted strings such as '2' or "24". is_group is an int column.
			return create(TABLE, "msg_id text,uuid text,type text,message text,transmessage text,fromid text,toid text,"
					+ "group_id text,is_group int,send_dercition text,status text,date text,nickname text,facepath text,"
					+ "upload_path text,voice_time text,voice_text text,voice_status text,language text,cartoon_code text,"
					+ "isVip text,redpacket_status text,chat_type text,gift_id text");
		}

		public static String getCreateSqlIndex() {
			// Indexes msg_id, the column that isExist, isSendFailed, the single-message updates
			// and delChatMsg all filter on.
			return "create index if not exists chat_detail_msg_id on " + TABLE + " (msg_id)";
		}

		private static List<ChatEntity> query(Context context, String where, String[] args, String order) {
			List<ChatEntity> list = new ArrayList<ChatEntity>();
			// Selects every column, so ChatEntity's cursor constructor sees the whole row.
			Cursor cursor = db(context).query(TABLE, null, where, args, null, null, order);
			while (cursor.moveToNext()) {
				list.add(new ChatEntity(cursor));
			}
			cursor.close();
			return list;
		}

		public static long insertChatMsg(Context context, ChatEntity entity) {
			// Returns the new row's id, or -1 when SQLite rejects the insert, since Android's
			// insert reports the error this way rather than throwing.
			return db(context).insert(TABLE, null, entity.getContentValues());
		}

		/** Stores the messages not stored yet and returns how many were new. */
		public static int insertChatMsg(Context context, List<ChatEntity> list, boolean isGroup) {
			// Each entity's group flag is set before the check, so stored rows carry the kind the
			// caller's list says. A message whose msg_id is already stored is skipped. A duplicate
			// within the same list is inserted once, because the first insert makes the second
			// check true. For example, three messages of which one is already stored returns 2.
			int count = 0;
			for (ChatEntity entity : list) {
				entity.setGroup(isGroup);
				if (!isExist(context, entity)) {
					insertChatMsg(context, entity);
					count++;
				}
			}
			return count;
		}

		public static boolean isExist(Context context, ChatEntity entity) {
			// Matches on msg_id alone, whatever the conversation. Only _id is fetched, because
			// only the row count matters.
			Cursor cursor = db(context).query(TABLE, new String[]{"_id"}, "msg_id=?",
					new String[]{entity.getMessageId()}, null, null, null);
			boolean exist = cursor.getCount() > 0;
			cursor.close();
			return exist;
		}

		/** True while the stored message still shows sending (status 2). */
		public static boolean isSendFailed(Context context, ChatEntity entity) {
			Cursor cursor = db(context).query(TABLE, new String[]{"status"}, "msg_id=?",
					new String[]{entity.getMessageId()}, null, null, null);
			// A message with no stored row reads as not failed, because moveToFirst is false.
			boolean failed = cursor.moveToFirst() && "2".equals(cursor.getString(0));
			cursor.close();
			return failed;
		}

		public static void updateChatMsg(Context context, ChatEntity entity) {
			// Overwrites the columns ChatEntity writes on the row with that msg_id. When no row
			// exists nothing is added; updateChatMsgSpecial covers that case.
			db(context).update(TABLE, entity.getContentValues(), "msg_id=?", new String[]{entity.getMessageId()});
		}

		/** Stores the message, adding it when it isn't stored; true when a row changed. */
		public static boolean updateChatMsgSpecial(Context context, ChatEntity entity) {
			SQLiteDatabase db = db(context);
			// Returns true either when the update hit a row or when the fallback insert did not
			// return -1.
			if (db.update(TABLE, entity.getContentValues(), "msg_id=?", new String[]{entity.getMessageId()}) > 0) {
				return true;
			}
			return db.insert(TABLE, null, entity.getContentValues()) != -1;
		}

		public static void updateChatMsgStatus(Context context, List<String> uuids, int status) {
			// Keyed by uuid rather than msg_id, with the status stored as text, for example 8
			// becomes "8". An empty uuid list changes nothing.
			ContentValues values = new ContentValues();
			values.put("status", String.valueOf(status));
			for (String uuid : uuids) {
				db(context).update(TABLE, values, "uuid=?", new String[]{uuid});
			}
		}

		public static void updateChatMsgStatus2(Context context, String msgId, int status) {
			ContentValues values = new ContentValues();
			values.put("status", String.valueOf(status));
			// Same as above but keyed by a single msg_id.
			db(context).update(TABLE, values, "msg_id=?", new String[]{msgId});
		}

		/** Sets a message's status, e.g. 17 or 18 when it is withdrawn. */
		public static void updateRcvMsg(Context context, String msgId, String status) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			db(context).update(TABLE, values, "msg_id=?", new String[]{msgId});
		}

		public static void updateChatMsgText(Context context, String msgId, String text) {
			ContentValues values = new ContentValues();
			// Replaces only the message column, leaving status, translation and voice columns as
			// they are.
			values.put("message", text);
			db(context).update(TABLE, values, "msg_id=?", new String[]{msgId});
		}

		/** A voice message after its upload: status, uploaded path, recognised text; a new one is unplayed. */
		public static void updateChatMsgVoice(Context context, String msgId, int status, String path, String voiceText, boolean isNew) {
			ContentValues values = new ContentValues();
			values.put("status", String.valueOf(status));
			values.put("upload_path", path);
			values.put("voice_text", voiceText);
			// When isNew is false, voice_status is left out, so a message already marked played by
			// updateVoiceReadStatus stays played.
			if (isNew) {
				values.put("voice_status", "0");
			}
			db(context).update(TABLE, values, "msg_id=?", new String[]{msgId});
		}

		public static void updateVoiceReadStatus(Context context, String msgId) {
			ContentValues values = new ContentValues();
			// Writes "1", the played counterpart of the "0" written for new voice messages.
			values.put("voice_status", "1");
			db(context).update(TABLE, values, "msg_id=?", new String[]{msgId});
		}

		public static void delChatMsg(Context context, String msgId) {
			// Removes the rows with that msg_id only. The conversation row in TableChatHistory
			// keeps whatever last message it shows.
			db(context).delete(TABLE, "msg_id=?", new String[]{msgId});
		}

		/** Deletes a conversation: a group's messages, or those between the user and otherId. */
		public static void delChatMsgAll(SQLiteDatabase db, String selfId, String otherId, boolean isGroup) {
			// Group rows are matched by group_id. One-to-one rows are matched in both directions,
			// so messages sent and received both go. For example, selfId "5" and otherId "9"
			// deletes 5→9 and 9→5 but not 5→7.
			if (isGroup) {
				db.delete(TABLE, "group_id=? and is_group=1", new String[]{otherId});
			} else {
				db.delete(TABLE, "((fromid=? and toid=?) or (fromid=? and toid=?)) and is_group=0",
						new String[]{selfId, otherId, otherId, selfId});
			}
		}

		public static int delChatMsgGroup(Context context, String groupId) {
			// Returns the number of rows deleted, which is 0 when the group has no stored
			// messages.
			return db(context).delete(TABLE, "group_id=? and is_group=1", new String[]{groupId});
		}

		/** Drops the placeholders of voice messages left half recorded (type 24). */
		public static void delChatMsgVoiceTmp(Context context) {
			// Runs over all conversations at once, not over one chat.
			db(context).delete(TABLE, "type=?", new String[]{"24"});
		}

		/** The messages of a conversation of the given types, oldest first. */
		public static List<ChatEntity> getAllMessage(Context context, String otherId, boolean isGroup, int type1, int type2) {
			// Both types are passed as text and compared with the text type column, so passing the
			// same value twice asks for a single type. date is a text column, so rows sort by text
			// comparison and then by _id, which keeps equal dates in insertion order.
			String types = " and (type=? or type=?)";
			if (isGroup) {
				return query(context, "group_id=? and is_group=1" + types,
						new String[]{otherId, String.valueOf(type1), String.valueOf(type2)}, "date, _id");
			}
			// Direction "1" marks a message the user sent (see otherId below), so sent rows are
			// matched by toid and received rows (direction "2") by fromid. Only otherId appears in
			// this where.
			return query(context, "((toid=? and send_dercition=1) or (fromid=? and send_dercition=2)) and is_group=0" + types,
					new String[]{otherId, otherId, String.valueOf(type1), String.valueOf(type2)}, "date, _id");
		}

		/** The user's messages that stopped while sending or uploading (status 2, 9, 10 or 13). */
		public static List<ChatEntity> getExceptionMessage(Context context, String selfId) {
			// Only messages the user sent qualify: direction 1 with fromid equal to selfId. They
			// come back oldest first.
			return query(context, "fromid=? and send_dercition=1 and status in ('2','9','10','13')",
					new String[]{selfId}, "date, _id");
		}
	}

	/** The conversation list: one row per partner with the last message and the unread count. */
	public static class TableChatHistory {
		public static final String TABLE = "fb_tb_chat_history";

		public static String getCreateSql() {
			// unread_count and status default to 0 and isVip to '0', so an upsert whose values
			// omit them inserts a row with those values.
			return create(TABLE, "date text,self_id text,other_id text,user_id text,message text,nickname text,facepath text,"
					+ "group_name text,group_face_path text,group_city text,isVip text default '0',unread_count int default 0,"
					+ "type text,status int default 0,is_group int,lat text,lng text");
		}

		private static String where() {
			// There is one conversation row per user, partner and kind. is_group is an int column
			// compared here with the "1" or "0" text from flag, which SQLite converts through the
			// column's integer affinity.
			return "self_id=? and other_id=? and is_group=?";
		}

		public static ChatHistoryEntity getChatHistory(Context context, String selfId, String otherId, boolean isGroup) {
			Cursor cursor = db(context).query(TABLE, null, where(), new String[]{selfId, otherId, flag(isGroup)}, null, null, null);
			// Returns null when the conversation has no row. updateChatHistory reads that as zero
			// unread.
			ChatHistoryEntity entity = cursor.moveToFirst() ? new ChatHistoryEntity(cursor) : null;
			cursor.close();
			return entity;
		}

		private static String otherId(ChatEntity entity) {
			// Picks the partner. An explicit other id wins, then the group id for group messages.
			// For one-to-one messages it takes the receiver when the direction is "1" (sent by the
			// user) and the sender otherwise. For example, a received message from user 9 gives
			// "9".
			if (!FuncUtil.isStringEmpty(entity.getOtherId())) {
				return entity.getOtherId();
			}
			if (entity.isGroup()) {
				return entity.getGroupId();
			}
			return "1".equals(entity.getDirection()) ? entity.getReceiverId() : entity.getSenderId();
		}

		/** Puts the message as the conversation's last; a received one counts unread unless its chat is open. */
		public static void updateChatHistory(Context context, ChatEntity entity) {
			String otherId = otherId(entity);
			String selfId = FuncUtil.isStringEmpty(entity.getSelfId()) ? self() : entity.getSelfId();
			ContentValues values = entity.getContentValuesHistory();
			values.put("self_id", selfId);
			values.put("other_id", otherId);
			ChatHistoryEntity old = getChatHistory(context, selfId, otherId, entity.isGroup());
			// Unread is carried over from the stored row and raised by one for a message not sent
			// by the user, unless MyApp's getUserid equals otherId. For example, stored 3 plus an
			// incoming message writes 4, while the same message sent by the user writes 3.
			int unread = old == null ? 0 : old.getUnreadCount();
			MyApp app = MyApp.getInstance();
			// A missing MyApp instance counts as no match, so an incoming message is counted
			// unread.
			boolean open = app != null && otherId.equals(app.getUserid());
			if (!"1".equals(entity.getDirection()) && !open) {
				unread++;
			}
			values.put("unread_count", unread);
			// self_id and other_id were put into values above, so an inserted row matches this
			// same key on the next message.
			upsert(db(context), TABLE, values, where(), selfId, otherId, flag(entity.isGroup()));
		}

		/** Writes the conversation's row as the caller built it (the caller has counted the unread). */
		public static void updateChatHistory(Context context, String selfId, String otherId, boolean isGroup, ContentValues values) {
			values.put("self_id", selfId);
			values.put("other_id", otherId);
			// is_group is written as 1 or 0 so that an insert lands on the key the where uses.
			values.put("is_group", isGroup ? 1 : 0);
			upsert(db(context), TABLE, values, where(), selfId, otherId, flag(isGroup));
		}

		/** Updates the conversation only when it exists and this message isn't older than its last one. */
		public static void updateChatHistoryIfNeed(Context context, ChatEntity entity) {
			String selfId = FuncUtil.isStringEmpty(entity.getSelfId()) ? self() : entity.getSelfId();
			ChatHistoryEntity old = getChatHistory(context, selfId, otherId(entity), entity.isGroup());
			// A missing conversation is left uncreated. A message older than the row's send time
			// leaves the row alone, while equal times still replace it. For example, with a row
			// time of 1000, a message at 999 returns here, and one at 1000 or 1001 updates the
			// row.
			if (old == null) {
				return;
			}
			try {
				// If either time fails to parse as a long, the comparison is skipped and the row
				// is replaced. This covers a message without a time as well as a row without one.
				if (Long.parseLong(entity.getTimeStamp()) < Long.parseLong(old.getSendTime())) {
					return;
				}
			} catch (NumberFormatException e) {
				// a row without a time is replaced
			}
			ContentValues values = entity.getContentValuesHistory();
			// unread_count is taken out so the count already in the row survives; this path leaves
			// it unchanged.
			values.remove("unread_count");
			values.put("self_id", selfId);
			values.put("other_id", otherId(entity));
			// A plain update rather than an upsert, because the row was found above.
			db(context).update(TABLE, values, where(), new String[]{selfId, otherId(entity), flag(entity.isGroup())});
		}

		/** Lists a group in the user's conversations, with the group's name. */
		public static void updateChatHistory(Context context, String groupName, String groupId) {
			// No message columns are written. An upsert onto an existing row therefore keeps its
			// last message and unread count and only changes the name and date. A new row gets
			// unread_count 0 from the column default.
			ContentValues values = new ContentValues();
			values.put("self_id", self());
			values.put("other_id", groupId);
			values.put("is_group", 1);
			values.put("group_name", groupName);
			// Milliseconds since the epoch, stored as text.
			values.put("date", String.valueOf(System.currentTimeMillis()));
			upsert(db(context), TABLE, values, where(), self(), groupId, "1");
		}

		public static void delChatHistory(Context context, String selfId, String otherId, boolean isGroup) {
			delChatHistory(db(context), selfId, otherId, isGroup);
		}

		public static void delChatHistory(SQLiteDatabase db, String selfId, String otherId, boolean isGroup) {
			// Takes the handle from the caller, like delChatMsgAll, so one SQLiteDatabase can
			// serve both deletes.
			db.delete(TABLE, where(), new String[]{selfId, otherId, flag(isGroup)});
		}

		public static void delChatHistoryGroup(Context context, String groupId) {
			// Matches every self_id, so the group's row is removed for every user stored in this
			// database.
			db(context).delete(TABLE, "other_id=? and is_group=1", new String[]{groupId});
		}

		public static void clearUnreadCount(Context context, String selfId, String otherId, boolean isGroup) {
			ContentValues values = new ContentValues();
			values.put("unread_count", 0);
			// Touches only unread_count; the last message shown stays.
			db(context).update(TABLE, values, where(), new String[]{selfId, otherId, flag(isGroup)});
		}

		/** Clears the unread count of the notice rows of one type. */
		public static void clearNoticeUnreadCount(SQLiteDatabase db, int type) {
			ContentValues values = new ContentValues();
			values.put("unread_count", 0);
			// Matches by type alone, across all users and partners. The int is passed as its
			// decimal text to meet the text type column.
			db.update(TABLE, values, "type=?", new String[]{String.valueOf(type)});
		}

		public static void deleteNoticeHistory(Context context, int type) {
			// Removes the notice rows of that type for every user.
			db(context).delete(TABLE, "type=?", new String[]{String.valueOf(type)});
		}
	}

	/** Each conversation's settings: shown name, background, notify switch, translation language. */
	public static class TableChatSet {
		public static final String TABLE = "fb_tb_chat_set";

		public static String getCreateSql() {
			// Here is_group is a text column holding String.valueOf(boolean), "true" or "false".
			// Every query in this class uses that same form, so they agree with each other.
			return create(TABLE, "self_id text,other_id text,nickname text,notify text,bg_url text,is_group text,language text");
		}

		public static ChatSet getChatSet(Context context, String selfId, String otherId, boolean isGroup) {
			// Looks the row up with String.valueOf(isGroup), matching what setChatSet writes.
			Cursor cursor = db(context).query(TABLE, null, "self_id=? and other_id=? and is_group=?",
					new String[]{selfId, otherId, String.valueOf(isGroup)}, null, null, null);
			ChatSet chatSet;
			if (cursor.moveToFirst()) {
				chatSet = new ChatSet(cursor);
			} else {
				// A conversation without a stored row gets a fresh ChatSet carrying only its three
				// keys, so this method does not return null. Nothing is written until setChatSet.
				chatSet = new ChatSet();
				chatSet.setSelfId(selfId);
				chatSet.setOtherId(otherId);
				chatSet.setGroup(isGroup);
			}
			cursor.close();
			return chatSet;
		}

		public static ArrayList<ChatSet> getChatSetAll(Context context, String selfId, boolean isGroup) {
			ArrayList<ChatSet> list = new ArrayList<ChatSet>();
			// All of the user's settings for one kind of conversation. The query has no order by.
			Cursor cursor = db(context).query(TABLE, null, "self_id=? and is_group=?",
					new String[]{selfId, String.valueOf(isGroup)}, null, null, null);
			while (cursor.moveToNext()) {
				list.add(new ChatSet(cursor));
			}
			cursor.close();
			return list;
		}

		public static void setChatSet(Context context, ChatSet chatSet) {
			// Keys on self, other and String.valueOf(isGroup), the same form getChatSet reads
			// with.
			upsert(db(context), TABLE, chatSet.getContentValues(), "self_id=? and other_id=? and is_group=?",
					chatSet.getSelfId(), chatSet.getOtherId(), String.valueOf(chatSet.isGroup()));
		}

		public static void setChatSetList(Context context, ArrayList<ChatSet> list) {
			// Each setting is upserted on its own without a transaction, so an exception part way
			// leaves the earlier ones written.
			for (ChatSet chatSet : list) {
				setChatSet(context, chatSet);
			}
		}

		public static void delChatSet(Context context, String selfId, String otherId, boolean isGroup) {
			db(context).delete(TABLE, "self_id=? and other_id=? and is_group=?",
					new String[]{selfId, otherId, String.valueOf(isGroup)});
		}

		/** The name set for the conversation, or defaultName when none is set. */
		public static String getChatName(Context context, String selfId, String otherId, boolean isGroup, String defaultName) {
			// getChatSet returns a ChatSet even when no row exists, so only its name needs
			// checking here.
			String name = getChatSet(context, selfId, otherId, isGroup).getName();
			return FuncUtil.isStringEmpty(name) ? defaultName : name;
		}
	}

	/** The text typed in a chat and not sent yet. */
	public static class TableInputCache {
		public static final String TABLE = "fb_tb_input_cache";

		public static String getCreateSql() {
			// The key is partner and kind, with no self id.
			return create(TABLE, "other_id text,is_group text,content text");
		}

		public static String findChatCache(Context context, String otherId, boolean isGroup) {
			Cursor cursor = db(context).query(TABLE, new String[]{"content"}, "other_id=? and is_group=?",
					new String[]{otherId, flag(isGroup)}, null, null, null);
			// With no stored draft the result is "".
			String content = cursor.moveToFirst() ? cursor.getString(0) : "";
			cursor.close();
			return content;
		}

		public static void insertOrUpdateChatCache(Context context, String otherId, boolean isGroup, String content) {
			ContentValues values = new ContentValues();
			values.put("other_id", otherId);
			values.put("is_group", flag(isGroup));
			values.put("content", content);
			// Keeps one draft per conversation whoever is logged in, because the key has no self
			// id.
			upsert(db(context), TABLE, values, "other_id=? and is_group=?", otherId, flag(isGroup));
		}

		public static void deleteChatCache(Context context, String otherId, boolean isGroup) {
			db(context).delete(TABLE, "other_id=? and is_group=?", new String[]{otherId, flag(isGroup)});
		}
	}

	/** Saved translations of chat messages. */
	public static class TableTranslation {
		public static final String TABLE = "fb_tb_translation";

		public static String getCreateSql() {
			return create(TABLE, "type text,user_id text,messageid text,message text,voice_path text,language text,date text,voicetime text");
		}

		public static void insert(Context context, TranslationEntity entity) {
			db(context).insert(TABLE, null, entity.getContentValues());
		}

		public static void update(Context context, TranslationEntity entity) {
			// Keyed by messageid. A translation that was never inserted is not created by this
			// update.
			db(context).update(TABLE, entity.getContentValues(), "messageid=?", new String[]{entity.getMessageId()});
		}

		public static void delete(Context context, TranslationEntity entity) {
			db(context).delete(TABLE, "messageid=?", new String[]{entity.getMessageId()});
		}

		public static void clean(Context context) {
			// Removes only the logged-in user's translations, matched on user_id.
			db(context).delete(TABLE, "user_id=?", new String[]{self()});
		}
	}

	/** The emoji codes the user keeps as favourites and the ones used lately. */
	public static class TableEmoji {
		public static final String TABLE = "fb_tb_emoji";
		private static final String FAVOR = "favor";
		private static final String HISTORY = "history";

		public static String getCreateSql() {
			// Favourites and recent codes share one table. kind holds "favor" or "history", and
			// _id keeps each list's order.
			return create(TABLE, "kind text,code text");
		}

		private static List<String> get(Context context, String kind) {
			List<String> list = new ArrayList<String>();
			// Rows come back by _id, which is the order put inserted them, so the list reads back
			// exactly as it was last saved.
			Cursor cursor = db(context).query(TABLE, new String[]{"code"}, "kind=?", new String[]{kind}, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
			return list;
		}

		private static void put(Context context, String kind, List<String> codes) {
			SQLiteDatabase db = db(context);
			// The delete and the re-inserts run in one transaction. If anything throws,
			// endTransaction without setTransactionSuccessful rolls back and the old list stays.
			// For example, saving ["a","b"] over ["c"] leaves exactly a and b under that kind, in
			// that order.
			db.beginTransaction();
			try {
				db.delete(TABLE, "kind=?", new String[]{kind});
				for (String code : codes) {
					ContentValues values = new ContentValues();
					values.put("kind", kind);
					values.put("code", code);
					db.insert(TABLE, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		public static List<String> getEmojiFavor(Context context) {
			return get(context, FAVOR);
		}

		public static void updateEmojiFavor(Context context, List<String> codes) {
			put(context, FAVOR, codes);
		}

		public static List<String> getEmojiHistory(Context context) {
			return get(context, HISTORY);
		}

		public static void updateEmojiHistory(Context context, List<String> codes) {
			put(context, HISTORY, codes);
		}
	}

	/** The emoji packs of the shop; own marks the ones the user collected. */
	public static class TableCartoon {
		public static final String TABLE = "fb_tb_cartoon";

		public static String getCreateSql() {
			// own and status default to 0, so packs first stored from the shop data read as not
			// collected and in the initial state.
			return create(TABLE, "number text,icon_url text,url text,author text,size text,limit_type int,charge_type int,"
					+ "price text,start_time long,duration long,name text,description text,url_list text,name_list text,"
					+ "status int default 0,own int default 0,local_path text");
		}

		/** withState: the local state (status, own, path) is written too; else only the shop's data. */
		public static void insertOrUpdate(Context context, EmojiEntity entity, boolean withState) {
			// The argument is inverted: getContentValues receives true when withState is false.
			// Packs are keyed by number.
			upsert(db(context), TABLE, entity.getContentValues(!withState), "number=?", entity.getNumber());
		}

		public static void insertOrUpdate(Context context, List<EmojiEntity> list, boolean withState) {
			// Each pack is upserted separately, outside any transaction.
			for (EmojiEntity entity : list) {
				insertOrUpdate(context, entity, withState);
			}
		}

		public static EmojiEntity getEmoji(Context context, String number) {
			Cursor cursor = db(context).query(TABLE, null, "number=?", new String[]{number}, null, null, null);
			EmojiEntity entity = cursor.moveToFirst() ? new EmojiEntity(cursor) : null;
			cursor.close();
			return entity;
		}

		public static List<EmojiEntity> getEmojiList(Context context, boolean onlyOwn) {
			List<EmojiEntity> list = new ArrayList<EmojiEntity>();
			// Ordered by _id, so packs list in the order first stored. Later upserts keep a pack's
			// place, because an update does not change _id.
			Cursor cursor = onlyOwn ? db(context).query(TABLE, null, "own=1", null, null, null, "_id")
					: db(context).query(TABLE, null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(new EmojiEntity(cursor));
			}
			cursor.close();
			return list;
		}

		public static void collectEmoji(Context context, List<EmojiEntity> list, boolean own) {
			ContentValues values = new ContentValues();
			// The own flag is set both on the passed entities and on their rows. An entity with no
			// stored row changes only in memory.
			values.put("own", own ? 1 : 0);
			for (EmojiEntity entity : list) {
				entity.setOwn(own);
				db(context).update(TABLE, values, "number=?", new String[]{entity.getNumber()});
			}
		}
	}

	/** Cached lists that are replaced as a whole when the server sends a new one. */
	private static void replaceAll(Context context, String table, List<ContentValues> rows) {
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		// Clearing and refilling run in one transaction, so a thrown error rolls the delete back
		// and keeps the old list. An empty rows list leaves the table empty.
		try {
			db.delete(table, null, null);
			for (ContentValues values : rows) {
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static class TableTradeRecord {
		public static String getCreateSql() {
			// Every column of a trade record, amounts and flags alike, is text.
			return create("tb_trade_record", "fee text,trade_type text,balance text,create_time text,is_income text,"
					+ "course_category text,suite_price text,has_coupon text,en_lang text,zh_lang text");
		}
	}

	public static class TableForeignFriend {
		public static final String TABLE = "fb_tb_foreign_friend";

		public static String getCreateSql() {
			return create(TABLE, "user_id text,nickname text,face_path text,relationship text,nation_code text,gender text,age text");
		}

		public static ArrayList<ForeignFriend> getForeignFriendCache(Context context) {
			ArrayList<ForeignFriend> list = new ArrayList<ForeignFriend>();
			// Rows come by _id, which is the order of the list last cached through
			// insertForeignFriendCache.
			Cursor cursor = db(context).query(TABLE, null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(new ForeignFriend(cursor));
			}
			cursor.close();
			return list;
		}

		/**
		 * Replaces the whole cache. An empty list clears it.
		 */
		public static void insertForeignFriendCache(Context context, ArrayList<ForeignFriend> list) {
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (ForeignFriend friend : list) {
				rows.add(friend.getContentValues());
			}
			replaceAll(context, TABLE, rows);
		}
	}

	public static class TableReceivedLuckyMoney {
		public static final String TABLE = "fb_tb_rcv_lucky_money";

		public static String getCreateSql() {
			return create(TABLE, "post_id text,post_image_url text,nickname text,create_time text,money_amount text,"
					+ "is_post_exist text,is_system text");
		}

		public static ArrayList<RcvRedPacketInfo> getRcvLuckyMoneyCache(Context context) {
			ArrayList<RcvRedPacketInfo> list = new ArrayList<RcvRedPacketInfo>();
			// Returns rows in the order of the list last cached.
			Cursor cursor = db(context).query(TABLE, null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(new RcvRedPacketInfo(cursor));
			}
			cursor.close();
			return list;
		}

		/**
		 * Replaces the received list wholesale, so the cache only ever holds the last list passed.
		 */
		public static void insertRcvLuckyMoneyCache(Context context, ArrayList<RcvRedPacketInfo> list) {
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (RcvRedPacketInfo info : list) {
				rows.add(info.getContentValues());
			}
			replaceAll(context, TABLE, rows);
		}
	}

	public static class TableSentLuckyMoney {
		public static final String TABLE = "fb_tb_sent_lucky_money";

		public static String getCreateSql() {
			return create(TABLE, "user_id text,nickname text,face_path text,money text,create_time text");
		}

		public static ArrayList<SentRedPacketInfo> getSentLuckyMoneyCache(Context context) {
			ArrayList<SentRedPacketInfo> list = new ArrayList<SentRedPacketInfo>();
			Cursor cursor = db(context).query(TABLE, null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				// Built field by field from named columns rather than through a cursor
				// constructor. These names must match the ones insertSentLuckyMoneyCache writes.
				SentRedPacketInfo info = new SentRedPacketInfo();
				info.setUserId(FuncUtil.getCursorString(cursor, "user_id"));
				info.setNickname(FuncUtil.getCursorString(cursor, "nickname"));
				info.setFacePath(FuncUtil.getCursorString(cursor, "face_path"));
				info.setMoney(FuncUtil.getCursorString(cursor, "money"));
				info.setTime(FuncUtil.getCursorString(cursor, "create_time"));
				list.add(info);
			}
			cursor.close();
			return list;
		}

		public static void insertSentLuckyMoneyCache(Context context, ArrayList<SentRedPacketInfo> list) {
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (SentRedPacketInfo info : list) {
				ContentValues values = new ContentValues();
				// The same five columns the reader above uses, with the time stored under
				// create_time.
				values.put("user_id", info.getUserId());
				values.put("nickname", info.getNickname());
				values.put("face_path", info.getFacePath());
				values.put("money", info.getMoney());
				values.put("create_time", info.getTime());
				rows.add(values);
			}
			replaceAll(context, TABLE, rows);
		}
	}

	/** The user's own album, as last loaded. */
	public static class TableAlbum {
		public static final String TABLE = "fb_tb_album";

		public static String getCreateSql() {
			return create(TABLE, "pic_urls text,create_time text,is_last int");
		}

		public static ArrayList<AlbumInfo> getSelfAlbumCache(Context context) {
			ArrayList<AlbumInfo> list = new ArrayList<AlbumInfo>();
			Cursor cursor = db(context).query(TABLE, null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				AlbumInfo info = new AlbumInfo();
				info.setPicUrls(FuncUtil.getCursorString(cursor, "pic_urls"));
				info.setCreateTime(FuncUtil.getCursorString(cursor, "create_time"));
				// is_last is written below as 1 or 0 and read back here as a boolean.
				info.setLast(FuncUtil.getCursorBoolean(cursor, "is_last"));
				list.add(info);
			}
			cursor.close();
			return list;
		}

		public static void insertSelfAlbumCache(Context context, ArrayList<AlbumInfo> list) {
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (AlbumInfo info : list) {
				ContentValues values = new ContentValues();
				values.put("pic_urls", info.getPicUrls());
				values.put("create_time", info.getCreateTime());
				values.put("is_last", info.isLast() ? 1 : 0);
				rows.add(values);
			}
			replaceAll(context, TABLE, rows);
		}
	}

	/** Group lists shown before the server answers; cacheType tells the lists apart. */
	public static class TabGroupCache {
		public static final String TABLE = "fb_tb_group_cache";

		public static String getCreateSql() {
			return create(TABLE, "cache_type text,groupid text,groupname text,facepath text,locus text,userCount text,"
					+ "userId text,ismember text,memberStatus text");
		}

		public static ArrayList<Group> getGroupCache(Context context, String cacheType) {
			ArrayList<Group> list = new ArrayList<Group>();
			// Reads one list's rows in insertion order.
			Cursor cursor = db(context).query(TABLE, null, "cache_type=?", new String[]{cacheType}, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(new Group(cursor));
			}
			cursor.close();
			return list;
		}

		/** Appends the groups to the list's cache; clear first drops what was cached. */
		public static void insertGroupCache(Context context, ArrayList<Group> groups, String cacheType, boolean clear) {
			SQLiteDatabase db = db(context);
			// There is no transaction here. With clear false every call adds rows, so caching the
			// same group twice stores it twice.
			if (clear) {
				db.delete(TABLE, "cache_type=?", new String[]{cacheType});
			}
			for (Group group : groups) {
				ContentValues values = group.getContentValues();
				values.put("cache_type", cacheType);
				db.insert(TABLE, null, values);
			}
		}
	}

	/** Stores received push notices: friend requests in new_friend, post notices in notice_cache. */
	public static class TableNotification {
		public static void insertOrUpdate(Context context, ArrayList<NotificationEntity> list, String selfId) {
			for (NotificationEntity entity : list) {
				// Dispatches on the notice type. Friend requests go to TableNewFriend and the
				// seven post-related types to TablePostRemind. Any other type is not stored.
				int type = entity.getNotificationType();
				if (type == NotificationType.NEW_FRIEND) {
					TableNewFriend.insert(context, entity, selfId);
				} else if (TablePostRemind.isPostNotice(type)) {
					TablePostRemind.insert(context, entity, selfId);
				}
			}
		}
	}

	/** Friend requests (table new_friend, made by DictionaryOpenHelper). */
	public static class TableNewFriend {
		public static final String TABLE = "new_friend";

		static void insert(Context context, NotificationEntity entity, String selfId) {
			ContentValues values = new ContentValues();
			// userid is parsed from the JSON as an int, which is 0 when absent or not numeric.
			// follow comes from isFollow the same way, so "1" stores 1.
			values.put("userid", intValue(entity, "userId"));
			values.put("nickname", entity.getNickname());
			values.put("facepath", entity.getFacePath());
			values.put("biography", value(entity, "biography"));
			values.put("historyInfo", value(entity, "historyInfo"));
			values.put("createtime", entity.getCreateTime());
			values.put("follow", intValue(entity, "isFollow"));
			values.put("self_id", selfId);
			values.put("status", NotificationStatus.UNREAD);
			// There is one row per requester and user. A repeated request from the same userId
			// overwrites the old row and turns it unread again. The key uses the parsed int as
			// text, for example "42".
			upsert(db(context), TABLE, values, "userid=? and self_id=?", String.valueOf(intValue(entity, "userId")), selfId);
		}

		/** The requests, newest first; reading them marks them read. */
		public static List<ContactUser> getNewFriend(Context context, String selfId) throws JSONException {
			List<ContactUser> list = new ArrayList<ContactUser>();
			SQLiteDatabase db = db(context);
			// All of the user's requests are read first and only then marked read, so this call
			// still returns the ones that were unread.
			Cursor cursor = db.query(TABLE, null, "self_id=?", new String[]{selfId}, null, null, "createtime desc");
			while (cursor.moveToNext()) {
				ContactUser user = new ContactUser();
				user.setUserId(FuncUtil.getCursorInt(cursor, "userid"));
				user.setNickname(FuncUtil.getCursorString(cursor, "nickname"));
				user.setFacePath(FuncUtil.getCursorString(cursor, "facepath"));
				user.setBiography(FuncUtil.getCursorString(cursor, "biography"));
				user.setHistoryInfo(FuncUtil.getCursorString(cursor, "historyInfo"));
				user.setCreatetime(FuncUtil.getCursorString(cursor, "createtime"));
				user.setFollow(FuncUtil.getCursorBoolean(cursor, "follow"));
				list.add(user);
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("status", NotificationStatus.READ);
			// Marks every row of selfId read, so getUnreadCount returns 0 right after this call.
			db.update(TABLE, values, "self_id=?", new String[]{selfId});
			return list;
		}

		public static int getUnreadCount(Context context, String selfId) {
			// count(*) yields one row; if moveToFirst fails anyway, the result falls back to 0.
			Cursor cursor = db(context).rawQuery("select count(*) from " + TABLE + " where self_id=? and status=?",
					new String[]{selfId, String.valueOf(NotificationStatus.UNREAD)});
			int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			return count;
		}

		public static void updateNewFriend(Context context, String userId, boolean follow) {
			ContentValues values = new ContentValues();
			values.put("follow", follow ? 1 : 0);
			// Matched by userid only, across every self id stored.
			db(context).update(TABLE, values, "userid=?", new String[]{userId});
		}

		public static void delete(Context context, Integer userId) {
			// The Integer is written as its decimal text; a null one becomes the text "null".
			db(context).delete(TABLE, "userid=?", new String[]{String.valueOf(userId)});
		}

		public static void deleteAll(Context context, String selfId) {
			db(context).delete(TABLE, "self_id=?", new String[]{selfId});
		}
	}

	/** Notices about the user's posts and contacts (table notice_cache, made by DictionaryOpenHelper). */
	public static class TablePostRemind {
		public static final String TABLE = "notice_cache";

		static boolean isPostNotice(int type) {
			// The post-related types. NEW_FRIEND is checked before this in TableNotification.
			return type == NotificationType.POST || type == NotificationType.COMMENT || type == NotificationType.COMMENT_AT
					|| type == NotificationType.LIKE || type == NotificationType.POST_AT || type == NotificationType.POST_REWARD
					|| type == NotificationType.JOIN_FREEBAO;
		}

		static void insert(Context context, NotificationEntity entity, String selfId) {
			ContentValues values = new ContentValues();
			// Always inserts a new row, so repeated notices are kept one by one, unlike friend
			// requests. Most columns come from the raw JSON through value, so a missing key stores
			// "".
			values.put("create_time", entity.getCreateTime());
			values.put("facePath", entity.getFacePath());
			values.put("content_text", entity.getContent());
			values.put("commentBody", value(entity, "commentBody"));
			values.put("nickname", entity.getNickname());
			values.put("userId", entity.getUserId());
			values.put("middle_pic", value(entity, "middlePic"));
			values.put("contentId", value(entity, "contentId"));
			values.put("commentId", value(entity, "commentId"));
			values.put("likeId", value(entity, "likeId"));
			values.put("contact_name", value(entity, "contactName"));
			values.put("is_reward", value(entity, "isReward"));
			values.put("reward_credit", value(entity, "rewardCredit"));
			values.put("self_id", selfId);
			values.put("status", NotificationStatus.UNREAD);
			db(context).insert(TABLE, null, values);
		}

		/** The notices, newest first, with the keys the notice list reads; reading marks them read. */
		public static ArrayList<HashMap<String, Object>> findAllNotice(Context context, String selfId) {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			SQLiteDatabase db = db(context);
			Cursor cursor = db.query(TABLE, null, "self_id=?", new String[]{selfId}, null, null, "create_time desc");
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Some columns are renamed for the list: create_time becomes createtime, facePath
				// becomes facepath, content_text becomes text and contact_name becomes
				// contactName. Readers must use these map keys.
				map.put("createtime", FuncUtil.getCursorString(cursor, "create_time"));
				map.put("facepath", FuncUtil.getCursorString(cursor, "facePath"));
				map.put("text", FuncUtil.getCursorString(cursor, "content_text"));
				map.put("commentBody", FuncUtil.getCursorString(cursor, "commentBody"));
				map.put("nickname", FuncUtil.getCursorString(cursor, "nickname"));
				map.put("userId", FuncUtil.getCursorString(cursor, "userId"));
				map.put("middle_pic", FuncUtil.getCursorString(cursor, "middle_pic"));
				map.put("contentId", FuncUtil.getCursorString(cursor, "contentId"));
				map.put("commentId", FuncUtil.getCursorString(cursor, "commentId"));
				map.put("likeId", FuncUtil.getCursorString(cursor, "likeId"));
				map.put("contactName", FuncUtil.getCursorString(cursor, "contact_name"));
				map.put("isReward", FuncUtil.getCursorString(cursor, "is_reward"));
				map.put("rewardCredit", FuncUtil.getCursorString(cursor, "reward_credit"));
				list.add(map);
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("status", NotificationStatus.READ);
			// Like getNewFriend, the rows are marked read only after they were read out.
			db.update(TABLE, values, "self_id=?", new String[]{selfId});
			return list;
		}

		public static int getUnreadCount(Context context, String selfId) {
			Cursor cursor = db(context).rawQuery("select count(*) from " + TABLE + " where self_id=? and status=?",
					new String[]{selfId, String.valueOf(NotificationStatus.UNREAD)});
			int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			return count;
		}

		/** Marks read the notices that a phone contact joined. */
		public static void readAllNewContact(Context context, String selfId) {
			ContentValues values = new ContentValues();
			values.put("status", NotificationStatus.READ);
			// A contact-join notice is told apart by a contact_name that is set: not NULL, not ""
			// and not the four-letter text "null".
			db(context).update(TABLE, values, "self_id=? and contact_name is not null and contact_name<>'' and contact_name<>'null'",
					new String[]{selfId});
		}

		public static void deleteAll(Context context, String selfId) {
			// Deletes all of the user's notices, read or not.
			db(context).delete(TABLE, "self_id=?", new String[]{selfId});
		}
	}

	/**
	 * Posts (fb_tb_post) and the lists they are in (fb_tb_post_type: post_type is the list, sub_type
	 * -3 marks a post waiting to be sent, -4 a draft).
	 */
	public static class TablePost {
		public static final String TABLE = "fb_tb_post";
		public static final String TABLE_TYPE = "fb_tb_post_type";
		private static final int LOCAL = -3;
		private static final int DRAFT = -4;

		public static void createTable(SQLiteDatabase db) {
			// A post can sit in several lists through several rows of the type table, which joins
			// back on content_id.
			db.execSQL(create(TABLE, "content_id text,content_body text,share_content_id text,share_content_body text,"
					+ "media_body_url text,pic_urls text,user_id text,nickname text,face_path text,history_info text,"
					+ "latitude text,longitude text,distance text,location text,langeuage text,uuid text,is_reward text,"
					+ "reward_count text,is_grabed_red_packet text,red_packet_main_id long,pic_origin_files text,"
					+ "pic_source_files text,pic_upload_files text,voice_local_url text,like_count int,comment_count int,"
					+ "is_like int,is_favor int,is_base int,is_share int,is_sending int,voice_url text,voice_time text,"
					+ "voice_id text,link_url text,link_body text,link_icon_url text,softemojicount long,isVip text default '0',"
					+ "thumbnail text,video_url text,videoid text,pic_width int,pic_height int,issinglepic int"));
			db.execSQL(create(TABLE_TYPE, "content_id text,post_type int,sub_type int"));
		}

		private static List<PostEntity> query(Context context, String sql, String... args) {
			List<PostEntity> list = new ArrayList<PostEntity>();
			// Every caller selects fb_tb_post's columns (p.* or *), the row shape PostEntity's
			// cursor constructor gets.
			Cursor cursor = db(context).rawQuery(sql, args);
			while (cursor.moveToNext()) {
				list.add(new PostEntity(cursor));
			}
			cursor.close();
			return list;
		}

		private static String byType(String condition) {
			// Joins each post with its list rows and orders by the list row's _id, so posts come
			// back in the order they were added to the list. A post with two matching type rows
			// comes back twice.
			return "select p.* from " + TABLE + " p join " + TABLE_TYPE + " t on p.content_id=t.content_id where "
					+ condition + " order by t._id";
		}

		public static PostEntity getPost(Context context, String contentId) {
			List<PostEntity> list = query(context, "select * from " + TABLE + " where content_id=?", contentId);
			return list.isEmpty() ? null : list.get(0);
		}

		/** The posts of one list; -3 gives the posts waiting to be sent. */
		public static List<PostEntity> getPost(Context context, int type) {
			String t = String.valueOf(type);
			// Matches a list by post_type or by sub_type. For a normal list both equal type. -3
			// hits every row whose sub_type marks a waiting post, whatever its post_type.
			return query(context, byType("t.post_type=? or t.sub_type=?"), t, t);
		}

		public static List<PostEntity> getLocalPost(Context context) {
			return query(context, byType("t.sub_type=?"), String.valueOf(LOCAL));
		}

		public static List<PostEntity> getDraftPost(Context context) {
			return query(context, byType("t.sub_type=?"), String.valueOf(DRAFT));
		}

		public static List<PostEntity> getFavorPost(Context context) {
			// Favourites come straight from the post table by is_favor, not through the type
			// table.
			return query(context, "select * from " + TABLE + " where is_favor=1 order by _id");
		}

		public static void insertOrUpdatePost(Context context, PostEntity post) {
			// Keyed by content_id. List membership is not touched, so a new post also needs
			// insertOrUpdatePostType to show in a list.
			upsert(db(context), TABLE, post.getContentValues(), "content_id=?", post.getContentId());
		}

		public static void insertOrUpdatePost(Context context, ArrayList<PostEntity> posts) {
			for (PostEntity post : posts) {
				insertOrUpdatePost(context, post);
			}
		}

		public static void insertOrUpdatePostType(Context context, String contentId, int type, int subType) {
			ContentValues values = new ContentValues();
			values.put("content_id", contentId);
			values.put("post_type", type);
			values.put("sub_type", subType);
			// One type row per post and list. Storing the same post again in the same list updates
			// sub_type in place and keeps its _id, and so its position.
			upsert(db(context), TABLE_TYPE, values, "content_id=? and post_type=?", contentId, String.valueOf(type));
		}

		public static void insertOrUpdatePostType(Context context, ArrayList<PostEntity> posts, int type) {
			for (PostEntity post : posts) {
				// Passes type as sub_type too, the form getPost(type) and deletePostType expect
				// for a normal list.
				insertOrUpdatePostType(context, post.getContentId(), type, type);
			}
		}

		/** Replaces a post, e.g. a local one by the server's copy under its new id. */
		public static void updatePost(Context context, String oldContentId, PostEntity post) {
			SQLiteDatabase db = db(context);
			// The type rows are repointed to post.getContentId() in a second update, apart from
			// the post row. The type rows keep their _id, and with it their place in each list.
			db.update(TABLE, post.getContentValues(), "content_id=?", new String[]{oldContentId});
			ContentValues values = new ContentValues();
			values.put("content_id", post.getContentId());
			db.update(TABLE_TYPE, values, "content_id=?", new String[]{oldContentId});
		}

		public static void deletePost(Context context, String contentId) {
			SQLiteDatabase db = db(context);
			// Removes the post and all its list rows. Its comments, likes and pending operations
			// in the other tables stay.
			db.delete(TABLE, "content_id=?", new String[]{contentId});
			db.delete(TABLE_TYPE, "content_id=?", new String[]{contentId});
		}

		public static void deleteDraftPost(Context context, String contentId) {
			deletePost(context, contentId);
		}

		public static void cleanDraft(Context context, List<PostEntity> drafts) {
			for (PostEntity post : drafts) {
				deletePost(context, post.getContentId());
			}
		}

		public static void deletePostType(Context context, int type) {
			// Deletes only rows where both post_type and sub_type equal type. Rows of that list
			// with another sub_type, such as waiting posts (-3), are kept, and the posts
			// themselves stay until deletePostNotInPostType.
			db(context).delete(TABLE_TYPE, "post_type=? and sub_type=?", new String[]{String.valueOf(type), String.valueOf(type)});
		}

		/** Drops the posts no list holds any more. */
		public static void deletePostNotInPostType(Context context) {
			// The subquery covers all type rows, so a post in any list survives. A favourite with
			// no list row is removed too.
			db(context).delete(TABLE, "content_id not in (select content_id from " + TABLE_TYPE + ")", null);
		}

		private static void set(Context context, String contentId, String column, Object value) {
			ContentValues values = new ContentValues();
			// Every value is stored as its text, for example 1 becomes "1". SQLite's column
			// affinity converts it for the int columns.
			values.put(column, String.valueOf(value));
			db(context).update(TABLE, values, "content_id=?", new String[]{contentId});
		}

		private static void add(Context context, String contentId, String column, int delta) {
			// The delta is added in SQL with clamping at zero, and NULL counts as 0. For example,
			// like_count 0 with -1 stays 0, and 4 with +1 becomes 5. The column name is
			// concatenated into the SQL; the callers here pass only fixed names.
			db(context).execSQL("update " + TABLE + " set " + column + "=max(0,ifnull(" + column + ",0)+?) where content_id=?",
					new Object[]{delta, contentId});
		}

		public static void updatePostLike(Context context, String contentId, boolean like) {
			set(context, contentId, "is_like", like ? 1 : 0);
			// Liking adds one and unliking takes one, so two calls with the same flag count twice.
			add(context, contentId, "like_count", like ? 1 : -1);
		}

		public static void updatePostLikeCount(Context context, String contentId, int count) {
			set(context, contentId, "like_count", count);
		}

		public static void updatePostCommentCount(Context context, String contentId, boolean add) {
			// Counts step by one and never go below zero, through add.
			add(context, contentId, "comment_count", add ? 1 : -1);
		}

		public static void updatePostFavor(Context context, String contentId, boolean favor) {
			set(context, contentId, "is_favor", favor ? 1 : 0);
		}

		public static void updatePostRedPacket(Context context, String contentId, boolean grabbed) {
			set(context, contentId, "is_grabed_red_packet", grabbed ? 1 : 0);
		}

		public static void updatePostReward(Context context, String contentId, boolean rewarded) {
			set(context, contentId, "is_reward", rewarded ? 1 : 0);
		}

		public static void updatePostRewardCount(Context context, String contentId, int count) {
			set(context, contentId, "reward_count", count);
		}
	}

	/** The comments of posts; local ones are still to be sent. */
	public static class TablePostComment {
		public static final String TABLE = "fb_tb_post_comment";

		public static void createTable(SQLiteDatabase db) {
			// is_local marks a comment not sent yet. deleteAllComment treats NULL as 0.
			db.execSQL(create(TABLE, "content_id text,content_uid text,comment_id text,comment_body text,user_id text,"
					+ "nickname text,face_path text,voice_local_url text,voice_url text,voice_time text,history_info text,"
					+ "langeuage text,is_local int,uuid text"));
		}

		public static List<PostCommentEntity> getAllComments(Context context, String contentId) {
			List<PostCommentEntity> list = new ArrayList<PostCommentEntity>();
			Cursor cursor = db(context).query(TABLE, null, "content_id=?", new String[]{contentId}, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(new PostCommentEntity(cursor));
			}
			cursor.close();
			return list;
		}

		public static void insertOrUpdateComment(Context context, String contentId, PostCommentEntity comment) {
			ContentValues values = comment.getContentValues();
			values.put("content_id", contentId);
			// Keyed by the post and the comment_id read back from the values, after content_id has
			// been set to contentId.
			upsert(db(context), TABLE, values, "content_id=? and comment_id=?", contentId, values.getAsString("comment_id"));
		}

		public static void insertOrUpdateComment(Context context, String contentId, ArrayList<PostCommentEntity> comments) {
			for (PostCommentEntity comment : comments) {
				insertOrUpdateComment(context, contentId, comment);
			}
		}

		/** A sent comment gets the id the server gave it. */
		public static void updateCommentId(Context context, String oldCommentId, PostCommentEntity comment) {
			// This update does not add content_id, so the row keeps the post it was stored under.
			db(context).update(TABLE, comment.getContentValues(), "comment_id=?", new String[]{oldCommentId});
		}

		public static void deleteComment(Context context, String commentId) {
			// Deleted by comment_id alone, across all posts.
			db(context).delete(TABLE, "comment_id=?", new String[]{commentId});
		}

		/** Drops a post's comments; withLocal false keeps the ones not sent yet. */
		public static void deleteAllComment(Context context, String contentId, boolean withLocal) {
			if (withLocal) {
				db(context).delete(TABLE, "content_id=?", new String[]{contentId});
			} else {
				// ifnull makes rows with a NULL is_local count as sent, so they are deleted too.
				db(context).delete(TABLE, "content_id=? and ifnull(is_local,0)=0", new String[]{contentId});
			}
		}
	}

	/** The likes of posts. */
	public static class TablePostLike {
		public static final String TABLE = "fb_tb_post_like";

		public static void createTable(SQLiteDatabase db) {
			db.execSQL(create(TABLE, "content_id text,user_id text,face_path text,is_local int,uuid text"));
		}

		public static List<PostLikeEntity> getAllLikes(Context context, String contentId) {
			List<PostLikeEntity> list = new ArrayList<PostLikeEntity>();
			Cursor cursor = db(context).query(TABLE, null, "content_id=?", new String[]{contentId}, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(new PostLikeEntity(cursor));
			}
			cursor.close();
			return list;
		}

		public static void insertOrUpdateLike(Context context, String contentId, PostLikeEntity like) {
			ContentValues values = like.getContentValues();
			values.put("content_id", contentId);
			// One like per user per post, so liking again updates the row rather than adding one.
			upsert(db(context), TABLE, values, "content_id=? and user_id=?", contentId, like.getUserId());
		}

		public static void deleteLike(Context context, String contentId, String userId) {
			db(context).delete(TABLE, "content_id=? and user_id=?", new String[]{contentId, userId});
		}
	}

	/** Post operations done offline, sent again later (type 16 adds a comment). */
	public static class TablePostOperation {
		public static final String TABLE = "fb_tb_post_operation";
		private static final int ADD_COMMENT = 16;

		public static void createTable(SQLiteDatabase db) {
			// operation_id is the key of plain upserts, and is_sending is written as 1 or 0 by
			// updateOperation.
			db.execSQL(create(TABLE, "content_id text,comment_id text,operation_id text,operation_type int,"
					+ "operation_value int,is_sending int"));
		}

		private static List<PostOperationEntity> query(Context context, String where, String... args) {
			List<PostOperationEntity> list = new ArrayList<PostOperationEntity>();
			Cursor cursor = db(context).query(TABLE, null, where, args, null, null, "_id");
			while (cursor.moveToNext()) {
				list.add(new PostOperationEntity(cursor));
			}
			cursor.close();
			return list;
		}

		public static void insertOrUpdate(Context context, PostOperationEntity entity) {
			upsert(db(context), TABLE, entity.getContentValues(), "operation_id=?", entity.getOperationId());
		}

		/** One pending operation of a kind per post or comment: a new one replaces the old. */
		public static void insertOrUpdateSpecial(Context context, PostOperationEntity entity) {
			// ifnull turns a stored NULL comment_id into "" and the argument turns a null one the
			// same way, so post-level operations with no comment also find their earlier row. For
			// example, two operations of one type on post 7 with no comment leave one row.
			upsert(db(context), TABLE, entity.getContentValues(), "content_id=? and ifnull(comment_id,'')=? and operation_type=?",
					entity.getContentId(), entity.getCommentId() == null ? "" : entity.getCommentId(),
					String.valueOf(entity.getOperationType()));
		}

		public static PostOperationEntity getOperation(Context context, String contentId, String commentId, int type) {
			List<PostOperationEntity> list = query(context, "content_id=? and ifnull(comment_id,'')=? and operation_type=?",
					contentId, commentId == null ? "" : commentId, String.valueOf(type));
			return list.isEmpty() ? null : list.get(0);
		}

		public static List<PostOperationEntity> getAllOperation(Context context) {
			// Returns every operation except added comments, oldest first. Added comments are
			// fetched apart by getAddCommentOperation.
			return query(context, "operation_type<>?", String.valueOf(ADD_COMMENT));
		}

		public static List<PostOperationEntity> getAddCommentOperation(Context context) {
			return query(context, "operation_type=?", String.valueOf(ADD_COMMENT));
		}

		public static void updateOperation(Context context, String operationId, boolean sending) {
			ContentValues values = new ContentValues();
			values.put("is_sending", sending ? 1 : 0);
			// Marks whether the operation is being sent; the row is kept until deleteOperation.
			db(context).update(TABLE, values, "operation_id=?", new String[]{operationId});
		}

		public static void deleteOperation(Context context, String operationId) {
			db(context).delete(TABLE, "operation_id=?", new String[]{operationId});
		}
	}
}
