/*
 * Binds track rows from a media cursor into a list, with optional alphabetical section headers,
 * edit-mode selection controls and a marker on the playing track. Each new cursor goes through
 * cacheColumnIndices, called by both the constructor and changeCursor, so bindView can read
 * columns by their cached index. newView builds a RowHolder for each row view and bindView refills
 * it. Rotate and scale animations, stored as statics on TrackBrowserActivity, drive the selection
 * controls. Filtering goes through runQueryOnBackgroundThread, which returns the current cursor
 * for a repeated constraint and otherwise asks the browser activity to query.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;

/**
 * Section lookups go to the indexer built from the cursor. While there is no indexer, getSections
 * returns null and getSectionForPosition returns -1.
 */
class TrackListAdapter extends SimpleCursorAdapter implements SectionIndexer
{
	/**
	 * Scratch builder for the artist line, shared by every bindView call and cleared at the start
	 * of each use.
	 */
	private final StringBuilder mBuilder = new StringBuilder();

	/**
	 * Localized label shown for rows whose artist is missing or unknown.
	 */
	private final String unknownArtist;
	private final String unknownAlbum;
	/**
	 * Passed to the activity's queryTracks during filtering and exposed through getQueryHandler.
	 */
	private AsyncTrackQueryHandler queryHandler;
	/**
	 * Title of the row being bound, set afresh on each bindView.
	 */
	private String currentTitle;
	/**
	 * The two activity arguments are kept apart: trackActivity is fixed, while browserActivity can
	 * later be replaced through setActivity. Building a new adapter also recreates the four shared
	 * animations, which restores their durations.
	 */
	TrackListAdapter(final TrackBrowserActivity trackActivity, Context context, 
			TrackBrowserActivity currentActivity, int layout, Cursor cursor,
			String[] from, int[] to,
			boolean nowPlaying, boolean editable) 
	{
		super(context, layout, cursor, from, to);
		this.trackActivity = trackActivity;
		browserActivity = currentActivity;
		// With a null cursor the indices stay at 0 and the indexer stays null until changeCursor
		// receives a real cursor.
		cacheColumnIndices(cursor);
		this.nowPlaying = nowPlaying;
		this.editable = editable;
		unknownArtist = context.getString(com.entertainmentmusic.musicplayer.styleiphoneios.R.string.unknown_artist_name);
		unknownAlbum = context.getString(com.entertainmentmusic.musicplayer.styleiphoneios.R.string.unknown_album_name);
		queryHandler = new AsyncTrackQueryHandler(this, context.getContentResolver());

		// Expand rotates the selection indicator from 0 to -90 degrees around its centre over 300
		// ms and keeps the final angle. Collapse turns it back from -90 to 0.
		TrackBrowserActivity.expandAnimation = new RotateAnimation(0, -90, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		TrackBrowserActivity.expandAnimation.setInterpolator(new DecelerateInterpolator());
		TrackBrowserActivity.expandAnimation.setDuration(300);
		TrackBrowserActivity.expandAnimation.setFillAfter(true);

		TrackBrowserActivity.collapseAnimation = new RotateAnimation(-90, 0, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		TrackBrowserActivity.collapseAnimation.setInterpolator(new DecelerateInterpolator());
		TrackBrowserActivity.collapseAnimation.setDuration(300);
		TrackBrowserActivity.collapseAnimation.setFillAfter(true);

		// Show grows the action button horizontally from zero width, pivoting on its right edge (x
		// = 1.0 of its own width), over 200 ms and drawn on top. Hide shrinks it back toward the
		// same edge.
		TrackBrowserActivity.showAnimation =  new ScaleAnimation(0f, 1f, 1f, 1f, 	
				RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 0f);	
		TrackBrowserActivity.showAnimation.setInterpolator(new LinearInterpolator());
		TrackBrowserActivity.showAnimation.setDuration(200);
		TrackBrowserActivity.showAnimation.setZAdjustment(Animation.ZORDER_TOP);

		TrackBrowserActivity.hideAnimation = new ScaleAnimation(1f, 0f, 1f, 1f, RotateAnimation.RELATIVE_TO_SELF, 
				1f, RotateAnimation.RELATIVE_TO_SELF, 0f);	
		TrackBrowserActivity.hideAnimation.setInterpolator(new LinearInterpolator());
		TrackBrowserActivity.hideAnimation.setDuration(200);
	}

	/**
	 * Activity used for the section setting, logging and the selection listeners; it never changes
	 * for the life of the adapter.
	 */
	final TrackBrowserActivity trackActivity;
	/**
	 * Activity consulted for edit mode, finishing state, the current cursor and queries;
	 * setActivity replaces it.
	 */
	TrackBrowserActivity browserActivity = null;
	/**
	 * Constraint of the last query run, compared in runQueryOnBackgroundThread so a repeat can be
	 * skipped.
	 */
	private String lastQuery = null;
	/**
	 * Stays false until the first background query, so the first constraint always queries, even
	 * one that matches the initial null.
	 */
	private boolean hasRunQuery = false;
	int artistColumn;
	int durationColumn;
	int audioIdColumn;
	int titleColumn;
	int displayNameColumn;
	/**
	 * Built from the title column of the current cursor, and null until a non-null cursor arrives.
	 */
	private SectionIndexer sectionIndexer;

	/**
	 * nowPlaying makes the play marker follow the queue position; when nowPlaying is false,
	 * editable hides the marker.
	 */
	boolean nowPlaying;
	boolean editable;

	/**
	 * Looks up the required columns by name and throws IllegalArgumentException if any is missing.
	 * Playlist member cursors carry an audio id column and plain media cursors do not, so falling
	 * back to _ID lets one adapter serve both. The title indexer is then rebuilt. A null cursor
	 * leaves the previous indices and indexer unchanged.
	 */
	private void cacheColumnIndices(Cursor curs) {
		if (curs != null) {
			titleColumn = curs.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
			artistColumn = curs.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
			durationColumn = curs.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
			displayNameColumn = curs.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
			try {
				audioIdColumn = curs.
						getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
			} catch (IllegalArgumentException ex) {
				audioIdColumn = curs.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
			}
			Log.d("music", "!mActivity.mEditMode---cursor.getCount():" + curs.getCount());
			// getPositionForPrefix casts this indexer to AlphabetSectionIndexer, so
			// makeAlphaIndexer has to return that type.
			sectionIndexer = MusicUtils.makeAlphaIndexer(curs, MediaStore.Audio.Media.TITLE);
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RowHolder tag = (RowHolder) view.getTag();
		ThemeUtils.applyViewStyle(context, tag.row, "listitem_bg", 1002);
		ThemeUtils.applyViewStyle(context, tag.divider, "list_divider", 1002);
		ThemeUtils.applyViewStyle(context, tag.actionButton, "ezui_del_btn", 1002);
		
		// Every bind installs a new listener tied to this cursor position, because a recycled view
		// can move to another position.
		if (browserActivity.editMode) {

			final Button actionButton = tag.actionButton;
			final ImageView indicator = tag.indicator;
			TrackSelectionListener listener = new TrackSelectionListener(trackActivity, tag.indicator, tag.actionButton, cursor.getPosition());
			indicator.setOnClickListener(listener);
			actionButton.setOnClickListener(listener);
			indicator.setVisibility(View.VISIBLE);

			// Clearing the animations drops any fill-after state left over from the row's previous
			// position.
			indicator.clearAnimation();
			actionButton.clearAnimation();

			// Restore selection when view is recycled
			if (TrackBrowserActivity.selectedItems.containsKey(cursor.getPosition())) {
				// A duration of 0 makes a selected recycled row jump straight to its expanded
				// state. These animations are shared statics, so the durations stay at 0 until
				// something sets them again.
				TrackBrowserActivity.expandAnimation.setDuration(0);
				TrackBrowserActivity.showAnimation.setDuration(0);

				indicator.startAnimation(TrackBrowserActivity.expandAnimation);	
				actionButton.startAnimation(TrackBrowserActivity.showAnimation);

				actionButton.setVisibility(View.VISIBLE);
				
			}
			else { 
				actionButton.setVisibility(View.INVISIBLE);
				
			}
		}

		// An empty title falls back to the display name with its extension removed. For example,
		// "song.live.mp3" becomes "song.live", because only the text after the last dot is cut.
		currentTitle = cursor.getString(titleColumn);
		if (currentTitle == null || "".equals(currentTitle)) {
			currentTitle = cursor.getString(displayNameColumn);
			// Strip the file extension, if any
			if (currentTitle != null && currentTitle.lastIndexOf(".") >= 0) {
				currentTitle = currentTitle.substring(0, currentTitle.lastIndexOf("."));
			}
		}
		
		// Headers are worked out only when sections are shown and the title is not empty.
		if (trackActivity.showSections) {
			if (currentTitle != null && !"".equals(currentTitle)) {
				final int position = cursor.getPosition();
				// With sections starting at 0, 3 and 5, row 3 lies in section 1 and
				// getPositionForSection(1) returns 3, so row 3 shows the header. Row 4 also maps
				// to section 1, but 3 is not 4, so its header is hidden.
				final int section = getSectionForPosition(position); 
				// The letter header shows only on the first row of its section.
				if (getPositionForSection(section) == position) {
					final String letter = (String) sectionIndexer.getSections()[section];
					tag.sectionHeader.setText(letter);
					tag.sectionHeader.setVisibility(View.VISIBLE);
				} else {
					tag.sectionHeader.setVisibility(View.GONE);
				}
			}

			// With sections shown the play marker gets the full right margin; without them it gets
			// half.
			RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)(tag.playIndicator.getLayoutParams());			
			lp.setMargins(0, 0, TrackBrowserActivity.indicatorMargin, 0);
			tag.playIndicator.setLayoutParams(lp);

		} else {
			RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)(tag.playIndicator.getLayoutParams());
			lp.setMargins(0,0, TrackBrowserActivity.indicatorMargin/2, 0);
			tag.playIndicator.setLayoutParams(lp);

			tag.sectionHeader.setVisibility(View.GONE);
		}

		tag.name.setText(currentTitle);

		int secs = cursor.getInt(durationColumn) / 1000;

		if (secs == 0) {
		}

		final StringBuilder mBuilder = this.mBuilder;
		// Clearing the shared builder removes the previous row's artist text.
		mBuilder.delete(0, mBuilder.length());

		String artist = cursor.getString(artistColumn);
		// A null artist, or one equal to MediaStore.UNKNOWN_STRING, shows the localized
		// unknown-artist label.
		if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
			mBuilder.append(unknownArtist);
		} else {
			mBuilder.append(artist);
		}

		// The row's character buffer only grows. A 250-character artist replaces the initial
		// 200-character buffer with a 250-character one, and later, shorter text reuses it.
		// setText with an explicit length ignores any leftover characters.
		int len = mBuilder.length();
		if (tag.charBuffer.length < len) {
			tag.charBuffer = new char[len];
		}
		mBuilder.getChars(0, len, tag.charBuffer, 0);
		tag.artist.setText(tag.charBuffer, 0, len);

		ImageView iv = tag.playIndicator;

		// The value stays -1 when the service is not bound or the remote call fails, so no row is
		// marked.
		long id = -1;
		if (MusicUtils.sService != null) {
			try {
				// In the now-playing list the service's queue position is read; everywhere else it
				// is the current track's id.
				if (nowPlaying) {
					id = MusicUtils.sService.getQueuePosition();

				} else {
					id = MusicUtils.sService.getTrackId();

				}
			} catch (RemoteException ex) {
			}
		}
		// In the now-playing queue the row position is compared with the service value. Otherwise
		// the audio id is compared with the current track id. In a playlist, the indicator is
		// always hidden.
		if ((nowPlaying && cursor.getPosition() == id)
				|| (!nowPlaying && !editable && cursor.getLong(audioIdColumn) == id)
				) 
		{
			iv.setImageResource(com.entertainmentmusic.musicplayer.styleiphoneios.R.drawable.indicator_ic_mp_playing_list);
			iv.setVisibility(View.VISIBLE);
		}
		else 
		{
			iv.setVisibility(View.GONE);
		}
	}

	public AsyncTrackQueryHandler getQueryHandler() {
		return queryHandler;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		if (browserActivity.isFinishing() && cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (cursor != browserActivity.trackCursor) {
			browserActivity.trackCursor = cursor;
			super.changeCursor(cursor);
			// With a null cursor the old indices and indexer stay in place.
			cacheColumnIndices(cursor);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexer == null ? -1 : sectionIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return sectionIndexer != null ? sectionIndexer.getSections() : null;
	}

	/**
	 * Returns -2 for an empty prefix or when there is no indexer. Otherwise it returns the label
	 * lookup, which gives -1 or -2 when no section at or before the label exists.
	 */
	public int getPositionForPrefix(String prefix) {
		return (TextUtils.isEmpty(prefix) || sectionIndexer == null) 
				? -2 : ((AlphabetSectionIndexer) sectionIndexer).getPositionForLabel(prefix);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View v = super.newView(context, cursor, parent);
		RowHolder holder = new RowHolder(this);


		holder.indicator = (ImageView)v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.icon);

		holder.actionButton = (Button) v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.item_delete);
		holder.row = (LinearLayout) v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.track_list_item);
		holder.divider = (ImageView) v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.list_divider);
		holder.sectionHeader = (TextView)v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.tli_section_header);


		if ( browserActivity.editMode) {

			holder.indicator.setVisibility( View.VISIBLE);
			ThemeUtils.applyViewStyle(context, holder.indicator, "ezui_music_select_indicator1", 1002);
			holder.actionButton.setVisibility( View.GONE);
		}	
		else {
			holder.indicator.setVisibility( View.GONE);
			holder.actionButton.setVisibility( View.GONE);
			
		}
		holder.name = (TextView) v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.line1);
		holder.artist = (TextView) v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.line2);
		holder.playIndicator = (ImageView) v.findViewById(com.entertainmentmusic.musicplayer.styleiphoneios.R.id.play_indicator);

		// The buffers start at 100 and 200 characters; bindView grows charBuffer when the artist
		// text is longer.
		holder.nameBuffer = new CharArrayBuffer(100);
		holder.charBuffer = new char[200];
		v.setTag(holder);

		return v;
	}

	/**
	 * Replaces only browserActivity; trackActivity keeps its original value.
	 */
	public void setActivity(TrackBrowserActivity newactivity) {
		browserActivity = newactivity;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) 
	{
		trackActivity.log("Run query background thread[" +constraint+"]");
		String s = constraint.toString();

		if (hasRunQuery	&& (s == null && lastQuery == null || s != null && s.equals(lastQuery))) 
		{
			return getCursor();
		}
		Cursor c = browserActivity.queryTracks(queryHandler, s, false);
		lastQuery = s;
		hasRunQuery = true;
		trackActivity.log("Okay, return cursor");
		return c;
	}

}
