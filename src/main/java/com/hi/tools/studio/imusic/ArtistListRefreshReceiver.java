/*
 * On any broadcast it receives, redraws the activity's visible list rows and calls
 * MusicUtils.updateNowPlaying, without requerying the list data.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ArtistListRefreshReceiver extends BroadcastReceiver {
	final ArtistAlbumBrowserActivityNew activity;
	ArtistListRefreshReceiver(ArtistAlbumBrowserActivityNew a){
		activity = a;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.getListView().invalidateViews();
        MusicUtils.updateNowPlaying(activity);
    }
}
