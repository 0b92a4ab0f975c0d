/*
 * When filtering ends, tells the activity's adapter, reached through the search watcher, that its
 * data changed so the list redraws, and logs an error if there is no adapter.
 */
package com.hi.tools.studio.imusic;

import android.util.Log;
import android.widget.Filter;

class FilterCompleteListener implements Filter.FilterListener {
	final ArtistSearchWatcher browser;

	FilterCompleteListener(ArtistSearchWatcher browser) {
		this.browser = browser;
	}

	@Override
	public void onFilterComplete(int count) {
		if (browser.activity.adapter != null) {
			browser.activity.adapter.notifyDataSetChanged();
		} else {
			Log.e("TrackBrowserActivity", "mAdapter is nulllllllllll");
		}
	}
}
