/*
 * On each broadcast it receives, refreshes the scan state and posts message 0 to the activity's
 * reScanHandler. It clears the MusicUtils cache only when the action is media unmounted.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SdCardReceiver extends BroadcastReceiver {
    final SingerAlbumBrowserActivity activity;
    SdCardReceiver(SingerAlbumBrowserActivity a) {
        activity = a;
    }
    
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MusicUtils.updateScanState(activity);
        activity.reScanHandler.sendEmptyMessage(0);
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            MusicUtils.clearCache();
        }
    }
}
