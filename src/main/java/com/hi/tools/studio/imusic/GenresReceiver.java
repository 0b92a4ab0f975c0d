/*
 * Reacts to two player broadcasts for the genre list. A metadata change redraws the visible rows.
 * A queue change either clears a one-time ignore flag or, when MusicUtils.sService is null, closes
 * the activity.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GenresReceiver extends BroadcastReceiver {
    final GenresBrowserActivity activity;

    GenresReceiver(GenresBrowserActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.hi.tools.studio.imusic.metachanged")) {
            activity.getListView().invalidateViews();
        } else if (intent.getAction().equals("com.hi.tools.studio.imusic.queuechanged")) {
            if (activity.ignoreQueueChange) {
                activity.ignoreQueueChange = false;
            } else if (MusicUtils.sService == null) {
                activity.finish();
            }
        }
    }
}
