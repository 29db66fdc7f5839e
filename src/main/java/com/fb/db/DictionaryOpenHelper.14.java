package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.activity.main.FBMainActivity;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.data.ContactUser;

import java.util.ArrayList;
import java.util.HashMap;

public class DictionaryOpenHelper extends BaseOpenHelper {
	
	/**
	 * Rebuilds the static English and Chinese course-language lists on FBMainActivity from the
	 * course_category table.
	 */
	public static void getCourseCategoryCache(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		HashMap<String,CourseLanguageModel[]> map = new HashMap<String,CourseLanguageModel[]>();
		if(FBMainActivity.mDataListEn!=null){
			FBMainActivity.mDataListEn.clear();
		}
		if(FBMainActivity.mDataListZh!=null){
			FBMainActivity.mDataListZh.clear();
		}
		ArrayList<CourseLanguageModel> mDataListEn = new ArrayList<CourseLanguageModel>();
		ArrayList<CourseLanguageModel> mDataListZh = new ArrayList<CourseLanguageModel>();
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor c = db.query("course_category", null, null, null, null, null, null);
			while(c.moveToNext()) {
				String lang = getString(c, "lang");
				String cn_name = getString(c, "cnName");
				String en_name = getString(c, "enName");
				String img_url = getString(c, "imageUrl");
				String des = getString(c, "desp");
				String course_en_name = getString(c, "courseEnName");
				String course_cn_name = getString(c, "courseCnName");
				String course_des = getString(c, "courseDesp");
				String category = getString(c, "category");
				String course_category = getString(c, "courseCategory");
				String freeTalkPrice = getString(c, "freeTalkPrice");
				String isFreeTalk = getString(c, "isFreeTalk");
				boolean freetalk = false;
				// Only the exact string "1" marks a category as free talk. Any other value counts
				// as false.
				if(isFreeTalk.equals("1")){
					freetalk = true;
				}
				CourseLanguageModel model0;
				CourseLanguageModel model1;
				// Rows are grouped by lang, and each lang gets one English model (index 0) and one
				// Chinese model (index 1). Language-level fields such as names, image and
				// description come only from the first row of that lang; later rows only add a
				// category.
				if(map.containsKey(lang)){
					model0 = map.get(lang)[0];
					model1 = map.get(lang)[1];
					// Removing and re-adding moves the pair to the end of both lists, so order
					// follows the last row seen per lang. For example, rows with lang A, B, A give
					// lists ordered [B, A].
					mDataListEn.remove(model0);
					mDataListZh.remove(model1);
					
					ArrayList<CourseCategoryModel> tag_list0 = model0.getCourseCategories();
					ArrayList<CourseCategoryModel> tag_list1 = model1.getCourseCategories();
					
					CourseCategoryModel tag0  = new CourseCategoryModel();
					tag0.setCategory(category);
					tag0.setCnName(course_cn_name);
					tag0.setEnName(course_en_name);
					tag0.setCourseCategory(course_category);
					tag0.setDesp(course_des);
					// English-side entries are named with the English course name. The
					// Chinese-side entries below are named with the Chinese course name.
					tag0.setName(course_en_name);
					tag0.setFreetalk(freetalk);
					tag0.setFreetalkPrice(freeTalkPrice);
					tag_list0.add(tag0);
					
					CourseCategoryModel tag1  = new CourseCategoryModel();
					tag1.setCategory(category);
					tag1.setCnName(course_cn_name);
					tag1.setEnName(course_en_name);
					tag1.setCourseCategory(course_category);
					tag1.setDesp(course_des);
					tag1.setName(course_cn_name);
					tag1.setFreetalk(freetalk);
					tag1.setFreetalkPrice(freeTalkPrice);
					
					tag_list1.add(tag1);
					
					model1.setCourseCategories(tag_list1);
					model0.setCourseCategories(tag_list0);
					mDataListZh.add(model1);
					mDataListEn.add(model0);
					
					continue;
				} else {
					model0 = new CourseLanguageModel();
					model1 = new CourseLanguageModel();
				}
				ArrayList<CourseCategoryModel> tag_list0 = new ArrayList<CourseCategoryModel>();
				ArrayList<CourseCategoryModel> tag_list1 = new ArrayList<CourseCategoryModel>();
				
				CourseCategoryModel tag0  = new CourseCategoryModel();
				tag0.setCategory(category);
				tag0.setCnName(course_cn_name);
				tag0.setEnName(course_en_name);
				tag0.setCourseCategory(course_category);
				tag0.setDesp(course_des);
				tag0.setName(course_en_name);
				tag0.setFreetalk(freetalk);
				tag0.setFreetalkPrice(freeTalkPrice);
				tag_list0.add(tag0);
				
				CourseCategoryModel tag1  = new CourseCategoryModel();
				tag1.setCategory(category);
				tag1.setCnName(course_cn_name);
				tag1.setEnName(course_en_name);
				tag1.setCourseCategory(course_category);
				tag1.setDesp(course_des);
				tag1.setName(course_cn_name);
				tag1.setFreetalk(freetalk);
				tag1.setFreetalkPrice(freeTalkPrice);
				tag_list1.add(tag1);
				
				model0.setCnName(cn_name);
				model0.setEnName(en_name);
				model0.setCourseCategories(tag_list0);
				model0.setLang(lang);
				model0.setDesp(des);
				model0.setImageUrl(img_url);
				model0.setName(en_name);
				mDataListEn.add(model0);
				model1.setCnName(cn_name);
				model1.setEnName(en_name);
				model1.setCourseCategories(tag_list1);
				model1.setLang(lang);
				model1.setDesp(des);
				model1.setImageUrl(img_url);
				model1.setName(cn_name);
				mDataListZh.add(model1);
				map.put(lang, new CourseLanguageModel[]{model0,model1});
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Without setTransactionSuccessful, endTransaction rolls the transaction back. The
				// inTransaction check skips endTransaction when the database could not be opened
				// or the transaction never began.
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
		map.clear();
		// The old static lists were cleared at the start, so anyone holding them sees them empty.
		// The new lists are published even after a caught exception, holding whatever rows were
		// read before the failure.
		FBMainActivity.mDataListEn = mDataListEn;
		FBMainActivity.mDataListZh = mDataListZh;
	}
	
	public static String getCourseCategoryByCname(Context context,String course_name) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		String course_category = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor c = db.query("course_category", null, null, null, null, null, null);
			while(c.moveToNext()) {
				getString(c, "cnName");
				String course_cn_name = getString(c, "courseCnName");
				String category = getString(c, "courseCategory");
				// There is no break, so when several rows share the Chinese course name, the last
				// one wins. Returns null when nothing matches, or when course_name is null,
				// because the resulting exception is caught.
				if(course_name.equals(course_cn_name)){
					course_category = category;
				}
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {
			}
		}
		return course_category;
	}

	/**
	 * Builds the same lists as the other getCourseCategoryCache overload without touching
	 * FBMainActivity. It returns only the Chinese or English list, never null; the list is empty
	 * if the query fails.
	 */
	public static ArrayList<CourseLanguageModel> getCourseCategoryCache(Context context,boolean isZh) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		HashMap<String,CourseLanguageModel[]> map = new HashMap<String,CourseLanguageModel[]>();
		ArrayList<CourseLanguageModel> mDataListEn = new ArrayList<CourseLanguageModel>();
		ArrayList<CourseLanguageModel> mDataListZh = new ArrayList<CourseLanguageModel>();
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor c = db.query("course_category", null, null, null, null, null, null);
			String lang;
			while(c.moveToNext()) {
				lang = getString(c, "lang");
				String cn_name = getString(c, "cnName");
				String en_name = getString(c, "enName");
				String img_url = getString(c, "imageUrl");
				String des = getString(c, "desp");
				String course_en_name = getString(c, "courseEnName");
				String course_cn_name = getString(c, "courseCnName");
				String course_des = getString(c, "courseDesp");
				String category = getString(c, "category");
				String course_category = getString(c, "courseCategory");
				String freeTalkPrice = getString(c, "freeTalkPrice");
				String isFreeTalk = getString(c, "isFreeTalk");
				boolean freetalk = false;
				if(isFreeTalk.equals("1")){
					freetalk = true;
				}
				CourseLanguageModel model0;
				CourseLanguageModel model1;
				if(map.containsKey(lang)){
					model0 = map.get(lang)[0];
					model1 = map.get(lang)[1];
					mDataListEn.remove(model0);
					mDataListZh.remove(model1);
					
					ArrayList<CourseCategoryModel> tag_list0 = model0.getCourseCategories();
					ArrayList<CourseCategoryModel> tag_list1 = model1.getCourseCategories();
					
					CourseCategoryModel tag0  = new CourseCategoryModel();
					tag0.setCategory(category);
					tag0.setCnName(course_cn_name);
					tag0.setEnName(course_en_name);
					tag0.setCourseCategory(course_category);
					tag0.setDesp(course_des);
					tag0.setName(course_en_name);
					tag0.setFreetalk(freetalk);
					tag0.setFreetalkPrice(freeTalkPrice);
					tag_list0.add(tag0);
					
					CourseCategoryModel tag1  = new CourseCategoryModel();
					tag1.setCategory(category);
					tag1.setCnName(course_cn_name);
					tag1.setEnName(course_en_name);
					tag1.setCourseCategory(course_category);
					tag1.setDesp(course_des);
					tag1.setName(course_cn_name);
					tag1.setFreetalk(freetalk);
					tag1.setFreetalkPrice(freeTalkPrice);
					
					tag_list1.add(tag1);
					
					model1.setCourseCategories(tag_list1);
					model0.setCourseCategories(tag_list0);
					mDataListZh.add(model1);
					mDataListEn.add(model0);
					
					continue;
				} else {
					model0 = new CourseLanguageModel();
					model1 = new CourseLanguageModel();
				}
				ArrayList<CourseCategoryModel> tag_list0 = new ArrayList<CourseCategoryModel>();
				ArrayList<CourseCategoryModel> tag_list1 = new ArrayList<CourseCategoryModel>();
				
				CourseCategoryModel tag0  = new CourseCategoryModel();
				tag0.setCategory(category);
				tag0.setCnName(course_cn_name);
				tag0.setEnName(course_en_name);
				tag0.setCourseCategory(course_category);
				tag0.setDesp(course_des);
				tag0.setName(course_en_name);
				tag0.setFreetalk(freetalk);
				tag0.setFreetalkPrice(freeTalkPrice);
				tag_list0.add(tag0);
				
				CourseCategoryModel tag1  = new CourseCategoryModel();
				tag1.setCategory(category);
				tag1.setCnName(course_cn_name);
				tag1.setEnName(course_en_name);
				tag1.setCourseCategory(course_category);
				tag1.setDesp(course_des);
				tag1.setName(course_cn_name);
				tag1.setFreetalk(freetalk);
				tag1.setFreetalkPrice(freeTalkPrice);
				tag_list1.add(tag1);
				
				model0.setCnName(cn_name);
				model0.setEnName(en_name);
				model0.setCourseCategories(tag_list0);
				model0.setLang(lang);
				model0.setDesp(des);
				model0.setImageUrl(img_url);
				model0.setName(en_name);
				mDataListEn.add(model0);
				model1.setCnName(cn_name);
				model1.setEnName(en_name);
				model1.setCourseCategories(tag_list1);
				model1.setLang(lang);
				model1.setDesp(des);
				model1.setImageUrl(img_url);
				model1.setName(cn_name);
				mDataListZh.add(model1);
				map.put(lang, new CourseLanguageModel[]{model0,model1});
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
		map.clear();
		if(isZh){
			return mDataListZh;
		}else{
			return mDataListEn;
		}
	}
	
	/**
	 * Replaces the whole phone_list_cache table with the given contacts.
	 */
	public static void insertPhoneListCache(Context context,ArrayList<ContactUser> contacts) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();

			// The delete and the inserts share one transaction. Any exception while building or
			// inserting a row, including from the friend_id conversion, rolls back the delete too
			// and leaves the previous cache in place.
			db.execSQL("delete from phone_list_cache where 1=1");
			// Null or empty contacts still commit the delete, which leaves the cache empty.
			if(contacts!=null){
				for (int i = 0; i <contacts.size(); i++) {
					ContactUser model = contacts.get(i);
					ContentValues cv = new ContentValues();
					cv.put("friend_id", Integer.valueOf(model.getUserId()));
					cv.put("nickname", model.getNickname());
					cv.put("face_path", model.getFacePath());
					cv.put("contact_name", model.getContactname());
					cv.put("phone_num", model.getPhoneNum());
					cv.put("sort_letter", model.getSortLetters());
					cv.put("is_freebaoer", model.getIsFreebaoer());
					db.insert("phone_list_cache", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Deletes cached rows matching both contact name and phone number for each contact. A null
	 * list deletes nothing.
	 */
	public static void deletePhoneListCache(Context context,ArrayList<ContactUser> contacts) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			if(contacts!=null){
				for (int i = 0; i <contacts.size(); i++) {
					db.delete("phone_list_cache", "contact_name = ? and phone_num = ?",
							new String[]{contacts.get(i).getContactname(),contacts.get(i).getPhoneNum()});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
	}
	
}
