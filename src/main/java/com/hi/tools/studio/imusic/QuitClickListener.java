/*
 * Dialog button handler that finishes the activity reached through the dialog runnable's owner
 * chain.
 */
package com.hi.tools.studio.imusic;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
	final UnlicensedDialogRunnable owner;

	QuitClickListener(UnlicensedDialogRunnable q) {
		owner = q;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.finish();
	}
}
