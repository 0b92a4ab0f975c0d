/*
 * Binds the playback service on create; StreamServiceConnection takes over from there. onDestroy
 * unregisters the status receiver, tolerating it never having been registered, then unbinds.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;

/**
 * Opens the stream named by the intent's data through the playback service. StreamReceiver then
 * starts it and shows the playback screen, or reports the failure; either way this closes.
 */
public class StreamStarter extends Activity {
    /**
     * Built here but registered later, so unregisterReceiver may throw.
     */
    BroadcastReceiver statusReceiver = new StreamReceiver(this);
    private MusicServiceToken serviceToken;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        serviceToken = MusicUtils.bindToService(this, new StreamServiceConnection(this));
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(statusReceiver);
        } catch (IllegalArgumentException ex) {
            // registered only once the service connected
        }
        // Unbinding comes after the receiver is gone, so no status broadcast arrives for a
        // released service.
        MusicUtils.unbindFromService(serviceToken);
        super.onDestroy();
    }
}
