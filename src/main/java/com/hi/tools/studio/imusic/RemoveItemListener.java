package com.hi.tools.studio.imusic;

/**
 * Forwards a removal at list position which to the activity.
 */
class RemoveItemListener implements Removable {
	final TrackBrowserActivity activity;
	RemoveItemListener(TrackBrowserActivity owner2) {
		activity =  owner2;
	}
	@Override
	public void remove(final int which) {
        activity.removeItem(which);
    }
}
