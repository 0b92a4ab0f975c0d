/*
 * Starts playback of the shown list: the now-playing view replays its current cursor, while any
 * other playlist value is parsed as a numeric playlist id and played through
 * MusicUtils.playPlaylist.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class PlayAllClickListener implements View.OnClickListener {
    final TrackBrowserActivity activity;

    PlayAllClickListener(TrackBrowserActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        if ("nowplaying".equals(activity.playlist)) {
            MusicUtils.playAll(activity.mContext, activity.trackCursor);
        } else {
            MusicUtils.playPlaylist(activity.mContext, Long.valueOf(activity.playlist).longValue());
        }
    }
}
