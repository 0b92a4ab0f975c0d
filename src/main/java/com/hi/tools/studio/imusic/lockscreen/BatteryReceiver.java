/*
 * Turns battery broadcast extras into plugged, charging and percent values for the
 * LockScreenManager it was made with.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Shows the battery level in place of the album art while a charger is plugged in.
 */
class BatteryReceiver extends BroadcastReceiver {
	final LockScreenManager manager;

	BatteryReceiver(LockScreenManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If level and scale are both missing, each defaults to 100, which gives 100 percent.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		// Any nonzero plug type counts as plugged.
		boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
		boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
		// Integer percent: level 45 of scale 50 gives 4500 / 50 = 90. A scale of zero or less
		// reports 100 instead of dividing.
		manager.setBatteryState(plugged, charging, scale > 0 ? level * 100 / scale : 100);
	}
}
