/*
 * Receives each completed asynchronous playlist query and passes its cursor to the playlist
 * adapter.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Hands the cursor from an asynchronous playlist query to the playlist adapter.
 */
class PlaylistQueryHandler extends AsyncQueryHandler {
	final PlaylistCursorAdapter owner;

	PlaylistQueryHandler(PlaylistCursorAdapter owner, ContentResolver res) {
		super(res);
		this.owner = owner;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Token and cookie are ignored; each result replaces, and so closes, the adapter's
		// previous cursor.
		owner.changeCursor(cursor);
	}
}
