package com.hi.tools.studio.imusic;

import android.view.View;

/**
 * Toggles the playback controls. They hide only when visible and hideable, and otherwise are
 * shown.
 */
class ControlsToggleTask implements Runnable {
	final MediaPlaybackActivity activity;

	ControlsToggleTask(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.controlsView.getVisibility() == View.VISIBLE && activity.controlsHideable) {
			activity.controlsView.setVisibility(View.GONE);
		} else {
			activity.controlsView.setVisibility(View.VISIBLE);
		}
		// Set on every run, whether the controls were shown or hidden.
		activity.controlsToggled = true;
		// The single click is done: the next click starts a new one.
		activity.noPendingClick = true;
	}
}
