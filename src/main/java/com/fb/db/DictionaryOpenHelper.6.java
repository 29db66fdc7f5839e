package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.fb.bean.FreebaoUser;
import com.fb.data.ContactUser;
import com.fb.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class DictionaryOpenHelper extends BaseOpenHelper {

    public static void deleteContactUser(Context context,ArrayList<ContactUser> contacts) {
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        try{
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            for(int i=0;i<contacts.size();i++) {
                // A row is removed only when both name and number match. A null field becomes the
                // text "null" and matches only rows stored that way.
                db.delete("contact_info_cache","contact_name = ? and phone_number = ?",
                        new String[]{String.valueOf(contacts.get(i).getContactname()), String.valueOf(contacts.get(i).getPhoneNum())});
            }
            // All deletes commit together; any exception rolls back the whole batch and is only
            // logged.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("","deleteContactUser: 删除数据出错");
        } finally {
            try{
                // Ending only an open transaction, inside its own try, keeps cleanup errors from
                // escaping the method.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){

            }
        }
    }

    public static void insertContactUser(Context context,ArrayList<ContactUser> contacts) {
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            // Rows are inserted without checking for existing ones.
            for (int i = 0; i < contacts.size(); i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("user_id",contacts.get(i).getUserId());
                    cv.put("contact_name",contacts.get(i).getContactname());
                    cv.put("phone_number",contacts.get(i).getPhoneNum());
                    cv.put("is_freebaoer",contacts.get(i).getIsFreebaoer());
                    db.insert("contact_info_cache", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("","insertContactUser: 数据插入出错");
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * 修改好友备注信息
     */
    public static void updateContactRemark(Context context,String userId,String contactName) {
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        try{
            db=dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // Renames every row that has this user_id. Failures are swallowed silently, leaving
            // the old name.
            String sql="update contact_info_cache set contact_name=? where user_id=?";
            db.execSQL(sql, new Object[]{contactName, userId});
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * user_profile_cache cache中没有数据则插入，若有记录则更新
     * @param context
     * @param friends
     */
    public static void insertUserProfileCache(Context context, ArrayList<ContactUser> friends) {
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor c = null;
        try{
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select user_id from user_profile_cache", null);
            /**user_profile_cache中缓存500条之后清空原数据，重新插入*/
            if (c != null&&c.getCount()>500) {
                String sql="delete from user_profile_cache where 1=1";
                db.execSQL(sql);
            }
            /**user_profile_cache中没有数据则插入，若有记录则更新*/
            for (int i = 0; i < friends.size(); i++) {
                int userId = friends.get(i).getUserId();
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", friends.get(i).getUserId());
                    cv.put("nickname", friends.get(i).getNickname());
                    cv.put("face_path", friends.get(i).getFacePath());
                    // Update first, so an existing row keeps its other columns (birthday, faces
                    // and so on). Insert only when no row has this user_id.
                    int count=db.update("user_profile_cache",cv,"user_id=?",new String[]{""+userId});
                    if(count<=0){
                        db.insert("user_profile_cache", null, cv);
                    }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.out.println("插入数据出错"+e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            try{
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
            } catch (Exception e){
            }
        }
    }

    /**
     * user_profile_cache cache中没有数据则插入，若有记录则更新
     * @param
     * @param context
     */
    public static void insertUserProfileCache(HashMap<String, Object> datas, Context context) {
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor c = null;
        try{
            db=dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select user_id from user_profile_cache", null);
            /**user_profile_cache中缓存500条之后清空原数据，重新插入*/
            if (c != null&&c.getCount()>500) {
                String sql="delete from user_profile_cache where 1=1";
                db.execSQL(sql);
            }
            // A row is written and the transaction marked successful only when
            // Utility.isEmpty(datas) returns true. Otherwise the transaction ends uncommitted,
            // which also rolls back the 500-row purge above.
            if(Utility.isEmpty(datas)){
                ContentValues cv = new ContentValues();
                // String.valueOf turns a missing key into the text "null", which is stored as-is.
                // Readers therefore see "null", not an empty string.
                cv.put("birthday", String.valueOf(datas.get("birthday")));//生日
                cv.put("constellation", String.valueOf(datas.get("constellation")));//星座
                ArrayList<HashMap<String,Object>> faceList = (ArrayList<HashMap<String,Object>>) datas.get("faces");//相册集合
                StringBuilder faces = new StringBuilder();
                // Serialized as "facePath,faceId;" per entry, the format getUserProfileCache
                // splits apart. A missing "faces" key, a null facePath or a non-integer faceId
                // throws, and nothing is committed.
                for (HashMap<String, Object> hashMap : faceList) {
                    faces.append(String.valueOf(hashMap.get("facePath").toString()));//相册头像
                    faces.append(",");
                    faces.append(Integer.valueOf(hashMap.get("faceId").toString()));
                    faces.append(";");
                }
                cv.put("faces", faces.toString());
                cv.put("interests", String.valueOf(datas.get("interests")));//兴趣
                cv.put("profession", String.valueOf(datas.get("profession")));//职业
                cv.put("nationality", String.valueOf(datas.get("nation")));//国家
                cv.put("gender", String.valueOf(datas.get("userGender")));//性别
                cv.put("age",  String.valueOf(datas.get("age")));//年龄
                cv.put("user_id", String.valueOf(datas.get("userId")));//用户Id
                cv.put("country_visited", String.valueOf(datas.get("country_visited")));//去过的国家
                cv.put("nickname", String.valueOf(datas.get("nickname")));//昵称
                cv.put("country_wanna", String.valueOf(datas.get("tourism")));//想去的国家
                cv.put("blood_type", String.valueOf(datas.get("bloodtype")));//血型
                cv.put("biography", String.valueOf(datas.get("biography")));//自我介绍
                cv.put("face_path", String.valueOf(datas.get("facePath")));//头像
                cv.put("background", String.valueOf(datas.get("bgpath")));//背景图片
                cv.put("remark", String.valueOf(datas.get("remark")));//备注
                // The same update-then-insert rule as the list version, but here every profile
                // column is overwritten.
                int count=db.update("user_profile_cache",cv,"user_id=?",new String[]{""+datas.get("userId")});
                if(count<=0){
                    db.insert("user_profile_cache", null, cv);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * 查询cache缓存
     */
    public static HashMap<String, Object> getUserProfileCache(String userId, Context context) {
        SQLiteDatabase db=null;
        String sql="select * from user_profile_cache where user_id=?";
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor cursor = null;
        HashMap<String, Object> datas = null;
        try {
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
            // When no row matches, datas stays null and the caller gets null.
            if(cursor!=null&&cursor.getCount()!=0){
                cursor.moveToFirst();
                try {
                    datas = new HashMap<String, Object>();
                    datas.put("bgpath", getString(cursor, "background"));
                    datas.put("birthday", getString(cursor, "birthday"));//生日
                    datas.put("constellation", getString(cursor, "constellation"));//星座
                    ArrayList<HashMap<String, Object>> faceList = new ArrayList<HashMap<String, Object>>();//相册集合
                    // Faces are stored as "path,id;" pairs, e.g. "a.jpg,3;b.jpg,7;". split(";")
                    // drops the trailing empty piece, so this yields two entries. Each entry needs
                    // a comma, or str[1] throws and the inner catch returns a partly filled map.
                    String faces = getString(cursor, "faces");
                    // An empty or NULL faces column gives an empty list, not null.
                    if (faces.equals("")) {
                    } else {
                        String[] strFaces = faces.split(";");
                        for (int i = 0; i < strFaces.length; i++) {
                            String[] str = strFaces[i].split(",");
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("facePath",str[0]);
                            map.put("faceId", str[1]);
                            faceList.add(map);
                        }
                    }
                    datas.put("faces", faceList);
                    datas.put("interests", getString(cursor, "interests"));//兴趣
                    datas.put("profession", getString(cursor, "profession"));//职业
                    datas.put("nation", getString(cursor, "nationality"));//国家
                    datas.put("userGender", getString(cursor, "gender"));//性别
                    datas.put("age", getString(cursor, "age"));//年龄
                    datas.put("userId", getString(cursor, "user_id"));//用户Id
                    datas.put("country_visited", getString(cursor, "country_visited"));//去过的国家
                    datas.put("nickname", getString(cursor, "nickname"));//昵称
                    datas.put("bloodtype", getString(cursor, "blood_type"));//血型
                    datas.put("tourism", getString(cursor, "country_wanna"));//想去的国家
                    datas.put("biography", getString(cursor, "biography"));//自我介绍
                    datas.put("facePath", getString(cursor, "face_path"));//头像
                    datas.put("remark", getString(cursor, "remark"));//备注
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Committed even when the read found nothing; the transaction here only brackets the
            // query.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
        // null means no cached row or a failed query.
        return datas;
    }

    public static String getString(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for an unknown column, and then getString throws. SQL NULL
        // comes back as "".
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        if (value != null) {
            return value;
        }
        return "";
    }

    public static int getInteger(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**查询cache缓存,获取用户头像和昵称信息*/
    public static ArrayList<FreebaoUser> queryFromUserProfileCache(Context context,int userId){
        ArrayList<FreebaoUser> friends=new ArrayList<FreebaoUser>();
        String sql="select user_id,face_path,nickname from user_profile_cache";
        // userId is an int, so it is appended into the SQL directly. Zero or negative returns
        // every cached profile.
        if(userId>0){
            sql="select user_id,face_path,nickname from user_profile_cache where user_id = "+userId;
        }
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor cursor = null;
        try {
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            // On a failed query the list is returned empty or partly filled, and the error is
            // printed only.
            while(cursor.moveToNext()){
                FreebaoUser freebaoUser=new FreebaoUser();
                freebaoUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                freebaoUser.setFacePath(cursor.getString(cursor.getColumnIndex("face_path")));
                freebaoUser.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                friends.add(freebaoUser);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("user_profile_cache 查找异常 :"+e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
        return friends;
    }
}
