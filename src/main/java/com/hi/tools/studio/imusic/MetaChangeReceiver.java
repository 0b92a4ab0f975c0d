/*
 * Updates the playback screen from the player's broadcasts. A track change redraws the track info
 * and play state and queues a progress refresh. Completion either closes the screen or only
 * updates the play state, depending on the activity's flag. A play-state change updates the play
 * state.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MetaChangeReceiver extends BroadcastReceiver {
	final MediaPlaybackActivity activity;

	MetaChangeReceiver(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equals("com.hi.tools.studio.imusic.metachanged")) {
			activity.updateTrackInfo();
			activity.updatePlayState();
			activity.queueNextRefresh(1);
		} else if (action.equals("com.hi.tools.studio.imusic.playbackcomplete")) {
			if (activity.finishOnComplete) {
				activity.finish();
			} else {
				activity.updatePlayState();
			}
		} else if (action
				.equals("com.hi.tools.studio.imusic.playstatechanged")) {
			activity.updatePlayState();
		}
	}
}
