/*
 * Settings button handler for the artist screen; it opens SettingsActivity on top of that screen.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.view.View;

class ArtistSettingsClickListener implements View.OnClickListener {
	final ArtistAlbumBrowserActivityNew activity;
	ArtistSettingsClickListener(ArtistAlbumBrowserActivityNew a){
		activity=a;
	}
	
	public void onClick(View v) {
		// Opens settings with the transition animation turned off.
		activity.startActivity(new Intent(activity, SettingsActivity.class));
        activity.overridePendingTransition(0, 0);
    }
}
