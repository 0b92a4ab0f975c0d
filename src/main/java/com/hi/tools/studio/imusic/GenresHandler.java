/*
 * On any message, passes the current result of the activity's source to onDataLoaded; a message
 * that arrives while source is null is dropped.
 */
package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

class GenresHandler extends Handler {
    final GenresBrowserActivity activity;

    GenresHandler(GenresBrowserActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.source != null) {
            activity.onDataLoaded(activity.source.getResult(), null);
        }
    }
}
