/*
 * Handles the player's broadcasts. A metachanged action redraws the artist list. A queuechanged
 * action either consumes the activity's selectionChanged flag or, when MusicUtils.sService is
 * null, finishes the activity.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackStateReceiver extends BroadcastReceiver {

    final ArtistAlbumBrowserActivityNew activity;
    PlaybackStateReceiver(ArtistAlbumBrowserActivityNew a){
    	activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.hi.tools.studio.imusic.metachanged")) {
            // redraw the list for the new track info
            activity.getListView().invalidateViews();
        }else if(intent.getAction().equals("com.hi.tools.studio.imusic.queuechanged")){
        	// Setting the flag skips exactly one queue change, and only a later one can finish the
        	// activity.
        	if(activity.selectionChanged){
        		activity.selectionChanged = false;
        	}else if(MusicUtils.sService==null) {
        		activity.finish();
        	}
        }
    }
}
