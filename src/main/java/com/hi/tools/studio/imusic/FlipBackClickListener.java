/*
 * On click, rotates the front and back views together from 0 to -90 degrees, unless a flip is
 * already running.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class FlipBackClickListener implements View.OnClickListener {
	final MediaPlaybackActivity activity;

	FlipBackClickListener(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.flipping) {
			activity.applyRotation(activity.frontView, 0, -90);
			activity.applyRotation(activity.backView, 0, -90);
		}
	}
}
