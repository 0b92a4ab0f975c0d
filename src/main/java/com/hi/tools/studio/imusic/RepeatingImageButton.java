/*
 * performLongClick stamps the start time, resets the count and posts the repeater. Releasing
 * removes the repeater and, if a hold was under way, reports once more with -1. A startTime of 0
 * means no hold is active.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * An ImageButton that, once long-pressed, reports to its RepeatCallback every interval until it
 * is released, and once more on release.
 */
public class RepeatingImageButton extends ImageButton {
    long interval = 500;
    private long startTime;
    private int repeatCount;
    private RepeatCallback listener;
    private final Runnable repeater = new RepeatButtonRunnable(this);

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so a held press reaches performLongClick.
        setLongClickable(true);
    }

    void setRepeatListener(RepeatCallback l, long interval) {
        listener = l;
        this.interval = interval;
    }

    @Override
    public boolean performLongClick() {
        startTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeater);
        // Returning true consumes the long click; super is not called.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // stop repeating, but report the release once more
            removeCallbacks(repeater);
            // Zero means no long press since the last release, so a short tap reports nothing.
            if (startTime != 0) {
                doRepeat(true);
                startTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    void doRepeat(boolean last) {
        long now = SystemClock.elapsedRealtime();
        if (listener != null) {
            // Example: released 1200 ms after the long press gives onRepeat(this, 1200, -1);
            // repeats before it report 0, 1, 2 and so on.
            listener.onRepeat(this, now - startTime, last ? -1 : repeatCount++);
        }
    }
}
