package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.lidroid.xutils.util.IOUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DictionaryOpenHelper extends BaseOpenHelper {


	/**
	 * This is a flat table. Each row repeats the language fields alongside one course category's
	 * fields.
	 */
	private String courseCategory = "create table if not exists course_category (lang text,cnName text,enName text,desp text,"
			+ "courseCategory text, courseCnName text,courseEnName text,category text,courseDesp text,imageUrl text,"
			+ "isFreeTalk text,freeTalkPrice text)";

	/**
	 * 缓存主播个人信息数据
	 */
	public static void updateLiveProfileCache(Context context,String ancherId,boolean isIdentified){
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("ancherId",ancherId);
			// Booleans are stored as the text "1" or "0". isLiverIdentified treats only "1" as
			// true.
			cv.put("isIdentified",isIdentified ? "1" : "0");
			// This check begins its own transaction, which nests inside the one opened above on
			// the same helper instance.
			if(existsLiveProfielData(context)){
				// The update has no where clause, so it overwrites every row. Together with
				// inserting only when the table is empty, this keeps ancher_profile_cache to at
				// most one row.
				db.update("ancher_profile_cache", cv, null, null);
			}else{
				db.insert("ancher_profile_cache", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				try {
					db.endTransaction();
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Returns true if the table has at least one row. On an exception it returns false, which
	 * makes updateLiveProfileCache insert instead of update.
	 */
	public static Boolean existsLiveProfielData(Context context){
		boolean flag = false;
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("ancher_profile_cache", null, null, null, null, null, null);
			if(cursor.moveToNext()){
				flag = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return flag;
	}
	/**
	 * 获取缓存的主播个人信息
	 * @return
	 */
	public static HashMap<String, Object> getLiveProfileCache(Context context){
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from ancher_profile_cache", null);
			String ancherId = "";
			String graduate = "";
			String degree = "";
			String contact = "";
			String major = "";
			String email = "";
			String videoPath = "";
			String accountType = "";
			String realName = "";
			String accountNo = "";
			String isIdentified = "";
			String videoThumb = "";
			// If there are several rows, the last row read wins. An empty table leaves every value
			// as "".
			while (cursor != null && cursor.moveToNext()) {
				 ancherId = getString(cursor, "ancherId");
				 graduate = getString(cursor, "graduate");
				 degree = getString(cursor, "degree");
				 contact = getString(cursor, "contact");
				 major = getString(cursor,"major");
				 email = getString(cursor, "email");
				 videoPath = getString(cursor, "videoPath");
				 accountType = getString(cursor, "accountType");
				 realName = getString(cursor, "realName");
				 accountNo = getString(cursor, "accountNo");
				 videoThumb = getString(cursor,"videoThumb");
				 isIdentified = getString(cursor,"isIdentified");
			}
			// Every key is put even when no row was found. An exception thrown before these puts
			// returns an empty map instead.
			map.put("ancherId", ancherId);
			map.put("graduate", graduate);
			map.put("degree", degree);
			map.put("contact", contact);
			map.put("email", email);
			map.put("videoPath", videoPath);
			map.put("accountType", accountType);
			map.put("realName", realName);
			map.put("accountNo", accountNo);
			map.put("videoThumb",videoThumb);
			map.put("major",major);
			map.put("isIdentified",isIdentified);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return map;
	}
	public static boolean isLiverIdentified(Context context){
		boolean flag = false;
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select isIdentified from ancher_profile_cache", null);
			String isIdentified = "";
			while (cursor != null && cursor.moveToNext()) {
				isIdentified = getString(cursor, "isIdentified");
			}
			db.setTransactionSuccessful();
			// An empty table gives false, the same as any stored value other than "1".
			if(isIdentified.equals("")){
				return flag;
			}else if(isIdentified.equals("1")){
				// The finally block still runs after these returns, so the cursor is closed and
				// the transaction ended.
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return flag;
	}

	/**
	 * 是否存在课程类别缓存数据
	 * @return
	 */
	public static Boolean existsCourseCategory(Context context){
		boolean flag = false;
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("course_category", null, null, null, null, null, null);
			if(cursor.moveToNext()){
				flag = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return flag;
	}
	/**
	 * 插入课程类别缓存数据
	 */
	public static void insertCourseCategoryCache(Context context, ArrayList<CourseLanguageModel> categoryList,boolean clear){
		// Writes one row per course category and copies the parent language's fields onto each
		// row. A null or empty list, or a language with no categories, adds no rows.
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			if(clear == true){
				// The delete runs inside the same transaction as the inserts. An exception before
				// setTransactionSuccessful rolls it back, so the previous cache survives.
				db.execSQL("delete from course_category where 1=1");
			}
			if(categoryList != null && categoryList.size() > 0){
				for(int i =0; i < categoryList.size();i++){
					String lang = categoryList.get(i).getLang();
					String cnName = categoryList.get(i).getCnName();
					String enName = categoryList.get(i).getEnName();
					String desp = categoryList.get(i).getDesp();
					String imageUrl = categoryList.get(i).getImageUrl();
					ArrayList<CourseCategoryModel> courseCategories = categoryList.get(i).getCourseCategories();
					if(courseCategories != null && courseCategories.size() > 0){
						for(int j = 0; j < courseCategories.size(); j++){
							String courseCategory = courseCategories.get(j).getCourseCategory();
							String courseCnName = courseCategories.get(j).getCnName();
							String courseEnName = courseCategories.get(j).getEnName();
							String category = courseCategories.get(j).getCategory();
							String courseDesp = courseCategories.get(j).getDesp(); 
							boolean isFreeTalk = courseCategories.get(j).isFreetalk();
							String freetalkPrice = courseCategories.get(j).getFreetalkPrice();
							ContentValues cv_k = new ContentValues();
							cv_k.put("lang", lang);
							cv_k.put("cnName", cnName);
							cv_k.put("enName", enName);
							cv_k.put("desp", desp);
							cv_k.put("imageUrl", imageUrl);
							cv_k.put("courseCategory", courseCategory);
							cv_k.put("courseCnName", courseCnName);
							cv_k.put("courseEnName", courseEnName);
							cv_k.put("category", category);
							cv_k.put("courseDesp", courseDesp);
							cv_k.put("freetalkPrice", freetalkPrice);
							// Stored as text "1" or "0", the same encoding as isIdentified.
							if(isFreeTalk == true){
								cv_k.put("isFreeTalk", "1");
							}else{
								cv_k.put("isFreeTalk", "0");
							}
							db.insert("course_category", null, cv_k);
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			} catch (Exception e) {
			}
		}
	}

}
