/*
 * When an asynchronous prepare finishes, the service is told to notify its asyncopencomplete
 * change, so listeners learn the track is ready.
 */
package com.hi.tools.studio.imusic;

import android.media.MediaPlayer;

class MultiPlayerPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final MultiPlayer player;

    MultiPlayerPreparedListener(MultiPlayer multiplayer) {
        player = multiplayer;
    }

    public void onPrepared(MediaPlayer mediaplayer) {
        player.service.notifyChange("com.hi.tools.studio.imusic.asyncopencomplete");
    }
}
