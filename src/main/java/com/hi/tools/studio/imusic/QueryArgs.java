package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.net.Uri;

/**
 * Holder for a content query's uri, projection, selection, arguments and order, tied to its owning
 * query handler.
 */
class QueryArgs {
	public Uri uri;
	public String[] projection;
	public String selection;
	public String[] selectionArgs;
	public String orderBy;
	final AsyncQueryHandler owner;
	
	QueryArgs(AsyncQueryHandler handler) {
		owner = handler;
	}
}
