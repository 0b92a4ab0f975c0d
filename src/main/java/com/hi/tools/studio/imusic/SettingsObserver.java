/*
 * Keeps ArtistAlbumBrowserActivityNew.autoRotateEnabled in step with the system rotation setting;
 * onChange runs on the handler given at construction.
 */
package com.hi.tools.studio.imusic;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class SettingsObserver extends ContentObserver {
	final ArtistAlbumBrowserActivityNew activity;

	SettingsObserver(ArtistAlbumBrowserActivityNew a, Handler handler) {
		super(handler);
		activity = a;
	}

	/**
	 * Mirrors the system auto-rotate setting into the activity; a missing setting reads as on.
	 */
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// The flag is true only when the setting reads exactly 1.
		activity.autoRotateEnabled = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
	}
}
