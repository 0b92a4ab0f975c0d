/*
 * Defines the rating database file at version 1, with one table that maps an integer _ID key to a
 * rating kept as text.
 */
package com.hi.tools.studio.imusic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RatingDatabaseHelper extends SQLiteOpenHelper {
    public static final String[] columns = new String[] {
            "_ID", "rating"
    };
    public static final String RATING_TABLE = "table_rating";

    public RatingDatabaseHelper(Context context) {
        super(context, "easymusic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table
        db.execSQL("create table if not exists " + RATING_TABLE + "(" + "_ID" +
                " integer primary key , rating text); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored ratings are lost.
        db.execSQL("DROP TABLE IF EXISTS " + RATING_TABLE);
        onCreate(db);
    }

}
