/*
 * Takes the result of an asynchronous content query, records the album, artist, album art and id
 * column indexes on the CoverFlow, swaps in the new cursor and posts QueryCompleteRunnable to the
 * CoverFlow's handler so onAlbumsLoaded runs there.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class CursorQueryHandler extends AsyncQueryHandler {

	CursorQueryHandler(CoverFlow coverflow, ContentResolver contentresolver) {
        super(contentresolver);
        this.coverFlow = coverflow;
    }

	@Override
	protected void onQueryComplete( int token, Object cookie, Cursor cursor) {
        // A null cursor leaves the previous cursor and column indexes untouched and posts nothing.
        if(cursor != null)
        {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, which
            // happens before the old cursor is closed or replaced.
            coverFlow.albumColumn = cursor.getColumnIndexOrThrow("album");
            coverFlow.artistColumn = cursor.getColumnIndexOrThrow("artist");
            coverFlow.albumArtColumn = cursor.getColumnIndexOrThrow("album_art");
            coverFlow.albumIdColumn = cursor.getColumnIndexOrThrow("_id");
            // The previous cursor is closed before it is replaced so it is not left open.
            if(coverFlow.mCursor != null)
                coverFlow.mCursor.close();
            coverFlow.mCursor = cursor;
            coverFlow.mHandler.post(new QueryCompleteRunnable(this));
        }
	}

	final CoverFlow coverFlow;
}
