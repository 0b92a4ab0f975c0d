/*
 * Confirm handler reached through DeletePlaylistClickListener, whose activity supplies the
 * playlist id as a string.
 */
package com.hi.tools.studio.imusic;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;

/**
 * OK in the delete-playlist popup: deletes the shown playlist from the media store and closes the
 * screen.
 */
class ConfirmDeleteListener implements View.OnClickListener {
	final DeletePlaylistClickListener holder;

	ConfirmDeleteListener(DeletePlaylistClickListener currentHolder) {
		holder = currentHolder;
	}

	public void onClick(View v) {
		// The id string is parsed to a long; an id that is not a number throws
		// NumberFormatException before anything is deleted.
		holder.activity.getContentResolver().delete(
				ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						Long.valueOf(holder.activity.playlist)), null, null);
		// The screen closes once the delete call returns, whatever row count the call reports.
		holder.activity.finish();
	}
}
