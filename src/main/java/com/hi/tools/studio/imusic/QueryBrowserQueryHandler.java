/*
 * Receives each completed search query and passes its cursor to the search adapter.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Hands the cursor from an asynchronous search to the search adapter.
 */
class QueryBrowserQueryHandler extends AsyncQueryHandler {
	final QueryBrowserAdapter owner;

	QueryBrowserQueryHandler(QueryBrowserAdapter owner, ContentResolver res) {
		super(res);
		this.owner = owner;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Each result replaces, and so closes, the previous cursor; token and cookie are ignored.
		owner.changeCursor(cursor);
	}
}
