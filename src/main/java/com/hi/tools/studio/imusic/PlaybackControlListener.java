/*
 * Handles the previous, next and play/pause buttons by calling the bound playback service, then
 * refreshes the activity's play state.
 */
package com.hi.tools.studio.imusic;

import android.os.RemoteException;
import android.view.View;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * Play/pause, previous and next buttons of the playback screen.
 */
class PlaybackControlListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;

    PlaybackControlListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No bound service yet: the tap is ignored.
        if (activity.service == null) {
            return;
        }
        try {
            if (v.getId() == R.id.prev) {
                activity.service.skipToPrevious();
            } else if (v.getId() == R.id.next) {
                activity.service.skipToNext();
            } else if (activity.service.isPlaying()) {
                activity.service.pause();
            } else {
                activity.service.play();
            }
            // Runs after every action; a RemoteException skips this refresh.
            activity.updatePlayState();
        } catch (RemoteException ex) {
        }
    }
}
