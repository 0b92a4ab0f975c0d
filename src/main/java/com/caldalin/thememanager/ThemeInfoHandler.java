/*
 * The handler binds to the looper of the thread that constructs it, so work sent from
 * InstallThread runs there and not on the worker.
 */
package com.caldalin.thememanager;

import android.os.Handler;
import android.os.Message;

/**
 * Takes InstallThread's messages on the UI thread: 0 adds arg1 to the progress, 1 ends the install
 * and applies the theme.
 */
class ThemeInfoHandler extends Handler {

	final ThemeInfo themeInfo;

	ThemeInfoHandler(ThemeInfo themeinfo) {
		super();
		themeInfo = themeinfo;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			themeInfo.installDialog.incrementProgressBy(message.arg1);
		} else if (message.what == 1 && themeInfo.installPending) {
			themeInfo.installPending = false;
			themeInfo.installDialog.dismiss();
			themeInfo.applyTheme();
		}
	}
}
