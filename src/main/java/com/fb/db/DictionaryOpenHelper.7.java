package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.fb.bean.classbean.RecordBean;
import com.fb.data.RecentPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * These are static helpers over local cache tables. Each one uses the shared getInstance helper,
 * wraps its work in one transaction, and logs and swallows any exception instead of throwing.
 */
public class DictionaryOpenHelper extends BaseOpenHelper {

    public static ArrayList<HashMap<String, Object>> getCityGroupCache(
            Context context, String userId) {
        ArrayList<HashMap<String, Object>> cityGroupDatas = new ArrayList<HashMap<String, Object>>();
        String sql = "select * from city_group_cache where user_id = ?";
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbhelper.getReadableDatabase();
            // The read runs inside a transaction that is committed only after every row is mapped.
            // On an exception, the rows collected so far are still returned.
            db.beginTransaction();
            c = db.rawQuery(sql, new String[]{userId});
            while (c.moveToNext()) {
                HashMap<String, Object> cityGroupData = new HashMap<String, Object>();
                cityGroupData.put("groupId",
                        c.getString(c.getColumnIndex("group_id")));
                cityGroupData.put("groupName",
                        c.getString(c.getColumnIndex("group_name")));
                cityGroupData.put("facePath",
                        c.getString(c.getColumnIndex("face_path")));
                cityGroupData.put("city",
                        c.getString(c.getColumnIndex("city")));
                cityGroupData.put("isMember",
                        c.getString(c.getColumnIndex("is_member")));
                cityGroupData.put("memberCount",
                        c.getString(c.getColumnIndex("member_count")));
                cityGroupData.put("facelist",
                        c.getString(c.getColumnIndex("face_list")));
                // beRefused is not a column. It is always reset to false when loading from the
                // cache.
                cityGroupData.put("beRefused", false);
                cityGroupDatas.add(cityGroupData);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("city_group_cache Exception is:"
                    + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            try {
                // endTransaction without a prior setTransactionSuccessful rolls the work back. The
                // inTransaction guard avoids ending a transaction that was never begun.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
        // The result is never null. On a failure it is empty or partial.
        return cityGroupDatas;
    }

    public static ArrayList<HashMap<String, Object>> getCityGroupCacheByName(
            Context context, String groupName) {
        ArrayList<HashMap<String, Object>> cityGroupDatas = new ArrayList<HashMap<String, Object>>();
        String sql = "select * from city_group_cache where group_name like ?";
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbhelper.getReadableDatabase();
            db.beginTransaction();
            // The name is wrapped in % for a substring match. A % or _ inside groupName also acts
            // as a wildcard, and there is no user filter.
            c = db.rawQuery(sql, new String[]{"%" + groupName + "%"});
            while (c.moveToNext()) {
                HashMap<String, Object> cityGroupData = new HashMap<String, Object>();
                cityGroupData.put("groupId",
                        c.getString(c.getColumnIndex("group_id")));
                cityGroupData.put("groupName",
                        c.getString(c.getColumnIndex("group_name")));
                cityGroupData.put("facePath",
                        c.getString(c.getColumnIndex("face_path")));
                cityGroupData.put("city",
                        c.getString(c.getColumnIndex("city")));
                cityGroupData.put("isMember",
                        c.getString(c.getColumnIndex("is_member")));
                cityGroupData.put("memberCount",
                        c.getString(c.getColumnIndex("member_count")));
                cityGroupData.put("facelist",
                        c.getString(c.getColumnIndex("face_list")));
                cityGroupData.put("beRefused", false);
                cityGroupDatas.add(cityGroupData);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("city_group_cache Exception is:"
                    + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
        return cityGroupDatas;
    }

    public static void insertCityGroupCache(String userId,
                                            ArrayList<HashMap<String, Object>> cityGroupDatas, Context context) {
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dbhelper.getWritableDatabase();
            db.beginTransaction();
            // The delete runs only when new data arrived, so an empty result keeps the previous
            // cache. Any exception in the loop rolls back the delete together with the inserts.
            if (cityGroupDatas.size() > 0) {
                // This clears the cached groups of every user, not only userId, so the table only
                // ever holds the groups of the last caller.
                db.execSQL("delete from city_group_cache where 1=1");
            }
            for (int i = 0; i < cityGroupDatas.size(); i++) {
                HashMap<String, Object> cityGroup_cache = cityGroupDatas.get(i);
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                // toString accepts non-String ids such as numbers. A missing groupId throws, which
                // rolls back the whole batch, including the delete.
                values.put("group_id", cityGroup_cache.get("groupId").toString());
                // These casts require String values. Any other type throws ClassCastException and
                // rolls back the batch.
                values.put("group_name", (String) cityGroup_cache.get("groupName"));
                values.put("face_path", (String) cityGroup_cache.get("facePath"));
                values.put("city", (String) cityGroup_cache.get("city"));
                values.put("is_member", (String) cityGroup_cache.get("isMember"));
                values.put("member_count", (String) cityGroup_cache.get("memberCount"));
                values.put("face_list", (String) cityGroup_cache.get("facelist"));
                db.insert("city_group_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("[insert city_group_cache] is:" + e.getMessage());
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void updateUserPageCache(Context context,
                                           HashMap<String, Object> userMap, String userId) {
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        ContentValues values = new ContentValues();
        // String.valueOf turns a missing key into the text "null" rather than SQL NULL, so absent
        // fields are cached as that string.
        values.put("user_id", String.valueOf(userMap.get("userId")));
        values.put("nickname", String.valueOf(userMap.get("nickname")));
        values.put("face_path", String.valueOf(userMap.get("facePath")));
        values.put("face_count", String.valueOf(userMap.get("faceCount")));
        values.put("follow", String.valueOf(userMap.get("follow")));
        values.put("biography", String.valueOf(userMap.get("biography")));
        values.put("follow_count", String.valueOf(userMap.get("followCount")));
        values.put("content_count", String.valueOf(userMap.get("contentCount")));
        values.put("fans_count", String.valueOf(userMap.get("fansCount")));
        values.put("favorite_count", String.valueOf(userMap.get("favoriteCount")));
        values.put("picture_count", String.valueOf(userMap.get("pictureCount")));
        values.put("footmark", String.valueOf(userMap.get("footmark")));
        values.put("is_show_foot", String.valueOf(userMap.get("isshowfoot")));
        values.put("age", String.valueOf(userMap.get("age")));
        values.put("gender", String.valueOf(userMap.get("gender")));
        values.put("remark", String.valueOf(userMap.get("remark")));
        values.put("nationality", String.valueOf(userMap.get("nationality")));
        values.put("is_teacher", String.valueOf(userMap.get("isTeacher")));
        values.put("real_name", String.valueOf(userMap.get("realName")));
        values.put("video_path", String.valueOf(userMap.get("videoPath")));
        values.put("video_thumb", String.valueOf(userMap.get("videoThumb")));
        values.put("isVip", String.valueOf(userMap.get("isVip")));
        values.put("showChating", String.valueOf(userMap.get("showChating")));
        values.put("langs", String.valueOf(userMap.get("langs")));
        values.put("constellation",
                String.valueOf(userMap.get("constellation")));
        values.put("birthday", String.valueOf(userMap.get("birthday")));
        values.put("bgpath", String.valueOf(userMap.get("bgpath")));
        values.put("totalDeposit", String.valueOf(userMap.get("totalDeposit")));
        values.put("sMinDeposit", String.valueOf(userMap.get("sMinDeposit")));
        values.put("vMinDeposit", String.valueOf(userMap.get("vMinDeposit")));
        values.put("totalDuration", String.valueOf(userMap.get("totalDuration")));
        values.put("relationType", String.valueOf(userMap.get("relationType")));
        values.put("stickstatus", String.valueOf(userMap.get("stickstatus")));
        // When "desp" is absent, the update leaves the stored desp untouched instead of writing
        // "null".
        if (userMap.containsKey("desp")) {
            values.put("desp", String.valueOf(userMap.get("desp")));
        }
        SQLiteDatabase db = null;

        try {
            db = dbhelper.getReadableDatabase();
            db.beginTransaction();
            Cursor c = db.rawQuery("select user_id from user_page_cache", null);
            // clear the whole cache once it grows past 500 entries
            if (c != null && c.getCount() > 500) {
                db.execSQL("delete from user_page_cache where 1=1");
            }
            // This is an upsert keyed by the userId argument, but an inserted row takes its
            // user_id from userMap's "userId". Both must match, or later updates will not find the
            // row.
            int isCached = db.update("user_page_cache", values,
                    "user_id=?", new String[]{userId + ""});
            if (isCached <= 0) {
                db.insert("user_page_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
    }

    public static void updateUserPagePostCache(Context context,
                                               ArrayList<RecentPost> recentPosts, String userId, String nickname, String table) {
        SQLiteDatabase db = null;
        try {
            db = DictionaryOpenHelper.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            // Posts are keyed by userId when it is present and by nickname otherwise. Unlike the
            // other writers, an empty recentPosts list still clears the owner's cached posts.
            if (!TextUtils.isEmpty(userId)) {
                db.execSQL("delete from user_page_post_cache where user_id=?",
                        new Object[]{userId});
            } else {
                db.execSQL("delete from user_page_post_cache where nickname=?",
                        new Object[]{nickname});
            }

            for (int i = 0; i < recentPosts.size(); i++) {
                ContentValues values = recentPosts.get(i).getContentValues(userId, nickname, table);
                db.insert("user_page_post_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
    }

    public static void insertClassInfromation(Context context, List<RecordBean> recordBean, int pageType) {
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dbhelper.getWritableDatabase();
            db.beginTransaction();
            // An empty list leaves the cached rows for this pageType untouched.
            if (recordBean.size() > 0) {
                // Only rows of the same pageType are replaced, so each page type keeps its own
                // snapshot.
                db.execSQL("delete from class_information_cache where type=" + pageType);
            }
            for (int i = 0; i < recordBean.size(); i++) {
                RecordBean tempBean = recordBean.get(i);
                ContentValues values = new ContentValues();
                values.put("type", pageType);
                values.put("facepath", tempBean.getFacepath());
                values.put("level", tempBean.getLevel());
                values.put("studentLevel", tempBean.getStudentLevel());
                values.put("bookMonth", tempBean.getBookMonth());
                values.put("lesson", tempBean.getLesson());
                values.put("actualDuration", tempBean.getActualDuration());
                values.put("studentLesson", tempBean.getStudentLesson());
                values.put("bookTime", tempBean.getBookTime());
                // A true flag is stored as "0" and false as "1". Whatever reads these two columns
                // back must use the same mapping.
                values.put("studentBreak", tempBean.isStudentBreak() ? "0" : "1");
                // Same inverted mapping as studentBreak: true becomes "0".
                values.put("teacherBreak", tempBean.isTeacherBreak() ? "0" : "1");
                values.put("studentId", tempBean.getStudentId());
                values.put("teachingStatus", tempBean.getTeachingStatus());
                values.put("realName", tempBean.getRealName());
                values.put("teacherId", tempBean.getTeacherId());
                values.put("cnName", tempBean.getCnName());
                values.put("enName", tempBean.getEnName());
                values.put("courseCatagory", tempBean.getCourseCatagory());
                values.put("studentBreakType", tempBean.getStudentBreakType());
                values.put("teacherBreakType", tempBean.getTeacherBreakType());
                values.put("bookStatus", tempBean.getBookStatus());
                db.insert("class_information_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("[insert class_information_cache] is:"
                    + e.getMessage());
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }

        }
    }

    public static ArrayList<RecordBean> getClassInformation(Context context, int type) {
        ArrayList<RecordBean> beanList = new ArrayList<RecordBean>();
        // type is an int, so the concatenation always yields a numeric literal.
        String sql = "select * from class_information_cache where type =" + type;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = DictionaryOpenHelper.getInstance(context).getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                beanList.add(new RecordBean(c));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The isClosed check keeps close from running twice if the cursor was already closed.
            if (c != null && !c.isClosed()) {
                c.close();
            }
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return beanList;
    }
}
