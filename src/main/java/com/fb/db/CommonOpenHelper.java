/*
 * Stores and queries a country dialling-code table in its own SQLite database, shared through a
 * lazily created singleton. The table is filled in bulk from a JSON array and emptied on upgrade
 * or on demand. It is read back grouped by first character, filtered by a keyword, looked up by
 * area code or counted. Every static entry point goes through getInstance; langType 1 selects the
 * columns suffixed cn, while langType 2 selects the plain ones.
 */
package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fb.bean.CountryCode;
import com.fb.utils.CharacterParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonOpenHelper extends BaseOpenHelper {
    private static final String DATABASE_NAME = "common.db";
    private static final int DATABASE_VERSION = 3;
    /**
     * Shared instance created by getSQLiteOpenHelper; getInstance reads it without a lock and
     * takes the lock only while it is still null.
     */
    static CommonOpenHelper mSQLiteOpenHelper;

    public static CommonOpenHelper getInstance(Context context) {
        if (mSQLiteOpenHelper == null) {
            getSQLiteOpenHelper(context);
        }
        return mSQLiteOpenHelper;
    }

    /**
     * The second null test inside the class lock stops two threads that both saw null from each
     * creating a helper.
     */
    public static void getSQLiteOpenHelper(Context context) {
        synchronized (CommonOpenHelper.class) {
            if (mSQLiteOpenHelper == null) {
                mSQLiteOpenHelper = new CommonOpenHelper(context);
            }
        }
    }


    public CommonOpenHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public CommonOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("create table country_code (codeid integer primary key autoincrement,"
                    + "countryname varchar(128),countrynamecn varchar(128),pinyin varchar(128),"
                    + "areacode varchar(128),firstchar varchar(128),"
                    + "firstcharcn varchar(128))");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies each version step in turn, so going from 1 to 3 runs case 2 and then case 3.
        // Both steps empty the table, so rows must be inserted again after any upgrade.
        while (oldVersion < newVersion && db != null) {
            oldVersion++;
            switch (oldVersion) {
                case 2:
                    // Tables created by the current onCreate already have pinyin, so this alters
                    // only tables that lack the column.
                    if (!isTableColumnExist(db, "country_code", "pinyin")) {
                        db.execSQL("alter table country_code add column pinyin varchar(256)");
                        db.delete("country_code", null, null);
                    }
                    break;
                case 3:
                    db.delete("country_code", null, null);
                    break;

                default:
                    break;
            }
        }
    }

    // 批量插入国家代码
    public static void insetCountryCode(JSONArray jsonArray, Context context) throws JSONException {
        // All rows go into one transaction, and optString stores an empty string for a missing
        // key. Any exception, including a non-object element, is caught here and ends the
        // transaction unmarked, so none of the rows are kept.
        SQLiteDatabase database = null;
        try {
            CommonOpenHelper helper = getInstance(context);
            database = helper.getWritableDatabase();
            database.beginTransaction();
            int jsonCount = jsonArray.length();
            for (int i = 0; i < jsonCount; i++) {
                ContentValues values = new ContentValues();
                values.put("countryname",
                        ((JSONObject) jsonArray.get(i)).optString("countryname"));
                values.put("countrynamecn",
                        ((JSONObject) jsonArray.get(i)).optString("countrynamecn"));
                values.put("areacode", ((JSONObject) jsonArray.get(i)).optString("areacode"));
                values.put("firstchar", ((JSONObject) jsonArray.get(i)).optString("firstchar"));
                values.put("firstcharcn", ((JSONObject) jsonArray.get(i)).optString("firstcharcn"));
                values.put("pinyin", ((JSONObject) jsonArray.get(i)).optString("pinyin"));
                database.insert("country_code", null, values);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            // Checks inTransaction because the exception may come before beginTransaction ran.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Removes every row; failures to open the database or to delete are ignored.
     */
    public static void deleteCountryCode(Context context) {
        CommonOpenHelper helper = getInstance(context);
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            database.delete("country_code", null, null);
        } catch (Exception e) {
        }

    }

    // 分组查询国家代码
    public static List<CountryCode> queryCountryCode(Context context, int langType,
                                                     List<String> firstChar, List<List<CountryCode>> countryList) {
        // Fills three outputs at once: the flat list it returns, plus firstChar and countryList,
        // which it appends to without clearing. Because rows come sorted by first character, a
        // change of character starts a new group. For rows A Afghanistan, A Albania and B Belgium,
        // it appends A and B to firstChar, and [Afghanistan, Albania] and [Belgium] to
        // countryList.
        List<CountryCode> codeArray = new ArrayList<>();
        CommonOpenHelper helper = getInstance(context);
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
        }
        if (database == null)
            return codeArray;
        Cursor cursor = null;
        String sql = "";
        String sqlString = "";
        if (langType == 1) {
            sql = "select countrynamecn,areacode,firstcharcn from country_code  order by firstcharcn,countrynamecn";
        } else if (langType == 2) {
            sql = "select countryname,areacode,firstchar from country_code  order by firstchar,countryname";
        }
        cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            CountryCode model = new CountryCode();
            model.setCountryName(cursor.getString(0));
            model.setCountryCode(cursor.getString(1));
            model.setFirstChar(cursor.getString(2));
            codeArray.add(model);
            // sqlString starts empty, so the first row opens a group unless its first character is
            // itself empty; in that case the size check keeps the row out of the groups but it
            // stays in the flat list.
            if (!sqlString.equals(cursor.getString(2))) {
                sqlString = cursor.getString(2);
                firstChar.add(sqlString);
                List<CountryCode> mList = new ArrayList<>();
                mList.add(model);
                countryList.add(mList);
            } else if (countryList.size() > 0) {
                List<CountryCode> mList = countryList.get(countryList.size() - 1);
                mList.add(model);
            }
        }
        cursor.close();
        return codeArray;
    }

    // 按条件查询国家代码
    public static ArrayList<HashMap<String, String>> queryCountryCode(Context context,
                                                                      int langType, String keyWord) {
        CommonOpenHelper helper = getInstance(context);
        ArrayList<HashMap<String, String>> listData = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
        }
        if (database == null)
            return listData;
        String sql = "";
        // For langType 1 the keyword first passes through CharacterParser.getSelling and is
        // matched against the pinyin column; for langType 2 it is matched against the country
        // name. Outside langType 1, a null keyWord throws NullPointerException at toLowerCase.
        String keyString = keyWord;
        if (langType == 1) {
            keyString = new CharacterParser().getSelling(keyWord);
            sql = "select countrynamecn,areacode,firstcharcn from country_code where LOWER(pinyin) like ?  order by firstcharcn,countrynamecn";
        } else if (langType == 2) {
            sql = "select countryname,areacode,firstchar from country_code where LOWER(countryname) like ?  order by firstchar,countryname";
        }
        Cursor cursor;
        // Both sides are lowercased and the keyword is wrapped in % wildcards, so "ger" matches
        // any name containing it regardless of case. Binding it as an argument keeps quotes in the
        // keyword from breaking the SQL.
        cursor = database.rawQuery(sql, new String[]{"%" + keyString.toLowerCase() + "%"});
        while (cursor.moveToNext()) {
            HashMap<String, String> hashMap = new HashMap<>();
            // The name is stored under countryname for both languages, so callers need not know
            // which column was read.
            hashMap.put("countryname", cursor.getString(0));
            hashMap.put("areacode", cursor.getString(1));
            listData.add(hashMap);
        }
        cursor.close();
        return listData;
    }

    // 根据区号获取国家名字
    public static String queryCountryName(Context context, int langType, String areaCode) {
        // Strips one leading plus so "+44" matches a stored "44"; areaCode must not be null.
        if (areaCode.startsWith("+"))
            areaCode = areaCode.substring(1);
        CommonOpenHelper helper = getInstance(context);
        String countryName = "";
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
        }
        if (database == null)
            return countryName;
        String sql = "";
        if (langType == 1) {
            sql = "select countrynamecn from country_code where areacode = ?  order by firstcharcn,countrynamecn";
        } else if (langType == 2) {
            sql = "select countryname from country_code where areacode = ?  order by firstchar,countryname";
        }
        Cursor cursor = database.rawQuery(sql, new String[]{areaCode});
        // Only the first row in name order is used when several countries share an area code; an
        // empty string means no match or no database.
        if (cursor.moveToNext()) {
            countryName = cursor.getString(0);
        }
        cursor.close();
        return countryName;
    }

    // 查询国家条数
    public static int queryCountryCount(Context context) {
        // Returns 0 both for an empty table and when the query fails.
        int count = 0;
        CommonOpenHelper helper = getInstance(context);
        Cursor cursor = null;
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            String sql = "select count(*) from country_code ";
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
