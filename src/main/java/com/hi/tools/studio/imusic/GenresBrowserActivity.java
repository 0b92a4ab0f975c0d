/*
 * Shows the media store's genres in a list that can be filtered and fast-scrolled. onCreate builds
 * the title bar and a GenreListAdapter with no cursor, then keeps the adapter's GenreQueryHandler
 * as source. refresh starts a background query through it; the handler stores the result and
 * signals this screen's handler with message 0, and onDataLoaded swaps the cursor in. Receivers
 * listen for queue, track and play-state broadcasts, and a content observer watches the
 * accelerometer rotation setting. The orientation listener runs only between onResume and onPause,
 * and everything registered in onCreate is undone in onDestroy.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Genre list with fast-scroll section letters and a type-to-filter; a genre opens its tracks.
 */
public class GenresBrowserActivity extends ListActivity {
	Cursor genreCursor;
	GenreQueryHandler source;
	GenreListAdapter adapter;
	boolean ignoreQueueChange = false;
	/**
	 * coverFlowShown and orientationCount hold GenresOrientationListener's count of sideways
	 * readings. coverFlowEnabled is read again from the coverflow preference on each resume.
	 */
	boolean coverFlowShown = false;
	boolean coverFlowEnabled = false;
	boolean autoRotationEnabled = true;
	int orientationCount = 0;
	Context mContext;
	/**
	 * Receives message 0 from GenreQueryHandler when a query finishes.
	 */
	Handler handler = new GenresHandler(this);
	private BroadcastReceiver queueReceiver = new GenresReceiver(this);
	private BroadcastReceiver refreshReceiver = new GenresRefreshReceiver(this);
	private RotationObserver rotationObserver;
	private OrientationEventListener orientationListener;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;
		setContentView(R.layout.media_picker_activity);
		((TextView) findViewById(R.id.titlebar)).setText(R.string.tab_genres);
		findViewById(R.id.title_buttonleft).setVisibility(View.GONE);
		findViewById(R.id.contents_rightimage).setVisibility(View.GONE);
		Button settings = (Button) findViewById(R.id.title_buttonleft_store);
		settings.setText(R.string.menu_settings);
		settings.setOnClickListener(new GenreSettingsClickListener(this));
		MusicUtils.applyTheme(this, this);
		MusicUtils.initTabBar(this, this);
		MusicUtils.updateTabBar(this, R.id.genretab);

		// The adapter starts with a null cursor and empty column mappings; rows appear once a
		// cursor is handed to changeCursor.
		adapter = new GenreListAdapter(getApplication(), this, R.layout.genre_item, null,
				new String[] {}, new int[] {}, true, false);
		source = adapter.getQueryHandler();
		setListAdapter(adapter);
		getListView().setFastScrollEnabled(true);
		getListView().setTextFilterEnabled(true);

		rotationObserver = new RotationObserver(this, new Handler());
		getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
		// Called once by hand so the observer reflects the current setting now, instead of waiting
		// for the first change.
		rotationObserver.onChange(false);
		orientationListener = new GenresOrientationListener(this, this);
		IntentFilter filter = new IntentFilter("com.hi.tools.studio.imusic.metachanged");
		filter.addAction("com.hi.tools.studio.imusic.queuechanged");
		registerReceiver(queueReceiver, filter);
		registerReceiver(refreshReceiver, new IntentFilter("com.hi.tools.studio.imusic.playstatechanged"));
		// Posted to the list, so it runs on the UI thread after onCreate has returned.
		getListView().post(new GenresRunnable(this));
	}

	/**
	 * Genres by name, with the filter's text in the name. With a handler the query runs in the
	 * background and null is returned.
	 */
	Cursor getGenreCursor(GenreQueryHandler queryHandler, String filter) {
		String[] cols = new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
		String where = null;
		String[] whereArgs = null;
		// A null filter means no WHERE clause. Otherwise a filter of "rock" becomes the bound
		// argument "%rock%", which matches any name containing it.
		if (filter != null) {
			where = MediaStore.Audio.Genres.NAME + " LIKE ?";
			whereArgs = new String[] { "%" + filter + "%" };
		}
		if (queryHandler != null) {
			// Uses token 0 and a null cookie; the result arrives in
			// GenreQueryHandler.onQueryComplete.
			queryHandler.startQuery(0, null, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, cols, where,
					whereArgs, MediaStore.Audio.Genres.NAME);
			return null;
		}
		// With no handler, the query runs on the calling thread and its cursor is returned.
		return MusicUtils.query(this, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, cols, where,
				whereArgs, MediaStore.Audio.Genres.NAME);
	}

	void onDataLoaded(Cursor cursor, Object cookie) {
		// The cookie is ignored; the adapter simply switches to the new cursor.
		adapter.changeCursor(cursor);
	}

	void refresh() {
		// Always asynchronous and unfiltered; the result comes back through source.
		getGenreCursor(source, null);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(this, TrackBrowserActivity.class);
		// The row id is the genre's _ID, sent as a string extra. withtabs is passed on from this
		// screen's own intent.
		intent.putExtra("genre", Long.valueOf(id).toString());
		intent.putExtra("withtabs", getIntent().getBooleanExtra("withtabs", false));
		intent.putExtra("fromgenre", true);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a change made in settings applies when the user returns.
		coverFlowEnabled = MusicUtils.getBooleanPref(this, "coverflow", false);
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
		unregisterReceiver(queueReceiver);
		unregisterReceiver(refreshReceiver);
		getContentResolver().unregisterContentObserver(rotationObserver);
		// Detaches the cursor from the adapter before the screen goes away.
		adapter.changeCursor(null);
		super.onDestroy();
	}
}
