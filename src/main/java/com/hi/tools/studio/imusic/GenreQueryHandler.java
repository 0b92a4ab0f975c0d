/*
 * Keeps the latest cursor from the genre query started through it, and sends message 0 to
 * GenresBrowserActivity's handler so the cursor can be collected through getResult.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Runs the genre list query in the background; the result is kept and the screen's handler is
 * told it is ready.
 */
class GenreQueryHandler extends AsyncQueryHandler {
    final GenreListAdapter owner;
    private Cursor result;

    GenreQueryHandler(GenreListAdapter adapter, ContentResolver res) {
        super(res);
        owner = adapter;
    }

    Cursor getResult() {
        return result;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        result = cursor;
        // Reaches the handler through the adapter's activity field. AsyncQueryHandler delivers
        // this callback on the thread that created it.
        owner.activity.handler.sendEmptyMessage(0);
    }
}
