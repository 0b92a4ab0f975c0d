package com.hi.tools.studio.imusic;

import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A sideways fling on the album art skips: to the left the next track, to the right the previous.
 */
class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MediaPlaybackActivity activity;

    PlayerGestureListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (activity.service == null || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)
                || Math.abs(e2.getX() - e1.getX()) < 100) {
            return false;
        }
        try {
            if (velocityX < 0) {
                activity.service.skipToNext();
            } else {
                activity.service.skipToPrevious();
            }
        } catch (RemoteException ex) {
        }
        return true;
    }
}
