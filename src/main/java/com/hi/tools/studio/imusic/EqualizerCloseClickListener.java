/*
 * Click handler that closes the equalizer screen with no transition animation.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class EqualizerCloseClickListener implements View.OnClickListener {
	final EqualizerActivity activity;
	
	EqualizerCloseClickListener(EqualizerActivity currentActivity) {
		activity = currentActivity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
