/*
 * A ListView that shows the tracks of one album. setAlbumId stores the album id and starts an
 * asynchronous query through the adapter's query handler. The adapter passes each new cursor to
 * setTracks, which keeps the song ids and, when a host screen is set, hands the cursor to it.
 * setActive swaps the item-click listener between playing and selecting.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ListView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * The tracks of one album, in track order, for the one-album screen and cover flow's back side.
 * While active a tap plays the album from that row; otherwise a tap only selects the row.
 */
public class OneAlbumBrowserListView extends ListView {
	Context mContext;
	ListView listView;
	Cursor trackCursor;
	long[] tracks = new long[0];
	/**
	 * -1 until setAlbumId is called; getTrackCursor binds this value as a string.
	 */
	int albumId = -1;
	OneAlbumBrowserActivity host;
	final String[] cursorCols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION };
	final OneAlbumBrowserAdapter adapter;

	public OneAlbumBrowserListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		listView = this;
		adapter = new OneAlbumBrowserAdapter(this, context, R.layout.one_album_track_item, null,
				new String[] {}, new int[] {});
		setAdapter(adapter);
		// Starts inactive, so taps only select rows until setActive(true) is called.
		setActive(false);
	}

	public void setAlbumId(int id) {
		albumId = id;
		getTrackCursor(adapter.getQueryHandler(), null, true);
	}

	public void setActive(boolean active) {
		if (active) {
			// A new listener is built on every call and replaces the previous one.
			setOnItemClickListener(new AlbumItemClickListener(this));
		} else {
			setOnItemClickListener(new AlbumItemSelectListener(this));
		}
	}

	/**
	 * The play mark follows the service's current track id, so a redraw moves it.
	 */
	public void setCurrentAlbumId(int id) {
		invalidateViews();
	}

	void selectItem(int position) {
		setSelection(position);
	}

	Cursor getTrackCursor(CursorQueryHandler handler, String filter, boolean async) {
		// Example: albumId 7 with filter "love" gives "album_id=? AND title LIKE ?" bound to {"7",
		// "%love%"}, sorted by track number.
		String where = MediaStore.Audio.Media.ALBUM_ID + "=?";
		String[] args = new String[] { String.valueOf(albumId) };
		if (filter != null) {
			where += " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
			args = new String[] { args[0], "%" + filter + "%" };
		}
		return handler.queryTracks(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursorCols, where,
				args, MediaStore.Audio.Media.TRACK, async);
	}

	/**
	 * Called by the adapter with each new cursor: keeps the ids a tap plays, and the host
	 * screen's cursor.
	 */
	void setTracks(Cursor cursor) {
		// Replaced wholesale on every cursor, so the ids always match the rows now shown.
		tracks = MusicUtils.getSongListForCursor(cursor);
		if (host != null) {
			host.trackCursor = cursor;
		}
	}
}
