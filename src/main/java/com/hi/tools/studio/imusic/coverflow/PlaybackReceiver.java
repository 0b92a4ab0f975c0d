/*
 * Handles three playback broadcasts: metadata changed, playback complete and play state changed.
 * Each one refreshes the CoverFlow's playback info and then passes currentAlbumId to the album
 * list; any other action is ignored.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackReceiver extends BroadcastReceiver {

	PlaybackReceiver(CoverFlow coverflow) {
        this.coverFlow = coverflow;
    }

	@Override
	public void onReceive( Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.hi.tools.studio.imusic.metachanged"))
        {
            // The three branches do the same work in the same order, and each returns so only one
            // runs.
            coverFlow.updatePlaybackInfo();
            coverFlow.albumList.setCurrentAlbumId(coverFlow.currentAlbumId);
            return;
        }
        if(action.equals("com.hi.tools.studio.imusic.playbackcomplete"))
        {
            coverFlow.updatePlaybackInfo();
            coverFlow.albumList.setCurrentAlbumId(coverFlow.currentAlbumId);
            return;
        }
        if(action.equals("com.hi.tools.studio.imusic.playstatechanged"))
        {
            coverFlow.updatePlaybackInfo();
            coverFlow.albumList.setCurrentAlbumId(coverFlow.currentAlbumId);
            return;
        } else
        {
            return;
        }

	}

	final CoverFlow coverFlow;
}
