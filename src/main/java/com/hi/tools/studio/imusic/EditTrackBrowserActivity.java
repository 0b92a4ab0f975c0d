/*
 * Lets the user reorder and trim the play queue. The list stays empty until the playback service
 * binds. onServiceConnected then wraps the queue in an EditQueueCursor, shows title and artist per
 * row through a SimpleCursorAdapter, and gives the list an ItemDragListener. That listener calls
 * drop and remove, which change the queue through the cursor and then redraw the list. Losing the
 * service closes the screen, and the binding made in onCreate is released in onDestroy.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Play queue editor: a long press picks a track up; releasing it over another row moves it there,
 * sliding it right removes it from the queue.
 */
public class EditTrackBrowserActivity extends ListActivity implements ServiceConnection,
		DropListener, Removable {
	private MusicServiceToken serviceToken;
	private EditQueueCursor queueCursor;
	private SimpleCursorAdapter adapter;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		serviceToken = MusicUtils.bindToService(this, this);
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		// Reads the bound service from MusicUtils.sService, not from the binder passed in. The _ID
		// column comes first because a cursor adapter needs an _id column for row ids.
		queueCursor = new EditQueueCursor(this, MusicUtils.sService, new String[] {
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST });
		adapter = new SimpleCursorAdapter(this, R.layout.track_list_item, queueCursor,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST },
				new int[] { R.id.line1, R.id.line2 });
		setListAdapter(adapter);
		ListView listView = getListView();
		ItemDragListener drag = new ItemDragListener(listView, this, this);
		listView.setOnItemLongClickListener(drag);
		listView.setOnTouchListener(drag);
	}

	public void onServiceDisconnected(ComponentName name) {
		finish();
	}

	/**
	 * from and to are queue indices from ItemDragListener, already adjusted for header rows.
	 */
	public void drop(int from, int to) {
		queueCursor.moveItem(from, to);
		adapter.notifyDataSetChanged();
	}

	public void remove(int which) {
		queueCursor.removeItem(which);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		MusicUtils.unbindFromService(serviceToken);
		super.onDestroy();
	}
}
