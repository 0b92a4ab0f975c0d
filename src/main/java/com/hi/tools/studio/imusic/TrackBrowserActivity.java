/*
 * Lists tracks. onCreate reads the extras, picks the column set and title, and builds the index
 * bar and the two header rows. For playlists it adds drag editing; it then watches the rotation
 * setting and binds the service. onServiceConnected registers the change receiver, creates the
 * adapter once and starts the first query. queryTracks builds the MediaStore query, or reads the
 * queue from the service, and results pass through onQueryResult into the adapter. removeItem
 * edits the queue in memory or deletes a playlist member row. onDestroy releases everything that
 * onCreate and onServiceConnected set up.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.view.MusicImageIndex;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Track list screen. With no extra it lists all songs; the String extras "album", "artist" and
 * "genre" (ids) list that album's, artist's or genre's tracks, and "playlist" lists a playlist
 * (its id) or the play queue ("nowplaying"). Playlists and the queue can be edited.
 */
public class TrackBrowserActivity extends ListActivity implements ServiceConnection {
	// Shared by the rows of edit mode; TrackListAdapter builds them
	static Animation expandAnimation;
	static Animation collapseAnimation;
	static Animation showAnimation;
	static Animation hideAnimation;
	/**
	 * Width in pixels of the index bar image, set in onCreate and shared by all instances.
	 */
	static int indicatorMargin;
	// Selected rows of edit mode, keyed by cursor position
	static final HashMap<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();

	/**
	 * While true, onListItemClick ignores taps.
	 */
	boolean editMode = false;
	boolean showSections = false;
	boolean searching = false;
	boolean ignoreQueueChange = false;
	int landscapeCount = 0;
	boolean coverFlowLaunched = false;
	boolean autoRotateEnabled = false;
	/**
	 * Read as the adapter's current cursor by onQueryResult, removeItem and onListItemClick.
	 */
	Cursor trackCursor;
	TrackListAdapter trackAdapter;
	/**
	 * A playlist id as a string, "nowplaying" for the queue, or null for every other list.
	 */
	String playlist;
	/**
	 * For playlists, _ID is the member row id and AUDIO_ID the song id; the other lists use the
	 * media columns.
	 */
	String[] cursorColumns;
	Context mContext;
	MusicImageIndex indexBar;
	View searchLabel;
	EditText searchEditText;

	private String albumId;
	private String artistId;
	private String genreId;
	private MusicServiceToken serviceToken;
	private OrientationListener orientationListener;
	private RotationSettingObserver rotationObserver;
	private BroadcastReceiver trackListReceiver;
	Handler refreshHandler = new RefreshHandler(this);

	void log(String s) {
		Log.d("TrackBrowserActivity", s);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		albumId = intent.getStringExtra("album");
		artistId = intent.getStringExtra("artist");
		genreId = intent.getStringExtra("genre");
		playlist = intent.getStringExtra("playlist");
		if (playlist != null && !"nowplaying".equals(playlist)) {
			cursorColumns = new String[] { MediaStore.Audio.Playlists.Members._ID,
					MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
					MediaStore.Audio.Media.DURATION, MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					MediaStore.Audio.Playlists.Members.AUDIO_ID };
		} else {
			cursorColumns = new String[] { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
					MediaStore.Audio.Media.DURATION };
		}
		// Letters belong to lists sorted by title; playlists, the queue and albums keep their order.
		showSections = playlist == null && albumId == null;

		setContentView(R.layout.media_picker_activity);
		indexBar = (MusicImageIndex) findViewById(R.id.contents_rightimage);
		// The letters show only on title-sorted lists, and only while the songs A-Z switch is on.
		indexBar.setVisibility(showSections
				&& MusicUtils.getBooleanPref(this, "SP_SWITCH_ALPHABET_SONGS", true) ? View.VISIBLE : View.GONE);
		ThemeUtils.applyImageStyle(this, indexBar, "contents_rightimage", 1200);
		indexBar.setOnTouchListener(new IndexTouchListener(this));
		// The bitmap is decoded only to read its width.
		indicatorMargin = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_theme2_contents_rightimage).getWidth();

		// Order of precedence: queue, playlist, album, artist, genre. Example: with both album and
		// artist extras the title is the albums one.
		int title = R.string.tab_songs;
		if ("nowplaying".equals(playlist)) {
			title = R.string.nowplaying_button;
		} else if (playlist != null) {
			title = R.string.titlebarplaylist;
		} else if (albumId != null) {
			title = R.string.tab_albums;
		} else if (artistId != null) {
			title = R.string.tab_artists;
		} else if (genreId != null) {
			title = R.string.tab_genres;
		}
		((TextView) findViewById(R.id.titlebar)).setText(title);
		Button back = (Button) findViewById(R.id.title_buttonleft);
		back.setOnClickListener(new FinishClickListener(this));
		// The title stays the songs title only when no extra is given, so only the plain song list
		// hides the back button.
		back.setVisibility(title == R.string.tab_songs ? View.GONE : View.VISIBLE);
		Button settings = (Button) findViewById(R.id.title_buttonleft_store);
		settings.setText(R.string.menu_settings);
		settings.setOnClickListener(new TrackSettingsClickListener(this));
		MusicUtils.updateTabBar(this, R.id.songtab);
		MusicUtils.initTabBar(this, this);
		MusicUtils.applyTheme(this, this);

		// Two header rows: the search box, then the play / edit buttons
		ListView listView = getListView();
		LayoutInflater inflater = LayoutInflater.from(this);
		View searchView = inflater.inflate(R.layout.search_filter, listView, false);
		MusicUtils.initSearchFilter(this, searchView);
		searchEditText = (EditText) searchView.findViewById(R.id.search_filter);
		searchLabel = searchView.findViewById(R.id.search_textview);
		searchLabel.setOnTouchListener(new TrackSearchTouchListener(this));
		searchEditText.addTextChangedListener(new TrackFilterHost(this));
		View rowView = inflater.inflate(R.layout.track_edit_header, listView, false);
		rowView.findViewById(R.id.track_play_all).setOnClickListener(
				playlist != null ? new PlayAllClickListener(this) : new PlayClickListener(this));
		rowView.findViewById(R.id.track_edit).setOnClickListener(new EditModeOnClickListener(this, rowView));
		// Edit mode exists only for playlists and the queue; the queue cannot be deleted.
		rowView.findViewById(R.id.track_edit).setVisibility(playlist != null ? View.VISIBLE : View.GONE);
		rowView.findViewById(R.id.track_done).setOnClickListener(new EditModeOffClickListener(this, rowView));
		rowView.findViewById(R.id.track_clear).setOnClickListener(new ClearPlaylistClickListener(this));
		rowView.findViewById(R.id.track_delete).setOnClickListener(new DeletePlaylistClickListener(this));
		rowView.findViewById(R.id.track_delete).setVisibility("nowplaying".equals(playlist) ? View.GONE : View.VISIBLE);
		// Headers are added before any adapter is set, because older ListView versions reject
		// addHeaderView after setAdapter. Passing false keeps them unselectable.
		listView.addHeaderView(searchView, null, false);
		listView.addHeaderView(rowView, null, false);
		if (playlist != null) {
			// Only playlists and the queue can be reordered by dragging or have rows removed.
			ItemDragListener drag = new ItemDragListener(listView, new MoveItemListener(this),
					new RemoveItemListener(this));
			listView.setOnItemLongClickListener(drag);
			listView.setOnTouchListener(drag);
		}

		rotationObserver = new RotationSettingObserver(this, new Handler());
		getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, rotationObserver);
		// Called once by hand to read the current setting before any change arrives.
		rotationObserver.onChange(false);
		orientationListener = new OrientationListener(this, this);
		// Binding is the last step; the adapter and first query wait for onServiceConnected, so
		// the list is empty until then.
		serviceToken = MusicUtils.bindToService(this, this);
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hi.tools.studio.imusic.metachanged");
		filter.addAction("com.hi.tools.studio.imusic.queuechanged");
		// The queue list is rebuilt when the queue changes; other lists only redraw their marks.
		if (trackListReceiver == null) {
			trackListReceiver = "nowplaying".equals(playlist) ? new MediaChangedReceiver(this)
					: new QueueChangedReceiver(this);
			registerReceiver(trackListReceiver, filter);
		}
		// The adapter is created only once; later connections only update the now-playing bar.
		if (trackAdapter == null) {
			trackAdapter = new TrackListAdapter(this, getApplication(), this, R.layout.track_list_item,
					null, new String[] {}, new int[] {}, "nowplaying".equals(playlist), playlist != null);
			setListAdapter(trackAdapter);
			queryTracks(trackAdapter.getQueryHandler(), null, true);
		}
		MusicUtils.updateNowPlaying(this);
	}

	public void onServiceDisconnected(ComponentName name) {
		// Losing the service closes the screen.
		finish();
	}

	/**
	 * The rows of this screen's mode, every word of filter matching the title. With async the
	 * handler delivers the rows to onQueryResult and null is returned; the queue is read at once.
	 */
	Cursor queryTracks(AsyncTrackQueryHandler queryhandler, String filter, boolean async) {
		// The queue comes straight from the service. An empty queue finishes the screen but still
		// returns its cursor, and with no service the result is null.
		if ("nowplaying".equals(playlist)) {
			Cursor c = null;
			if (MusicUtils.sService != null) {
				c = new TrackQueueCursor(this, MusicUtils.sService, cursorColumns);
				if (c.getCount() == 0) {
					finish();
				}
			}
			if (c != null && async) {
				// No handler is involved here, so the async path calls onQueryResult itself.
				onQueryResult(c, false);
			}
			return c;
		}
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Rows with an empty title are left out of every list.
		StringBuilder where = new StringBuilder(MediaStore.Audio.Media.TITLE + " != ''");
		ArrayList<String> args = new ArrayList<String>();
		String sort = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE";
		// Playlists use the members URI in play order; genres use their members URI sorted by
		// title. Neither adds the IS_MUSIC condition.
		if (playlist != null) {
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.valueOf(playlist));
			sort = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
		} else if (genreId != null) {
			uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.valueOf(genreId));
		} else {
			where.append(" AND " + MediaStore.Audio.Media.IS_MUSIC + "=1");
			if (albumId != null) {
				where.append(" AND " + MediaStore.Audio.Media.ALBUM_ID + "=?");
				// Arguments are appended in the same order as their placeholders: album before
				// artist, then the filter words.
				args.add(albumId);
				sort = MediaStore.Audio.Media.TRACK;
			}
			if (artistId != null) {
				where.append(" AND " + MediaStore.Audio.Media.ARTIST_ID + "=?");
				args.add(artistId);
			}
		}
		if (filter != null) {
			// Example: "love song" adds two clauses, bound to "%love%" and "%song%", so a title
			// must contain both words. Two spaces in a row add a "%%" clause, which matches any
			// non-null title.
			for (String word : filter.split(" ")) {
				where.append(" AND " + MediaStore.Audio.Media.TITLE + " LIKE ?");
				args.add("%" + word + "%");
			}
		}
		return queryhandler.query(uri, cursorColumns, where.toString(),
				args.toArray(new String[args.size()]), sort, async);
	}

	/**
	 * Rows from the query handler. A null cursor shows the storage message and retries after a
	 * second.
	 */
	void onQueryResult(Cursor cursor, boolean limited) {
		if (trackAdapter == null) {
			return;
		}
		// changeCursor closes the adapter's previous cursor.
		trackAdapter.changeCursor(cursor);
		if (trackCursor == null) {
			MusicUtils.displayDatabaseError(this);
			// Posts message 0 to refreshHandler after 1000 ms.
			refreshHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			MusicUtils.hideDatabaseError(this);
		}
	}

	/**
	 * Removes row which from the queue or from the playlist; the selection is dropped.
	 */
	void removeItem(int which) {
		// Selections are keyed by position, and positions shift after a removal.
		selectedItems.clear();
		if (trackCursor instanceof TrackQueueCursor) {
			((TrackQueueCursor) trackCursor).removeItem(which);
			getListView().invalidateViews();
		} else {
			trackCursor.moveToPosition(which);
			// Deletes by the member row _ID, not the song's AUDIO_ID, so only this entry of the
			// playlist goes.
			long id = trackCursor.getLong(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID));
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.valueOf(playlist));
			getContentResolver().delete(ContentUris.withAppendedId(uri, id), null, null);
			// A synchronous query, so the returned cursor can be swapped in at once.
			trackAdapter.changeCursor(queryTracks(trackAdapter.getQueryHandler(), null, false));
		}
	}

	void refreshTrackList() {
		// Redraws rows so their play marks follow the current track.
		getListView().invalidateViews();
		MusicUtils.updateNowPlaying(this);
	}

	void setSearchMode(boolean on) {
		searching = on;
		// Shows or hides the soft keyboard for the search box to match the search flag.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (on) {
			imm.showSoftInput(searchEditText, 0);
		} else {
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Taps are ignored in edit mode and when there is no cursor or no rows.
		if (editMode || trackCursor == null || trackCursor.getCount() == 0) {
			return;
		}
		// List positions include the two header rows. Example: position 2 minus 2 headers gives
		// cursor position 0, the first track.
		MusicUtils.playAll(this, trackCursor, position - l.getHeaderViewsCount());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The orientation listener runs only while the screen is resumed.
		orientationListener.enable();
		if (trackAdapter != null) {
			// Posted so the refresh runs after the list has laid out; skipped until the adapter
			// exists.
			getListView().post(new RefreshRunnable(this));
		}
	}

	@Override
	public void onPause() {
		orientationListener.disable();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Drops a pending retry so no message arrives after destroy.
		refreshHandler.removeCallbacksAndMessages(null);
		MusicUtils.unbindFromService(serviceToken);
		if (trackListReceiver != null) {
			unregisterReceiver(trackListReceiver);
		}
		getContentResolver().unregisterContentObserver(rotationObserver);
		if (trackAdapter != null) {
			// Closes the current cursor; the adapter is null if the service never connected.
			trackAdapter.changeCursor(null);
		}
		super.onDestroy();
	}
}
