/*
 * Handler that, on any message, has OneAlbumBrowserActivity query its tracks again through the
 * adapter's query handler, ignoring messages while no adapter exists.
 */
package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

class AlbumRefreshHandler extends Handler {
    final OneAlbumBrowserActivity activity;

    AlbumRefreshHandler(OneAlbumBrowserActivity onealbumbrowseractivity) {
        activity = onealbumbrowseractivity;
    }

    public void handleMessage(Message message) {
        if (activity.adapter != null)
            activity.getTrackCursor(activity.adapter.getQueryHandler(),
                    null, true);
    }
}
