package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.view.View;

class AlbumTracksClickListener implements View.OnClickListener {
    final AlbumBrowserActivity activity;
	
	AlbumTracksClickListener(AlbumBrowserActivity currentActivity) {
		activity = currentActivity;
	}

	public void onClick(View v) {

        // Opens the track browser in album mode: only "fromalbum" is true, and the artist id (null
        // for all albums) travels under the "artist" key.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setClass(activity, TrackBrowserActivity.class);
        intent.putExtra("withtabs", true);
        intent.putExtra("fromgenre", false);
        intent.putExtra("fromalbum", true);
        intent.putExtra("fromsinger", false);
        intent.putExtra("artist", activity.artist);
        activity.startActivity(intent);
        // A zero transition removes the switch animation.
        activity.overridePendingTransition(0, 0);		
	}
}
