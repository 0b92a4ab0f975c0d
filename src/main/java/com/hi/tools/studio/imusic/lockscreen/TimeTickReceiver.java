/*
 * Sends every broadcast it is registered for to LockScreenManager.updateClock, ignoring the
 * intent, so the lock screen clock is redrawn on each one.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver {
	final LockScreenManager manager;

	TimeTickReceiver(LockScreenManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		manager.updateClock();
	}
}
