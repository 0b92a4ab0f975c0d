/*
 * Shows the device's artists from the MediaStore as a list with an alphabet index, a search row
 * and an all-albums header row. onCreate lays out the screen, reuses an adapter retained across a
 * configuration change and binds to the music service. onServiceConnected then either creates the
 * adapter and starts an asynchronous artist query, or passes the retained cursor to onCursorReady.
 * onCursorReady shows the controls, restores a scroll position that onDestroy keeps in static
 * fields, selects the artist named by the intent and registers the playback receivers that
 * onDestroy unregisters. Tapping an artist opens an album screen chosen by that artist's album
 * count.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.license.LicenseManager;
import com.hi.tools.studio.imusic.util.NetworkUtils;
import com.hi.tools.studio.imusic.util.VersionBadge;
import com.hi.tools.studio.imusic.view.MusicImageIndex;
import com.sweet.rangermob.RangerNew;
import com.sweet.rangermob.ads.IntersAdsControl;

import java.text.Collator;

public class ArtistAlbumBrowserActivityNew extends BaseListActivity implements ServiceConnection,
		View.OnCreateContextMenuListener {
	/**
	 * Current artist cursor, read by the remove, move, click and play-all handlers and tested for
	 * null in onCursorReady to decide between the error view and the list.
	 */
	Cursor cursor;
	ArtistAdapter adapter;
	/**
	 * Width in pixels of the decoded default index drawable, set in onCreate and shared by every
	 * instance.
	 */
	static int indexWidth;
	TextView searchTextView;
	MusicImageIndex indexView;
	/**
	 * Mirrors the SP_SWITCH_ALPHABET_ARTISTS preference; onResume compares the two and flips this
	 * flag when they differ.
	 */
	boolean alphabetIndexEnabled;
	// List position kept across instances so the artist tab reopens where it was left
	private static int savedFirstPosition = -1;
	/**
	 * Pixel top of the first visible row, paired with savedFirstPosition in setSelectionFromTop;
	 * it is only used while savedFirstPosition is 0 or more.
	 */
	private static int savedTopOffset = -1;
	LicenseManager updateChecker;
	/**
	 * "nowplaying" switches removal and receivers to queue behaviour; any other non-null value is
	 * parsed with Long.valueOf as a playlist id for the members URI.
	 */
	private String playlistId;
	private View mHeaderView;
	private Button storeButton;
	/**
	 * Target row of the context-menu actions and of the playlist created through request code 4.
	 */
	private long songId;
	private String itemName;
	private int mSelectedPosition;
	boolean selectionChanged = false;
	private boolean pendingRefresh = false;
	/**
	 * Set by onRetainNonConfigurationInstance so that onDestroy skips changeCursor(null) and the
	 * adapter handed to the next instance keeps its cursor.
	 */
	private boolean configChanging = false;
	/**
	 * Result of updateTabBar for the artist tab; saving and restoring the scroll position both
	 * require it to be true.
	 */
	private boolean artistTabVisible = false;
	private OrientationEventListener orientationListener;
	boolean coverFlowShown = false;
	boolean autoRotateEnabled = false;
	private ListView listView;
	int landscapeCount = 0;
	TextView searchEdit;
	private String artistFilter;
	private View searchHeader;
	String umengChannel = null;
	public Context mContext;

	private MusicServiceToken serviceToken;
	private SettingsObserver mSettingsObserver;

	Handler mHandler = new Handler();
	View.OnClickListener storeClickListener = new ArtistSettingsClickListener(this);

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * for example mediaScanReceiver when the service never connected, so onDestroy can call this
	 * for every receiver.
	 */
	private void unregisterSafely(BroadcastReceiver receiver) {
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException ex) {
			// Do nothing
		}
	}

	private void initIndex() {
		// The "onlyContact" extra tells the index whether the list starts with a header.
		boolean hasHeader = getIntent().getBooleanExtra("onlyContact", false);
		indexView.setHasHeader(hasHeader);
		indexView.setOnTouchListener(new AlphaScrollTouchListener(this));
	}

	final void onPrepareList() {
	}

	private void onAfterQuery() {
	}

	private BroadcastReceiver mediaScanReceiver = new MediaScannerReceiver(this);

	Handler refreshHandler = new ArtistBrowserHandler(this);

	private BroadcastReceiver metaChangedReceiver = new ArtistListRefreshReceiver(
			this);

	private BroadcastReceiver nowPlayingReceiver = new PlaybackStateReceiver(
			this);

	/**
	 * Removes the selected row: from the play queue when playlistId is "nowplaying", otherwise by
	 * deleting the playlist member row with that _ID. Example: with 5 rows and row 4 removed, the
	 * count becomes 4, 4 is not below 4, so setSelection(4) is called; removing the only row
	 * closes the screen.
	 */
	private void removeSelectedFromPlaylist() {
		int cursorCount = cursor.getCount();
		int listPos = listView.getSelectedItemPosition();
		// An empty list or no selected row (position -1) leaves everything unchanged.
		if (cursorCount == 0 || listPos < 0) {
			return;
		}
		if ("nowplaying".equals(playlistId)) {
			try {
				// Removing a row other than the one now playing marks the selection as changed.
				if (listPos != MusicUtils.sService.getQueuePosition()) {
					selectionChanged = true;
				}
			} catch (RemoteException ex) {
			}
			// The selected view is hidden while the queue drops the item and shown again
			// afterwards, with the list redrawn after each step.
			View v = listView.getSelectedView();
			v.setVisibility(View.GONE);
			listView.invalidateViews();
			((ArtistQueueCursor) cursor).removeItem(listPos);
			v.setVisibility(View.VISIBLE);
			listView.invalidateViews();
		} else {
			int colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID);
			cursor.moveToPosition(listPos);
			long playlistItemId = cursor.getLong(colidx);
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
					Long.valueOf(playlistId));
			getContentResolver().delete(ContentUris.withAppendedId(uri, playlistItemId), null, null);
			// The count is lowered by hand because this cursor is not re-queried before the
			// selection is chosen.
			--cursorCount;
			if (cursorCount == 0) {
				finish();
			} else {
				listView.setSelection(listPos < cursorCount ? listPos
						: cursorCount);
			}
		}
	}

	private void resetSearchFilter() {
		if (this.searchTextView != null) {
			this.searchTextView.setVisibility(View.VISIBLE);
			this.searchEdit.setVisibility(View.GONE);
			this.searchEdit.clearFocus();
			setSoftInputVisible(false);
		}
	}

	/**
	 * Builds a where clause that drops empty artist names and adds one LIKE test on ARTIST_KEY per
	 * space-separated word. Example: filter "red sun" gives two words, so the clause ends with two
	 * "AND artist_key LIKE ? ESCAPE '\'" tests bound to "%key%" patterns. With a query handler the
	 * query runs asynchronously and null is returned; without one the cursor comes back
	 * synchronously.
	 */
	final Cursor queryArtists(AsyncQueryHandler queryHandler, String filter) {
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Audio.Artists.ARTIST + " != ''");
		String paramArtists[] = null;
		// Add in the filtering constraints
		if (filter != null) {
			String[] searchWords = filter.split(" ");
			paramArtists = new String[searchWords.length];
			Collator col = Collator.getInstance();
			col.setStrength(Collator.PRIMARY);
			for (int i = 0; i < searchWords.length; i++) {
				// Each word is turned into the same kind of key the provider stores in ARTIST_KEY,
				// so matching follows that key form rather than the raw name.
				String key = MediaStore.Audio.keyFor(searchWords[i]);
				Log.d("Spread", "key[" + key + "]");
				// Backslashes are escaped first, so the escapes added for % and _ are not doubled;
				// a key "a_b" ends as "a\_b" and matches a literal underscore.
				key = key.replace("\\", "\\\\");
				key = key.replace("%", "\\%");
				key = key.replace("_", "\\_");
				paramArtists[i] = "%" + key + "%";
			}
			for (int i = 0; i < searchWords.length; i++) {
				where.append(" AND ");
				where.append(MediaStore.Audio.Artists.ARTIST_KEY + " LIKE ? ESCAPE '\\'");
			}
		}
		String where_clause = where.toString();
		String[] projection = new String[] { MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
		// Sorting on ARTIST_KEY keeps the order consistent with the key used for filtering.
		String sort = MediaStore.Audio.Artists.ARTIST_KEY;
		if (queryHandler != null) {
			queryHandler.startQuery(0, null,
					MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection,
					where_clause, paramArtists, sort);
			return null;
		}
		return MusicUtils.query(this,
				MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection,
				where_clause, paramArtists, sort);
	}

	/**
	 * Moves the selected row one place up or down, either inside the queue cursor or by swapping
	 * PLAY_ORDER values with the neighbouring playlist row.
	 */
	private void moveSelectedItem(boolean up) {
		int cursorCount = cursor.getCount();
		int listPos = listView.getSelectedItemPosition();
		// The prefix decrement turns the count into the last index. Example: 3 rows and moving
		// down from row 2 gives 2 >= 2, so nothing moves; moving up from row 0 also stops.
		if ((up && listPos < 1) || (!up && listPos >= --cursorCount)) {
			return;
		}
		if (cursor instanceof ArtistQueueCursor) {
			ArtistQueueCursor q = (ArtistQueueCursor) cursor;
			q.moveItem(listPos, up ? listPos - 1 : listPos + 1);
			((ArtistAdapter) getListAdapter()).notifyDataSetChanged();

			getListView().invalidateViews();
			selectionChanged = true;
			if (up) {
				listView.setSelection(listPos - 1);
			} else {
				listView.setSelection(listPos + 1);
			}
			return;
		}
		// Example: the selected row has play order 7 and moves up, so it is written as 6, the
		// previous row is then written as 7, and the two swap places.
		int colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		cursor.moveToPosition(listPos);
		int currentEntryId = cursor.getInt(colidx);
		Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				Long.valueOf(playlistId));
		ContentResolver res = getContentResolver();
		ContentValues values = new ContentValues();
		String where = MediaStore.Audio.Playlists.Members._ID + "=?";
		String[] wherArray = new String[1];
		if (up) {
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, currentEntryId - 1);
			// Column 0 of the cursor is read as the member _ID that the update's where clause
			// matches.
			wherArray[0] = cursor.getString(0);
			res.update(playlistUri, values, where, wherArray);
			cursor.moveToPrevious();
		} else {
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, currentEntryId + 1);
			wherArray[0] = cursor.getString(0);
			res.update(playlistUri, values, where, wherArray);
			cursor.moveToNext();
		}
		// The cursor now sits on the neighbour, which receives the selected row's old play order.
		values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, currentEntryId);
		wherArray[0] = cursor.getString(0);
		res.update(playlistUri, values, where, wherArray);
	}

	/**
	 * Uses searchEdit, which addListHeaders assigns; resetSearchFilter calls this only after
	 * checking that searchTextView, set in the same step, exists.
	 */
	final void setSoftInputVisible(boolean visible) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (visible) {
			imm.showSoftInput(searchEdit, 0);
		} else {
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Posting to mHandler runs the runnable on this activity's thread after the current callback
	 * returns.
	 */
	void postSelection(final int pos) {
		mHandler.post(new ErrorDialogRunnable(this, pos));
	}

	/**
	 * Called from onResume. Portrait always clears coverFlowShown, and auto-rotation is read with
	 * a default of 1 when the setting is missing.
	 */
	public void enableOrientationSensor() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			coverFlowShown = false;
		}
		int autoRotate = android.provider.Settings.System
				.getInt(mContext.getContentResolver(),
						android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
		Log.d("AlbumBrowserActivity", "Get orientation " + autoRotate);
		if (autoRotate == 1) {// Read from system
								// Settings.System.ACCELEROMETER_ROTATION
			autoRotateEnabled = true;
		} else {
			autoRotateEnabled = false;
		}
		// The listener is created once and enabled on each resume; onPause disables it, and it
		// exists by then because onResume always runs first.
		if (orientationListener == null) {
			orientationListener = new CoverFlowOrientationListener(this, this);
		}
		orientationListener.enable();
	}

	/**
	 * The null test reads the field this.cursor, which the adapter's changeCursor sets to the
	 * argument. On null the controls are hidden, the database error is shown and refreshHandler
	 * retries after 1000 ms.
	 */
	public void onCursorReady(Cursor cursor, boolean keepPrevPosition) {
		if (adapter == null) {
			return;
		}
		adapter.changeCursor(cursor);
		if (this.cursor == null) {
			findViewById(R.id.button_group1).setVisibility(View.INVISIBLE);
			if (searchHeader != null)
				searchHeader.setVisibility(View.GONE);
			else
				findViewById(R.id.search_filter_header).setVisibility(View.GONE);

			MusicUtils.displayDatabaseError(this);
			closeContextMenu();
			refreshHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			findViewById(R.id.button_group1).setVisibility(View.VISIBLE);
			MusicUtils.hideDatabaseError(this);

			// The tab bar is refreshed each time a cursor arrives, and the result decides whether
			// the saved scroll is applied.
			artistTabVisible = MusicUtils.updateTabBar(this, R.id.artisttab);
			onAfterQuery();

			// The saved position is applied at most once unless the caller asks to keep it;
			// keepPrevPosition false resets it to -1.
			if (savedFirstPosition >= 0 && artistTabVisible) {
				ListView listView = getListView();
				
				listView.setAdapter(adapter);
				listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
				if (!keepPrevPosition) {
					savedFirstPosition = -1;
				}
			}
			// Both actions go into one filter, and a copy of it is registered with whichever
			// receiver matches playlistId.
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.hi.tools.studio.imusic.metachanged");
			iFilter.addAction("com.hi.tools.studio.imusic.queuechanged");
			if ("nowplaying".equals(playlistId)) {
				try {
					setSelection(MusicUtils.sService.getQueuePosition());
					registerReceiver(nowPlayingReceiver, new IntentFilter(
							iFilter));
					// Calling onReceive directly brings the list up to date at once instead of
					// waiting for the next broadcast.
					nowPlayingReceiver.onReceive(this, new Intent(
							"com.hi.tools.studio.imusic.metachanged"));
				} catch (RemoteException e) {
				}
			} else {
				// Scans linearly for the row whose _ID equals the "artist" extra. The scan moves
				// the shared cursor, which is left on the match or past the end.
				String artistId = getIntent().getStringExtra("artist");
				if (artistId != null) {
					int id_index = this.cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
					this.cursor.moveToFirst();
					while (!this.cursor.isAfterLast()) {
						String aid = this.cursor.getString(id_index);
						if (aid.equals(artistId)) {
							setSelection(this.cursor.getPosition());
							break;
						}
						this.cursor.moveToNext();
					}
				}
				registerReceiver(metaChangedReceiver, new IntentFilter(iFilter));
				metaChangedReceiver.onReceive(this, new Intent(
						"com.hi.tools.studio.imusic.metachanged"));
			}
		}
	}

	/**
	 * Builds the two header rows, the search row and the all-albums row reusing the artist item
	 * layout, and wires the search view's touch and text listeners.
	 */
	public void addListHeaders() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View searchView = inflater.inflate(R.layout.search_filter, this.listView, false);
		View headerView = inflater.inflate(R.layout.artist_item, this.listView, false);
		mHeaderView = headerView;
		mHeaderView.findViewById(R.id.indicator).setVisibility(View.GONE);
		TextView tv = (TextView) headerView.findViewById(R.id.line2);
		RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.aritst_item_layout);
		ImageView listDivider = (ImageView) headerView.findViewById(R.id.list_divider);
		tv.setText(R.string.all_albums);
		if (searchView != null) {
			ThemeUtils.applyViewStyle(mContext, listDivider, "list_divider", 1002);
			ThemeUtils.applyViewStyle(mContext, layout, "listitem_bg", 1002);
			MusicUtils.initSearchFilter(this, searchView);
			searchView.setVisibility(View.VISIBLE);
			searchEdit = (TextView) searchView.findViewById(R.id.search_filter);
			searchTextView = (TextView) searchView.findViewById(R.id.search_textview);
			searchTextView.setOnTouchListener(new ArtistSearchTouchListener(this));
			searchEdit.addTextChangedListener(new ArtistSearchWatcher(this));
			while (this.listView.getHeaderViewsCount() > 0) {
				this.listView.removeHeaderView(searchView);
				this.listView.removeHeaderView(headerView);
			}
			// Both headers are added before any click is handled, which is why onListItemClick
			// subtracts getHeaderViewsCount from the position.
			listView.addHeaderView(searchView, null, true);
			listView.addHeaderView(headerView, null, true);
			listView.setHeaderDividersEnabled(true);
		}
	}

	@Override
	public ViewGroup getMenuContainer() {
		return (ViewGroup) findViewById(R.id.menu_container);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only with a playlist, a key-down and some meta key held: up and down reorder the
		// selected row and delete removes it; every other key goes to the normal dispatch.
		if (playlistId != null && event.getMetaState() != 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				moveSelectedItem(true);
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				moveSelectedItem(false);
				return true;
			case KeyEvent.KEYCODE_DEL:
				removeSelectedFromPlaylist();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {

		// RESULT_CANCELED closes the screen; any other result re-runs the artist query.
		case 11:
			if (resultCode == RESULT_CANCELED) {
				finish();
			} else {
				queryArtists(adapter.getQueryHandler(), null);
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				// The created playlist's URI ends in its numeric id, which is parsed and used to
				// add songId.
				Uri uri = intent.getData();
				if (uri != null) {
					String last = uri.getLastPathSegment();
					int playList = Integer.valueOf(last);
					MusicUtils.addToPlaylist(this, new long[] { songId }, playList);
				}
			}
			break;

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Actions by item id: 2 sets the ringtone, 3 adds to the playlist in the item's "playlist"
		// extra, 4 opens playlist creation answered as request code 4, 5 plays the cursor from
		// mSelectedPosition, 10 opens the delete screen and 12 adds to the current queue.
		long[] musicIds = { songId };
		switch (item.getItemId()) {
		case 2:
			MusicUtils.setRingtone(this, songId);
			break;
		case 3:
			long plid = item.getIntent().getLongExtra("playlist", 0);
			MusicUtils.addToPlaylist(this, musicIds, plid);
			break;
		case 4:
			Intent intent = new Intent();
			intent.setClass(this, CreatePlaylist.class);
			startActivityForResult(intent, 4);
			break;
		case 5:
			MusicUtils.playAll(this, cursor, mSelectedPosition);
			break;
		case 10:
			long[] ids = { (int) songId };
			Bundle bundle = new Bundle();
			bundle.putString("description", String.format(
					getString(R.string.delete_song_desc), itemName));
			bundle.putLongArray("items", ids);
			intent = new Intent();
			intent.setClass(this, DeleteItems.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, -1);
			break;
		case 12:
			MusicUtils.addToCurrentPlaylist(this, musicIds);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		RangerNew.addActivity(this);
		IntersAdsControl.loadAndShowIntersAd("artistalbumbrower_active");
		RangerNew.start(this);
		mContext = this;
		// Window features have to be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getBooleanExtra("withtabs", false)) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A saved artist filter takes precedence over the one in the launching intent.
		if (icicle != null) {
			artistFilter = icicle.getString("artist");
		} else {
			artistFilter = intent.getStringExtra("artist");
		}
		setContentView(R.layout.media_picker_activity);
		indexView = (MusicImageIndex) findViewById(R.id.contents_rightimage);
		alphabetIndexEnabled = MusicUtils.getBooleanPref(this, "SP_SWITCH_ALPHABET_ARTISTS", true);
		indexView.setVisibility(alphabetIndexEnabled ? View.VISIBLE : View.GONE);
		ThemeUtils.applyImageStyle(this, indexView, "contents_rightimage", 1200);
		initIndex();
		indexWidth = BitmapFactory.decodeResource(getResources(), R.drawable.default_theme2_contents_rightimage).getWidth();
		((TextView) findViewById(R.id.titlebar)).setText(R.string.titlebarartist);
		findViewById(R.id.title_buttonleft).setVisibility(View.GONE);
		storeButton = (Button) findViewById(R.id.title_buttonleft_store);
		storeButton.setText(R.string.menu_settings);

		this.storeButton.setOnClickListener(this.storeClickListener);
		storeButton.setVisibility(View.VISIBLE);
		artistTabVisible = MusicUtils.updateTabBar(this, R.id.artisttab);
		listView = getListView();
		listView.setOnCreateContextMenuListener(this);

		listView.setTextFilterEnabled(true);
		addListHeaders();
		// An adapter kept across a configuration change is rebound to this instance and reused,
		// and onServiceConnected then only needs its cursor.
		adapter = (ArtistAdapter) getLastNonConfigurationInstance();
		if (adapter != null) {
			adapter.setActivity(this);
			setListAdapter(adapter);
		}
		// Continued in onServiceConnected, which registers the scan receiver and starts the query.
		serviceToken = MusicUtils.bindToService(this, this);
		Handler mHandler = new Handler();
		mSettingsObserver = new SettingsObserver(this, mHandler);
		// Registered for the whole Settings.System tree, descendants included, and unregistered in
		// onDestroy.
		mContext.getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mSettingsObserver);
		listView.post(new PrepareListRunnable(this));
		mHeaderView.setOnClickListener(new OpenAlbumsClickListener(this));

		ThemeUtils.applyViewStyle(this, (FrameLayout) findViewById(R.id.root),
				"activity_bg_color", 1000);
		MusicUtils.applyTheme(this, this);
		MusicUtils.initTabBar(this, this);
		SharedPreferences preferences = getSharedPreferences("music.sharedpreferences", MODE_PRIVATE);
		// Cover flow needs auto-rotation, so switch it on while cover flow is enabled
		if (preferences.getBoolean("coverflow", true)) {
			if (android.provider.Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0)==0) {
				android.provider.Settings.System.putInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 1);
			}
			preferences.edit().putBoolean("coverflow", true).commit();
		}
		ApplicationInfo info;
		try {
			info = getPackageManager().getApplicationInfo(
					"com.hi.tools.studio.imusic",
					PackageManager.GET_META_DATA);
			// Reads a channel value from the manifest meta-data, leaving the field null when the
			// key is absent.
			Object value = info.metaData.get("UMENG_CHANNEL");
			if (null != value) {
				umengChannel = value.toString();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// The license check only starts when a network is available, so updateChecker can stay
		// null and onDestroy checks for that.
		if (NetworkUtils.isNetworkAvailable(this)) {
			updateChecker = new LicenseManager(this);
			updateChecker.setLicenseListener(new UpdateCallback(this));
			updateChecker.checkLicense();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfoIn) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		ListView listView = getListView();
		if (listView != null && this.artistTabVisible) {
			// The scroll position is saved before the adapter is detached, and only while the
			// artist tab is shown, for the next instance to restore.
			savedFirstPosition = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			if (v != null) {
				savedTopOffset = v.getTop();
			}
		}
		MusicUtils.unbindFromService(serviceToken);
		try {
			// Unregisters the same receiver that onCursorReady chose for this playlistId.
			if ("nowplaying".equals(playlistId)) {
				unregisterSafely(nowPlayingReceiver);
			} else {
				unregisterSafely(metaChangedReceiver);
			}
		} catch (IllegalArgumentException ex) {

		}
		// Outside a configuration change the adapter drops its cursor; during one the retained
		// adapter keeps it for the next instance.
		if (!configChanging && this.adapter != null) {
			this.adapter.changeCursor(null);
		}
		setListAdapter(null);
		adapter = null;
		unregisterSafely(mediaScanReceiver);
		getContentResolver().unregisterContentObserver(mSettingsObserver);
		if (updateChecker != null)
			updateChecker.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView lv, final View v, int position,
			long id) {
		// This first test reads the field cursor, while the rest of the method uses the adapter's
		// current cursor.
		if (cursor.getCount() == 0) {
			return;
		}
		Cursor cursor = adapter.getCursor();
		// The list's positions count the two header rows; a header has no artist row to open.
		if (!cursor.moveToPosition(position - lv.getHeaderViewsCount())) {
			return;
		}
		// Example: an artist with 3 albums opens SingerAlbumBrowserActivity; one with 1 or 0
		// albums opens OneAlbumBrowserActivity. Either way the row id goes as a string in the
		// "artist" extra.
		int albumCount = cursor.getInt(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));
		Intent intent = new Intent(Intent.ACTION_PICK);
		if (albumCount > 1) {
			intent.setClass(this, SingerAlbumBrowserActivity.class);
			intent.putExtra("artist", Long.valueOf(id).toString());
			intent.putExtra("withtabs", true);
			intent.putExtra("fromartist", true);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else {
			intent.setClass(this, OneAlbumBrowserActivity.class);
			intent.putExtra("artist", Long.valueOf(id).toString());
			intent.putExtra("withtabs", true);
			intent.putExtra("fromalbum", false);
			intent.putExtra("fromsinger", false);
			intent.putExtra("fromartist", true);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		orientationListener.disable();
		// Drops pending retry messages so no query is started while the screen is paused.
		refreshHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns the search row to its plain label and hides the keyboard.
		resetSearchFilter();
		if (cursor != null) {
			getListView().invalidateViews();
		}
		enableOrientationSensor();
		MusicUtils.updateNowPlaying(this);
		VersionBadge.updateBadgeForKey(
				(ImageView) this.findViewById(R.id.tab_unread), this,
				"is_unread_settings", 220);
		// Reacts only when the preference changed and an adapter exists. Example: the flag is true
		// and the preference is now false, so the flag becomes false and the index is hidden.
		if (alphabetIndexEnabled != MusicUtils.getBooleanPref(this, "SP_SWITCH_ALPHABET_ARTISTS", true) && adapter != null) {
			alphabetIndexEnabled = !alphabetIndexEnabled;
			adapter.notifyDataSetChanged();
			indexView.setVisibility(alphabetIndexEnabled ? View.VISIBLE : View.GONE);
		}

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Marks the coming onDestroy as part of a configuration change.
		configChanging = true;
		return adapter;
	}

	@Override
	public void onSaveInstanceState(Bundle outcicle) {
		outcicle.putString("artist", artistFilter);
		super.onSaveInstanceState(outcicle);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Scanner and unmount broadcasts carry file: data URIs, and a filter without a data scheme
		// would not match intents that carry data.
		filter.addDataScheme("file");
		registerReceiver(mediaScanReceiver, filter);
		if (adapter == null) {
			// The flags passed are whether this is the play queue, and true unless playlistId is
			// null, "podcasts" or "recentlyadded".
			adapter = new ArtistAdapter(this, getApplication(), this,
					R.layout.artist_item, null, new String[] {},
					new int[] {},
					"nowplaying".equals(playlistId),
					!(playlistId == null
							|| playlistId
									.equals("podcasts") || playlistId
							.equals("recentlyadded")));
			setListAdapter(adapter);
			queryArtists(adapter.getQueryHandler(), null);
		} else {
			// A retained adapter reuses its cursor when it has one; otherwise the query is started
			// again.
			cursor = adapter.getCursor();
			if (cursor != null) {
				onCursorReady(cursor, false);
			} else {
				queryArtists(adapter.getQueryHandler(), null);
			}
		}
		MusicUtils.refreshServiceState(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Without the service the screen cannot work, so it closes.
		finish();
	}

}
