package com.hi.tools.studio.imusic.lockscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the lock screen's root view: records the finger's start on the first press,
 * reports the drag offset on each move, and on release or cancel decides between hiding and
 * restoring.
 */
class LockScreenTouchListener implements View.OnTouchListener {
    final LockScreenManager lockScreenManager;

    LockScreenTouchListener(LockScreenManager manager) {
        this.lockScreenManager = manager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isHide = true;
        int action = event.getAction();
        event.getX();
        float y = event.getY();
        // Refreshed on every event so the release branch reads the view's current vertical offset,
        // not one from an earlier event.
        this.lockScreenManager.rootView.getLocationInWindow(lockScreenManager.locationInWindow);
        switch (action) {
            // The numeric cases are MotionEvent.ACTION_DOWN (0), ACTION_UP (1), ACTION_MOVE (2)
            // and ACTION_CANCEL (3).
            case 0:
                // Only the first press sets the start point; later presses are consumed and leave
                // slideProgress unchanged.
                if (!this.lockScreenManager.slideDone) {
                    this.lockScreenManager.slideDone = true;
                    this.lockScreenManager.slideProgress = y;
                    break;
                }
                return isHide;
            case 1:
            case 3:
                LockScreenManager manager = this.lockScreenManager;
                // Less than half of the view is dragged out: treat as a hide
                if (Math.abs(lockScreenManager.locationInWindow[1]) >= this.lockScreenManager.rootView.getMeasuredHeight() / 2) {
                    isHide = false;
                }
                manager.onSwipe(isHide);
                break;
            case 2:
                // Offset from the first press, e.g. a press at y=300 and a move to y=420 gives
                // 120.
                float dytemp = y - this.lockScreenManager.slideProgress;
                this.lockScreenManager.moveRootView(dytemp);
                break;
            default:
                break;
        }
        return false;

    }
}
