package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fb.utils.Utility;
import com.lidroid.xutils.util.IOUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers over the user address, course profile, near address and playback cache tables.
 * Every call opens its own transaction on the writable database. Exceptions are swallowed, so
 * callers see an empty or partial result instead of an error.
 */
public class DictionaryOpenHelper extends BaseOpenHelper {

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    static DictionaryOpenHelper mSQLiteOpenHelper = null;

    /**
     * Closes the held helper and clears the field. A second call finds null and does nothing.
     */
    public static void stop() {
        if (mSQLiteOpenHelper != null) {
            mSQLiteOpenHelper.close();
            mSQLiteOpenHelper = null;
        }
    }


    /**
     * 获取地址缓存
     */
    public static ArrayList<HashMap<String, Object>> getUserAddressCache(Context context) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from user_address_cache where 1=1", null);
            while (cursor != null && cursor.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", getString(cursor, "id"));
                map.put("contactname", getString(cursor, "contactname"));
                map.put("phone", getString(cursor, "phone"));
                map.put("address", getString(cursor, "address"));
                map.put("district", getString(cursor, "district"));

                list.add(map);
            }
            // The read runs inside a transaction on the writable database and commits only if
            // every row was read. If an exception occurs, it is printed and the rows collected so
            // far are still returned.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                // db is still null if getWritableDatabase threw. inTransaction is false if
                // beginTransaction threw. Both cases skip endTransaction, which would throw
                // without a matching begin. The surrounding try keeps a failure here from
                // replacing the method's return.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }


    /**
     * 添加地址缓存
     */
    public static void addOrEditUserAddressCache(ArrayList<HashMap<String, Object>> list, Context context, boolean isDel) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // The delete and all inserts share one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls the delete back and the old rows
            // stay. db.insert reports failure by returning -1 rather than throwing, so a failed
            // insert does not undo the delete.
            db.beginTransaction();
            // The table is rewritten only when Utility.isEmpty(list) returns true. Otherwise
            // nothing is changed and the empty transaction still commits.
            if (Utility.isEmpty(list)) {
                db.execSQL("delete from user_address_cache where 1=1");
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    HashMap<String, Object> map = list.get(i);
                    // String.valueOf turns a missing key into the text "null", not SQL NULL. For
                    // example, a map without "phone" stores the four-letter string "null" in that
                    // column.
                    values.put("id", String.valueOf(map.get("id")));
                    values.put("contactname", String.valueOf(map.get("contactname")));
                    values.put("phone", String.valueOf(map.get("phone")));
                    values.put("address", String.valueOf(map.get("address")));
                    values.put("district", String.valueOf(map.get("district")));
                    db.insert("user_address_cache", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 更新地址缓存
     */
    public static void updateUserAddressCache(Context context, String id, boolean isDel) {

        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();
        String args[] = new String[]{id};
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // Rows match by id as a bound argument. If no row has that id, nothing changes and the
            // transaction still commits.
            if (isDel) {
                db.delete("user_address_cache", "id = ?", args);
            } else {
                db.update("user_address_cache", values, "id = ?", args);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 缓存课程列表
     */
    public static void insertCourseProfileCache(String adv, ArrayList<HashMap<String, Object>> list, Context context, int dataType) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // Same rule as the address cache: rows for this dataType are replaced only when
            // Utility.isEmpty(list) returns true.
            if (Utility.isEmpty(list)) {
                // dataType is an int, so concatenating it gives only digits. Only rows of this
                // dataType are removed; other types keep their cached rows.
                db.execSQL("delete from course_profile_cache where datatype=" + dataType);

                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    HashMap<String, Object> map = list.get(i);
                    values.put("id", String.valueOf(map.get("id")));
                    values.put("thumbnail", String.valueOf(map.get("thumbnail")));
                    values.put("type", String.valueOf(map.get("type")));
                    values.put("url", String.valueOf(map.get("url")));
                    values.put("clickurl", String.valueOf(map.get("clickurl")));
                    values.put("title", String.valueOf(map.get("title")));
                    values.put("datatype", dataType);
                    // The same adv value is stored on every row of this batch.
                    values.put("courseadv", adv);
                    db.insert("course_profile_cache", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 获取课程列表
     */
    public static ArrayList<HashMap<String, Object>> getCourseProfileCache(Context context, int dataType) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // dataType is an int, so the concatenated query holds only digits.
            cursor = db.rawQuery("select * from course_profile_cache where datatype=" + dataType, null);
            while (cursor != null && cursor.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", getString(cursor, "id"));
                map.put("thumbnail", getString(cursor, "thumbnail"));
                map.put("type", getString(cursor, "type"));
                map.put("url", getString(cursor, "url"));
                map.put("courseadv", getString(cursor, "courseadv"));
                map.put("clickurl", getString(cursor, "clickurl"));
                map.put("title", getString(cursor, "title"));
                list.add(map);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the transaction ends, on both the success and the
            // exception path.
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }


    /**
     * 批量插入 临近的地址
     */
    public static void insertNearAddressCache(ArrayList<PoiInfo> list, Context context) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();

            // The whole near_address_cache table is replaced, not merged. This happens only when
            // Utility.isEmpty(list) returns true.
            if (Utility.isEmpty(list)) {
                db.execSQL("delete from near_address_cache where 1=1");

                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    PoiInfo info = list.get(i);
                    // Only name, address and city are kept. Every other PoiInfo field is lost on
                    // the round trip.
                    values.put("name", info.name);
                    values.put("address", info.address);
                    values.put("city", info.city);
                    db.insert("near_address_cache", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取附近地址缓存
     */
    public static ArrayList<PoiInfo> getNearAddressCache(Context context) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        ArrayList<PoiInfo> list = new ArrayList<PoiInfo>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from near_address_cache where 1=1", null);
            while (cursor != null && cursor.moveToNext()) {
                // Rebuilt PoiInfo objects carry only name, address and city. All other fields keep
                // their defaults.
                PoiInfo info = new PoiInfo();
                info.name = getString(cursor, "name");
                info.address = getString(cursor, "address");
                info.city = getString(cursor, "city");
                list.add(info);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }


    /**
     * 插入单条课程回放 用于缓存课程播放
     */
    public static void insertClassPlaybackCache(HashMap<String, Object> map, Context context) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // The previous playback row is deleted in the same transaction as the insert, so a
            // thrown error leaves the earlier row in place.
            if (Utility.isEmpty(map)) {
                db.execSQL("delete from class_play_back where 1=1");
                ContentValues values = new ContentValues();
                values.put("id", String.valueOf(map.get("id")));
                values.put("realName", String.valueOf(map.get("realName")));
                values.put("courseCategory", String.valueOf(map.get("courseCategory")));
                values.put("lesson", String.valueOf(map.get("lesson")));
                values.put("level", String.valueOf(map.get("level")));
                values.put("url", String.valueOf(map.get("url")));
                values.put("mp4Url", String.valueOf(map.get("mp4Url")));
                db.insert("class_play_back", null, values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取单条课程回放 用于缓存课程播放
     */
    public static HashMap<String, Object> getClassPlayBackCache(Context context) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        HashMap<String, Object> map = new HashMap<String, Object>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from class_play_back where 1=1", null);
            // Every row overwrites the same map, so the last row read wins.
            // insertClassPlaybackCache clears the table before inserting, which keeps it at one
            // row. With no rows, an empty map is returned.
            while (cursor != null && cursor.moveToNext()) {
                map.put("id", getString(cursor, "id"));
                map.put("realName", getString(cursor, "realName"));
                map.put("courseCategory", getString(cursor, "courseCategory"));
                map.put("lesson", getString(cursor, "lesson"));
                map.put("level", getString(cursor, "level"));
                map.put("url", getString(cursor, "url"));
                map.put("mp4Url", getString(cursor, "mp4Url"));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return map;
    }
}
