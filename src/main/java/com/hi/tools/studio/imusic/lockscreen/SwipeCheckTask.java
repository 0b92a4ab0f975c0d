/*
 * Runs one animation step of LockScreenManager's root view; onSwipe decides whether it runs again.
 */
package com.hi.tools.studio.imusic.lockscreen;

/**
 * Moves the lock screen a step after a swipe was let go half way: back down when slideBack is
 * set, else on up. onSwipe ends it at either edge or posts it again.
 */
class SwipeCheckTask implements Runnable {
	final LockScreenManager manager;

	SwipeCheckTask(LockScreenManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// A tenth of the height plus one, so the view always moves at least 1 px; an 800 px view
		// moves 81 px per run.
		int step = manager.rootView.getHeight() / 10 + 1;
		manager.rootView.offsetTopAndBottom(manager.slideBack ? step : -step);
		manager.onSwipe(manager.slideBack);
	}
}
