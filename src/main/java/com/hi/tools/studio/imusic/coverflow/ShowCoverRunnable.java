/*
 * Runs flipCover(true) on the posting handler's thread, showing the back side of the cover.
 */
package com.hi.tools.studio.imusic.coverflow;

class ShowCoverRunnable implements Runnable {
    final CoverFlow coverFlow;

    ShowCoverRunnable(CoverFlow coverFlow) {
        this.coverFlow = coverFlow;
    }

    @Override
    public void run() {
        coverFlow.flipCover(true);
    }
}
