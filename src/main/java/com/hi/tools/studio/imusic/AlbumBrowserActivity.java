/*
 * onCreate builds the views and the "all songs" header, creates the AlbumAdapter, registers two
 * broadcast receivers and starts the background album query through the adapter's handler, and the
 * results come back through that handler. getAlbumCursor is the one place the album query is
 * built, for both background and direct use. Orientation tracking runs only between onResume and
 * onPause. onDestroy releases the receivers and the cursor.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.view.MusicImageIndex;

/**
 * Album list: all albums, or the albums of the artist id in the "artist" extra. A header row opens
 * their songs, an album row opens its tracks, and the right-hand index jumps to a letter.
 */
public class AlbumBrowserActivity extends ListActivity {
	AlbumAdapter adapter;
	MusicImageIndex indexerView;
	Handler refreshHandler = new AlbumHandler(this);
	int landscapeCount = 0;
	boolean coverFlowShown = false;
	boolean autoRotateEnabled = false;
	Context mContext;
	String artist;
	BroadcastReceiver scanReceiver = new MediaUnmountReceiver(this);
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	private OrientationEventListener orientationListener;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;
		artist = getIntent().getStringExtra("artist");
		setContentView(R.layout.media_picker_activity);
		indexerView = (MusicImageIndex) findViewById(R.id.contents_rightimage);
		// The letter index is shown unless the preference is off; when the preference is unset it
		// is shown.
		indexerView.setVisibility(MusicUtils.getBooleanPref(this, "SP_SWITCH_ALPHABET_ALBUMS", true) ? View.VISIBLE : View.GONE);
		ThemeUtils.applyImageStyle(this, indexerView, "contents_rightimage", 1200);
		indexerView.setOnTouchListener(new IndexerTouchListener(this));
		((TextView) findViewById(R.id.titlebar)).setText(R.string.tab_albums);
		findViewById(R.id.title_buttonleft).setOnClickListener(new CloseClickListener(this));
		Button settings = (Button) findViewById(R.id.title_buttonleft_store);
		settings.setText(R.string.menu_settings);
		settings.setOnClickListener(new AlbumSettingsClickListener(this));
		MusicUtils.applyTheme(this, this);
		MusicUtils.initTabBar(this, this);
		MusicUtils.updateTabBar(this, R.id.albumtab);

		// The header is inflated against the list for its layout params but not attached, because
		// addHeaderView attaches it. Row clicks use the album _ID, not the position, so the
		// header's offset in positions does not matter.
		View header = getLayoutInflater().inflate(R.layout.album_item, getListView(), false);
		((TextView) header.findViewById(R.id.line1)).setText(R.string.album_all_songs);
		header.setOnClickListener(new AlbumTracksClickListener(this));
		getListView().addHeaderView(header);
		adapter = new AlbumAdapter(this, R.layout.album_item);
		setListAdapter(adapter);
		orientationListener = new AlbumOrientationListener(this, this);

		// Scanner and unmount broadcasts carry file: uris, and a filter that names a data scheme
		// only matches intents whose data has that scheme, so "file" is added.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		registerReceiver(scanReceiver, filter);
		// The player broadcasts carry no data, so they get a separate filter with no scheme; the
		// first filter would not match them.
		filter = new IntentFilter("com.hi.tools.studio.imusic.metachanged");
		filter.addAction("com.hi.tools.studio.imusic.playstatechanged");
		registerReceiver(refreshReceiver, filter);
		// The first load runs in the background, and null filter means every album.
		getAlbumCursor(adapter.getQueryHandler(), null);
	}

	/**
	 * Albums sorted by key, only the artist's when "artist" is set, and with the filter's text in
	 * the name. With a handler the query runs in the background and null is returned.
	 */
	Cursor getAlbumCursor(AsyncQueryHandler handler, String filter) {
		String[] cols = new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST };
		// A non-null artist is parsed as a numeric id; text that is not a number throws
		// NumberFormatException here.
		Uri uri = artist == null ? MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
				: MediaStore.Audio.Artists.Albums.getContentUri("external", Long.valueOf(artist));
		// Albums with an empty name are always excluded.
		String where = MediaStore.Audio.Albums.ALBUM + " != ''";
		String[] whereArgs = null;
		if (filter != null) {
			where += " AND " + MediaStore.Audio.Albums.ALBUM + " LIKE ?";
			// For example, the filter "ab" binds "%ab%" to LIKE ?, which matches the text anywhere
			// in the album name.
			whereArgs = new String[] { "%" + filter + "%" };
		}
		if (handler != null) {
			// The query uses token 0 and no cookie, and is sorted by album key, the same order as
			// the synchronous path.
			handler.startQuery(0, null, uri, cols, where, whereArgs,
					MediaStore.Audio.Albums.ALBUM_KEY);
			return null;
		}
		return MusicUtils.query(this, uri, cols, where, whereArgs, MediaStore.Audio.Albums.ALBUM_KEY);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(this, OneAlbumBrowserActivity.class);
		// The album id is passed as a string extra, and withtabs is passed on unchanged.
		intent.putExtra("album", Long.valueOf(id).toString());
		intent.putExtra("withtabs", getIntent().getBooleanExtra("withtabs", false));
		startActivity(intent);
		// Passing 0 for both animations turns off the screen transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The system auto-rotate setting is re-read on every resume, because it can change while
		// the screen is away; if the setting is missing, 1 makes it count as on.
		autoRotateEnabled = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
		// Enabling here and disabling in onPause keeps orientation events coming only while the
		// screen is in front.
		orientationListener.enable();
		MusicUtils.updateNowPlaying(this);
	}

	@Override
	public void onPause() {
		orientationListener.disable();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// These unregister the two receivers registered in onCreate; unregistering one twice would
		// throw.
		unregisterReceiver(scanReceiver);
		unregisterReceiver(refreshReceiver);
		// Changing to a null cursor closes the adapter's current cursor.
		adapter.changeCursor(null);
		super.onDestroy();
	}
}
