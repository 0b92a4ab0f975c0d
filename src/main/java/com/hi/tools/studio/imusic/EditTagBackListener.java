/*
 * Click handler that closes the tag editor screen it is given, using no transition animation.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class EditTagBackListener implements View.OnClickListener {
	final EditTagActivity activity;

	EditTagBackListener(EditTagActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Closes with no transition animation, as the back key does.
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
