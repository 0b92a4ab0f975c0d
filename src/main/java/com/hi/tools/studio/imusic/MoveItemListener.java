package com.hi.tools.studio.imusic;

import android.provider.MediaStore;

class MoveItemListener implements IntPairListener {
	final TrackBrowserActivity activity;
	MoveItemListener(TrackBrowserActivity owner2) {
		activity =  owner2;
	}
	@Override
	public void onPairChanged(int p1, int p2) {
        // A queue list is reordered through its cursor. ignoreQueueChange is set so
        // MediaChangedReceiver skips the queuechanged broadcast this move causes. Any other list
        // is moved in MediaStore, where playlist must parse as a long id.
        if (activity.trackCursor instanceof TrackQueueCursor) {
            ((TrackQueueCursor)activity.trackCursor).moveItem(p1, p2);
            ((TrackListAdapter)activity.getListAdapter()).notifyDataSetChanged();
            activity.getListView().invalidateViews();
            activity.ignoreQueueChange = true;
        } else {
            MediaStore.Audio.Playlists.Members.moveItem(activity.getContentResolver(),
                    Long.valueOf(activity.playlist), p1, p2);
        }
    }
}
