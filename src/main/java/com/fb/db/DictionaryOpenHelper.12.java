package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lidroid.xutils.util.IOUtils;
import java.util.HashMap;

public class DictionaryOpenHelper extends BaseOpenHelper {
	
	/**
	 * Reads the cached student profile into a map keyed "birthday", "realName", "curCourses",
	 * "occupation" and "purpose". An empty table gives all five as "". If the query throws, the
	 * map comes back empty, because the puts run after the loop.
	 */
	public static HashMap<String,Object> getStuProfileCache(Context context){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		HashMap<String,Object> profile = new HashMap<String,Object>();
		
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			// Reads run inside a transaction too. The finally block ends it only if it is still
			// open, so a failure before beginTransaction does not throw a second time.
			db.beginTransaction();
			String sql = "select name,birthday,occupation,cur_courses,purpose from student_profile_cache";
			cursor = db.rawQuery(sql  , null);
			String real_name = "";
			String birthday = "";
			String olanguage = "";
			String courses = "";
			String purpose = "";
			// Each row overwrites the previous one, so with several rows the last row returned
			// wins.
			while(cursor != null && cursor.moveToNext()){
				real_name = getString(cursor, "name");
				birthday = getString(cursor, "birthday");
				olanguage = getString(cursor, "occupation");
				courses = getString(cursor, "cur_courses");
				purpose = getString(cursor, "purpose");
			}
			profile.put("birthday", birthday);
			profile.put("realName", real_name);
			profile.put("curCourses", courses);
			profile.put("occupation", olanguage);
			profile.put("purpose", purpose);
			
			// Marked successful only after every put. On an exception, endTransaction rolls back
			// instead.
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return profile;
	}	

	/**
	 * Table teacher_profile_cache
	 */
	public static void insertTeachProfileCache(Context context, HashMap<String, Object> profile, boolean freshCache){
		
		// Writes one row to teacher_profile_cache. With freshCache false, the row is appended and
		// readers then take the last row.
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);

		SQLiteDatabase db = null;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// The delete shares the insert's transaction. If the insert step throws, the old rows
			// come back too.
			if (freshCache) {
				db.execSQL("delete from teacher_profile_cache where 1=1");
			}
			
			// These keys are required: a missing key throws NullPointerException on toString(),
			// which is caught and printed, and nothing is written. Only contact, isAllInfoFilled,
			// isCreditInfoFilled, title, videoThumb, accountType and accountNo default to "".
			String realName      = profile.get("realName").toString();
			String birthday      = profile.get("birthday").toString();
			String degree        = profile.get("degree").toString();
			String graduate      = profile.get("graduate").toString();
			String email         = profile.get("email").toString();
			String contact       = (profile.get("contact") == null) ? "" : profile.get("contact").toString();
			String major         = profile.get("major").toString();
			String isAllInfoFilled   = (profile.get("isAllInfoFilled") == null  )? "" : profile.get("isAllInfoFilled").toString();
			
			String curCourses    = profile.get("curCourses").toString();
			String teachLanguage = profile.get("teachLanguage").toString();
			String isIdentified     = profile
					.get("isIdentified").toString();	
			String isCreditInfoFilled = (profile.get("isCreditInfoFilled") == null ) ? "" : profile.get("isCreditInfoFilled").toString();	
			
			String title   = (profile.get("title") == null )? "" : profile.get("title").toString();
			String videoThumb = (profile.get("videoThumb") == null )? "" : profile.get("videoThumb").toString();
			String accountType     = (profile
					.get("accountType") == null) ? "" : profile.get("accountType").toString();	
			String accountNo     = (profile
					.get("accountNo") == null) ? "" : profile.get("accountNo").toString();

			ContentValues values = new ContentValues();
			values.put("name", realName);
			values.put("birthday", birthday);
			values.put("email", email);
			values.put("contact_info", contact);
			values.put("tea_language", teachLanguage);
			values.put("cur_courses", curCourses);
			values.put("degree", degree);
			values.put("graduate", graduate);	
			values.put("major", major);
			values.put("is_identified", isIdentified);
			// The map key isCreditInfoFilled is stored in the column isIdentifyFilled, and
			// getTeachProfileCache maps it back.
			values.put("isIdentifyFilled", isCreditInfoFilled);
			values.put("isAllInfoFilled", isAllInfoFilled);
			
			values.put("title", title);
			values.put("video_thumb", videoThumb);
			values.put("account_type", accountType);
			values.put("account_num", accountNo);
			// When "desp" is absent, the column is left out of the insert rather than set to "".
			if(profile.containsKey("desp"))
			{
				values.put("desp", String.valueOf(profile.get("desp")));
			}
			
			db.insert("teacher_profile_cache", null, values);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception ex){
			}
		}		
	}
	
	/**
	 * Returns the teacher profile from the last row. The two flags come back as Boolean objects,
	 * while every other field is a String.
	 */
	public static HashMap<String,Object> getTeachProfileCache(Context context){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		HashMap<String,Object> profile = new HashMap<String,Object>();		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select * from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			String realName = "";
			String degree = "";
			String graduate = "";
			String major = "";
			String birthday = "";
			String email = "";
			String contact = "";
			String curCourses = "";
			String teachLanguage = "";		
			boolean isIdentified = false;
			boolean isCreditInfoFilled = false;
			String isAllInfoFilled = "";
			// "-1" is returned only when the table has no rows, since any row overwrites it.
			String title = "-1";
			String videoThumb = "";
			String accountType = "";
			String accountNo = "";	
			String desp = "";
			while(cursor != null && cursor.moveToNext()){
				realName = getString(cursor, "name");
				birthday = getString(cursor, "birthday");
				graduate = getString(cursor, "graduate");
    	        degree = getString(cursor, "degree");
    	        major = getString(cursor, "major");
				email = getString(cursor, "email");		
				contact = getString(cursor, "contact_info");
				// An empty value means false. Otherwise Boolean.valueOf gives true only for "true"
				// in any case, so "1" or "yes" give false.
				isIdentified = getString(cursor, "is_identified").equals("") ? false : Boolean.valueOf(getString(cursor, "is_identified"));				
				isCreditInfoFilled = getString(cursor, "isIdentifyFilled").equals("") ? false : Boolean.valueOf(getString(cursor, "isIdentifyFilled"));
				teachLanguage = getString(cursor, "tea_language");
				curCourses = getString(cursor, "cur_courses");
				isAllInfoFilled = getString(cursor, "isAllInfoFilled");
				title = getString(cursor, "title");
				videoThumb = getString(cursor, "video_thumb");
				accountType = getString(cursor, "account_type");
				accountNo = getString(cursor, "account_num");	
				desp = getString(cursor, "desp");
				
			}
			profile.put("birthday", birthday);
			profile.put("realName", realName);
			profile.put("degree", degree);
			profile.put("graduate", graduate);
			profile.put("email", email);
			profile.put("contact", contact);
			profile.put("curCourses", curCourses);
			profile.put("major", major);
			profile.put("teachLanguage", teachLanguage);
			// A Boolean here goes back through toString() when this map is passed to
			// insertTeachProfileCache, and is stored as "true" or "false".
			profile.put("isIdentified", isIdentified);
			profile.put("isCreditInfoFilled", isCreditInfoFilled);
			profile.put("isAllInfoFilled", isAllInfoFilled);
			
			profile.put("title", title);
			profile.put("videoThumb", videoThumb);
			profile.put("accountType", accountType);
			profile.put("accountNo", accountNo);
			
			profile.put("desp", desp);
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return profile;
	}
	
	/**
	 * Returns tea_language from the last row, or "" when there are no rows or on an error.
	 */
	public static String getTeachLangFromCache(Context context){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String teachLanguage = "";
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select tea_language from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			
			while(cursor != null && cursor.moveToNext()){
				teachLanguage = getString(cursor, "tea_language");
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return teachLanguage;
	}
	/**
	 * Same parsing as in getTeachProfileCache. No rows or an error give false.
	 */
	public static boolean isTeacherIdentified(Context context){
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean isIdentified = false;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select is_identified from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			
			while(cursor != null && cursor.moveToNext()){
				String isIden = getString(cursor, "is_identified");
				isIdentified = isIden.equals("") ? false : Boolean.valueOf(isIden);	
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return isIdentified;
	}
	
	/**
	 * True only when the last row's title is exactly "1". No rows, "-1", "" or an error all give
	 * false.
	 */
	public static boolean isTutor(Context context){
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean isTutor = false;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select title from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			String title = "";
			while(cursor != null && cursor.moveToNext()){
				title = getString(cursor, "title");
			}
			
			if ("1".equals(title))
			{
				isTutor = true;
			}
			else
			{
				isTutor = false;
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return isTutor;
	}	
	
	/**
	 * Table ancher_profile_cache
	 */
	public static void insertLiveProfileCache(Context context, HashMap<String, Object> profile, boolean freshCache){
		
		// Writes one row to ancher_profile_cache. Its column names follow the map keys, unlike
		// teacher_profile_cache.
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);

		SQLiteDatabase db = null;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if (freshCache) {
				db.execSQL("delete from ancher_profile_cache where 1=1");
			}
			
			// Only videoPath and videoThumb are optional. Any other missing key throws, which is
			// caught, and the transaction is rolled back together with any freshCache delete.
			String ancherId    = profile.get("ancherId").toString();
			String graduate      = profile.get("graduate").toString();
			String degree        = profile.get("degree").toString();
			String contact       = profile.get("contact").toString();
			String email         = profile.get("email").toString();
			String videoPath   = (profile.get("videoPath") == null) ? "" : profile.get("videoPath").toString();
			String accountType = profile.get("accountType").toString();
			String realName    = profile.get("realName").toString();
			String accountNo   = profile.get("accountNo").toString();
			String videoThumb   = (profile.get("videoThumb") == null) ? "" : profile.get("videoThumb").toString();
			String major    = profile.get("major").toString();
			String isIdentified  = profile.get("isIdentified").toString();
			
			ContentValues values = new ContentValues();
			values.put("ancherId", ancherId);
			values.put("graduate", graduate);
			values.put("degree", degree);
			values.put("contact", contact);
			values.put("email", email);
			values.put("videoPath", videoPath);		
			values.put("accountType", accountType);
			values.put("realName", realName);	
			values.put("accountNo", accountNo);
			values.put("videoThumb", videoThumb);
			values.put("isIdentified", isIdentified);
			values.put("major", major);
			
			db.insert("ancher_profile_cache", null, values);
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception ex){
			}
		}		
	}
	
}
