/*
 * Once the playback service connects, registers the starter's status receiver for the async-open
 * and playback-complete actions, then asks the service to open the starter's intent data as a
 * track. The receiver is registered before openTrack, so a result broadcast sent right after
 * opening reaches it. Disconnects are ignored.
 */
package com.hi.tools.studio.imusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class StreamServiceConnection implements ServiceConnection {
    final StreamStarter starter;

    StreamServiceConnection(StreamStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        try { 
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hi.tools.studio.imusic.asyncopencomplete");
            filter.addAction("com.hi.tools.studio.imusic.playbackcomplete");
            starter.registerReceiver(starter.statusReceiver, new IntentFilter(filter));
            MusicUtils.sService.openTrack(starter.getIntent().getData().toString());
        } catch (RemoteException ex) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
