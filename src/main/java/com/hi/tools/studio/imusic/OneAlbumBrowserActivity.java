/*
 * Shows one album's tracks in a list view that queries its own data. The activity supplies the
 * album id, the title-bar buttons, theming, the tab bar and the service binding. The album id is
 * resolved and set before the list is activated, and the adapter and cursor columns are read from
 * the list afterwards. Broadcast receivers are registered only while the screen is resumed. The
 * binding made in onCreate is released, and the adapter's cursor detached, in onDestroy.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * The tracks of one album: the album id in the "album" extra, or else the album of the artist id
 * in "artist". Play all, close, and the rows follow the playing track and the queue.
 */
public class OneAlbumBrowserActivity extends ListActivity {
	OneAlbumBrowserListView listView;
	OneAlbumBrowserAdapter adapter;
	Cursor trackCursor;
	String[] cursorCols;
	boolean editMode = false;
	boolean deletedOneRow = false;
	/**
	 * Receivers and refresh() all funnel reloads through this handler as message 0.
	 */
	Handler refreshHandler = new AlbumRefreshHandler(this);
	private BroadcastReceiver statusReceiver = new AlbumStatusReceiver(this);
	private BroadcastReceiver changeReceiver = new AlbumChangeReceiver(this);
	private MusicServiceToken serviceToken;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.one_album_browser);
		listView = (OneAlbumBrowserListView) getListView();
		listView.host = this;
		listView.albumId = findAlbumId();
		listView.setActive(true);
		adapter = listView.adapter;
		cursorCols = listView.cursorCols;
		findViewById(R.id.title_buttonleft).setOnClickListener(new AlbumCloseClickListener(this));
		findViewById(R.id.play_all).setOnClickListener(new AlbumPlayClickListener(this));
		MusicUtils.applyTheme(this, this);
		MusicUtils.initTabBar(this, this);
		MusicUtils.updateTabBar(this, R.id.albumtab);
		// The token is kept so onDestroy can unbind; it is null if binding failed, and
		// unbindFromService ignores null.
		serviceToken = MusicUtils.bindToService(this, null);
		// The first refresh runs after onCreate returns, from the list view's message queue.
		listView.post(new AlbumRefreshRunnable(this));
	}

	/**
	 * The "album" extra wins, and a non-numeric value throws NumberFormatException. Otherwise the
	 * album id comes from the first track row found for the "artist" id. Returns -1 when that
	 * artist has no tracks or the query fails.
	 */
	private int findAlbumId() {
		String album = getIntent().getStringExtra("album");
		if (album != null) {
			return Integer.parseInt(album);
		}
		int id = -1;
		Cursor c = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media.ARTIST_ID + "=?",
				new String[] { getIntent().getStringExtra("artist") }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				id = c.getInt(0);
			}
			c.close();
		}
		return id;
	}

	Cursor getTrackCursor(CursorQueryHandler handler, String filter, boolean async) {
		return listView.getTrackCursor(handler, filter, async);
	}

	void refresh() {
		// Only queues message 0; the reload happens later on the handler.
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so updates arrive only while the screen is in
		// front.
		registerReceiver(statusReceiver, new IntentFilter("com.hi.tools.studio.imusic.playstatechanged"));
		IntentFilter filter = new IntentFilter("com.hi.tools.studio.imusic.metachanged");
		filter.addAction("com.hi.tools.studio.imusic.queuechanged");
		registerReceiver(changeReceiver, filter);
		// The service may have changed track while the screen was hidden.
		MusicUtils.updateNowPlaying(this);
	}

	@Override
	public void onPause() {
		unregisterReceiver(statusReceiver);
		unregisterReceiver(changeReceiver);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		MusicUtils.unbindFromService(serviceToken);
		// Detaches the adapter from its cursor before the activity is destroyed.
		adapter.changeCursor(null);
		super.onDestroy();
	}
}
