/*
 * Seek bar used as a slide-to-unlock track with a fixed range of 0 to 100. Every release or cancel
 * snaps the thumb back to 0 and tells the listener which way the slide ended.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Slide-to-unlock track. A slide must start at the left end; letting go at the right end while
 * locked requests the unlock, anywhere else cancels and the thumb goes back.
 */
public class SlideButton extends SeekBar {
	private UnlockListener unlockListener;
	private boolean locked;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(100);
	}

	public void setUnlockListener(UnlockListener listener) {
		unlockListener = listener;
	}

	public void reset() {
		setProgress(0);
	}

	/**
	 * Also returns the thumb to the start, so a change of lock state never leaves a half-done
	 * slide showing.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A press away from the thumb's resting place does not jump the thumb there.
		if (action == MotionEvent.ACTION_DOWN && event.getX() > getWidth() / 4) {
			return false;
		}
		// The seek bar moves the thumb first, so the progress read on release is where the finger
		// left it.
		boolean handled = super.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Read before reset() zeroes it. A release at 100 of max 100 counts as done; a release
			// at 99 does not.
			boolean done = getProgress() >= getMax();
			reset();
			if (unlockListener != null) {
				if (locked && done) {
					unlockListener.onUnlockRequested();
				} else {
					unlockListener.onSlideCanceled();
				}
			}
		}
		return handled;
	}
}
