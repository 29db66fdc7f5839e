package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.data.ContactUser;
import com.fb.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static cache helpers over the instance from getInstance(context). Each method runs its
 * statements inside its own transaction and ends it in finally.
 */
public class DictionaryOpenHelper extends BaseOpenHelper
{
	/**
	 * 获取缓存用户资料 Description:getProfileCache
	 * 
	 * @param profileId
	 *            用户Id
	 * @param context
	 */
	public static HashMap<String, Object> getProfileCache(String profileId, Context context)
	{
		String sql = "SELECT BIRTH_DAY, CONSTEL_LATION, FACES, WEIGHT, FOOT_MARK, INTERESTS, PROFESSION, CONTENT_COUNT, FOLLOW_COUNT, CITY, HEIGHT, USER_GENDER, AGE, USER_ID, COUNTRY_VISITED, PROVINCE, FANS_COUNT, FOLLOW, NICKNAME, STATUS, TOURISM, BLOOD_STYPE, BIOGRAPHY, LOGNAME, NATION, FACE_PATH, FAVORITE_COUNT, EMAIL, PICTURE_COUNT,BG_PATH FROM CACHE_PROFILE WHERE USER_ID = ?";
		HashMap<String, Object> map = null;
		DictionaryOpenHelper dbPoint = getInstance(context);
		Cursor cursor = null;
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getReadableDatabase();
			sd.beginTransaction();
			cursor = sd.rawQuery(sql, new String[] { profileId });
			while (cursor.moveToNext())
			{
				// A new map per row, so if several rows share the user id, the last one is
				// returned.
				map = new HashMap<String, Object>();
				try
				{   
					map.put("bgpath", (cursor.getString(cursor.getColumnIndex("BG_PATH"))==null)?"":cursor.getString(cursor.getColumnIndex("BG_PATH")));
					map.put("birthday", (cursor.getString(cursor.getColumnIndex("BIRTH_DAY"))==null)?"":cursor.getString(cursor.getColumnIndex("BIRTH_DAY")));
					map.put("constellation", (cursor.getString(cursor.getColumnIndex("CONSTEL_LATION"))==null)?"":cursor.getString(cursor.getColumnIndex("CONSTEL_LATION")));
					map.put("faces", (cursor.getString(cursor.getColumnIndex("FACES"))==null)?"":cursor.getString(cursor.getColumnIndex("FACES")));
					ArrayList<HashMap<String, String>> faces = new ArrayList<HashMap<String, String>>();
					// A null FACES makes this split throw. The inner catch then logs it, and the
					// map keeps only the keys already put, with "faces" still as the raw string
					// "".
					String[] temp = cursor.getString(cursor.getColumnIndex("FACES")).split(";");
					for(int i = 0 ; i < temp.length ; i++)
					{
						// FACES holds entries of "path,id" joined by ";". For example
						// "a.jpg,7;b.jpg,9" gives two maps. An entry without a comma throws at
						// temp_[1], which ends filling this row.
						String[] temp_ = temp[i].split(",");
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("facePath", temp_[0]);
						tempMap.put("faceId", temp_[1]);
						faces.add(tempMap);
					}
					// Replaces the raw string put above with the parsed list, so callers get a
					// list unless parsing failed.
					map.put("faces", faces);
					map.put("weight", (cursor.getString(cursor.getColumnIndex("WEIGHT"))==null)?"":cursor.getString(cursor.getColumnIndex("WEIGHT")));
					map.put("footmark", null);
					map.put("interests", (cursor.getString(cursor.getColumnIndex("INTERESTS"))==null)?"":cursor.getString(cursor.getColumnIndex("INTERESTS")));
					map.put("profession", (cursor.getString(cursor.getColumnIndex("PROFESSION"))==null)?"":cursor.getString(cursor.getColumnIndex("PROFESSION")));
					// A null or non-numeric count throws NumberFormatException. The inner catch
					// stops here, and later keys are missing from the map.
					map.put("contentCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("CONTENT_COUNT"))));
					map.put("followCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("FOLLOW_COUNT"))));
					map.put("city", (cursor.getString(cursor.getColumnIndex("CITY"))==null)?"":cursor.getString(cursor.getColumnIndex("CITY")));
					map.put("height", (cursor.getString(cursor.getColumnIndex("HEIGHT"))==null)?"":cursor.getString(cursor.getColumnIndex("HEIGHT")));
					map.put("userGender", (cursor.getString(cursor.getColumnIndex("USER_GENDER"))==null)?"":cursor.getString(cursor.getColumnIndex("USER_GENDER")));
					map.put("age", (cursor.getString(cursor.getColumnIndex("AGE"))==null)?"":cursor.getString(cursor.getColumnIndex("AGE")));
					map.put("userId", (cursor.getString(cursor.getColumnIndex("USER_ID"))==null)?"":cursor.getString(cursor.getColumnIndex("USER_ID")));
					map.put("country_visited", (cursor.getString(cursor.getColumnIndex("COUNTRY_VISITED"))==null)?"":cursor.getString(cursor.getColumnIndex("COUNTRY_VISITED")));
					map.put("province", (cursor.getString(cursor.getColumnIndex("PROVINCE"))==null)?"":cursor.getString(cursor.getColumnIndex("PROVINCE")));
					map.put("fansCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("FANS_COUNT"))));
					// Boolean.valueOf is true only for "true" in any letter case. Null or any
					// other text gives false.
					map.put("follow", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("FOLLOW"))));
					map.put("nickname", (cursor.getString(cursor.getColumnIndex("NICKNAME"))==null)?"":cursor.getString(cursor.getColumnIndex("NICKNAME")));
					map.put("status", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("STATUS"))));
					map.put("bloodtype", (cursor.getString(cursor.getColumnIndex("BLOOD_STYPE"))==null)?"":cursor.getString(cursor.getColumnIndex("BLOOD_STYPE")));
					map.put("tourism", (cursor.getString(cursor.getColumnIndex("TOURISM"))==null)?"":cursor.getString(cursor.getColumnIndex("TOURISM")));
					map.put("biography", (cursor.getString(cursor.getColumnIndex("BIOGRAPHY"))==null)?"":cursor.getString(cursor.getColumnIndex("BIOGRAPHY")));
					map.put("logname", (cursor.getString(cursor.getColumnIndex("LOGNAME"))==null)?"":cursor.getString(cursor.getColumnIndex("LOGNAME")));
					map.put("nation", (cursor.getString(cursor.getColumnIndex("NATION"))==null)?"":cursor.getString(cursor.getColumnIndex("NATION")));
					map.put("facePath", (cursor.getString(cursor.getColumnIndex("FACE_PATH"))==null)?"":cursor.getString(cursor.getColumnIndex("FACE_PATH")));
					map.put("favoriteCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("FAVORITE_COUNT"))));
					map.put("email", (cursor.getString(cursor.getColumnIndex("EMAIL"))==null)?"":cursor.getString(cursor.getColumnIndex("EMAIL")));
					map.put("pictureCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("PICTURE_COUNT"))));
				}
				catch(Exception e)
				{
					System.out.println("getHomePageCache Exception is:"+e.getMessage());
				}
			}
			sd.setTransactionSuccessful();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null) cursor.close();
			try
			{
				// inTransaction guards the case where getReadableDatabase threw before
				// beginTransaction. Ending without setTransactionSuccessful rolls back, which
				// changes nothing for a read.
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}
		// Null when no row matched or when the query itself failed.
		return map;
	}
	
	/**
	 * 插入缓存同城明星 Description:insertCityStarCache
	 * 
	 * @param cache_data
	 *            缓存数据
	 */
	public static void insertCityStarCache(ArrayList<HashMap<String, Object>> cache_data, Context context)
	{
		DictionaryOpenHelper dbPoint = getInstance(context);
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getWritableDatabase();
			sd.beginTransaction();
			if (Utility.isEmpty(cache_data))
			{
				// Clears all rows so the table holds only the latest list. The delete and the
				// inserts share one transaction, so any failure below rolls back the delete as
				// well.
				String sql_d = "delete from CACHE_CITY_STAR where 1=1";
				sd.execSQL(sql_d);
				for (int i = 0; i < cache_data.size(); ++i)
				{
					HashMap<String, Object> tempData = cache_data.get(i);
					ContentValues cv = new ContentValues();
					// A missing "age" throws here, so the whole batch rolls back and the old rows
					// stay.
					cv.put("STAR_AGE", tempData.get("age").toString());
					cv.put("STAR_CITY", (String) tempData.get("city"));
					cv.put("STAR_COUNTRY", (String) tempData.get("country"));
					cv.put("STAR_DISTANCE", (String) tempData.get("distance"));
					cv.put("STAR_FACE_PATH", (String) tempData.get("facePath"));
					// "gender" must be stored as an Integer. Any other type throws
					// ClassCastException and rolls back the batch.
					cv.put("STAR_GENDER", (Integer) tempData.get("gender"));
					cv.put("STAR_LOGIN_TIME", (String) tempData.get("login_time"));
					cv.put("STAR_NICK_NAME", (String) tempData.get("nickname"));
					// String.valueOf turns a missing userId into the text "null" rather than
					// throwing.
					cv.put("STAR_USER_ID", String.valueOf(tempData.get("userId")));
					sd.insert("CACHE_CITY_STAR", null, cv);
				}
			}
			sd.setTransactionSuccessful();
		}
		catch (Exception e) 
		{ 
			System.err.println("[insertCityStarCache] is:" + e.getMessage());
		}
		finally
		{
			try
			{
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}

	}
	
	/**
	 * 读取缓存同城明星
	 */
	public static ArrayList<HashMap<String, Object>> getCityStarCache(Context context)
	{
		DictionaryOpenHelper dbPoint = getInstance(context);
		ArrayList<HashMap<String, Object>> templist_data = new ArrayList<HashMap<String, Object>>();
		
		Cursor cursor = null;
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getReadableDatabase();
			sd.beginTransaction();
			String sql = "SELECT CCS.STAR_AGE, CCS.STAR_CITY, CCS.STAR_COUNTRY, CCS.STAR_DISTANCE, CCS.STAR_FACE_PATH, CCS.STAR_FANS_COUNT, " +
					"CCS.STAR_GENDER, CCS.STAR_LOGIN_TIME, CCS.STAR_NICK_NAME, CCS.STAR_USER_ID FROM CACHE_CITY_STAR CCS";

			cursor = sd.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				HashMap<String, Object> tempData = new HashMap<String, Object>();
				tempData.put("age", cursor.getString(cursor.getColumnIndex("STAR_AGE")));
				tempData.put("city", cursor.getString(cursor.getColumnIndex("STAR_CITY")));
				tempData.put("country", cursor.getString(cursor.getColumnIndex("STAR_COUNTRY")));
				tempData.put("distance", cursor.getString(cursor.getColumnIndex("STAR_DISTANCE")));
				tempData.put("facePath", cursor.getString(cursor.getColumnIndex("STAR_FACE_PATH")));
				// Null or non-numeric STAR_GENDER throws. The outer catch is silent, so the rows
				// read up to then are returned.
				tempData.put("gender", Integer.valueOf(cursor.getString(cursor.getColumnIndex("STAR_GENDER"))));
				tempData.put("login_time", cursor.getString(cursor.getColumnIndex("STAR_LOGIN_TIME")));
				tempData.put("nickname", cursor.getString(cursor.getColumnIndex("STAR_NICK_NAME")));
				tempData.put("userId", cursor.getString(cursor.getColumnIndex("STAR_USER_ID")));
				templist_data.add(tempData);
			}
			sd.setTransactionSuccessful();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null) cursor.close();
			try
			{
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}
		
		return templist_data;
	}
	
	/**
	 * 获取新的朋友
	 * @param context
	 * @return 联系人列表
	 */
	public static ArrayList<ContactUser> getContactUser(Context context) 
	{
		ArrayList<ContactUser> templist_data = new ArrayList<ContactUser>();
		DictionaryOpenHelper dbPoint = getInstance(context);
		Cursor cursor = null;
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getReadableDatabase();
			sd.beginTransaction();
			// The first pass lists every cached contact, using the contact name as the nickname.
			String sql = "select * from contact_info_cache where 1=1";

			cursor = sd.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				ContactUser temp = new ContactUser();
				temp.setNickname(cursor.getString(cursor.getColumnIndex("contact_name")));
				temp.setContactname(cursor.getString(cursor.getColumnIndex("contact_name")));
				temp.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone_number")));
				// Null or non-numeric user_id throws. The catch logs it, and the list built so far
				// is returned.
				temp.setUserId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("user_id"))));
				temp.setIsFreebaoer(cursor.getString(cursor.getColumnIndex("is_freebaoer")));
				templist_data.add(temp);
			}
			// Closed before the variable is reused, since finally only closes the last cursor.
			cursor.close();
			
			// The second pass keeps only contacts whose user_id also appears in
			// user_profile_cache, and takes the nickname from there.
			String sql_2 = "select table1.user_id,table1.contact_name,table1.phone_number,table1.is_freebaoer,table2.nickname from contact_info_cache table1,user_profile_cache table2 where table1.user_id = table2.user_id";
			cursor = sd.rawQuery(sql_2, null);
			ArrayList<ContactUser> templist_data2 = new ArrayList<ContactUser>();
			while (cursor.moveToNext())
			{
				
				ContactUser temp = new ContactUser();
				temp.setContactname(cursor.getString(cursor.getColumnIndex("contact_name")));
				temp.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone_number")));
				temp.setUserId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("user_id"))));
				temp.setIsFreebaoer(cursor.getString(cursor.getColumnIndex("is_freebaoer")));
				temp.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				templist_data2.add(temp);
			}
			
			// 用带有昵称的联系人替换相同的联系人
			for (int i = 0; i < templist_data.size(); i++) 
			{
				ContactUser temp = templist_data.get(i);
				for (ContactUser temp2 : templist_data2) 
				{
					// Matching relies on ContactUser.equals. The first match wins, and a contact
					// with no match keeps its contact name as the nickname.
					if (temp.equals(temp2) ) 
					{
						templist_data.set(i, temp2);
						break;
					}
				}					
			}
			
			sd.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			System.err.println("contact_info_cache Exception is:" + e.getMessage());
		}
		finally
		{
			if (cursor != null) cursor.close();
			try
			{
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}
		
		return templist_data;
	}
}
