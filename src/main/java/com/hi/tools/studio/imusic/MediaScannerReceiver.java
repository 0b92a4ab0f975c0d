/*
 * Keeps one artist-album screen current. On each broadcast it updates the scan-progress indicator,
 * queues a reload on the screen's refresh handler, and on unmount also empties the shared
 * album-art cache.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the artist list on every media scanner or unmount broadcast; an unmount also clears the
 * art cache.
 */
class MediaScannerReceiver extends BroadcastReceiver {
    final ArtistAlbumBrowserActivityNew activity;

    MediaScannerReceiver(ArtistAlbumBrowserActivityNew a) {
        activity = a;
    }

    public void onReceive(Context context, Intent intent) {
        MusicUtils.updateScanState(activity);
        // The reload is queued as message 0 on the screen's handler rather than run inline, so it
        // happens after onReceive returns.
        activity.refreshHandler.sendEmptyMessage(0);
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
            // Art decoded from the storage that just went away would otherwise stay cached and be
            // shown again.
            MusicUtils.clearCache();
        }
    }
}
