/*
 * Reruns the artist query on any message, whatever its content, using the adapter's query handler;
 * nothing happens while the activity has no adapter.
 */
package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

class ArtistBrowserHandler extends Handler {
    final ArtistAlbumBrowserActivityNew activity;
    ArtistBrowserHandler(ArtistAlbumBrowserActivityNew a){
    	activity = a;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	if(activity.adapter != null) {
	        activity.queryArtists(activity.adapter.getQueryHandler(), null);
    	}
    }
};
