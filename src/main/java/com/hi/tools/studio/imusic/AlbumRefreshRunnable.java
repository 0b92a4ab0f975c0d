/*
 * Runnable that calls refresh on OneAlbumBrowserActivity, for code that schedules work as a
 * Runnable.
 */
package com.hi.tools.studio.imusic;

class AlbumRefreshRunnable implements Runnable {
    final OneAlbumBrowserActivity activity;

    AlbumRefreshRunnable(OneAlbumBrowserActivity onealbumbrowseractivity) {
        activity = onealbumbrowseractivity;
    }

    public void run() {
        activity.refresh();
    }
}
