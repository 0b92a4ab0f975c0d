/*
 * Lists the named playlists from MediaStore. onCreate binds the playback service, registers the
 * scan receiver, builds the title and tab bars and the adapter, then starts the first asynchronous
 * query; its cursor goes to the adapter, not to this class. A row tap opens TrackBrowserActivity
 * on that playlist. playRecentlyAdded and playPodcasts query songs synchronously and play them.
 * onDestroy releases the service, the receiver and the cursor.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Playlist list screen. Playlists load from MediaStore through the adapter's query handler, and
 * typing on the list narrows them by name. A tap opens the playlist's tracks. A VIEW intent with a
 * "playlist" extra plays that playlist once the service is bound (PlaylistServiceConnection).
 */
public class PlaylistBrowserActivity extends ListActivity {
	PlaylistCursorAdapter adapter;
	Cursor playlistCursor;
	Handler refreshHandler = new PlaylistHandler(this);
	private BroadcastReceiver scanReceiver = new PlaylistReceiver(this);
	private MusicServiceToken serviceToken;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		// The connection gets the launching intent so it can act on a VIEW request once the
		// service is bound.
		serviceToken = MusicUtils.bindToService(this,
				new PlaylistServiceConnection(this, intent.getAction(), intent));
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Scanner and unmount broadcasts carry file: URIs; without this scheme the filter would
		// match none of them.
		filter.addDataScheme("file");
		registerReceiver(scanReceiver, filter);

		setContentView(R.layout.playlist_browser);
		((TextView) findViewById(R.id.titlebar)).setText(R.string.titlebarplaylist);
		Button settingsButton = (Button) findViewById(R.id.title_buttonleft_store);
		settingsButton.setText(R.string.menu_settings);
		settingsButton.setOnClickListener(new PlaylistSettingsListener(this));
		MusicUtils.updateTabBar(this, R.id.playlisttab);
		MusicUtils.initTabBar(this, this);
		// Typing while the list has focus feeds the list's text filter.
		getListView().setTextFilterEnabled(true);
		adapter = new PlaylistCursorAdapter(getApplication(), this,
				R.layout.playlist_item, null, new String[] {}, new int[] {});
		setListAdapter(adapter);
		// A null filter asks for every named playlist.
		getPlaylistCursor(adapter.getQueryHandler(), null);
	}

	@Override
	public void onDestroy() {
		MusicUtils.unbindFromService(serviceToken);
		unregisterReceiver(scanReceiver);
		// changeCursor(null) closes the adapter's current cursor before the adapter is detached.
		adapter.changeCursor(null);
		setListAdapter(null);
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(this, TrackBrowserActivity.class);
		// The row id is the playlist's _ID, sent as a decimal string that TrackBrowserActivity
		// parses back with Long.valueOf.
		intent.putExtra("playlist", Long.valueOf(id).toString());
		intent.putExtra("withtabs", true);
		startActivity(intent);
		// Zero resources turn off the transition animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * Playlists with a name, sorted by name; a filter keeps the names that contain it. With a
	 * handler the query runs asynchronously and null is returned. Without one it runs at once and
	 * the cursor is returned.
	 */
	Cursor getPlaylistCursor(AsyncQueryHandler queryHandler, String filter) {
		String where = MediaStore.Audio.Playlists.NAME + " != ''";
		String[] args = null;
		if (filter != null) {
			where += " AND " + MediaStore.Audio.Playlists.NAME + " LIKE ?";
			// Example: filter "mix" becomes "%mix%", so any name containing "mix" matches.
			args = new String[] { "%" + filter + "%" };
		}
		String[] cols = new String[] { MediaStore.Audio.Playlists._ID,
				MediaStore.Audio.Playlists.NAME };
		if (queryHandler != null) {
			// Token 0 and a null cookie; results are sorted by playlist name.
			queryHandler.startQuery(0, null,
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, where,
					args, MediaStore.Audio.Playlists.NAME);
			return null;
		}
		return MusicUtils.query(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				cols, where, args, MediaStore.Audio.Playlists.NAME);
	}

	/**
	 * Plays the songs added within the last "numweeks" weeks (default 2, set in WeekSelector).
	 */
	void playRecentlyAdded() {
		long since = System.currentTimeMillis() / 1000
				- MusicUtils.getIntPref(this, "numweeks", 2) * (7L * 24 * 3600);
		playSongs(MediaStore.Audio.Media.DATE_ADDED + ">?", String.valueOf(since));
	}

	void playPodcasts() {
		playSongs(MediaStore.Audio.Media.IS_PODCAST + "=?", "1");
	}

	private void playSongs(String where, String arg) {
		Cursor c = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, where, new String[] { arg },
				MediaStore.Audio.Media.DATE_ADDED);
		// A failed query returns null and nothing plays; otherwise the cursor is closed once
		// playAll has used it.
		if (c != null) {
			MusicUtils.playAll(this, c);
			c.close();
		}
	}
}
