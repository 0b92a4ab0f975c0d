/*
 * When a track filter finishes, tells the track adapter its data changed so the list redraws; with
 * no adapter, it only logs an error.
 */
package com.hi.tools.studio.imusic;

import android.util.Log;
import android.widget.Filter;

class TrackFilterListener implements Filter.FilterListener {
    final TrackFilterHost host;

    TrackFilterListener(TrackFilterHost filterhost) {
        host = filterhost;
    }

    public void onFilterComplete(int count) {
        if (host.activity.trackAdapter != null) {
            host.activity.trackAdapter.notifyDataSetChanged();
        } else {
            Log.e("TrackBrowserActivity",
                    "mAdapter is nulllllllllll");
        }
    }
}
