/*
 * Broadcast receiver bound to one CoverFlow that shuts it down on every broadcast it gets.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the cover flow when the music lock screen comes up ("com.ezui.screen.LOCK").
 */
class ScreenLockReceiver extends BroadcastReceiver {

	ScreenLockReceiver(CoverFlow coverflow) {
        this.coverFlow = coverflow;
    }

	@Override
	public void onReceive( Context context, Intent intent) {
        // The intent is never inspected, so which broadcasts end the cover flow depends only on
        // how this receiver is registered.
        coverFlow.shutdown();
	}

	final CoverFlow coverFlow;
}
