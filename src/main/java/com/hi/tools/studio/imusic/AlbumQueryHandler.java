/*
 * Runs content-resolver queries off the main thread and hands each finished cursor to the owning
 * album adapter's init method.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class AlbumQueryHandler extends AsyncQueryHandler {

	final AlbumAdapter owner;

	AlbumQueryHandler(AlbumAdapter owner,ContentResolver res) {
		super(res);
		this.owner=owner;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		owner.init(cursor);		
	}

}
