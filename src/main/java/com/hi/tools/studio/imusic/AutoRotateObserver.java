/*
 * Content observer that mirrors the system auto-rotate setting into the playback activity's
 * autoRotateEnabled flag, which the orientation listeners check before opening CoverFlow.
 */
package com.hi.tools.studio.imusic;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

class AutoRotateObserver extends ContentObserver {
    final MediaPlaybackActivity activity;

    public AutoRotateObserver(MediaPlaybackActivity currentActivity, Handler handler) {
		super(handler);
		
		activity = currentActivity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		// Defaults to 1, so the flag is true if the setting cannot be read.
		int autoRotate = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1);
		
		Log.d("", "setting changed. Get orientation " + autoRotate);
		
		// Only the value 1 counts as enabled; 0 or any other value disables it.
		if (autoRotate == 1)		{
			activity.autoRotateEnabled = true;
		} else {
			
			activity.autoRotateEnabled = false;
		}
	}
	
}
