/*
 * Opens the app's SQLite database; the constructor passes name, cursor factory and version
 * straight to SQLiteOpenHelper, which calls onCreate only when the database file does not exist
 * yet.
 */
package com.cyvavik.tabatatimer.calender.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the workouts database and creates the WorkoutsHistory table on first use.
 */
public class WorkoutsDbHelper extends SQLiteOpenHelper {

    public WorkoutsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(WorkoutsTableSchema.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
