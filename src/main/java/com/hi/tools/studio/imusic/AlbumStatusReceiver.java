/*
 * Broadcast receiver that redraws the album's track rows on every broadcast and, outside edit
 * mode, also updates the now-playing display through MusicUtils.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumStatusReceiver extends BroadcastReceiver {
    final OneAlbumBrowserActivity activity;

    AlbumStatusReceiver(OneAlbumBrowserActivity onealbumbrowseractivity) {
        activity = onealbumbrowseractivity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.getListView().invalidateViews();
        if (!activity.editMode)
            MusicUtils.updateNowPlaying(activity);
    }
}
