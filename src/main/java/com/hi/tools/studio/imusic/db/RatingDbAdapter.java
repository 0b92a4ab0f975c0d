/*
 * Stores and reads per-id ratings through RatingDatabaseHelper. init must run before any other
 * call, since only it creates the helper. Each read or write opens the database, runs one query
 * plus an update or insert, and closes it again, so no connection is kept between calls.
 */
package com.hi.tools.studio.imusic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class RatingDbAdapter {
    private static final RatingDbAdapter instance = new RatingDbAdapter();
    private Context context;
    private RatingDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private boolean debug = false;

    /**
     * Updates the row with this id if one exists, and inserts a new row otherwise. Both values are
     * put as strings, and the query matches _ID against the quoted number, so id 42 becomes
     * _ID='42'.
     */
    public void setRating(long id, int rating) {
        openDatabase();

        ContentValues v = new ContentValues();
        v.put("_ID", "" + id);
        v.put("rating", "" + rating);

        int sucCount = 0;
        Cursor c = database.query(RatingDatabaseHelper.RATING_TABLE, RatingDatabaseHelper.columns,
                "_ID" + "='" + id + "'", null, null, null, null);
        if (c != null && c.moveToFirst()) {
            sucCount = database.update(RatingDatabaseHelper.RATING_TABLE, v,
                    "_ID" + "='" + id + "'", null);
        } else {
            database.insert(RatingDatabaseHelper.RATING_TABLE, null, v);
            if (debug) {
                Log.d("DBAdapter", " setRating have not setted, just insert ");
            }
        }

        if (debug) {
            Log.d("DBAdapter", " setRating sucCount is " + sucCount);
        }
        c.close();

        close();
    }

    public void openDatabase() {
        if (database == null) {
            // Opens again only after a previous close has cleared the field.
            database = dbHelper.getReadableDatabase();
        }
    }

    public void close() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even if close fails, so the next openDatabase gets a new connection.
                database = null;
            }
        }
    }

    /**
     * Returns 0 when no row has the id; the text rating is read back with getInt.
     */
    public int getRating(long id) {
        int rating = 0;
        openDatabase();
        Cursor cursor = database.query(RatingDatabaseHelper.RATING_TABLE,
                RatingDatabaseHelper.columns, "_ID" + "='" + id + "'", null, null, null,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            rating = cursor.getInt(cursor.getColumnIndex("rating"));
        }

        if (debug) {
            Log.d("DBAdapter", "getRating cursor.getcount is " + cursor.getCount()
                    + "   rating is " + rating);
        }

        cursor.close();

        close();
        return rating;
    }

    public void init(Context context) {
        this.context = context;
        if (dbHelper == null) {
            dbHelper = new RatingDatabaseHelper(context);
        }

    }

}
