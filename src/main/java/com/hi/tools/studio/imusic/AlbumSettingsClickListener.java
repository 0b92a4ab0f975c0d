/*
 * Settings button handler for the album list: it launches SettingsActivity from the album screen.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.view.View;

class AlbumSettingsClickListener implements View.OnClickListener {
	final AlbumBrowserActivity activity;

	AlbumSettingsClickListener(AlbumBrowserActivity currentActivity) {
		activity = currentActivity;
	}

	public void onClick(View v) {
		// Opens settings with no transition animation.
		activity.startActivity(new Intent(activity, SettingsActivity.class));
		activity.overridePendingTransition(0, 0);
	}

}
