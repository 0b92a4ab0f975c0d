/*
 * Applies a drag-and-drop move: the now-playing queue is reordered in its cursor and redrawn at
 * once, while any other list is moved as a MediaStore playlist whose id is held in
 * activity.playlist.
 */
package com.hi.tools.studio.imusic;

import android.provider.MediaStore;

class MoveItemListener implements DropListener {
	final TrackBrowserActivity activity;
	MoveItemListener(TrackBrowserActivity owner) {
		activity = owner;
	}
	@Override
	public void drop(int from, int to) {
        if (activity.trackCursor instanceof TrackQueueCursor) {
            ((TrackQueueCursor)activity.trackCursor).moveItem(from, to);
            ((TrackListAdapter)activity.getListAdapter()).notifyDataSetChanged();
            activity.getListView().invalidateViews();
            // Makes MediaChangedReceiver skip the next queuechanged broadcast once, as the list
            // already shows the new order.
            activity.ignoreQueueChange = true;
        } else {
            // Long.valueOf throws NumberFormatException if playlist is not a numeric id.
            MediaStore.Audio.Playlists.Members.moveItem(activity.getContentResolver(),
                    Long.valueOf(activity.playlist), from, to);
        }
    }
}
