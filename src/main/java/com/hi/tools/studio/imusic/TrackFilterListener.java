package com.hi.tools.studio.imusic;

import android.util.Log;
import android.widget.Filter;

class TrackFilterListener implements Filter.FilterListener {
    final TrackFilterHost activity;

    TrackFilterListener(TrackFilterHost filterhost) {
        activity = filterhost;
    }

    /**
     * The filtered count is not used. The list is refreshed only when an adapter exists; otherwise
     * the event is just logged.
     */
    public void onFilterComplete(int i) {
        if (activity.activity.trackAdapter != null) {
            activity.activity.trackAdapter.notifyDataSetChanged();
        } else {
            Log.e("TrackBrowserActivity",
                    "mAdapter is nulllllllllll");
        }
    }
}
