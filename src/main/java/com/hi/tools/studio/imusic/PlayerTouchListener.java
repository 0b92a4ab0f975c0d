/*
 * Forwards every touch on the player view to the activity's gesture detector, whose result decides
 * whether the event is consumed.
 */
package com.hi.tools.studio.imusic;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
	final MediaPlaybackActivity activity;

	PlayerTouchListener(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
