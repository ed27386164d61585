/*
 * Process-wide SQLite helper for a one-table keyword database; rows hold an autoincrement _id and
 * a name, deleteAll empties the table and inserInfo appends a list of keywords.
 */
package com.sollevik.dianxianhaoyisheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 本地搜索关键词表
 */
public class DatabaseAdapter extends SQLiteOpenHelper {
    private static final String TABLE = "keyword";
    private static DatabaseAdapter instance;

    private DatabaseAdapter(Context context) {
        super(context, "keyword.db", null, 1);
    }

    /**
     * Synchronized lazy singleton bound to the application context, so passing an activity does
     * not keep that activity alive.
     */
    public static synchronized DatabaseAdapter getIntance(Context context) {
        if (instance == null) {
            instance = new DatabaseAdapter(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops all stored keywords and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void inserInfo(ArrayList<String> keywords) {
        SQLiteDatabase db = getWritableDatabase();
        // Wraps the whole list in one transaction, giving one commit instead of one per row; an
        // exception before setTransactionSuccessful rolls every row back, and duplicates are
        // stored as separate rows.
        db.beginTransaction();
        try {
            for (String k : keywords) {
                ContentValues values = new ContentValues();
                values.put("name", k);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
