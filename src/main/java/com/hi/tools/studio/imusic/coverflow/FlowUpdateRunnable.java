package com.hi.tools.studio.imusic.coverflow;

class FlowUpdateRunnable implements Runnable {

	FlowUpdateRunnable(CoverFlow coverflow) {
        this.coverFlow = coverflow;
    }

	@Override
	public void run() {
        // Flips the cover with false as the argument.
        coverFlow.flipCover(false);
	}

	final CoverFlow coverFlow;
}
