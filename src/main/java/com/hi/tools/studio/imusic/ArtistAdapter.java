/*
 * Cursor adapter behind ArtistAlbumBrowserActivityNew's list. changeCursor keeps the activity's
 * cursor field in step with its own, and each new cursor recomputes the column indices and the
 * section indexer. Rows are bound through an ArtistRowHolder cached in each view's tag. Background
 * loads go through AsyncArtistQueryHandler, while typed filters call the activity's queryArtists
 * on the filter thread.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Artist list adapter: the artist name, its album and song counts, the playing mark on the current
 * track's artist, and letter positions for the index. Filtering re-runs the artist query.
 */
class ArtistAdapter extends SimpleCursorAdapter {
	/**
	 * The activity whose cursor field and alphabetIndexEnabled flag the adapter reads and writes;
	 * setActivity replaces it.
	 */
	ArtistAlbumBrowserActivityNew browser;
	private final AsyncArtistQueryHandler queryHandler;
	private final String unknownArtist;
	private SectionIndexer indexer;
	private int idColumn;
	private int artistColumn;
	private int albumsColumn;
	private int tracksColumn;

	ArtistAdapter(ArtistAlbumBrowserActivityNew activity, Context context,
			ArtistAlbumBrowserActivityNew currentActivity, int layout, Cursor cursor,
			String[] from, int[] to, boolean nowPlaying, boolean editable) {
		super(context, layout, cursor, from, to);
		browser = currentActivity;
		unknownArtist = context.getString(R.string.unknown_artist_name);
		queryHandler = new AsyncArtistQueryHandler(this, context.getContentResolver());
		getColumnIndices(cursor);
	}

	private void getColumnIndices(Cursor cursor) {
		// A null cursor leaves the column indices and the indexer as they were.
		if (cursor != null) {
			idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
			artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
			albumsColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
			tracksColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
			indexer = MusicUtils.makeAlphaIndexer(cursor, MediaStore.Audio.Artists.ARTIST);
		}
	}

	public AsyncArtistQueryHandler getQueryHandler() {
		return queryHandler;
	}

	public void setActivity(ArtistAlbumBrowserActivityNew newActivity) {
		browser = newActivity;
	}

	/**
	 * List position of the first artist under the letter (or the nearest letter before it), -2
	 * when there is none.
	 */
	public int getPositionForLetter(String letter) {
		return (TextUtils.isEmpty(letter) || indexer == null)
				? -2 : ((AlphabetSectionIndexer) indexer).getPositionForLabel(letter);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = super.newView(context, cursor, parent);
		ArtistRowHolder holder = new ArtistRowHolder(this);
		// The ids are crossed: line2 shows the artist name and line1 shows the album and song
		// counts.
		holder.container = (RelativeLayout) v.findViewById(R.id.aritst_item_layout);
		holder.title = (TextView) v.findViewById(R.id.line2);
		holder.subtitle = (TextView) v.findViewById(R.id.line1);
		holder.icon = (ImageView) v.findViewById(R.id.indicator);
		// The divider is styled once, when the row view is created, while the background is
		// restyled on every bind.
		ThemeUtils.applyViewStyle(context, v.findViewById(R.id.list_divider), "list_divider", 1002);
		v.setTag(holder);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ArtistRowHolder holder = (ArtistRowHolder) view.getTag();
		ThemeUtils.applyViewStyle(context, holder.container, "listitem_bg", 1002);
		// Leaves room on the right for the letter index while it is shown.
		holder.container.setPadding(holder.container.getPaddingLeft(), holder.container.getPaddingTop(),
				browser.alphabetIndexEnabled ? ArtistAlbumBrowserActivityNew.indexWidth : 0,
				holder.container.getPaddingBottom());
		String name = cursor.getString(artistColumn);
		if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
			name = unknownArtist;
		}
		holder.title.setText(name);
		holder.subtitle.setText(context.getString(R.string.artist_counts,
				cursor.getInt(albumsColumn), cursor.getInt(tracksColumn)));
		// -1 matches no artist id, so when there is no service or the call fails, no row is
		// marked.
		long playingArtist = -1;
		if (MusicUtils.sService != null) {
			try {
				playingArtist = MusicUtils.sService.getArtistId();
			} catch (RemoteException ex) {
			}
		}
		holder.icon.setVisibility(cursor.getLong(idColumn) == playingArtist ? View.VISIBLE : View.GONE);
	}

	/**
	 * Keeps the activity's cursor equal to the adapter's. While the activity is finishing a new
	 * cursor is closed and null is installed instead.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		// Closing the cursor here keeps a query result that arrives late from staying open after
		// the activity begins to finish.
		if (browser.isFinishing() && cursor != null) {
			cursor.close();
			cursor = null;
		}
		// Passing the installed cursor again does nothing, so neither the column indices nor the
		// indexer are rebuilt.
		if (cursor != browser.cursor) {
			browser.cursor = cursor;
			super.changeCursor(cursor);
			getColumnIndices(cursor);
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// This runs on the filter's worker thread, and CursorAdapter's filter passes the returned
		// cursor to changeCursor.
		return browser.queryArtists(null, constraint.toString());
	}
}
