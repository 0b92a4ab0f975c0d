/*
 * Groups the arguments of one content-resolver query in a single object.
 */
package com.hi.tools.studio.imusic;

import android.net.Uri;

class QueryParams {
	public Uri uri;
	public String[] projection;
	public String selection;
	public String[] selectionArgs;
	public String orderBy;
}
