/*
 * Searches all songs. onCreate builds the title bar and wires the search box to
 * QueryBrowserTextWatcher. It then registers for scan and unmount broadcasts, creates the adapter
 * and starts a first query with the box's current text. Each keystroke starts a new asynchronous
 * query, and the adapter's handler swaps the resulting cursor in. searchText must be assigned
 * before the first getQueryCursor call, because a null filter reads the box.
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
import android.widget.EditText;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Search screen: the songs whose title, artist or album contains the typed text. A media scan
 * runs the search again.
 */
public class QueryBrowserActivity extends ListActivity {
	QueryBrowserAdapter adapter;
	Handler rescanHandler = new QueryBrowserHandler(this);
	private BroadcastReceiver scanReceiver = new QueryBrowserReceiver(this);
	EditText searchText;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.query_browser);
		((TextView) findViewById(R.id.titlebar)).setText(R.string.search_title);
		Button closeButton = (Button) findViewById(R.id.title_buttonleft);
		closeButton.setText(R.string.titlebarback);
		closeButton.setOnClickListener(new QueryBrowserCloseListener(this));
		searchText = (EditText) findViewById(R.id.search_text);
		searchText.addTextChangedListener(new QueryBrowserTextWatcher(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Scanner and unmount broadcasts carry file: URIs, so the filter needs this scheme to
		// match them.
		filter.addDataScheme("file");
		registerReceiver(scanReceiver, filter);

		adapter = new QueryBrowserAdapter(this, R.layout.query_item);
		setListAdapter(adapter);
		// A null filter uses the box's text; an empty box gives "%%", which matches every row with
		// a non-null title, artist or album.
		getQueryCursor(adapter.getQueryHandler(), null);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(scanReceiver);
		// Closes the adapter's current cursor.
		adapter.changeCursor(null);
		super.onDestroy();
	}

	/**
	 * Songs whose title, artist or album contains the filter, sorted by title. A null filter
	 * searches the text in the search box again. With a handler the query runs asynchronously and
	 * null is returned.
	 */
	Cursor getQueryCursor(AsyncQueryHandler queryHandler, String filter) {
		if (filter == null) {
			filter = searchText.getText().toString();
		}
		// Example: "beat" becomes "%beat%", bound to all three placeholders.
		String like = "%" + filter + "%";
		String where = MediaStore.Audio.Media.TITLE + " LIKE ? OR "
				+ MediaStore.Audio.Media.ARTIST + " LIKE ? OR "
				+ MediaStore.Audio.Media.ALBUM + " LIKE ?";
		// One argument per placeholder, in the same order as the where clause.
		String[] args = new String[] { like, like, like };
		String[] cols = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM };
		if (queryHandler != null) {
			// Token 0 and a null cookie; the cursor reaches the adapter through its query handler.
			queryHandler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					cols, where, args, MediaStore.Audio.Media.TITLE);
			return null;
		}
		return MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
				where, args, MediaStore.Audio.Media.TITLE);
	}
}
