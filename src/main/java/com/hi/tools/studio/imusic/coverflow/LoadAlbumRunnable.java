/*
 * Carries one cover position to a handler, so CoverFlow.loadAlbumAt runs on that handler's thread.
 */
package com.hi.tools.studio.imusic.coverflow;

class LoadAlbumRunnable implements Runnable {
    final CoverFlow coverFlow;
    final int position;

    LoadAlbumRunnable(final CoverFlow coverFlow, final int position) {
        this.coverFlow = coverFlow;
        this.position = position;
    }

    @Override
    public void run() {
        coverFlow.loadAlbumAt(position);
    }
}
