/*
 * Switches between the main tab screens. Each opens with ACTION_PICK and withtabs true, then
 * closes the current screen so tab screens do not pile up on the back stack.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * A tab bar tap: opens that tab's screen with tabs and no animation, and closes this one. The
 * current tab does nothing.
 */
class TabClickListener implements View.OnClickListener {
	final Activity activity;

	TabClickListener(Activity a) {
		activity = a;
	}

	public void onClick(View v) {
		// The selected view is the current tab, so a tap on it does nothing.
		if (v.isSelected()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		switch (v.getId()) {
		case R.id.artisttab:
			intent.setClass(activity, ArtistAlbumBrowserActivityNew.class);
			break;
		case R.id.albumtab:
			intent.setClass(activity, AlbumBrowserActivity.class);
			break;
		case R.id.songtab:
			intent.setClass(activity, TrackBrowserActivity.class);
			break;
		case R.id.playlisttab:
			intent.setClass(activity, PlaylistBrowserActivity.class);
			break;
		case R.id.genretab:
			intent.setClass(activity, GenresBrowserActivity.class);
			break;
		}
		intent.putExtra("withtabs", true);
		activity.startActivity(intent);
		// Finishing after starting leaves only the new tab screen on the stack.
		activity.finish();
		// Must come right after startActivity and finish to suppress their animations.
		activity.overridePendingTransition(0, 0);
	}
}
