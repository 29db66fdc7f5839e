package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.bean.FreebaoUser;
import com.fb.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存数据
 */
public class DictionaryOpenHelper extends BaseOpenHelper {

    /**
     * 删除评论列表的评论信息
     *
     * @param context   context
     * @param commentid commentid
     */
    public static void deleteFromCommentList(Context context, String commentid) {
        // All errors are swallowed. A commentid with no row deletes nothing.
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            String where = "commentId" + "=?";

            mdb.delete("comment_list", where, new String[]{commentid});

            mdb.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {

            try {
                // mdb stays null if opening the database threw. endTransaction commits only when
                // setTransactionSuccessful was reached, otherwise it rolls back.
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * 更新回复列表，覆盖所有评论，回复次数 +1
     **/
    public static void updateCommentListAndReplyTimes(HashMap<String, Object> hashMap, Context context, String contentID) {
        JSONObject jsonObject = null;
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        Cursor c = null;
        // The cached list is read before this method opens its own transaction. An empty string
        // starts a fresh array; any other value must parse as a JSON array.
        String s = getCommentList(contentID, context);
        try {
            mdb = dbHelper.getWritableDatabase();

            jsonObject = new JSONObject();
            //重载的put能接收任意类型的参数,只要可以通过它的valueOf或者toString或者它本身不能是null。如果把null赋值给JSONObject,它会删除该键值
            jsonObject.put("commentBody", hashMap.get("commentBody"));
            jsonObject.put("nickname", hashMap.get("nickname"));
            jsonObject.put("historyInfo", hashMap.get("historyInfo"));
            jsonObject.put("userId", hashMap.get("userId"));
            jsonObject.put("language", "");
            // Fixed values, not taken from hashMap.
            jsonObject.put("replyId", 0);
            jsonObject.put("facePath", hashMap.get("facePath"));
            // Long.valueOf throws NullPointerException when the key is missing and
            // NumberFormatException when the value is not numeric. Neither is a JSONException, so
            // both reach the caller and nothing is written.
            Long l = Long.valueOf(hashMap.get("contentId").toString());
            jsonObject.put("contentId", l);
            jsonObject.put("commentId", Long.valueOf(hashMap.get("commentId").toString()));
            jsonObject.put("commentUid", Long.valueOf(hashMap.get("commentUid").toString()));
            jsonObject.put("soundPath", hashMap.get("postSoundPath"));
            jsonObject.put("soundTime", hashMap.get("postSoundTime"));

            // 新评论放在最前面，最多保留 3 条
            JSONArray jsonArray = new JSONArray();
            if (s.equals("")) {
                jsonArray.put(jsonObject);
            } else {
                JSONArray jsonArray2 = new JSONArray(s);

                // New comment goes first and older ones follow in their cached order. With 3 or
                // more cached, the last one is dropped, so cached [A,B,C] becomes [N,A,B] and a
                // list of 3 stays at 3.
                if (jsonArray2.length() < 3) {
                    jsonArray.put(jsonObject);
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        jsonArray.put(jsonArray2.get(i));
                    }
                } else {
                    jsonArray.put(jsonObject);
                    for (int i = 0; i < jsonArray2.length() - 1; i++) {
                        jsonArray.put(jsonArray2.get(i));
                    }
                }

            }
            try {
                mdb.beginTransaction();
                c = mdb.rawQuery("select REPLY_TIMES from CACHE_HOME_PAGE where CONTENT_ID=?",
                        new String[]{contentID});
                // With no cached row for contentID nothing is updated, and the empty transaction
                // still commits.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    String a = c.getString(c.getColumnIndex("REPLY_TIMES"));

                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("COMMENTS_LIST", String.valueOf(jsonArray));
                    // REPLY_TIMES is stored as text and incremented here, e.g. "4" becomes "5". If
                    // it is null or not numeric, the inner catch skips setTransactionSuccessful,
                    // so neither column changes.
                    valuesUpdate.put("REPLY_TIMES", "" + (Integer.valueOf(a) + 1));

                    // The comment list and the reply count change in one update, so they cannot
                    // get out of step.
                    mdb.update("CACHE_HOME_PAGE", valuesUpdate,
                            "CONTENT_ID" + " = ?", new String[]{contentID});
                }
                mdb.setTransactionSuccessful();

            } catch (Exception e) {

            } finally {
                // The cursor is closed before the transaction ends.
                if (c != null) {
                    c.close();
                }
                try {
                    if (mdb != null && mdb.inTransaction()) {
                        mdb.endTransaction();
                    }
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入Discover的信息列表到缓存
     *
     * @param list         列表
     * @param context      context
     * @param clearData347 是否先清空缓存数据
     */
    public static void insertDiscoverPostCache(String uid,
                                               ArrayList<HashMap<String, Object>> list, Context context,
                                               boolean clearData347) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;

        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            if (Utility.isEmpty(list)) {
                if (clearData347) {
                    // The delete removes rows for every user_id, not only uid. It runs in the same
                    // transaction as the inserts, so a failure later in the batch keeps the old
                    // cache.
                    String sql = "delete from discover_post_cache where 1=1";
                    mdb.execSQL(sql);
                }
                ContentValues mcv = null;
                long result;
                for (int i = 0; i < list.size(); i++) {
                    mcv = new ContentValues();
                    HashMap<String, Object> discoverPostResult = list.get(i);
                    // String.valueOf stores the text "null", not SQL NULL, for a missing key.
                    // Readers get that text back.
                    mcv.put("url_url",
                            String.valueOf(discoverPostResult.get("urlUrl")));
                    mcv.put("url_body",
                            String.valueOf(discoverPostResult.get("urlBody")));
                    mcv.put("url_icon",
                            String.valueOf(discoverPostResult.get("urlIcon")));
                    mcv.put("content_id", String
                            .valueOf(discoverPostResult.get("contentid")));


                    mcv.put(
                            "content_uid",
                            String.valueOf(discoverPostResult.get("contentuid")));
                    mcv.put("content_body",
                            String.valueOf(discoverPostResult.get("contentbody")));

                    // 有超链接时，从正文中去掉超链接
                    Object urlurl = discoverPostResult.get("urlUrl");

                    // Every occurrence of the link text is removed from the body, e.g. body "read
                    // ABC now" with url "ABC" gives "read  now". A missing or non-String body
                    // throws here, and the outer catch rolls back the whole batch.
                    if (urlurl != null && !urlurl.equals("")) {
                        mcv.put("content_body",
                                ((String) discoverPostResult.get("contentbody")).replace(
                                        (String) urlurl, "")

                        );
                    }


                    mcv.put(
                            "reply_times",
                            String.valueOf(discoverPostResult.get("replytimes")));
                    mcv.put("nickname",
                            String.valueOf(discoverPostResult.get("nickname")));
                    mcv.put("face_path",
                            String.valueOf(discoverPostResult.get("facePath")));
                    mcv.put(
                            "history_info",
                            String.valueOf(discoverPostResult.get("historyInfo")));
                    mcv.put("media_body",
                            String.valueOf(discoverPostResult.get("mediabody")));
                    mcv.put("latitude",
                            String.valueOf(discoverPostResult.get("latitude")));
                    mcv.put("longitude",
                            String.valueOf(discoverPostResult.get("longitude")));
                    mcv.put("like_count",
                            String.valueOf(discoverPostResult.get("likeCount")));
                    mcv.put("has_add_like",
                            String.valueOf(discoverPostResult
                                    .get("hasAddLike")));
                    mcv.put("is_base",
                            String.valueOf(discoverPostResult.get("isBase")));
                    mcv.put("sound_file",
                            String.valueOf(discoverPostResult.get("soundFile")));
                    mcv.put("sound_time",
                            String.valueOf(discoverPostResult.get("soundTime")));
                    mcv.put("sound_id",
                            String.valueOf(discoverPostResult.get("soundId")));
                    mcv.put(
                            "comments_list",
                            String.valueOf(discoverPostResult
                                    .get("commentslist")));
                    mcv.put("url",
                            String.valueOf(discoverPostResult.get("url")));
                    mcv.put("body",
                            String.valueOf(discoverPostResult.get("body")));
                    mcv.put("icon",
                            String.valueOf(discoverPostResult.get("icon")));
                    // （其它语言）
                    mcv.put(
                            "post_language",
                            String.valueOf(discoverPostResult
                                    .get("postlanguage")));
                    mcv.put(
                            "distance",
                            String.valueOf(discoverPostResult
                                    .get("distance")));
                    mcv.put(
                            "favorite",
                            String.valueOf(discoverPostResult
                                    .get("favorite")));
                    mcv.put(
                            "media_list",
                            String.valueOf(discoverPostResult
                                    .get("medialist")));
                    // Rows are tagged with the caller's uid, and getDiscoverPostCache reads back
                    // only rows with that user_id.
                    mcv.put("user_id",
                            uid);
                    // insert returns -1 on failure instead of throwing, so the loop goes on with
                    // the next row.
                    result = mdb.insert(
                            "discover_post_cache", null, mcv);

                    System.out.println("[newrow] is:" + result);
                }
            }
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            System.out.println("[insertDiscoverPostCache] is:" + e.getMessage());


        } finally {
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 从缓存获取Discover的信息列表
     *
     * @param context context
     * @return 列表
     */
    public static ArrayList<HashMap<String, Object>> getDiscoverPostCache(
            String uid, Context context) {

        String sql = "select * from discover_post_cache where user_id = ?";
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        ArrayList<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();
        Cursor item = null;
        try {
            mdb = dbHelper.getReadableDatabase();
            // Reads run inside a transaction that writes nothing, and it is ended in finally.
            mdb.beginTransaction();
            item = mdb.rawQuery(sql, new String[]{uid});
            HashMap<String, Object> mHashMap = null;
            while (item.moveToNext()) {
                // Each row is parsed in its own try. A row that fails is skipped and the rest are
                // still returned.
                try {
                    mHashMap = new HashMap<String, Object>();
                    mHashMap.put("urlUrl",
                            getString(
                                    item,
                                    "url_url"));
                    mHashMap.put("urlBody",
                            getString(
                                    item,
                                    "url_body"));
                    mHashMap.put("urlIcon",
                            getString(
                                    item,
                                    "url_icon"));
                    mHashMap.put(
                            "contentid",
                            item.getLong(item
                                    .getColumnIndex("content_id")));
                    mHashMap.put(
                            "contentuid",
                            getString(
                                    item,
                                    "content_uid"));
                    mHashMap.put(
                            "contentbody",
                            getString(
                                    item,
                                    "content_body"));


                    // A stored "null" or other non-numeric text throws, and that row is skipped.
                    mHashMap.put(
                            "replytimes",
                            Integer.parseInt(item.getString(item
                                    .getColumnIndex("reply_times"))));
                    mHashMap.put(
                            "nickname",
                            getString(
                                    item,
                                    "nickname"));
                    mHashMap.put(
                            "facePath",
                            getString(
                                    item,
                                    "face_path"));
                    mHashMap.put(
                            "historyInfo",
                            getString(
                                    item,
                                    "history_info"));
                    mHashMap.put(
                            "mediabody",
                            getString(
                                    item,
                                    "media_body"));
                    mHashMap.put(
                            "latitude",
                            getString(
                                    item,
                                    "latitude"));
                    mHashMap.put(
                            "longitude",
                            getString(
                                    item,
                                    "longitude"));
                    mHashMap.put(
                            "likeCount",
                            Integer.parseInt(item.getString(item
                                    .getColumnIndex("like_count"))));
                    // Boolean.valueOf gives true only for "true" in any letter case. Anything
                    // else, including "null", gives false without throwing.
                    mHashMap.put(
                            "hasAddLike",
                            Boolean.valueOf(item.getString(item
                                    .getColumnIndex("has_add_like"))));
                    mHashMap.put(
                            "isBase",
                            Boolean.valueOf(item.getString(item
                                    .getColumnIndex("is_base"))));
                    mHashMap.put("soundFile", getString(item, "sound_file"));
                    mHashMap.put("soundTime", getString(item, "sound_time"));
                    mHashMap.put("soundId", getString(item, "sound_id"));
                    // comments_list must hold JSON array text. A stored "null" throws and the row
                    // is skipped.
                    JSONArray jsonArray = new JSONArray(item.getString(item.getColumnIndex("comments_list")));
                    mHashMap.put("commentslist", jsonArray);
                    mHashMap.put("url",
                            getString(
                                    item,
                                    "url"));
                    mHashMap.put("body",
                            getString(
                                    item,
                                    "body"));
                    mHashMap.put("icon",
                            getString(
                                    item,
                                    "icon"));
                    mHashMap.put(
                            "postlanguage",
                            getString(
                                    item,
                                    "post_language"));
                    // （距离）
                    mHashMap.put(
                            "distance",
                            getString(
                                    item,
                                    "distance"));
                    mHashMap.put(
                            "favorite",
                            getString(
                                    item,
                                    "favorite"));
                    mHashMap.put(
                            "medialist",
                            getString(
                                    item,
                                    "media_list"));

                    res.add(mHashMap);
                } catch (Exception e) {
                    System.out.println("getDiscoverPostCache Exception is:" + e.getMessage());
                }
            }
            mdb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {

            if (null != item) {
                item.close();
            }
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
        // Never null; on any failure the list is empty or holds the rows parsed so far.
        return res;
    }

    /**
     * Reads every cached friend row, not filtered by user.
     */
    public static ArrayList<FreebaoUser> getFreebaoFriendsCache(
            Context context) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        ArrayList<FreebaoUser> res = new ArrayList<FreebaoUser>();
        Cursor item = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            item = mdb
                    .rawQuery(
                            "select * from freebao_friend_cache where 1=1", null);
            FreebaoUser mHashMap;
            if (item != null) {
                while (item.moveToNext()) {
                    mHashMap = new FreebaoUser();
                    mHashMap.setUserId(getString(item,
                            "user_id"));
                    mHashMap.setFacePath(getString(item,
                            "face_path"));
                    mHashMap.setNickname(getString(item,
                            "nickname"));
                    mHashMap.setRemark(getString(item,
                            "remark"));
                    // id is stored as text. A non-numeric value throws out of the loop, and the
                    // rows already read are still returned.
                    mHashMap.setId(Integer.parseInt(getString(item,
                            "id")));
                    mHashMap.setSortLetter(getString(item,
                            "sortLetter"));
                    res.add(mHashMap);
                }
            }
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("getFreebaoFriendsCache is:" + e.getMessage());
        } finally {
            if (null != item) {
                item.close();
            }
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
        return res;
    }

    /**
     * True only when a row matches both userId and id. False when none matches or on any error.
     */
    public static boolean getFreebaoFriendsCache(String userId, String id, Context context) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        boolean result = false;
        Cursor cursor = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            cursor = mdb.query("freebao_friend_cache", null,
                    "user_id" + " = ? and " + "id" + " = ?",
                    new String[]{userId, id}, null, null, null);
            if (cursor.moveToNext()) {
                result = true;
            }
            cursor.close();
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Applies a batch of friend changes and records the new friend snapshot version in the same
     * transaction.
     */
    public static void insertFreebaoFriendsCache(String version, ArrayList<FreebaoUser> result, Context context) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase mdb = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            ContentValues mcv;
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    int type = result.get(i).getType();
                    int id = result.get(i).getId();
                    String uid = result.get(i).getUserId();
                    mcv = new ContentValues();
                    mcv.put("user_id",
                            uid);
                    mcv.put("nickname",
                            result.get(i).getNickname());
                    mcv.put("face_path",
                            result.get(i).getFacePath());
                    mcv.put("remark",
                            result.get(i).getRemark());
                    mcv.put("sortLetter",
                            result.get(i).getSortLetter());
                    // id is stored as text, and getFreebaoFriendsCache parses it back with
                    // Integer.parseInt.
                    mcv.put("id", ""
                            + id);
                    // type: 0 新增, 1 删除, 2 更新
                    if (type == 0) {
                        // Type 0 inserts only when no row has the same user_id and id, so a
                        // repeated add leaves a single row.
                        Cursor cursor = mdb
                                .query("freebao_friend_cache",
                                        null,
                                        "user_id"
                                                + " = ? and "
                                                + "id"
                                                + " = ?",
                                        new String[]{uid, "" + id}, null, null, null);
                        if (!cursor.moveToNext()) {
                            mdb.insert("freebao_friend_cache", null,
                                    mcv);
                        }
                    } else if (type == 1) {
                        // Delete and update match on id alone, not user_id. Types other than 0, 1
                        // and 2 are ignored.
                        mdb.delete("freebao_friend_cache",
                                "id" + "=?",
                                new String[]{"" + id});

                    } else if (type == 2) {
                        mdb.update("freebao_friend_cache", mcv,
                                "id" + "=?",
                                new String[]{"" + id});
                    }

                }
            }
            // Delete then insert keeps exactly one 'friend' version row. It runs even when result
            // is null, and it commits only together with the friend changes above.
            mdb.execSQL("delete from snap_version_cache where snapType = 'friend'");
            mcv = new ContentValues();
            mcv.put("snapType",
                    "friend");
            mcv.put("version",
                    version);
            mdb.insert("snap_version_cache", null, mcv);
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
    }

}
