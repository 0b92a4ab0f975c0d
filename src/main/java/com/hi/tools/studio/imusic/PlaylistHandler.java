package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that reloads the playlist list on any message by rerunning the playlist query with no
 * filter, as long as an adapter exists.
 */
class PlaylistHandler extends Handler {
    final PlaylistBrowserActivity activity;

    PlaylistHandler(PlaylistBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.adapter != null) {
            activity.getPlaylistCursor(activity.adapter.getQueryHandler(), null);
        }
    }
}
