/*
 * Cursor adapter for AlbumBrowserActivity's list. Query results come through the adapter's
 * AlbumQueryHandler and must be passed to init, which installs the cursor and builds the letter
 * index over the album column. getPositionForLetter then maps touches on the index to rows.
 * Missing names are shown with a placeholder string.
 */
package com.hi.tools.studio.imusic;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Album list adapter: album name and artist per row, and the letter positions for the index.
 */
class AlbumAdapter extends SimpleCursorAdapter {
	final AlbumBrowserActivity activity;
	private final AlbumQueryHandler queryHandler;
	private final String alphabet;
	private AlphabetIndexer indexer;

	AlbumAdapter(AlbumBrowserActivity currentActivity, int layout) {
		super(currentActivity, layout, null, new String[] { MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST }, new int[] { R.id.line1, R.id.line2 });
		activity = currentActivity;
		alphabet = currentActivity.getString(R.string.fast_scroll_alphabet);
		queryHandler = new AlbumQueryHandler(this, currentActivity.getContentResolver());
	}

	@Override
	public void setViewText(TextView v, String text) {
		// line1 holds the album and line2 the artist, so the view id decides which unknown-name
		// string replaces a missing value.
		super.setViewText(v, MusicUtils.nameOrUnknown(activity, text,
				v.getId() == R.id.line1 ? R.string.unknown_album_name : R.string.unknown_artist_name));
	}

	AlbumQueryHandler getQueryHandler() {
		return queryHandler;
	}

	void init(Cursor cursor) {
		changeCursor(cursor);
		// A null cursor also clears the index, so letter lookups return -2 until the next results
		// arrive.
		indexer = cursor == null ? null : new KeyedAlphabetIndexer(cursor,
				cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM), alphabet);
	}

	/**
	 * The first album at or after the letter; -2 when there is no list or the letter is not in
	 * the alphabet ("#").
	 */
	int getPositionForLetter(String letter) {
		int section = alphabet.indexOf(letter);
		if (indexer == null || section < 0) {
			return -2;
		}
		return indexer.getPositionForSection(section);
	}
}
