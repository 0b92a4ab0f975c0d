/*
 * Listens to device tilt and leaves the cover flow once the device is held upright or upside down.
 * It opens the playback screen first when music is playing or the cover flow was opened from
 * playback.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.OrientationEventListener;

import com.hi.tools.studio.imusic.MediaPlaybackActivity;

class OrientationWatcher extends OrientationEventListener {
    final CoverFlow coverFlow;

    OrientationWatcher(CoverFlow coverFlow, Context parent) {
        super(parent);
        this.coverFlow = coverFlow;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        try {
            // Degrees near 0 or 360 and near 180 count as portrait. OrientationEventListener
            // reports 0 to 359, so the bound of 370 is never reached, and the unknown value -1
            // fails every range.
            if ((orientation >= 0 && orientation < 15) ||
                    (orientation >= 345 && orientation <=  370) ||
                    (orientation >= 170 && orientation <= 190)) {
                if ((coverFlow.playbackService != null &&
                        coverFlow.playbackService.isPlaying()) || coverFlow.createdFromPlayback) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setClass(coverFlow.mContext, MediaPlaybackActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    coverFlow.startActivity(i);
                    coverFlow.shutdown();
                } else {
                    coverFlow.shutdown();
                }
                // Disabled after the first match, so the exit runs only once.
                coverFlow.orientationListener.disable();
            }
        } catch (RemoteException ex) {
        }
    }
}
