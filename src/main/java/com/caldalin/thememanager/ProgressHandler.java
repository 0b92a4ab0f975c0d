/*
 * Refreshes the dialog's percentage label whenever ThemeProgressDialog sends a message; the
 * message contents are ignored.
 */
package com.caldalin.thememanager;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final ThemeProgressDialog dialog;

	ProgressHandler(ThemeProgressDialog themeprogressdialog) {
		super();
		dialog = themeprogressdialog;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Reads the bar itself, so the label matches the bar, e.g. 42 shows as 42%.
		int progress = dialog.mProgressBar.getProgress();
		dialog.percentText.setText((new StringBuilder())
				.append(progress).append("%").toString());
	}
}
