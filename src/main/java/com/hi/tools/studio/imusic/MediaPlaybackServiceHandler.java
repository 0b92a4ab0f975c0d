/*
 * Dispatches message codes to the MediaPlaybackService it was built with, on its looper's thread;
 * codes other than 1 to 3 are dropped.
 */
package com.hi.tools.studio.imusic;

import android.os.Handler;
import android.os.Message;

/**
 * MultiPlayer's messages: 1 the track ended, 2 release the wake lock taken at the end, 3 the
 * media server died.
 */
class MediaPlaybackServiceHandler extends Handler {
    final MediaPlaybackService service;

    MediaPlaybackServiceHandler(MediaPlaybackService s) {
        service = s;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            service.onTrackEnded();
            break;
        case 2:
            // Checked first because releasing a reference-counted wake lock that is not held
            // throws.
            if (service.mWakeLock.isHeld()) {
                service.mWakeLock.release();
            }
            break;
        case 3:
            service.onServerDied();
            break;
        }
    }
}
