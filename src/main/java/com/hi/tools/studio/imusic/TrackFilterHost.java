/*
 * Acts as the search box's text watcher: each change sends the whole current text to the track
 * adapter's filter, and the before and after hooks do nothing.
 */
package com.hi.tools.studio.imusic;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the track list as the search text changes.
 */
class TrackFilterHost implements TextWatcher {
	final TrackBrowserActivity activity;

	TrackFilterHost(TrackBrowserActivity owner) {
		activity = owner;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text typed before the service connects has no list to filter yet.
		if (activity.trackAdapter != null) {
			// The full text is passed, not just the changed range, together with a new
			// TrackFilterListener bound to this host.
			activity.trackAdapter.getFilter().filter(s, new TrackFilterListener(this));
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
