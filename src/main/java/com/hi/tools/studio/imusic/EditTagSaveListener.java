/*
 * Click handler that asks the tag editor to save, and closes it without animation only when
 * saveTags reports success.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class EditTagSaveListener implements View.OnClickListener {
	final EditTagActivity activity;

	EditTagSaveListener(EditTagActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The screen stays open when saving fails, so the entries can be corrected.
		if (activity.saveTags()) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}
}
