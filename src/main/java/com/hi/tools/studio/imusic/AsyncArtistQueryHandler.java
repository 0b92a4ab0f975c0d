/*
 * Background query handler owned by ArtistAdapter that hands every result to the browsing
 * activity's onCursorReady. It supports a two-step load: a first query sent with a QueryArgs
 * cookie and, when that returns at least 100 rows, the same query again under token 1. The
 * activity is told whether each result came from the limited step.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class AsyncArtistQueryHandler extends AsyncQueryHandler {
	final ArtistAdapter owner;

	AsyncArtistQueryHandler(ArtistAdapter currentOwner, ContentResolver currentResolver) {
		super(currentResolver);
		owner = currentOwner;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A non-null cookie marks the limited first query.
		owner.browser.onCursorReady(cursor, cookie != null);
		// A limited first query with a full page of results is followed by the full query
		if (token == 0 && cookie != null && cursor != null && cursor.getCount() >= 100) {
			// The follow-up uses token 1 and a null cookie, so its completion never starts another
			// query.
			QueryArgs q = (QueryArgs) cookie;
			startQuery(1, null, q.uri, q.projection, q.selection, q.selectionArgs, q.orderBy);
		}
	}
}
