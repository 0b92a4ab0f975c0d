/*
 * SlideButton calls exactly one of these on each release, whenever a listener is set.
 */
package com.hi.tools.studio.imusic.lockscreen;

/**
 * Told by the SlideButton whether a slide reached its end or was let go early.
 */
interface UnlockListener {
	void onUnlockRequested();

	void onSlideCanceled();
}
