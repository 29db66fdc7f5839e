package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.bean.Notice;
import com.fb.bean.RemarkInfo;
import com.fb.utils.FuncUtil;
import com.lidroid.xutils.util.IOUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static cache helpers built on the shared instance from getInstance. Each call opens the writable
 * database and wraps its work in a transaction. Exceptions are swallowed, and the caller gets the
 * default value instead (an empty or partial list, null, or 0).
 */
public class DictionaryOpenHelper extends BaseOpenHelper {

	/**
	 * Returns the user's apply-group notices, newest first. Reading them marks every pending
	 * apply_group_cache row as read, for all self_id values. It also clears the chat-history
	 * unread count, in the same try block. If a later step throws, the rows already collected are
	 * still returned.
	 */
	public static ArrayList<HashMap<String,Object>> getApplygroupNoticeCache(Context context, String loginUserId) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from apply_group_cache where self_id = ? ORDER BY createtime DESC",
					new String[] { String.valueOf(loginUserId) });
			// The null check on the cursor means a missing cursor yields an empty list instead of
			// a crash.
			while (cursor != null && cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId", getString(cursor, "userId"));
				map.put("createtime", getString(cursor, "createtime"));
				map.put("nickname", getString(cursor, "nickname"));
				map.put("groupName", getString(cursor, "groupName"));
				
				list.add(map);
			}
			setReadApplygroupNotice(context);
			DBCommon.TableChatHistory.clearNoticeUnreadCount(db, 14);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				// endTransaction runs only if a transaction was begun. db stays null when
				// getWritableDatabase throws.
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return list;
	}
	
	/**
	 * 获取未读取的申请入群通知数量
	 * @param context
	 * @return
	 */
	public static int getUnreadApplygroupNotice(Context context, String self_id) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		int unreadCount = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select count(status) from apply_group_cache where  self_id=? and status=0";
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(self_id) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		if (cursor != null && cursor.moveToFirst()) {
			unreadCount = cursor.getInt(0);
			cursor.close();
		}
		return unreadCount;
	}
	
	public static void setReadSystemNotice(Context context){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("update system_notice_cache set status=1 where status=0");
			db.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}
	
	public static void setReadApplygroupNotice(Context context){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
			db.beginTransaction();
			// This has no self_id filter, so pending rows of every user become read.
			db.execSQL("update apply_group_cache set status=1 where status=0");
			db.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}
	
	
	
	/**
	 * 删除系统通知
	 * 
	 * @param context
	 */
	public static void deleteSystemNoticeCache(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from system_notice_cache where 1=1");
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
	
	/**
	 * 删除申请加群通知
	 * 
	 * @param context
	 */
	public static void deleteApplyGroupCache(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from apply_group_cache where 1=1");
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
	
	/**
	 * 获取最新的一条系统消息
	 * @param context
	 * @return
	 */
	public static Notice getLatestSys(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Notice notice = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			// "limit 0,1" means offset 0 and at most one row, so the loop body runs at most once.
			// The result is null when the table is empty.
			cursor = db.rawQuery("select * from system_notice_cache  order by time_update desc limit 0,1", null);
			while (cursor != null && cursor.moveToNext()) {
				notice = new Notice();
				notice.setMsgTime(FuncUtil.getCursorLong(cursor, "time_update"));
				String content = getString(cursor, "message");
				notice.setNewContent(content);
			}
			int unreadCount = getUnreadSystemNotice(context);
			// The unread count is attached only when a latest notice exists.
			if (notice != null) {
				notice.setUnreadCount(unreadCount);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return notice;
	}
	
	/**
	 * When isDeleteAll is true, the table is emptied first, so the list replaces the whole cache.
	 * An empty list then leaves it empty. Otherwise, each entry is upserted by user_id. Everything
	 * runs in one transaction, so a failure part-way also rolls back the delete.
	 */
	public static void insertRemarkListCache(Context context,ArrayList<RemarkInfo> list,boolean isDeleteAll){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			if(isDeleteAll)
			{
				db.execSQL("delete from remark_list_cache where 1=1");
			}
			for(int i=0;i<list.size();i++)
			{
				RemarkInfo info = list.get(i);
				ContentValues values = new ContentValues();
				values.put("user_id", info.getUserId());
				values.put("remark", info.getRemark());

				int aNumberChanged = db.update("remark_list_cache", values, "user_id=?",
						new String[] { String.valueOf(info.getUserId()) });
				// No row matched this user_id, so insert a new one. Repeated ids within one list
				// end with the last remark.
				if (aNumberChanged <= 0) {
					db.insert("remark_list_cache", null, values);
				}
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
	
	/**
	 * Returns the remark of the first matching row, or null if there is none or the query fails.
	 */
	public static String findRemarkFromCache(Context context,String userId){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String remark = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select remark from remark_list_cache where user_id=?",
					new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToNext()) {
				remark = getString(cursor, "remark");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}	
		return remark;
	}
	
	public static ArrayList<RemarkInfo> getRemarkCache(Context context){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		ArrayList<RemarkInfo> list = new ArrayList<RemarkInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from remark_list_cache", null);
			while (cursor != null && cursor.moveToNext()) {
				RemarkInfo info = new RemarkInfo();
				info.setUserId(getString(cursor, "user_id"));
				info.setRemark(getString(cursor, "remark"));
				list.add(info);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}	
		return list;
	}
	
	
	/**
	 * Each call inserts exactly one row. Without isDeleteAll, earlier rows are kept and rows
	 * accumulate. birthday is always stored as an empty string.
	 */
	public static void insertStuProfileCache(Context context,String c_name,String c_occupation,String c_cur_courses,String c_purpose,boolean isDeleteAll){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			if(isDeleteAll)
			{
				db.execSQL("delete from student_profile_cache where 1=1");
			}
			ContentValues values = new ContentValues();
			values.put("name", c_name);
			values.put("birthday", "");
			values.put("occupation", c_occupation);
			values.put("cur_courses", c_cur_courses);
			values.put("purpose", c_purpose);

			db.insert("student_profile_cache", null, values);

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
	
	
}
