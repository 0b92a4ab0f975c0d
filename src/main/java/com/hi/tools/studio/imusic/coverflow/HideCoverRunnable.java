/*
 * One-shot task that calls flipCover(false) on its CoverFlow when it runs.
 */
package com.hi.tools.studio.imusic.coverflow;

/**
 * Posted by onStateChanged so the flip away from the cover back runs on the main thread.
 */
class HideCoverRunnable implements Runnable {

	HideCoverRunnable(CoverFlow coverflow) {
        this.coverFlow = coverflow;
    }

	@Override
	public void run() {
        coverFlow.flipCover(false);
	}

	/**
	 * Set once in the constructor.
	 */
	final CoverFlow coverFlow;
}
