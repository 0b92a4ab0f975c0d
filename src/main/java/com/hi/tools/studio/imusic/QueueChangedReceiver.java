/*
 * Reacts to every broadcast it receives, whatever the action, by redrawing the track rows and
 * updating the now-playing display through MusicUtils.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QueueChangedReceiver extends BroadcastReceiver {
	final TrackBrowserActivity activity;
	QueueChangedReceiver(TrackBrowserActivity owner) {
		activity = owner;
	}
	@Override
        public void onReceive(Context context, Intent intent) {
            activity.getListView().invalidateViews();
            MusicUtils.updateNowPlaying(activity);
        }
    };
