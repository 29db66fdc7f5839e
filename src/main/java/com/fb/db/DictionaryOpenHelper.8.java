package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.fb.data.RecentPost;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static cache accessors over the shared helper from getInstance. Every method catches its own SQL
 * errors and returns a fallback value instead of throwing.
 */
public class DictionaryOpenHelper extends BaseOpenHelper {


    /**
     * Returns every cached post row for one user, or an empty list if nothing matches. If a read
     * fails partway, the rows read so far are still returned.
     */
    public static ArrayList<RecentPost> getUserPagePostCache(Context ct, String userId, String nickName) {
        Cursor cursor = null;
        ArrayList<RecentPost> list = new ArrayList<RecentPost>();
        SQLiteDatabase dataBase = null;
        try {
            dataBase = getInstance(ct).getReadableDatabase();
            dataBase.beginTransaction();
            // Look up by nickname only when no user id is given
            String cmd = TextUtils.isEmpty(userId) ? "select * from user_page_post_cache where nickname = ?"
                    : "select * from user_page_post_cache where user_id = ?";
            // The bind argument must follow the same choice as the query text. With an empty
            // userId and a null nickname, Android rejects the null bind value, and the result is
            // an empty list.
            String[] args = TextUtils.isEmpty(userId) ? new String[]{nickName} : new String[]{userId};
            cursor = dataBase.rawQuery(cmd, args);
            RecentPost model;
            while (cursor.moveToNext()) {
                model = new RecentPost(cursor);
                list.add(model);
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Cursor and transaction are released in finally so an early exception cannot leave
            // them open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            try {
                // endTransaction only runs when beginTransaction succeeded. If
                // setTransactionSuccessful was not reached, this rolls the transaction back.
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }



    /**
     * Returns the cached profile for userId as a map, or null if no row matches or any read fails.
     * The keys must stay the same as in getUserPageByNickname, since callers read both maps the
     * same way.
     */
    public static HashMap<String, Object> getUserPageById(Context ct, String userId) {

        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);
        String cmd = "select * from user_page_cache where user_id = ?";
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        HashMap<String, Object> pageInfos = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            // beginTransaction opens an exclusive transaction, so this read is serialized with
            // writes made through the same database.
            dataBase.beginTransaction();
            cursor = dataBase.rawQuery(cmd, new String[]{userId});
            if (cursor.getCount() != 0) {
                // Only the first matching row is used. Any further rows with the same user_id are
                // ignored.
                cursor.moveToFirst();
                pageInfos = new HashMap<String, Object>();
                // getColumnIndex returns -1 for an absent column, and getString(-1) throws. So if
                // any of these directly read columns is missing, the whole lookup ends in the
                // catch and returns null.
                pageInfos.put("userId", cursor.getString(cursor.getColumnIndex("user_id")));
                pageInfos.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                pageInfos.put("facePath", cursor.getString(cursor.getColumnIndex("face_path")));
                pageInfos.put("follow", cursor.getString(cursor.getColumnIndex("follow")));
                pageInfos.put("biography", cursor.getString(cursor.getColumnIndex("biography")));
                pageInfos.put("followCount", cursor.getString(cursor.getColumnIndex("follow_count")));
                pageInfos.put("contentCount", cursor.getString(cursor.getColumnIndex("content_count")));
                pageInfos.put("fansCount", cursor.getString(cursor.getColumnIndex("fans_count")));
                pageInfos.put("favoriteCount", cursor.getString(cursor.getColumnIndex("favorite_count")));
                pageInfos.put("pictureCount", cursor.getString(cursor.getColumnIndex("picture_count")));
                pageInfos.put("faceCount", cursor.getString(cursor.getColumnIndex("face_count")));
                pageInfos.put("footmark", cursor.getString(cursor.getColumnIndex("footmark")));
                pageInfos.put("isshowfoot", cursor.getString(cursor.getColumnIndex("is_show_foot")));
                pageInfos.put("age", getString(cursor, "age"));
                pageInfos.put("gender", getString(cursor, "gender"));
                pageInfos.put("remark", getString(cursor, "remark"));
                pageInfos.put("isVip", getString(cursor, "isVip"));
                pageInfos.put("showChating", getString(cursor, "showChating"));
                pageInfos.put("nationality", getString(cursor, "nationality"));


                // The stored text is not parsed. Any value that FuncUtil.isStringEmpty does not
                // report as empty maps to Boolean true, so this key holds a Boolean while the
                // others hold Strings.
                if (FuncUtil.isStringEmpty(getString(cursor, "is_teacher"))) {
                    pageInfos.put("isTeacher", false);
                } else {
                    pageInfos.put("isTeacher", true);
                }

                pageInfos.put("realName", getString(cursor, "real_name"));
                pageInfos.put("videoPath", getString(cursor, "video_path"));
                pageInfos.put("videoThumb", getString(cursor, "video_thumb"));
                pageInfos.put("langs", getString(cursor, "langs"));

                pageInfos.put("constellation", getString(cursor, "constellation"));
                pageInfos.put("birthday", getString(cursor, "birthday"));
                pageInfos.put("bgpath", getString(cursor, "bgpath"));

                pageInfos.put("totalDeposit", getString(cursor, "totalDeposit"));
                pageInfos.put("sMinDeposit", getString(cursor, "sMinDeposit"));
                pageInfos.put("vMinDeposit", getString(cursor, "vMinDeposit"));


                pageInfos.put("relationType", getString(cursor, "relationType"));
                pageInfos.put("totalDuration", getString(cursor, "totalDuration"));
                pageInfos.put("stickstatus", getString(cursor, "stickstatus"));
                pageInfos.put("desp", getString(cursor, "desp"));
            }

            dataBase.setTransactionSuccessful();
        } catch (Exception err) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return pageInfos;
    }

    /**
     * Same row-to-map conversion as getUserPageById, keyed by nickname. Returns null when nothing
     * matches or on error.
     */
    public static HashMap<String, Object> getUserPageByNickname(Context ct, String nickname) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);

        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        HashMap<String, Object> pageInfos = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            cursor = dataBase.rawQuery("select * from user_page_cache where nickname=?", new String[]{nickname});
            if (cursor.getCount() != 0) {
                // Nicknames are not guaranteed unique by this query. With no ORDER BY, whichever
                // matching row SQLite returns first is used.
                cursor.moveToFirst();
                pageInfos = new HashMap<String, Object>();
                pageInfos.put("userId", cursor.getString(cursor.getColumnIndex("user_id")));
                pageInfos.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                pageInfos.put("facePath", cursor.getString(cursor.getColumnIndex("face_path")));
                pageInfos.put("follow", cursor.getString(cursor.getColumnIndex("follow")));
                pageInfos.put("biography", cursor.getString(cursor.getColumnIndex("biography")));
                pageInfos.put("followCount", cursor.getString(cursor.getColumnIndex("follow_count")));
                pageInfos.put("contentCount", cursor.getString(cursor.getColumnIndex("content_count")));
                pageInfos.put("fansCount", cursor.getString(cursor.getColumnIndex("fans_count")));
                pageInfos.put("favoriteCount", cursor.getString(cursor.getColumnIndex("favorite_count")));
                pageInfos.put("pictureCount", cursor.getString(cursor.getColumnIndex("picture_count")));
                pageInfos.put("faceCount", cursor.getString(cursor.getColumnIndex("face_count")));
                pageInfos.put("footmark", cursor.getString(cursor.getColumnIndex("footmark")));
                pageInfos.put("isshowfoot", cursor.getString(cursor.getColumnIndex("is_show_foot")));
                pageInfos.put("age", getString(cursor, "age"));
                pageInfos.put("gender", getString(cursor, "gender"));
                pageInfos.put("remark", getString(cursor, "remark"));
                pageInfos.put("nationality", getString(cursor, "nationality"));
                pageInfos.put("isVip", getString(cursor, "isVip"));
                pageInfos.put("showChating", getString(cursor, "showChating"));

                if (FuncUtil.isStringEmpty(getString(cursor, "is_teacher"))) {
                    pageInfos.put("isTeacher", false);
                } else {
                    pageInfos.put("isTeacher", true);
                }
                pageInfos.put("realName", getString(cursor, "real_name"));
                pageInfos.put("videoPath", getString(cursor, "video_path"));
                pageInfos.put("videoThumb", getString(cursor, "video_thumb"));
                pageInfos.put("langs", getString(cursor, "langs"));

                pageInfos.put("constellation", getString(cursor, "constellation"));
                pageInfos.put("birthday", getString(cursor, "birthday"));
                pageInfos.put("bgpath", getString(cursor, "bgpath"));


                pageInfos.put("totalDeposit", getString(cursor, "totalDeposit"));
                pageInfos.put("sMinDeposit", getString(cursor, "sMinDeposit"));
                pageInfos.put("vMinDeposit", getString(cursor, "vMinDeposit"));

                pageInfos.put("totalDuration", getString(cursor, "totalDuration"));

                pageInfos.put("relationType", getString(cursor, "relationType"));
                pageInfos.put("stickstatus", getString(cursor, "stickstatus"));
                pageInfos.put("desp", getString(cursor, "desp"));

            }
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return pageInfos;
    }

    /**
     * Returns the raw COMMENTS_LIST text for one home-page item. It returns "" when no row matches
     * or the read fails, and null only if the stored column itself is null.
     */
    public static String getCommentList(String content_id, Context ct) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);

        Cursor cursor = null;
        String comment_list = "";
        String cmd = "select COMMENTS_LIST from CACHE_HOME_PAGE where CONTENT_ID = ?";
        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            cursor = dataBase.rawQuery(cmd, new String[]{content_id});
            cursor.getCount();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                comment_list = cursor.getString(cursor.getColumnIndex("COMMENTS_LIST"));
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return comment_list;
    }

    /**
     * 获取所有评论列表
     */
    public static ArrayList<HashMap<String, Object>> getAllCommentList(String content_id, Context ct, ArrayList<HashMap<String, Object>> list) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);
        Cursor cursor = null;
        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            // Rows come back in ascending commentId order and are each inserted at index 0. For
            // example, rows 1,2,3 added to a caller list [X] give [3,2,1,X]: newest first, with
            // the caller's existing entries after them.
            cursor = dataBase.query("comment_list", null, "contentId=?", new String[]{content_id}, null, null, "commentId");
            if (cursor.getCount() != 0) {
                HashMap<String, Object> map;
                while (cursor.moveToNext()) {
                    map = new HashMap<String, Object>();
                    map.put("commentBody", cursor.getString(cursor.getColumnIndex("commentBody")));
                    map.put("postSoundPath", cursor.getString(cursor.getColumnIndex("postSoundPath")));
                    map.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                    map.put("historyInfo", cursor.getString(cursor.getColumnIndex("historyInfo")));
                    map.put("userId", cursor.getString(cursor.getColumnIndex("userId")));
                    map.put("facePath", cursor.getString(cursor.getColumnIndex("facePath")));
                    map.put("commentId", cursor.getString(cursor.getColumnIndex("commentId")));
                    map.put("postSoundTime", cursor.getString(cursor.getColumnIndex("postSoundTime")));
                    map.put("commentUid", cursor.getString(cursor.getColumnIndex("commentUid")));
                    list.add(0, map);
                }
            } else {
                // When nothing is cached, a new empty list is returned and the caller's list is
                // left untouched. The finally block still closes the cursor and rolls back the
                // read transaction.
                return new ArrayList<HashMap<String, Object>>();
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    /**
     * 获取所有评论列表
     */
    public static ArrayList<HashMap<String, Object>> getAllCommentList(String content_id, Context ct) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);


        Cursor cursor = null;
        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            // Sorted descending and appended in order, so the result matches the newest-first
            // order of the three-argument overload, without any prior entries.
            cursor = dataBase.query("comment_list", null, "contentId=?", new String[]{content_id}, null, null, "commentId desc");
            if (cursor.getCount() != 0) {
                HashMap<String, Object> map;
                while (cursor.moveToNext()) {
                    map = new HashMap<String, Object>();
                    map.put("commentBody", cursor.getString(cursor.getColumnIndex("commentBody")));
                    map.put("postSoundPath", cursor.getString(cursor.getColumnIndex("postSoundPath")));
                    map.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                    map.put("historyInfo", cursor.getString(cursor.getColumnIndex("historyInfo")));
                    map.put("userId", cursor.getString(cursor.getColumnIndex("userId")));
                    map.put("facePath", cursor.getString(cursor.getColumnIndex("facePath")));
                    map.put("commentId", cursor.getString(cursor.getColumnIndex("commentId")));
                    map.put("postSoundTime", cursor.getString(cursor.getColumnIndex("postSoundTime")));
                    map.put("commentUid", cursor.getString(cursor.getColumnIndex("commentUid")));
                    list.add(map);
                }
            } else {
                return new ArrayList<HashMap<String, Object>>();
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    /**
     * Upserts one comment keyed by commentId. An existing row with that id is overwritten with all
     * fields, and no row ever has fewer than these ten columns set.
     */
    public static void insertToCommentList(HashMap<String, Object> commentMap, Context ct) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);

        // A missing commentId becomes the text "null" here. The toString calls below require
        // commentId, userId, postSoundTime, commentUid and contentId to be non-null.
        String commentId = "" + commentMap.get("commentId");
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        // These casts and toString calls run before the try block. A missing required key or a
        // non-String value for a cast field throws to the caller instead of being swallowed.
        values.put("commentBody", (String) commentMap.get("commentBody"));
        values.put("postSoundPath", (String) commentMap.get("postSoundPath"));
        values.put("nickname", (String) commentMap.get("nickname"));
        values.put("historyInfo", (String) commentMap.get("historyInfo"));
        values.put("userId", commentMap.get("userId").toString());
        values.put("facePath", (String) commentMap.get("facePath"));
        values.put("commentId", commentMap.get("commentId").toString());
        values.put("postSoundTime", commentMap.get("postSoundTime").toString());
        values.put("commentUid", commentMap.get("commentUid").toString());
        values.put("contentId", commentMap.get("contentId").toString());

        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getWritableDatabase();
            dataBase.beginTransaction();
            // The existence check and the insert or update share one transaction, so both apply
            // together or neither does.
            cursor = dataBase.rawQuery("select * from comment_list where commentId=?", new String[]{commentId});
            if (cursor.getCount() == 0) {
                dataBase.insert("comment_list", null, values);
            } else {
                dataBase.update("comment_list", values, "commentId=?", new String[]{commentId});
            }
            // Any exception in the try skips this line, so endTransaction discards a partial
            // write.
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
    }

}
