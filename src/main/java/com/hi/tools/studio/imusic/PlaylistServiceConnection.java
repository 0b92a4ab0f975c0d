/*
 * Acts once the playback service is bound for PlaylistBrowserActivity. A VIEW intent plays the
 * playlist whose id is held as a string in the "playlist" extra, then closes the activity. Any
 * other action only refreshes the now-playing display.
 */
package com.hi.tools.studio.imusic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlaylistServiceConnection implements ServiceConnection {

	final PlaylistBrowserActivity activity;
	final String action;
	final Intent intent;

	PlaylistServiceConnection(PlaylistBrowserActivity playlistbrowseractivity,
			String action, Intent intent) {
		activity = playlistbrowseractivity;
		this.action = action;
		this.intent = intent;
	}

	@Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
			// Under VIEW, the "playlist" extra must hold a numeric string, or parseLong throws.
			if (Intent.ACTION_VIEW.equals(action)) {
				// negative ids stand for the built-in playlists
				long playListId = Long.parseLong(intent.getExtras().getString(
						"playlist"));
				if (playListId == -1L)
					activity.playRecentlyAdded();
				else if (playListId == -3L) {
					activity.playPodcasts();
				}
				else if (playListId == -2L) {
					long medias[] = MusicUtils.getAllSongs(activity);
					// If no songs are found nothing plays, but the activity still finishes.
					if (medias != null) {
						MusicUtils.playAll(activity,
								medias, 0);
					}
				} else {
					MusicUtils.playPlaylist(activity, playListId);
				}
				activity.finish();
			} else {
				MusicUtils.updateNowPlaying(activity);
			}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentname) {
	}

}
