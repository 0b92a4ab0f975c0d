package com.hi.tools.studio.imusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.OrientationEventListener;

import com.hi.tools.studio.imusic.coverflow.CoverFlow;

/**
 * Watches device tilt during playback. After more than three landscape readings in a row it may
 * open CoverFlow once, flagged as launched from playback, when auto-rotate is on and the
 * "coverflow" preference is set. The counter, the shown flag and the auto-rotate flag all live on
 * the playback activity.
 */
class PlaybackOrientationListener extends OrientationEventListener {
	final MediaPlaybackActivity activity;

	public PlaybackOrientationListener(MediaPlaybackActivity currentActivity, Context context) {
		super(context);

		activity = currentActivity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		synchronized (this) {
			// Landscape means within 20 degrees of 90 or 270.
			if ((orientation >= 70 && orientation <= 110) || (orientation >= 250 && orientation <= 290)) {
				activity.landscapeCount++;
				// The fourth consecutive landscape reading passes this test. coverFlowShown is set
				// even if the preference is off, so the check is not repeated until the device
				// turns away from landscape.
				if (activity.landscapeCount > 3 && !activity.coverFlowShown && activity.autoRotateEnabled) {
					activity.landscapeCount = 0;
					activity.coverFlowShown = true;
					
					SharedPreferences pref =
							activity.getSharedPreferences("music.sharedpreferences", Context.MODE_PRIVATE);
					boolean coverFlowOn = pref.getBoolean("coverflow", false);
					if (coverFlowOn) {
					
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setClass(activity, CoverFlow.class);
					// The extra tells CoverFlow that it was opened from the playback screen.
					i.putExtra("createfromplayback", true);

					activity.startActivity(i);
					}
				}
			} else {
				// Leaving landscape resets the streak and allows CoverFlow to open again.
				activity.landscapeCount = 0;
				activity.coverFlowShown = false;
			}
		}
	}

}
