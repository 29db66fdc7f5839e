package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.bean.CartoonOrVideoInfo;
import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.data.ContactUser;
import com.lidroid.xutils.util.IOUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Database manager.
 */
public class DictionaryOpenHelper extends BaseOpenHelper {
	
	public static ArrayList<ContactUser> getPhoneListCache(Context context){
		Cursor cursor = null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        ArrayList<ContactUser> cacheList = new ArrayList<ContactUser>();
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            // Even the reads run inside a transaction. endTransaction without
            // setTransactionSuccessful rolls back, which changes nothing for a pure read.
            db.beginTransaction();
            
            // Rows with a higher friend_id come first; rows with the same friend_id are ordered by
            // sort_letter.
            cursor = db.rawQuery("select * from phone_list_cache order by friend_id desc,sort_letter", null);
            while ((null != cursor) && (cursor.moveToNext())) {
            	    ContactUser data = new ContactUser();
            	    data.setContactname(getString(cursor, "contact_name"));
            	    data.setPhoneNum(getString(cursor, "phone_num"));
            	    data.setUserId(getInteger(cursor, "friend_id"));
            	    data.setNickname(getString(cursor, "nickname"));
            	    data.setFacePath(getString(cursor, "face_path"));
            	    data.setSortLetters(getString(cursor, "sort_letter"));
            	    data.setIsFreebaoer(getString(cursor, "is_freebaoer"));
            	    cacheList.add(data);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception here still returns the rows collected so far, so callers may get a
            // partial list instead of an error.
            e.printStackTrace();
        } finally {
        	// The cursor is closed before the transaction ends. An empty table yields an empty
        	// list, never null.
        	IOUtils.closeQuietly(cursor);
            if (null != db) {
                try {
                    // If getWritableDatabase threw, no transaction was started, so this check
                    // avoids ending one that was never begun.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                }
            }   
        }
        
        return cacheList;
	}
	
	public static void insertCourseIntroCache(Context context,ArrayList<CourseIntroInfo> list){
		
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            // The delete and the inserts share one transaction, so if any insert throws,
            // endTransaction rolls back the delete too and the previous cache rows stay.
            db.beginTransaction();
            // Every row is removed before the new list is written, so this method replaces the
            // whole cache rather than merging into it.
            String sql = "delete from course_intro_cache where 1=1";
            db.execSQL(sql); 
            if(list != null){
            	for(int i=0; i<list.size(); i++){
            		CourseIntroInfo info = list.get(i);
                	ContentValues values = new ContentValues();
                	// The course name is stored in the courseCategory column; getCourseIntroCache
                	// reads it back from that column.
                	values.put("courseCategory", info.getCourseName());
                	values.put("cnName", info.getCnName());
                	values.put("enName", info.getEnName());
        			values.put("imagePath", info.getBgImage());
        			values.put("courseLearnCount",info.getLearnCount());
        			values.put("courseDetialPath",info.getCourseDetialPath());
        			db.insert("course_intro_cache", null, values);
        		}
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	try {
        		if((null != db) && db.inTransaction()){
					db.endTransaction();
        		}
			} catch (Exception e) {
			}
        }
	}
	
	public static ArrayList<CourseIntroInfo> getCourseIntroCache(Context context){
		Cursor cursor = null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        ArrayList<CourseIntroInfo> cacheList = new ArrayList<CourseIntroInfo>();
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String sql = "select * from course_intro_cache";
            cursor = db.rawQuery(sql, null);
            while ((null != cursor) && (cursor.moveToNext())) {
            	CourseIntroInfo data = new CourseIntroInfo();
        	    data.setCourseName(getString(cursor, "courseCategory"));
        	    data.setCnName(getString(cursor, "cnName"));
        	    data.setEnName(getString(cursor, "enName"));
        	    data.setBgImage(getString(cursor, "imagePath"));
        	    // courseLearnCount is read back as a string, whatever type was put in.
        	    data.setLearnCount(getString(cursor, "courseLearnCount"));
        	    data.setCourseDetialPath(getString(cursor, "courseDetialPath"));
        	    cacheList.add(data);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	IOUtils.closeQuietly(cursor);
        	if(null != db){
            	try {
            		if (db.inTransaction()) {
            			db.endTransaction();
            		}
				} catch (Exception e) {
				}
            }
        }
        return cacheList;
	}
	
	 public static Boolean existsCourseIntro(Context context) {
		 boolean flag = false;
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	    SQLiteDatabase db = null;
	    
	    try {
	        db = dictionaryOpenHelper.getWritableDatabase();
	        db.beginTransaction();
	        Cursor cursor = db.query("course_intro_cache",
	                null, null, null, null, null, null);
	        // True when the table holds at least one row. Any failure returns false.
	        flag = cursor.moveToNext();
	        cursor.close();
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if ((null != db) && db.inTransaction()) {
	                db.endTransaction();
	            }
	        } catch (Exception e) {
	        }
	    }
	    
	    return flag;
	}
	 
	 public static void insertCartoonOrVideoCache(Context context,ArrayList<CartoonOrVideoInfo> list){
		
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            // Same replace-all rule as the course cache: the clear and the inserts commit together
            // or not at all; a null or empty list leaves the table empty.
            db.beginTransaction();
            String sql = "delete from cartoon_video_cache where 1=1";
            db.execSQL(sql); 
            if(list != null){
            	for(int i=0; i<list.size(); i++){
            		CartoonOrVideoInfo info = list.get(i);
                	ContentValues values = new ContentValues();
                	values.put("type", info.getType());
                	values.put("id", info.getId());
                	values.put("localPath", info.getLocalPath());
        			values.put("onlinePath", info.getRealPath());
        			db.insert("cartoon_video_cache", null, values);
        		}
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	try {
        		if((null != db) && db.inTransaction()){
					db.endTransaction();
        		}
			} catch (Exception e) {
			}
        }
	}
	 
	 public static String findCartoonIdFromCache(Context context,String onlinePath){
		 Cursor cursor = null;
	        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	        SQLiteDatabase db = null;
	        String id = null;
	        try {
	            db = dictionaryOpenHelper.getWritableDatabase();
	            db.beginTransaction();
	            // Only rows of type '0' are searched, and only the first match is used. Returns
	            // null when nothing matches or the query fails. A null onlinePath cannot be bound,
	            // so that case also ends in null.
	            cursor = db.rawQuery("select id from cartoon_video_cache where onlinePath = ? and type='0'", new String[]{onlinePath});
	            if (null != cursor){
	                if (cursor.moveToNext()) {
	                	id = getString(cursor, "id");
	                }
	            }
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	IOUtils.closeQuietly(cursor);
	            if (null != db) {
	                try {
	                    if (db.inTransaction()) {
	                        db.endTransaction();
	                    }
	                } catch (Exception e) {
	                }
	            }   
	        }
	        return id;
	 }
	 
	 public static void deleteCartoonListCache(Context context,List<String> ids) {
	        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	        SQLiteDatabase db = null;
	        
	        try {
	            db = dictionaryOpenHelper.getWritableDatabase();
	            db.beginTransaction();
	            if(ids != null){
	            	for(int i=0; i<ids.size(); i++){
	            		// Each entry in ids is matched against onlinePath, not the id column, and
	            		// only rows of type "0" are removed. All deletes commit together; a null
	            		// list commits without deleting anything.
	            		db.delete("cartoon_video_cache",
	         	                "type = ? and onlinePath = ?", new String[] {
	         	                    "0", ids.get(i)
	         	                });
	            	}
	            }
	            
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                if ((null != db) && db.inTransaction()) {
	                    db.endTransaction();
	                }
	            } catch (Exception e) {
	            }
	        }
	    }
	 
	 public static Boolean existsCartoonPath(Context context,CartoonOrVideoInfo info) {
		 boolean flag = false;
		 // info is read before the try block, so a null info throws to the caller instead of
		 // returning false.
		 String type = info.getType();
		 String path = info.getRealPath();
		 DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	    SQLiteDatabase db = null;
	    
	    try {
	        db = dictionaryOpenHelper.getWritableDatabase();
	        db.beginTransaction();
	        // Unlike the lookups by path, the type comes from info here, so rows of any type can
	        // match.
	        Cursor cursor = db.query("cartoon_video_cache",
	                null, "type = ? and onlinePath = ?", new String[] {
	        			type, path
	                }, null, null, null);
	        // True when at least one row has this type and online path.
	        flag = cursor.moveToNext();
	        cursor.close();
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if ((null != db) && db.inTransaction()) {
	                db.endTransaction();
	            }
	        } catch (Exception e) {
	        }
	    }
	    
	    return flag;
	}
	 
	 public static void updateCartoonInfo(CartoonOrVideoInfo info,Context context){
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		 ContentValues values = new ContentValues();
	 	values.put("type", info.getType());
	 	values.put("id", info.getId());
	 	values.put("localPath", info.getLocalPath());
		values.put("onlinePath", info.getRealPath());
	    SQLiteDatabase db = null;
	    
	    try {
	        db = dictionaryOpenHelper.getWritableDatabase();
	        db.beginTransaction();
			// This always inserts a new row and never updates an existing one with the same
			// onlinePath. Any exception is swallowed without logging.
			db.insert("cartoon_video_cache", null, values);
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	    } finally {
	        try {
	            if ((null != db) && db.inTransaction()) {
	                db.endTransaction();
	            }
	        } catch (Exception e) {
	        }
	    }
	}
	 /**
	  * 查询短片的本地下载路径
	  * @param context
	  * @param onlinePath 短片路径
	  * @return 
	  */
	 public static String getCartoonLocalPath(Context context,String onlinePath){
		 Cursor cursor = null;
	        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	        SQLiteDatabase db = null;
	        String localPath = null;
	        try {
	            db = dictionaryOpenHelper.getWritableDatabase();
	            db.beginTransaction();
	            // Same lookup as findCartoonIdFromCache but returns localPath; here the type is
	            // passed as a bind argument instead of a literal.
	            cursor = db.rawQuery("select localPath from cartoon_video_cache where onlinePath = ? and type= ?", new String[]{onlinePath, "0"});
	            if (null != cursor){
	                if (cursor.moveToNext()) {
	                	localPath = getString(cursor, "localPath");
	                }
	            }
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	IOUtils.closeQuietly(cursor);
	            if (null != db) {
	                try {
	                    if (db.inTransaction()) {
	                        db.endTransaction();
	                    }
	                } catch (Exception e) {
	                }
	            }   
	        }
	        return localPath;
	 }
}
