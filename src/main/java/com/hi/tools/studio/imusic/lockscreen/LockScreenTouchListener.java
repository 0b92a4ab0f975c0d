package com.hi.tools.studio.imusic.lockscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler on the lock screen's camera button: records the finger's start on the first
 * press, drags the root view by the offset on each move, and on release or cancel decides
 * between sliding it back and letting it go on up.
 */
class LockScreenTouchListener implements View.OnTouchListener {
    final LockScreenManager lockScreenManager;

    LockScreenTouchListener(LockScreenManager manager) {
        this.lockScreenManager = manager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean slideBack = true;
        int action = event.getAction();
        event.getX();
        float y = event.getY();
        // Refreshed on every event so the release branch reads the view's current vertical offset,
        // not one from an earlier event.
        this.lockScreenManager.rootView.getLocationInWindow(lockScreenManager.locationInWindow);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the first press sets the start point; later presses are consumed and leave
                // slideStartY unchanged.
                if (!this.lockScreenManager.sliding) {
                    this.lockScreenManager.sliding = true;
                    this.lockScreenManager.slideStartY = y;
                    break;
                }
                return slideBack;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Less than half of the view is dragged out: slide it back
                if (Math.abs(lockScreenManager.locationInWindow[1]) >= this.lockScreenManager.rootView.getMeasuredHeight() / 2) {
                    slideBack = false;
                }
                this.lockScreenManager.onSwipe(slideBack);
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset from the first press, e.g. a press at y=300 and a move to y=420 gives
                // 120.
                this.lockScreenManager.moveRootView(y - this.lockScreenManager.slideStartY);
                break;
            default:
                break;
        }
        return false;

    }
}
