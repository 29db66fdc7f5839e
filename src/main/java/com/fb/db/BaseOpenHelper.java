/*
 * Base SQLite helper whose create and upgrade hooks do nothing, leaving schema work to subclasses.
 * It supplies column addition that skips existing columns, plus query and execute helpers that
 * each run inside their own transaction.
 */
package com.fb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseOpenHelper extends SDSQLiteOpenHelper {

    public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected void addTableColumn(SQLiteDatabase db, String table, String column, String type) {
        addTableColumn(db, table, column, type, null, false);
    }

    /**
     * Builds the ALTER statement by concatenation: for example (t, c, integer, 0, true) yields
     * "alter table t add column c integer default 0". Without needSetDefaultValue the default is
     * left out even when defaultValue is given.
     */
    protected void addTableColumn(SQLiteDatabase db, String table, String column, String type,
                                  String defaultValue, boolean needSetDefaultValue) {
        if (!isTableColumnExist(db, table, column)) {
            String sql = "alter table " + table + " add column " + column + " " + type;
            if (needSetDefaultValue) {
                sql += " default " + defaultValue;
            }
            db.execSQL(sql);
        }
    }

    protected boolean isTableColumnExist(SQLiteDatabase db, String table, String column) {
        // The always-false where clause returns no rows, but the cursor still exposes the table's
        // column names for getColumnIndex to search.
        Cursor cursor = db.rawQuery("select * from " + table + " where 1=0", null);
        boolean result = cursor.getColumnIndex(column) >= 0;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the open cursor, which the caller must close, or null if opening the database or
     * running the query throws, since every exception is swallowed.
     */
    public Cursor rawQuery(String sql, String[] args) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            cursor = database.rawQuery(sql, args);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            try {
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return cursor;
    }

    /**
     * Runs any SQL with bound args, not only deletes; on failure the transaction ends without
     * being marked successful and nothing is reported.
     */
    public void delete(String sql, String[] args) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            database.execSQL(sql, args);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            try {
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
    }
}
