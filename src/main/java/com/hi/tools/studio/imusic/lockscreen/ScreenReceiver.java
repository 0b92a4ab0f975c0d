/*
 * On screen off it shows the lock screen through LockScreenManager, but only when no call is going
 * on and the stored lockscreen setting is on. Every other action it receives just updates the
 * clock.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Screen off shows the music lock screen while the setting is on and no call is going on;
 * screen on refreshes its clock.
 */
class ScreenReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ScreenReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LockScreenManager manager = LockScreenManager.getInstance(service);
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			// The setting is read fresh on every screen off and counts as off when it was never
			// stored.
			if (service.callState == TelephonyManager.CALL_STATE_IDLE
					&& service.getSharedPreferences("music.sharedpreferences", Context.MODE_PRIVATE)
							.getBoolean("lockscreen", false)) {
				manager.lock();
			}
		} else {
			manager.updateClock();
		}
	}
}
