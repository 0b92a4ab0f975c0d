/*
 * Stores the bound playback service's interface on the CoverFlow when the connection is made and
 * clears it on disconnect. On connect it refreshes playback info if the service reports a track id
 * of zero or more, is playing, or has a path.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.hi.tools.studio.imusic.MediaPlaybackServiceStub;

class MusicServiceConnection implements ServiceConnection {

	MusicServiceConnection(CoverFlow coverflow) {
        this.coverFlow = coverflow;
    }

	@Override
	public void onServiceConnected( ComponentName componentname, IBinder ibinder) {
        coverFlow.playbackService = MediaPlaybackServiceStub.asInterface(ibinder);
        try
        {
            // A RemoteException during these checks is swallowed, leaving playbackService set but
            // the info not refreshed.
            if(coverFlow.playbackService.getTrackId() >= 0L || coverFlow.playbackService.isPlaying() || coverFlow.playbackService.getPath() != null)
                coverFlow.updatePlaybackInfo();
        }
        catch(RemoteException remoteexception) { }

	}

	@Override
	public void onServiceDisconnected( ComponentName componentname) {
        coverFlow.playbackService = null;
	}

	final CoverFlow coverFlow;
}
