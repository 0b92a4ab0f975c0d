/*
 * Binds search result rows by hand. The SimpleCursorAdapter has no column mapping; newView caches
 * a row's views in a SimpleRowHolder tag, and bindView fills them from the TITLE, ARTIST and ALBUM
 * columns. The adapter also owns the query handler that delivers search cursors back to it.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Search result rows: the title, then "artist - album".
 */
class QueryBrowserAdapter extends SimpleCursorAdapter {
	private final AsyncQueryHandler queryHandler;

	QueryBrowserAdapter(QueryBrowserActivity activity, int layout) {
		// No cursor until the first query completes; the empty from/to arrays mean super binds
		// nothing.
		super(activity, layout, null, new String[] {}, new int[] {});
		// The handler keeps this adapter so it can swap in each new cursor.
		queryHandler = new QueryBrowserQueryHandler(this, activity.getContentResolver());
	}

	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = super.newView(context, cursor, parent);
		// The holder spares a findViewById on every bind of a recycled row.
		SimpleRowHolder holder = new SimpleRowHolder();
		holder.rowLayout = (RelativeLayout) v.findViewById(R.id.track_list_item);
		holder.line1 = (TextView) v.findViewById(R.id.line1);
		holder.line2 = (TextView) v.findViewById(R.id.line2);
		v.setTag(holder);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SimpleRowHolder holder = (SimpleRowHolder) view.getTag();
		// Applied on every bind because rows are recycled.
		ThemeUtils.applyViewStyle(context, holder.rowLayout, "listitem_bg", 1002);
		holder.line1.setText(cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
		// getColumnIndexOrThrow throws if the cursor lacks a column, so the search query must
		// select ARTIST and ALBUM. Each name goes through nameOrUnknown with its own unknown-name
		// string.
		holder.line2.setText(MusicUtils.nameOrUnknown(context, cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)), R.string.unknown_artist_name)
				+ " - "
				+ MusicUtils.nameOrUnknown(context, cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)), R.string.unknown_album_name));
	}
}
