/*
 * Plays every track in the activity's current cursor through MusicUtils.playAll, whatever playlist
 * the browser is showing.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final TrackBrowserActivity activity;

    PlayClickListener(TrackBrowserActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        MusicUtils.playAll(activity.mContext, activity.trackCursor);
    }
}
