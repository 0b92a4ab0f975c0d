/*
 * Saves the name typed in CreatePlaylist as a media store playlist and hands it back to the
 * caller. A name that matches an existing playlist reuses that id and empties its tracks. A new
 * name inserts a fresh playlist row. Either way the activity finishes with RESULT_OK.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CreatePlaylistSaveListener implements android.view.View.OnClickListener {
	final CreatePlaylist activity;

	CreatePlaylistSaveListener(CreatePlaylist createplaylist) {
		activity = createplaylist;
	}

	public void onClick(View view) {
		String playListName = activity.playlistNameField.getText()
				.toString();
		// An empty name does nothing and leaves the screen open.
		if (playListName != null && playListName.length() > 0) {
			ContentResolver contentresolver = activity.getContentResolver();
			int playlistId = activity.getPlaylistId(playListName);
			Uri uri;
			if (playlistId >= 0) {
				// an existing playlist of that name is overwritten
				uri = ContentUris.withAppendedId(
						android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						playlistId);
				MusicUtils.clearPlaylist(activity, playlistId);
			} else {
				// Only the name column is set; the provider assigns the id and returns the uri of
				// the new row.
				ContentValues contentvalues = new ContentValues(1);
				contentvalues.put("name", playListName);
				uri = contentresolver
						.insert(
								android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
								contentvalues);
			}
			Intent intent = new Intent();
			intent.setData(uri);
			intent.putExtra("playlistname", playListName);
			// The intent carries the playlist uri plus the name under "playlistname".
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
