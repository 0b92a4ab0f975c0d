/*
 * Recovers MultiPlayer from MediaPlayer errors by releasing the broken player and creating a fresh
 * one marked uninitialized. A dead media server is treated as recoverable. Message 3 is sent to
 * the player's handler after 2 seconds, and returning true tells MediaPlayer the error was
 * handled. Any other error is logged, shown as a playback-failed toast and stops playback.
 * Returning false then makes MediaPlayer call its completion listener too.
 */
package com.hi.tools.studio.imusic;

import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class MultiPlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final MultiPlayer player;

    MultiPlayerErrorListener(MultiPlayer multiplayer) {
        player = multiplayer;
    }

    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            // media server died: recreate the player and retry later
            player.initialized = false;
            player.mediaPlayer.release();
            player.mediaPlayer = new MediaPlayer();
            // A partial wake lock keeps the CPU running during playback.
            player.mediaPlayer.setWakeMode(player.service, PowerManager.PARTIAL_WAKE_LOCK);
            player.mHandler.sendMessageDelayed(player.mHandler.obtainMessage(3), 2000L);
            return true;
        default:
            Log.d("MultiPlayer", (new StringBuilder()).append("Error: ").append(what)
                    .append(",").append(extra).toString());
            break;
        }
        player.initialized = false;
        player.mediaPlayer.release();
        player.mediaPlayer = new MediaPlayer();
        Toast.makeText(player.service, R.string.playback_failed, Toast.LENGTH_SHORT).show();
        player.service.stopPlayback(false);
        return false;
    }
}
