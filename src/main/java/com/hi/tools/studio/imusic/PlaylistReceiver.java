package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaylistReceiver extends BroadcastReceiver {
    final PlaylistBrowserActivity activity;

    PlaylistReceiver(PlaylistBrowserActivity a) {
        this.activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast received refreshes the scan state and posts message 0 to the refresh
        // handler.
        MusicUtils.updateScanState(activity);
        activity.refreshHandler.sendEmptyMessage(0);   
    }
}
