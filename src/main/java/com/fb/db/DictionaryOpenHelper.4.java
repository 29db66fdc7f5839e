package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static cache helpers over the instance from getInstance(ctx). Each method runs in its own
 * transaction and catches every exception, so callers never see a failure: reads return whatever
 * rows were collected, and writes are rolled back.
 */
public class DictionaryOpenHelper extends BaseOpenHelper {

	/**
	 * Returns the cached rows for one city, or an empty list when there are none or the query
	 * fails.
	 */
	public static ArrayList<HashMap<String, Object>> getCityStarUser(
			String cityName, Context ctx) {
		ArrayList<HashMap<String, Object>> array = new ArrayList<HashMap<String, Object>>();
		DictionaryOpenHelper helper = getInstance(ctx);

		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = helper.getReadableDatabase();
			database.beginTransaction();

			String sql = "SELECT userid, facepath, isFollow, nickname, fanscount, distance, userGender, biography,"
					+ " age,historyInfo,city_name FROM city_star_user WHERE city_name = ?";
			cursor = database.rawQuery(sql, new String[] { cityName });

			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId",
						cursor.getString(cursor.getColumnIndex("userid")));
				map.put("facePath",
						cursor.getString(cursor.getColumnIndex("facepath")));
				map.put("isFollow",
						cursor.getString(cursor.getColumnIndex("isFollow")));
				map.put("nickname",
						cursor.getString(cursor.getColumnIndex("nickname")));
				// "fanscount" holds the Integer 0 when the column is empty, otherwise the column's
				// String, so readers must accept both types.
				if (FuncUtil
						.isStringEmpty(cursor.getString(cursor
								.getColumnIndex("fanscount")))) {
					map.put("fanscount", 0);
				} else {

					map.put("fanscount", cursor.getString(cursor
							.getColumnIndex("fanscount")));
				}
				map.put("distance",
						cursor.getString(cursor.getColumnIndex("distance")));
				map.put("userGender",
						cursor.getString(cursor.getColumnIndex("userGender")));
				map.put("biography",
						cursor.getString(cursor.getColumnIndex("biography")));
				map.put("age",
						cursor.getString(cursor.getColumnIndex("age")));
				map.put("historyInfo", cursor.getString(cursor
						.getColumnIndex("historyInfo")));
				map.put("city_name", Boolean.valueOf(cursor.getString(cursor
						.getColumnIndex("city_name"))));
				array.add(map);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
			LogUtil.logI(e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			try {
				// endTransaction without setTransactionSuccessful rolls back. For this read-only
				// work that only releases the transaction. Errors here are ignored so they cannot
				// hide the result.
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}
			} catch (Exception localException2) {
			}
		}
		return array;
	}

	/**
	 * Replaces the whole friend-list cache. The delete removes rows for every USER, not just
	 * strUser.
	 */
	public static void insertFriendListCache(String strUser,
			ArrayList<HashMap<String, Object>> friendLists, Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		SQLiteDatabase database = null;

		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();

			// The delete and inserts run only when Utility.isEmpty returns true for the list.
			// Otherwise an empty transaction is committed and the cache is left as it was.
			if (Utility.isEmpty(friendLists)) {
				database.execSQL("delete from CACHE_FRIEND_LIST WHERE 1=1");

				for (int i = 0; i < friendLists.size(); i++) {
					HashMap<String, Object> map = friendLists.get(i);

					ContentValues values = new ContentValues();
					// String.valueOf stores a missing key as the text "null", not SQL NULL.
					values.put("USER", strUser);
					values.put("USER_GENDER",
							String.valueOf(map.get("userGender")));
					values.put("NICK_NAME", String.valueOf(map.get("nickname")));
					values.put("AGE", String.valueOf(map.get("age")));
					values.put("USER_ID", String.valueOf(map.get("userId")));
					values.put("FOLLOW_COUNT",
							String.valueOf(map.get("followCount")));
					values.put("BIOGRAPHY",
							String.valueOf(map.get("biography")));
					values.put("NATION", String.valueOf(map.get("nation")));
					values.put("FANS_COUNT",
							String.valueOf(map.get("fansCount")));
					values.put("FACE_PATH", String.valueOf(map.get("facePath")));
					values.put("CITY", String.valueOf(map.get("city")));
					values.put("FOLLOW", String.valueOf(map.get("follow")));
					values.put("SORTSETTER",
							String.valueOf(map.get("SORTSETTER")));

					// insert returns -1 rather than throwing on a failed row, so such a row is
					// skipped without rolling back the delete. A thrown exception rolls back the
					// delete and all inserts together.
					database.insert("CACHE_FRIEND_LIST", null, values);
				}

			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:" + e.getMessage());
		} finally {

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}
			} catch (Exception localException2) {
			}
		}
	}

	/**
	 * Returns null only if opening the database or starting the transaction throws. A later
	 * failure returns the rows read so far.
	 */
	public static ArrayList<HashMap<String, Object>> getFriendListCache(
			String strUser, Context ctx) {
		String strSql = "SELECT USER_GENDER, NICK_NAME, AGE, USER_ID, FOLLOW_COUNT, BIOGRAPHY, NATION, FANS_COUNT, FACE_PATH, CITY,SORTSETTER,FOLLOW "
				+ "FROM CACHE_FRIEND_LIST WHERE USER = ?";
		DictionaryOpenHelper helper = getInstance(ctx);

		SQLiteDatabase database = null;
		ArrayList<HashMap<String, Object>> friendLists = null;
		Cursor cursor = null;
		try {
			database = helper.getReadableDatabase();
			database.beginTransaction();
			friendLists = new ArrayList<HashMap<String, Object>>();
			cursor = database.rawQuery(strSql, new String[] { strUser });

			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userGender",
						FuncUtil.getCursorInt(cursor, "USER_GENDER"));
				map.put("nickname",
						cursor.getString(cursor.getColumnIndex("NICK_NAME")));
				map.put("age", cursor.getString(cursor.getColumnIndex("AGE")));
				map.put("userId",
						cursor.getString(cursor.getColumnIndex("USER_ID")));
				map.put("followCount",
						FuncUtil.getCursorInt(cursor, "FOLLOW_COUNT"));
				map.put("biography",
						cursor.getString(cursor.getColumnIndex("BIOGRAPHY")));
				map.put("nation",
						cursor.getString(cursor.getColumnIndex("NATION")));
				map.put("fansCount",
						FuncUtil.getCursorInt(cursor, "FANS_COUNT"));
				map.put("facePath",
						cursor.getString(cursor.getColumnIndex("FACE_PATH")));
				map.put("city", cursor.getString(cursor.getColumnIndex("CITY")));
				map.put("SORTSETTER", cursor.getString(cursor
						.getColumnIndex("SORTSETTER")));
				// FOLLOW was written as String.valueOf(follow). "true" in any case reads back as
				// true; anything else, including "null", reads as false.
				map.put("follow", Boolean.valueOf(cursor.getString(cursor
						.getColumnIndex("FOLLOW"))));
				friendLists.add(map);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("getFriendListCache Exception is:"
					+ e.getMessage());
			// The finally block still runs after this return, closing the cursor and ending the
			// transaction.
			return friendLists;
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException2) {

			}

		}
		return friendLists;
	}

	/**
	 * Replaces the whole nearby_people table when Utility.isEmpty returns true for the list.
	 */
	public static void insertNearbyPeopleProfileCache(
			ArrayList<HashMap<String, Object>> nearByPeoples, Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();

			if (Utility.isEmpty(nearByPeoples)) {
				database.execSQL("delete from nearby_people where 1=1");

				for (int i = 0; i < nearByPeoples.size(); ++i) {
					HashMap<String, Object> map = nearByPeoples.get(i);
					ContentValues values = new ContentValues();
					// A missing "userId" throws here. Non-Integer "fansCount" or "userGender"
					// values throw on the casts. Either failure rolls back the delete, and the
					// exception is swallowed.
					values.put("userid", map.get("userId").toString());
					values.put("facepath", (String) map.get("facePath"));
					values.put("isFollow", String.valueOf(map.get("isFollow")));
					values.put("nickname", (String) map.get("nickname"));
					values.put("fanscount", (Integer) map.get("fansCount"));
					values.put("distance", (String) map.get("distance"));
					values.put("userGender", (Integer) map.get("userGender"));
					values.put("biography", (String) map.get("biography"));
					values.put("age", (String) map.get("age"));
					values.put("historyInfo",
							String.valueOf(map.get("historyInfo")));

					database.insert("nearby_people", null, values);
				}
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException3) {

			}
		}
	}

	/**
	 * Reads every cached row in no defined order. Any failure yields the rows read so far.
	 */
	public static ArrayList<HashMap<String, Object>> getNearByPeopleCache(
			Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		ArrayList<HashMap<String, Object>> listModelInfo = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {
			database = helper.getReadableDatabase();
			database.beginTransaction();

			String sqlString = "select facepath,userid,distance,historyInfo,biography,age,nickname,userGender from nearby_people";
			cursor = database.rawQuery(sqlString, null);

			int dbCount = cursor.getCount();

			if (dbCount > 0) {
				while (cursor.moveToNext()) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("facePath",
							cursor.getString(cursor.getColumnIndex("facepath")));
					map.put("userId",
							cursor.getString(cursor.getColumnIndex("userid")));
					map.put("distance",
							cursor.getString(cursor.getColumnIndex("distance")));
					map.put("historyInfo", cursor.getString(cursor
							.getColumnIndex("historyInfo")));
					map.put("biography",
							cursor.getString(cursor.getColumnIndex("biography")));
					map.put("age",
							cursor.getString(cursor.getColumnIndex("age")));
					map.put("nickname",
							cursor.getString(cursor.getColumnIndex("nickname")));
					// userGender comes back as an int, while getFriendListCache returns it through
					// FuncUtil.getCursorInt.
					map.put("userGender",
							cursor.getInt(cursor.getColumnIndex("userGender")));
					listModelInfo.add(map);
				}
			}

			database.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException3) {
			}

		}

		return listModelInfo;
	}

	/**
	 * Keeps at most one profile row, because the table is cleared before the insert.
	 */
	@SuppressWarnings("unchecked")
	public static void insertProfileCache(HashMap<String, Object> map,
			Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();

			if (Utility.isEmpty(map)) {
				database.execSQL("delete from CACHE_PROFILE where 1=1");
				ContentValues values = new ContentValues();

				values.put("BIRTH_DAY", String.valueOf(map.get("birthday")));
				values.put("CONSTEL_LATION",
						String.valueOf(map.get("constellation")));
				// A missing "faces" list throws here. The transaction is then rolled back and the
				// previous profile row stays.
				ArrayList<HashMap<String, Object>> faces = (ArrayList<HashMap<String, Object>>) map
						.get("faces");
				StringBuilder strBuilder = new StringBuilder();

				// Each face is stored as "path,id;"
				for (HashMap<String, Object> faceMap : faces) {
					strBuilder
							.append(String.valueOf(faceMap.get("facePath")
									.toString()));
					strBuilder.append(",");
					// faceId must parse as an integer, or the whole write is rolled back. Example:
					// faces (a.jpg, 3) and (b.jpg, 7) are stored as "a.jpg,3;b.jpg,7;".
					strBuilder.append(Integer.valueOf(faceMap.get("faceId")
							.toString()));
					strBuilder.append(";");
				}
				values.put("FACES", strBuilder.toString());
				values.put("WEIGHT", String.valueOf(map.get("weight")));
				values.put("FOOT_MARK", String.valueOf(map.get("footmark")));
				values.put("INTERESTS", String.valueOf(map.get("interests")));
				values.put("PROFESSION", String.valueOf(map.get("profession")));
				values.put("CONTENT_COUNT",
						String.valueOf(map.get("contentCount")));
				values.put("FOLLOW_COUNT",
						String.valueOf(map.get("followCount")));
				values.put("CITY", String.valueOf(map.get("city")));
				values.put("HEIGHT", String.valueOf(map.get("height")));
				values.put("USER_GENDER", String.valueOf(map.get("userGender")));
				values.put("AGE", String.valueOf(map.get("age")));
				values.put("USER_ID", String.valueOf(map.get("userId")));
				values.put("COUNTRY_VISITED",
						String.valueOf(map.get("country_visited")));
				values.put("PROVINCE", String.valueOf(map.get("province")));
				values.put("FANS_COUNT", String.valueOf(map.get("fansCount")));
				values.put("FOLLOW", String.valueOf(map.get("follow")));
				values.put("NICKNAME", String.valueOf(map.get("nickname")));
				values.put("STATUS", String.valueOf(map.get("status")));
				values.put("TOURISM", String.valueOf(map.get("tourism")));
				values.put("BLOOD_STYPE", String.valueOf(map.get("bloodtype")));
				values.put("BIOGRAPHY", String.valueOf(map.get("biography")));
				values.put("LOGNAME", String.valueOf(map.get("logname")));
				values.put("NATION", String.valueOf(map.get("nation")));
				values.put("FACE_PATH", String.valueOf(map.get("facePath")));
				values.put("FAVORITE_COUNT",
						String.valueOf(map.get("favoriteCount")));
				values.put("EMAIL", String.valueOf(map.get("email")));
				values.put("PICTURE_COUNT",
						String.valueOf(map.get("pictureCount")));
				values.put("BG_PATH", String.valueOf(map.get("bgpath")));

				database.insert("CACHE_PROFILE", null, values);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException2) {
			}

		}

	}
}
