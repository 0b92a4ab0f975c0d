/*
 * Calls refresh on the genre activity, so a refresh can be posted as a Runnable.
 */
package com.hi.tools.studio.imusic;

class GenresRunnable implements Runnable {
    final GenresBrowserActivity activity;

    GenresRunnable(GenresBrowserActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
