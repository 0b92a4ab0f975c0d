/*
 * On any broadcast it is registered for, redraws the genre list's visible rows and updates the
 * now-playing display through MusicUtils.updateNowPlaying.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GenresRefreshReceiver extends BroadcastReceiver {
    final GenresBrowserActivity activity;

    GenresRefreshReceiver(GenresBrowserActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.getListView().invalidateViews();
        MusicUtils.updateNowPlaying(activity);
    }
}
