/*
 * Handler that reloads the album list whenever it receives any message, whatever the message's
 * code or contents. It starts a new album query through the adapter's query handler with a null
 * second argument.
 */
package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

/**
 * This reloads the adapter when an update is received.
 */
class AlbumHandler extends Handler {
    final AlbumBrowserActivity activity;

    AlbumHandler(AlbumBrowserActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no adapter there is no query handler to run the reload with, so the message is
        // dropped.
        if (activity.adapter != null) {
            activity.getAlbumCursor(activity.adapter.getQueryHandler(), null);
        }
    }
}
