/*
 * Receiver that redraws the album list rows and updates the now-playing display each time a
 * broadcast arrives.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final AlbumBrowserActivity activity;

    RefreshReceiver(AlbumBrowserActivity currentActivity) {
        activity = currentActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // Invalidating the views makes every visible row bind again with the latest state.
        activity.getListView().invalidateViews();
        MusicUtils.updateNowPlaying(activity);
    }
}
