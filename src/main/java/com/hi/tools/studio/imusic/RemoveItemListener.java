/*
 * Forwards each removal request, identified by row index, straight to the activity's removeItem
 * method.
 */
package com.hi.tools.studio.imusic;

class RemoveItemListener implements Removable {
	final TrackBrowserActivity activity;
	RemoveItemListener(TrackBrowserActivity owner) {
		activity = owner;
	}
	@Override
	public void remove(final int which) {
        activity.removeItem(which);
    }
}
