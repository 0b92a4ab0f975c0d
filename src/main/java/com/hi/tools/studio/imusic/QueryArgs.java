package com.hi.tools.studio.imusic;

import android.net.Uri;

/**
 * Holder for a content query's uri, projection, selection, arguments and order, tied to its owning
 * browser context.
 */
class QueryArgs {
	public Uri uri;
	public String[] projection;
	public String selection;
	public String[] selectionArgs;
	public String orderBy;
	final BrowserContext owner;
	
	QueryArgs(BrowserContext currentContext) {
		owner = currentContext;
	}
}
