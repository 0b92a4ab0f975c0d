/*
 * Finishes a stream start once the service reports back. A playbackcomplete broadcast means the
 * stream failed, so a toast is shown. Any other action starts playback and opens the playback
 * viewer in one-shot mode. The starter activity finishes in either case.
 */
package com.hi.tools.studio.imusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class StreamReceiver extends BroadcastReceiver {
    final StreamStarter starter;

    StreamReceiver(StreamStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.hi.tools.studio.imusic.playbackcomplete")) {
            String errmsg = starter.getString(R.string.fail_to_start_stream);
            Toast.makeText(starter, errmsg, Toast.LENGTH_SHORT).show();
            starter.finish();
        } else {
            try {
                MusicUtils.sService.play();
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.putExtra("oneshot", true);
                intent2.setAction("com.hi.tools.studio.imusic.PLAYBACK_VIEWER");
                starter.startActivity(intent2);                          
            } catch (RemoteException e) {
            }

            starter.finish();
        }
    }
}
