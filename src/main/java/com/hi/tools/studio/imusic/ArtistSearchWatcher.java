/*
 * Text watcher on the artist search field. Each change hands the whole current text to the
 * adapter's filter, which runs ArtistAdapter.runQueryOnBackgroundThread, and a
 * FilterCompleteListener is told when the filter ends.
 */
package com.hi.tools.studio.imusic;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the artist list as the search text changes.
 */
class ArtistSearchWatcher implements TextWatcher {
	final ArtistAlbumBrowserActivityNew activity;

	ArtistSearchWatcher(ArtistAlbumBrowserActivityNew a) {
		activity = a;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.adapter.getFilter().filter(s, new FilterCompleteListener(this));
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
