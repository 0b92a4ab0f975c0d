/*
 * Repeat callback that passes the repeat count and elapsed time to the playback activity's
 * scanOnRepeat.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class RepeatListener implements RepeatCallback {
	final MediaPlaybackActivity activity;

    RepeatListener(MediaPlaybackActivity currentActivity) {
		activity = currentActivity;
	}

	public void onRepeat(View view, long howlong, int repcnt) {    	
    	// The arguments go in the order repeat count, then duration.
    	activity.scanOnRepeat(repcnt, howlong);
    }
}
