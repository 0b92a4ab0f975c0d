/*
 * On each broadcast it receives, updates the scan state through MusicUtils and then sends an empty
 * message 0 to the activity's rescanHandler.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QueryBrowserReceiver extends BroadcastReceiver {
    final QueryBrowserActivity activity;

    QueryBrowserReceiver(QueryBrowserActivity querybrowseractivity) {
        activity = querybrowseractivity;
    }

    public void onReceive(Context context, Intent intent) {
        MusicUtils.updateScanState(activity);
        activity.rescanHandler.sendEmptyMessage(0);
    }
}
