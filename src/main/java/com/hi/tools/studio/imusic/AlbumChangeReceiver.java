/*
 * Keeps OneAlbumBrowserActivity's list in step with playback broadcasts. A metadata change only
 * redraws the visible rows. A queue change rebuilds the list from a new QueueCursor, unless the
 * activity itself just removed a row.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class AlbumChangeReceiver extends BroadcastReceiver {
    final OneAlbumBrowserActivity activity;

    AlbumChangeReceiver(OneAlbumBrowserActivity onealbumbrowseractivity) {
        activity = onealbumbrowseractivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.hi.tools.studio.imusic.metachanged"))
            activity.getListView().invalidateViews();
        else if (intent.getAction().equals(
                "com.hi.tools.studio.imusic.queuechanged"))
            if (activity.deletedOneRow) {
                // The activity's own deletion already updated the list, so the flag is consumed
                // and the next queue change is handled normally.
                activity.deletedOneRow = false;
            } else {
                if (MusicUtils.sService == null) {
                    activity.finish();
                    return;
                }
                Cursor cursor = new QueueCursor(activity,
                        MusicUtils.sService, activity.cursorCols);
                // An empty queue leaves nothing to show, so the cursor is closed and the activity
                // finishes.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    activity.finish();
                } else
                    activity.adapter.changeCursor(cursor);
            }
    }
}
