/*
 * Wraps the activity's refreshTrackList call as a Runnable so it can be posted or scheduled.
 */
package com.hi.tools.studio.imusic;

class RefreshRunnable implements Runnable {
	final TrackBrowserActivity activity;
	RefreshRunnable(TrackBrowserActivity owner) {
		activity = owner;
	}
	@Override
	public void run() {
        activity.refreshTrackList();
    }
}
