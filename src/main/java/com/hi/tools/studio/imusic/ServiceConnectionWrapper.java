/*
 * Publishes the playback service binder in MusicUtils.sService and passes connection events on to
 * an optional delegate. On connect, the static reference is set and onServiceReady runs before the
 * delegate is called. On disconnect, the delegate is told first and the reference is cleared last.
 */
package com.hi.tools.studio.imusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionWrapper implements ServiceConnection {
    ServiceConnection delegate;

    ServiceConnectionWrapper(ServiceConnection c) {
        this.delegate = c;
    }

    @Override
    public void onServiceConnected(ComponentName classname, IBinder obj) {
        MusicUtils.sService = MediaPlaybackServiceStub.asInterface(obj);
        MusicUtils.onServiceReady();
        
        if (delegate != null) {
            delegate.onServiceConnected(classname, obj);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName classname) {
        if (delegate != null) {
            delegate.onServiceDisconnected(classname);
        }
        MusicUtils.sService = null;
    }
}
