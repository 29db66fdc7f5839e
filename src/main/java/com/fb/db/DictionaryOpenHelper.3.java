package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.fb.bean.Group;
import com.fb.utils.FuncUtil;
import com.fb.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers for the group_members, user_group and city_star_user tables. Each call gets the
 * helper from getInstance(context) and runs in its own transaction. Exceptions are caught and
 * dropped, so a failed read looks the same as an empty result.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DictionaryOpenHelper extends BaseOpenHelper {

	/**
	 * Checks whether the given table has a column with the given name.
	 */
	private boolean checkColumnExist(SQLiteDatabase database, String tableName,
			String columnName) {
		// Stays false on any error, for example a missing table.
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 reads only the column layout, no rows
			cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			Log.e("DictionaryOpenHelper", "checkColumnExists..." + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	public static void deleteGroupMembers(String groupId,
			ArrayList<String> memberIds, Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			// A null list deletes nothing, but the empty transaction is still committed.
			if (memberIds != null) {
				for (int i = 0; i < memberIds.size(); i++) {
					sdb.delete("group_members", "group_id = ? and userid = ?",
							new String[] { groupId, memberIds.get(i) });
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (sdb != null) {
					// Ending a transaction that was never marked successful rolls it back. A
					// failure on any single delete undoes the whole batch. The inTransaction check
					// covers the case where getWritableDatabase or beginTransaction threw first.
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 群成员
	 */
	public static ArrayList<HashMap<String,Object>> findGroupMembers(String groupId, Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		ArrayList<HashMap<String,Object>> lpGroupMembers = new ArrayList<HashMap<String,Object>>();
		try {
			sdb = openHelper.getReadableDatabase();
			// The read runs inside a transaction that is committed with no changes.
			sdb.beginTransaction();

			cursor = sdb.rawQuery("select nickname,userface,userid,SORTSETTER from group_members where group_id = ?",
					new String[] { groupId });

			// A group with no rows, or a query error, gives an empty list, never null.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					do {
						HashMap<String,Object> lpGroupMember = new HashMap<String, Object>();
						// Map keys differ from the column names (nickname is userName, userface is
						// facePath). insertGroupMembers reads these same keys, so rename both
						// sides together.
						lpGroupMember.put("userName", cursor.getString(cursor.getColumnIndex("nickname")));
						lpGroupMember.put("facePath", cursor.getString(cursor.getColumnIndex("userface")));
						lpGroupMember.put("userId", cursor.getString(cursor.getColumnIndex("userid")));
						lpGroupMember.put("SORTSETTER",cursor.getString(cursor.getColumnIndex("SORTSETTER")));
						lpGroupMembers.add(lpGroupMember);
					} while (cursor.moveToNext());
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return lpGroupMembers;
	}

	public static void insertGroupMembers(
			ArrayList<HashMap<String, Object>> lpGroupMembers,
			Context context, String groupId) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			// The body runs only when Utility.isEmpty returns true. Deleting and re-inserting in
			// one transaction replaces the group's member list as a unit; if an insert throws, the
			// old members stay.
			if (Utility.isEmpty(lpGroupMembers)) {
				sdb.delete("group_members", "group_id = ?",
						new String[] { groupId });
				for (int i = 0; i < lpGroupMembers.size(); i++) {
					HashMap<String, Object> user = lpGroupMembers.get(i);
					ContentValues contentValues = new ContentValues();
					// toString throws on a missing userId and rolls back the whole replacement.
					// The other fields use + "", so a missing value is stored as the text "null".
					contentValues.put("userid", user.get("userId").toString());
					contentValues.put("nickname", user.get("userName") + "");
					contentValues.put("userface", user.get("facePath") + "");
					contentValues.put("group_id", groupId);
					contentValues.put("SORTSETTER", user.get("SORTSETTER") + "");
					sdb.insert("group_members",
							null, contentValues);
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:"
					+ e.getMessage());
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	public static void insertGroup(Group group,
			Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();

			// The body runs only when Utility.isEmpty returns true.
			if (Utility.isEmpty(group)) {
				ContentValues cv = new ContentValues();
				cv.put("group_id", group.getGroupId());
				cv.put("userid", group.getUserId());
				cv.put("counts", group.getCounts());
				cv.put("owner", group.getOwner());
				cv.put("city", group.getCity());
				cv.put("group_name", group.getGroupName());
				cv.put("groupface", group.getGroupFaces());

				// Update-then-insert, keyed on group_id alone. Zero affected rows means no row
				// exists yet, so a new one is added.
				int rows = sdb.update("user_group", cv,
						"group_id = ?",
						new String[] { group.getGroupId() });
				if (0 >= rows) {
					sdb.insert("user_group",
							null, cv);
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:"
					+ e.getMessage());
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	public static void deleteAllDataFromGroup(Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();

			sdb.beginTransaction();
			// WHERE 1=1 matches every row, so this clears the whole table.
			sdb.execSQL("delete from user_group WHERE 1=1");
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * find all groups
	 */
	public static ArrayList<Group> findAllGroups(Context mContext) {
		DictionaryOpenHelper openHelper = getInstance(mContext);
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		ArrayList<Group> listLpGroups = new ArrayList<Group>();
		try {
			sdb = openHelper.getReadableDatabase();
			sdb.beginTransaction();
			cursor = sdb
					.rawQuery(
							"select group_id,counts,owner,userid,groupface,"
									+ "city,group_name from user_group", null);
			cursor.getCount();
			cursor.moveToFirst();
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						Group lpGroup = new Group();
						lpGroup.setGroupId(cursor.getString(cursor
								.getColumnIndex("group_id")));
						lpGroup.setCounts(cursor.getInt(cursor
								.getColumnIndex("counts")));
						lpGroup.setOwner(cursor.getString(cursor
								.getColumnIndex("owner")));
						lpGroup.setUserId(cursor.getString(cursor
								.getColumnIndex("userid")));
						lpGroup.setGroupFaces(cursor.getString(cursor
								.getColumnIndex("groupface")));
						lpGroup.setCity(cursor.getString(cursor
								.getColumnIndex("city")));
						lpGroup.setGroupName(cursor.getString(cursor
								.getColumnIndex("group_name")));
						listLpGroups.add(lpGroup);
					} while (cursor.moveToNext());
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return listLpGroups;
	}

	public static Group findGroup(String userId, String groupId,
			Context mContext) {
		DictionaryOpenHelper openHelper = getInstance(mContext);
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		// Stays null when no row matches both userId and groupId, or when the query fails. Only
		// the first matching row is read.
		Group lpGroup = null;
		try {
			sdb = openHelper.getReadableDatabase();
			sdb.beginTransaction();
			cursor = sdb
					.rawQuery(
							"select group_id,counts,owner,userid,groupface,"
									+ "city,group_name from user_group where "
									+ "userid = ? and group_id = ?",
							new String[] { userId, groupId });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					lpGroup = new Group();
					lpGroup.setGroupId(cursor.getString(cursor
							.getColumnIndex("group_id")));
					lpGroup.setCounts(cursor.getInt(cursor
							.getColumnIndex("counts")));
					lpGroup.setOwner(cursor.getString(cursor
							.getColumnIndex("owner")));
					lpGroup.setUserId(cursor.getString(cursor
							.getColumnIndex("userid")));
					lpGroup.setGroupFaces(cursor.getString(cursor
							.getColumnIndex("groupface")));
					lpGroup.setCity(cursor.getString(cursor
							.getColumnIndex("city")));
					lpGroup.setGroupName(cursor.getString(cursor
							.getColumnIndex("group_name")));
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return lpGroup;
	}

	public static void updateGroupInfo(Group group,
			Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		// The values are built outside the try, so a null group throws to the caller, unlike the
		// other methods here. city and group_name are not written.
		ContentValues cv = new ContentValues();
		cv.put("group_id", group.getGroupId());
		cv.put("userid", group.getUserId());
		cv.put("groupface", group.getGroupFaces());
		cv.put("counts", group.getCounts());
		cv.put("owner", group.getOwner());
		String[] condition = { group.getGroupId(), group.getUserId() };
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			// Matches on group_id and userid together, while insertGroup matches on group_id only.
			sdb.update("user_group", cv,
					"group_id = ? and userid = ?",
					condition);

			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	public static void deleteGroup(String groupId, Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		String[] con = { groupId };
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			sdb.delete("user_group", "group_id = ?", con);
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 通讯录群聊名字获取
	 * 
	 * @param context
	 * @param userId
	 * @param chatId
	 * @param chatName
	 * @return
	 */
	public static String getGroupName(Context context, String userId,
			String chatId, String chatName) {
		// A non-empty group name stored locally takes the place of chatName. The final choice is
		// left to DBCommon.TableChatSet.getChatName.
		String fString = chatName;
		Group group = DictionaryOpenHelper.findGroup(userId,
				chatId, context);

		if (group != null && !FuncUtil.isStringEmpty(group.getGroupName())) {
			fString = group.getGroupName();
		}

		return DBCommon.TableChatSet.getChatName(context, userId, chatId, true, fString);
	}

	/**
	 * 聊天界面，历史会话 群聊名字获取
	 * 
	 * @param context
	 * @param userId
	 * @param chatId
	 * @param chatName
	 * @return
	 */
	public static String getGroupNameByHistory(Context context, String userId,
			String chatId, String chatName) {
		// Skips the local user_group lookup and passes chatName straight through.
		return DBCommon.TableChatSet.getChatName(context, userId, chatId, true, chatName);
	}

	public static void insertCityStarUser(String city_name1,
			ArrayList<HashMap<String, Object>> listCityStarUsers, Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			if (Utility.isEmpty(listCityStarUsers)) {
			    // Clears every row in city_star_user, for all cities, before the new list is
			    // written.
			    sdb.execSQL("delete from city_star_user WHERE 1=1");
				for (int i = 0; i < listCityStarUsers.size(); i++) {
					HashMap<String, Object> user = listCityStarUsers.get(i);
					ContentValues contentValues = new ContentValues();
					contentValues.put("userid", user.get("userId").toString());
					contentValues.put("userGender", user.get("userGender")+"");
					contentValues.put("nickname", user.get("nickname")+"");
					contentValues.put("age", user.get("age")+"");
					contentValues.put("fanscount", user.get("fansCount")+"");
					contentValues.put("biography", user.get("biography")+"");
					contentValues.put("fanscount",user.get("fansCount")+"");
					contentValues.put("facepath", user.get("facePath")+"");
					contentValues.put("isFollow",user.get("isFollow")+"");
					// Every inserted row is tagged with city_name1, whatever city the map itself
					// holds.
					contentValues.put("city_name", city_name1);
					sdb.insert("city_star_user",null, contentValues);
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:"+ e.getMessage());
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())sdb.endTransaction();
				}
			} catch (Exception e2) {}
		}
	}

}
