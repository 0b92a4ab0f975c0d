/*
 * Binds playlist rows from a cursor with "name" and "_id" columns, showing each playlist's name on
 * a themed background. It keeps the owning activity's playlistCursor field in step with the cursor
 * it displays, and on filtering calls back into the activity for a new query only when the filter
 * text changes.
 */
package com.hi.tools.studio.imusic;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class PlaylistCursorAdapter extends SimpleCursorAdapter {
    /**
     * Column positions cached from the current cursor; bindView reads nameColumnIndex, so they are
     * refreshed whenever the cursor is swapped, and a null cursor leaves the old values.
     */
    int idColumnIndex;
    int nameColumnIndex;
    PlaylistBrowserActivity activity = null;

    private AsyncQueryHandler queryHandler;

    private String currentFilter = null;

    private boolean hasFilter = false;

    PlaylistCursorAdapter(Context context, PlaylistBrowserActivity currentactivity,
            int layout, Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to);
        activity = currentactivity;
        updateColumnIndices(cursor);

        queryHandler = new PlaylistQueryHandler(this, context.getContentResolver());
    }

    private void updateColumnIndices(Cursor cursor) {
        if (cursor != null) {
            nameColumnIndex = cursor.getColumnIndexOrThrow("name");
            idColumnIndex = cursor.getColumnIndexOrThrow("_id");
        }
    }

    public void setActivity(PlaylistBrowserActivity newactivity) {
        activity = newactivity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.track_list_item);
        TextView tv = (TextView) view.findViewById(R.id.line1);

        ThemeUtils.applyViewStyle(context, ll, "listitem_bg", 1002);
        tv.setText(cursor.getString(nameColumnIndex));
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // A cursor arriving after the activity has started finishing is closed at once and treated
        // as null, which detaches the adapter from its data.
        if (activity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }

        // Passing the cursor the activity already holds does nothing; otherwise the activity
        // field, the adapter and the cached indices all move to the new cursor.
        if (cursor != activity.playlistCursor) {
            activity.playlistCursor = cursor;
            super.changeCursor(cursor);
            updateColumnIndices(cursor);
        }
    }

    public AsyncQueryHandler getQueryHandler() {
        return queryHandler;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String s = constraint.toString();

        // Worked example: the first call with "ro" queries and stores "ro"; a repeat with "ro"
        // returns the current cursor; "roc" queries again.
        if (!(hasFilter && (s == null? currentFilter == null
                : s.equals(currentFilter)))) {
            Cursor cursor = activity.getPlaylistCursor(null, s);
            currentFilter = s;
            hasFilter = true;
            return cursor;
        } else {
            return getCursor();
        }
    }
}
