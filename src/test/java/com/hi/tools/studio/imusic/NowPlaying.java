/*
 * Puts the playback service into a known playing state for the screen tests, and re-exports songId
 * and waitFor from ListScreens. play clears the cached service, binds, waits for the connection,
 * starts the queue at index 0, and returns the service only once it reports that it is playing.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;

import static com.hi.tools.studio.imusic.ListScreens.waitFor;

/** Shared step of the now-playing, equalizer and cover flow tests: a queue playing on the service. */
public final class NowPlaying {
    private NowPlaying() {
    }

    public static long songId(Context app, String title) {
        return ListScreens.songId(app, title);
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        ListScreens.waitFor(condition);
    }

    /** Binds the app to its service and plays the given songs from the first. */
    public static IPlaybackService play(Context app, long... songs) throws Exception {
        // Clearing sService first makes the wait below see a fresh connection rather than one left
        // over from an earlier test.
        MusicUtils.sService = null;
        MusicUtils.bindToService(app, null);
        waitFor(() -> MusicUtils.sService != null);
        MusicUtils.playAll(app, songs, 0);
        waitFor(() -> {
            // A RemoteException counts as not playing yet, so the wait keeps polling until its
            // limit.
            try {
                return MusicUtils.sService.isPlaying();
            } catch (android.os.RemoteException e) {
                return false;
            }
        });
        return MusicUtils.sService;
    }
}
