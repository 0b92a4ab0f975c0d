/*
 * Click handler that closes the album browser with no transition animation.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	  final AlbumBrowserActivity activity;
	  
	  CloseClickListener(AlbumBrowserActivity currentActivity) {
		  activity = currentActivity;
	  }

		public void onClick(View v) {
			activity.finish();
			// Passing 0 for both animations after finish() suppresses the exit animation.
			activity.overridePendingTransition(0, 0);
}
}
