package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.fb.utils.Utility;
import com.lidroid.xutils.util.IOUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 辞典数据库管理
 */
public class DictionaryOpenHelper extends BaseOpenHelper {
	
	/**
	 * Replaces every cached class record of one type. The delete and the inserts share one
	 * transaction, so if any insert throws, the transaction is never marked successful and the old
	 * rows of that type stay. The delete and inserts run only when Utility.isEmpty(records)
	 * returns true.
	 */
	public static void insertClassRecordCache(int type ,ArrayList<HashMap<String, String>> records,Context context) {
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if(Utility.isEmpty(records)){
				// type is an int, so concatenating it can only produce a numeric literal in the
				// SQL.
				db.execSQL("delete from class_record_cache where type="+type);
				for (int i = 0; i < records.size(); i++) {ContentValues cv = new ContentValues();
					HashMap<String, String> record = records.get(i); 
					// type is stored as its string form, the same value the query in
					// getClassRecordCache compares against.
					cv.put("type", ""+type);
					cv.put("id", record.get("id"));
					cv.put("facePath", record.get("facePath"));
					cv.put("courseCategory", record.get("courseCategory"));
					cv.put("createTime", record.get("createTime"));
					cv.put("studentId", record.get("studentId"));
					cv.put("realName", record.get("realName"));
					cv.put("score", record.get("score"));
					cv.put("isFreetalk", record.get("isFreetalk"));
					cv.put("studentAssessed", record.get("studentAssessed"));
					cv.put("teacherAssessed", record.get("teacherAssessed"));
					cv.put("level", record.get("level"));
					cv.put("lesson", record.get("lesson"));
					cv.put("comment", record.get("comment"));
					cv.put("voc", record.get("voc"));
					cv.put("grammer", record.get("grammer"));
					cv.put("pron", record.get("pron"));
					cv.put("perf", record.get("perf"));
					db.insert("class_record_cache", null, cv);
				}
			}
			// This is reached only if nothing above threw. Without it, endTransaction rolls back
			// the delete and all inserts.
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				// The inTransaction check avoids calling endTransaction when getWritableDatabase
				// or beginTransaction failed. Errors from ending the transaction are swallowed.
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * 上完课之后的课堂评价缓存
	 */
	public static ArrayList<HashMap<String, String>>  getClassRecordCache(Context context,int type){
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		ArrayList<HashMap<String, String>> recordLists=new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = null ;
		Cursor cursor = null;
		try {
			db=dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// On any exception the method still returns a list, holding the rows read before the
			// failure.
			cursor=db.rawQuery("select * from class_record_cache where type=" + type , null);
			while(cursor != null && cursor.moveToNext()){
				HashMap<String, String> recordMap=new HashMap<String, String>();
				recordMap.put("id", getString(cursor, "id"));
				recordMap.put("facePath", getString(cursor, "facePath"));
				recordMap.put("courseCategory", getString(cursor, "courseCategory"));
				recordMap.put("createTime", getString(cursor, "createTime"));
				recordMap.put("studentId", getString(cursor, "studentId"));
				recordMap.put("realName", getString(cursor, "realName"));
				recordMap.put("score", getString(cursor, "score"));
				recordMap.put("isFreetalk", getString(cursor, "isFreetalk"));
				recordMap.put("studentAssessed", getString(cursor, "studentAssessed"));
				recordMap.put("teacherAssessed", getString(cursor, "teacherAssessed"));
				recordMap.put("level", getString(cursor, "level"));
				recordMap.put("lesson", getString(cursor, "lesson"));
				recordMap.put("comment", getString(cursor, "comment"));
				recordMap.put("voc", getString(cursor, "voc"));
				recordMap.put("grammer", getString(cursor, "grammer"));
				recordMap.put("pron", getString(cursor, "pron"));
				recordMap.put("perf", getString(cursor, "perf"));
				recordLists.add(recordMap);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			 try {
				 if(db != null && db.inTransaction())
					 db.endTransaction();
			 } catch (Exception e) {
			 }
		 }
		return recordLists;
		
	}
	
	
	/**
	 * courseCategory, level and lesson must be non-null in every record. A null one throws on
	 * toString, which skips setTransactionSuccessful and rolls back the whole batch.
	 */
	public static void insertStudentLevelCache(String type ,ArrayList<HashMap<String, Object>> records,Context context) {
		com.fb.db.DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if(Utility.isEmpty(records)){
				db.execSQL("delete from student_level_cache where type=?", new Object[] { type });
				ContentValues cv;
				HashMap<String, Object> record = null;
				for (int i = 0; i < records.size(); i++) {
					 cv= new ContentValues();
					 record= records.get(i); 
					cv.put("courseCategory", record.get("courseCategory").toString());
					cv.put("type", type);
					cv.put("level", record.get("level").toString());
					cv.put("lesson", record.get("lesson").toString());
					// Optional fields are left out of the row when null, so those columns get the
					// table default. Reading them back yields whatever getString returns for that.
					if(record.get("maxLevel")!=null)
						cv.put("maxLevel", record.get("maxLevel").toString());
					if(record.get("lessonPerLevel")!=null)
							cv.put("lessonPerLevel", record.get("lessonPerLevel").toString());
					if(record.get("availLevel")!=null)
							cv.put("availLevel", record.get("availLevel").toString());
					if(record.get("availLesson")!=null)
							cv.put("availLesson", record.get("availLesson").toString());
					if(record.get("lessonToAdd")!=null)
							cv.put("lessonToAdd", record.get("lessonToAdd").toString());
					db.insert("student_level_cache", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
		
	}
	
	public static ArrayList<HashMap<String, Object>> getStudentLevelCache(String type,Context context) {
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		ArrayList<HashMap<String, Object>>levelMaps=new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// The columns are listed explicitly. type is not read back into the maps.
			cursor = db.rawQuery("select courseCategory,level,lesson,maxLevel,lessonPerLevel,availLevel,availLesson,lessonToAdd from student_level_cache where type=?", new String[] { type });
		    while (cursor != null && cursor.moveToNext()) {
		    	HashMap<String, Object>levelMap = new HashMap<String, Object>();
		    	levelMap.put("courseCategory", getString(cursor,"courseCategory"));
		    	levelMap.put("level", getString(cursor,"level"));
		    	levelMap.put("lesson", getString(cursor,"lesson"));
		    	levelMap.put("maxLevel", getString(cursor,"maxLevel"));
		    	levelMap.put("lessonPerLevel", getString(cursor,"lessonPerLevel"));
		    	levelMap.put("availLevel", getString(cursor,"availLevel"));
		    	levelMap.put("availLesson", getString(cursor,"availLesson"));
		    	levelMap.put("lessonToAdd", getString(cursor,"lessonToAdd"));
		    	levelMaps.add(levelMap);
		     }
		    db.setTransactionSuccessful();
		 } catch (Exception e) {
		     e.printStackTrace();
		 } finally {
			 IOUtils.closeQuietly(cursor);
			 try {
				 if(db != null && db.inTransaction())
					 db.endTransaction();
			 } catch (Exception e) {
			 }
		 }
		return levelMaps;
		
	}
	
	/**
	 * Delete then insert, in one transaction, leaves exactly one row per snapType written by this
	 * method. If the insert fails, the previous version is kept.
	 */
	public static void insertSnapVersionCache(String snapType ,String snapVersion,Context context){
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from snap_version_cache where snapType=?", new Object[] { snapType });
			ContentValues  cv= new ContentValues();
			cv.put("snapType", snapType);
			cv.put("version", snapVersion);
			db.insert("snap_version_cache", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
	}
	
	
	public static String getSnapVersionCache(String snapType, Context context){
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String snapVersion="";
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// If several rows match, the loop keeps the version of the last one read.
			cursor = db.rawQuery("select * from snap_version_cache where snapType=?", new String[] { snapType });
			while (cursor != null && cursor.moveToNext()) {
				snapVersion=getString(cursor, "version");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e) {
			}
		}
		// With no row, a failed query or an empty stored value, the result is "0", never null or
		// empty.
		if(TextUtils.isEmpty(snapVersion)){
			snapVersion="0";
		}
		return snapVersion;
	}
	
	
	/**
	 * 粉丝和关注列表缓存
	 */
	public static void insertFansOrFollowCache(String type ,ArrayList<HashMap<String, Object>> records,Context context) {
		com.fb.db.DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if(Utility.isEmpty(records)){
				db.execSQL("delete from fans_follow_cache where type=?", new Object[] { type });
				ContentValues cv;
				HashMap<String, Object> record = null;
				for (int i = 0; i < records.size(); i++) {
					 cv= new ContentValues();
					 record= records.get(i); 
					 cv.put("type", type);
					 cv.put("userId", record.get("userId").toString());
					 cv.put("nickname", record.get("nickname").toString());
					 cv.put("facePath", record.get("facePath").toString());
					 cv.put("userGender", record.get("userGender").toString());
					 cv.put("age", record.get("age").toString());
					 cv.put("biography", record.get("biography").toString());
					db.insert("fans_follow_cache", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
		
	}
	/**
	 * 粉丝和关注列表缓存获取
	 */
	public static ArrayList<HashMap<String, Object>> getFansOrFollowCache(String type,Context context) {
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		ArrayList<HashMap<String, Object>>levelMaps=new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from fans_follow_cache where type=?", new String[] { type });
		    while (cursor != null && cursor.moveToNext()) {
		    	HashMap<String, Object>levelMap = new HashMap<String, Object>();
		    	levelMap.put("userId", getString(cursor,"userId"));
		    	levelMap.put("nickname", getString(cursor,"nickname"));
		    	levelMap.put("facePath", getString(cursor,"facePath"));
		    	// userGender is the only value converted back to a number, so callers get an
		    	// Integer here. A stored value that is not a valid integer throws
		    	// NumberFormatException. That exception is caught below, and the method returns
		    	// only the rows read before it.
		    	levelMap.put("userGender", Integer.parseInt(getString(cursor,"userGender")));
		    	levelMap.put("age", getString(cursor,"age"));
		    	levelMap.put("biography", getString(cursor,"biography"));
		    	levelMaps.add(levelMap);
		     }
		    db.setTransactionSuccessful();
		 } catch (Exception e) {
		     e.printStackTrace();
		 } finally {
			 IOUtils.closeQuietly(cursor);
			 if (cursor != null) {
				 cursor.close();
			 }
			 try {
				 if(db != null && db.inTransaction())
					 db.endTransaction();
			 } catch (Exception e) {
			 }
		 }
		return levelMaps;
		
	}
	/**
	 * 取消关注的时候删除本地缓存
	 */
	public static void deleteFansOrFollowCache(String type,String userId,Context context){
		com.fb.db.DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		String where = "type = ? and userId = ?";
        String[] whereValue = { type ,userId};
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// The delete runs inside its own transaction. If it fails, the exception is printed
			// and the transaction is ended without being marked successful.
			db.delete("fans_follow_cache", where, whereValue);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
	}
}
