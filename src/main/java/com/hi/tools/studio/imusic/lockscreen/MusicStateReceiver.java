/*
 * Answers each track-change or play-state broadcast that MusicController registered it for by
 * redrawing that controller from the service. The intent's contents are never read.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicStateReceiver extends BroadcastReceiver {
	final MusicController controller;

	MusicStateReceiver(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		controller.requestRefreshStatus();
	}
}
