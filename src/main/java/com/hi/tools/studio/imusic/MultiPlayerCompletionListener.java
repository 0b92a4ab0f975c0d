/*
 * On track completion, holds the service wake lock for 30 seconds so the device stays awake while
 * the player's handler processes messages 1 and 2, sent in that order.
 */
package com.hi.tools.studio.imusic;

import android.media.MediaPlayer;

class MultiPlayerCompletionListener implements android.media.MediaPlayer.OnCompletionListener
{
    final MultiPlayer player;

    MultiPlayerCompletionListener(MultiPlayer multiplayer)
    {
        player = multiplayer;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
            player.service.mWakeLock.acquire(30000L);
            player.mHandler.sendEmptyMessage(1);
            player.mHandler.sendEmptyMessage(2);
            return;
    }
}
