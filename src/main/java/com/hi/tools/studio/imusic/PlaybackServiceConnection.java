package com.hi.tools.studio.imusic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

class PlaybackServiceConnection implements ServiceConnection{
    final MediaPlaybackActivity activity;

    PlaybackServiceConnection(
    		MediaPlaybackActivity currentActivity) {
    	activity = currentActivity;
    }

    public void onServiceConnected(ComponentName classname, IBinder obj) {

        // The service must be set before setupControls and the state checks below use it.
        activity.service = MediaPlaybackServiceStub.asInterface(obj);
        activity.setupControls();
        // Assume something is playing when the service says it is,
        // but also if the audio ID is valid but the service is paused.
        try {
            if (activity.service.getTrackId() >= 0 || activity.service.isPlaying() ||
                    activity.service.getPath() != null) {
                // something is playing now, we're done
                if (!activity.controlsHidden && activity.service.getTrackId() >=0) {
                	// Panels show only when controls are not hidden and the track id is valid. A
                	// path or playing state with id -1 leaves them invisible.
                	activity.progressPanel.setVisibility(View.VISIBLE);
                	activity.infoPanel.setVisibility(View.VISIBLE);
                	activity.updateTrackInfo();
            		activity.updatePlayState();
                } else {
                	activity.progressPanel.setVisibility(View.INVISIBLE);
                	activity.infoPanel.setVisibility(View.INVISIBLE);
                }
            	// Runs in both branches before returning.
            	activity.refreshNow();
                return;
            }
        } catch (RemoteException ex) {
        }
        // Service is dead or not playing anything. If we got here as part
        // of a "play this file" Intent, exit. Otherwise go to the Music
        // app start screen.
        if (activity.getIntent().getData() == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Required because the browser is started from an activity that finishes right after.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(activity, MusicBrowserActivity.class);
            activity.startActivity(intent);
        }
        // Reached whenever nothing is playing or the service call failed.
        activity.finish();
    }

    public void onServiceDisconnected(ComponentName classname) {
        // Later service calls must check for null after a disconnect.
        activity.service = null;
    }

}
