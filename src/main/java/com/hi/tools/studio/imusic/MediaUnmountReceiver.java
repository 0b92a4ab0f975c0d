/*
 * Receiver in the album browser for storage broadcasts. It refreshes the scan state and posts
 * message 0 to the activity's refresh handler to reload the list.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaUnmountReceiver extends BroadcastReceiver {
    final AlbumBrowserActivity activity;

    MediaUnmountReceiver(AlbumBrowserActivity currentActivity) {
        activity = currentActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MusicUtils.updateScanState(activity);
        activity.refreshHandler.sendEmptyMessage(0);

        // The cache is cleared only on unmount, while every broadcast triggers the refresh.
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            MusicUtils.clearCache();
        }
    }
}
