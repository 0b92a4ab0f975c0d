/*
 * Tells a single tap from a double tap: the first tap schedules the activity's single-click task,
 * and a second tap before that task runs cancels it and flips the views.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class FlipToggleClickListener implements View.OnClickListener {
	final MediaPlaybackActivity activity;

	FlipToggleClickListener(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A second click within 300 ms cancels the pending single-click task and flips
		if (activity.noPendingClick) {
			activity.mHandler.postDelayed(activity.singleClickTask, 300);
			activity.noPendingClick = false;
		} else {
			activity.mHandler.removeCallbacks(activity.singleClickTask);
			// After a double tap the next tap starts a new cycle.
			activity.noPendingClick = true;
			if (!activity.flipping) {
				activity.applyRotation(activity.frontView, 0, 90);
				activity.applyRotation(activity.backView, 0, 90);
			}
		}		
	}
}
