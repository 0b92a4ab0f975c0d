/*
 * Handler that queries QueryBrowserActivity's cursor again through the adapter's query handler on
 * any message, ignoring messages until the adapter exists.
 */
package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

class QueryBrowserHandler extends Handler {
	final QueryBrowserActivity activity;

	QueryBrowserHandler(QueryBrowserActivity querybrowseractivity) {
		activity = querybrowseractivity;
	}

	public void handleMessage(Message message) {
		if (activity.adapter != null)
			activity.getQueryCursor(activity.adapter.getQueryHandler(), null);
	}
}
