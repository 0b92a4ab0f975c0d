/*
 * Any message sent to this handler, whatever its contents, re-runs the track query through the
 * adapter's query handler; nothing happens while trackAdapter is null.
 */
package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final TrackBrowserActivity activity;
	RefreshHandler(TrackBrowserActivity owner) {
		activity = owner;
	}
	@Override
	public void handleMessage(Message msg) {
        if (activity.trackAdapter != null) {
            activity.queryTracks(activity.trackAdapter.getQueryHandler(), null, true);
        }
    }
}
