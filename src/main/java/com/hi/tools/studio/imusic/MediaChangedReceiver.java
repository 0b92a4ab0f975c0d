/*
 * Keeps the track list in step with playback broadcasts: a metachanged action just redraws rows,
 * while a queuechanged action rebuilds the queue cursor from the playback service, or closes the
 * activity when there is no service or the queue is empty.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class MediaChangedReceiver extends BroadcastReceiver {
	final TrackBrowserActivity activity;
	MediaChangedReceiver(TrackBrowserActivity owner) {
		activity = owner;
	}
	
		@Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hi.tools.studio.imusic.metachanged")) {
                activity.getListView().invalidateViews();
            } else if (intent.getAction().equals("com.hi.tools.studio.imusic.queuechanged")) {
                // The flag is one-shot: MoveItemListener sets it after its own reorder, and it is
                // cleared here so only one queue change is skipped.
                if(activity.ignoreQueueChange) {
                    activity.ignoreQueueChange = false; // skip the change caused by our own reordering
                } else if(MusicUtils.sService == null) {
                    activity.finish();
                } else {
                    Cursor c = new TrackQueueCursor(activity, MusicUtils.sService, activity.cursorColumns);
                    if(c.getCount() == 0) {
                        activity.finish();
                    } else {
                        activity.trackAdapter.changeCursor(c);
                    }
                }
            }
        }
    };
